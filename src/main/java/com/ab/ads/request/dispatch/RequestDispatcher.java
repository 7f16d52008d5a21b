/*
 * Turns raw network results into calls on an AdResponseCallback, always delivered on the main
 * thread. The constructor stores the result handler, builds the AdCallback through initCallback,
 * and creates a Handler on the main looper. The request side invokes callback, and each of its two
 * methods posts a Runnable that calls response or fail. A result flagged as successful goes
 * straight to response. Otherwise the body is parsed as JSON, and its status code chooses between
 * response with the payload and fail with the server's code and message.
 */
package com.ab.ads.request.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.StringDecoder;
import com.ab.ads.event.core.AdCallback;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class RequestDispatcher {
    protected AdResponseCallback resultHandler;
    protected Handler mainHandler;
    protected AdCallback callback;

    public RequestDispatcher(AdResponseCallback responseCallback) {
        resultHandler = responseCallback;
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        // 首先完成了AdCallback实例化
        initCallback();

        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        // 结果回调在主线程执行
        mainHandler = new Handler(Looper.getMainLooper());
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
    }

    private void initCallback() {
        callback = new AdCallback() {
            @Override
            public void onResponse(final int requestType, final Object requestObj, final String body, final boolean success) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                // Without a main handler the result is dropped and the result handler is never
                // called.
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultHandler != null) {
                                try {
                                    // When success is true the body is not parsed; response gets
                                    // two empty strings and the original request object.
                                    if (success) {
                                        resultHandler.response(requestType, "", "", requestObj);
                                    } else {
                                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + body, true);
                                        JSONObject jsonObject = JsonUtils.getJSONObeject(body);
                                        // Type 111 gets the whole parsed object, even when it is
                                        // null, with no status code check.
                                        if (111 == requestType) {
                                            resultHandler.response(requestType, jsonObject, "", requestObj);
                                        } else if (jsonObject != null && 200 == jsonObject.optInt(StringDecoder.decode(new byte[]{}, ""))) {
							//接口返回成功code == 200
                                            if (104 == requestType) {
                                                // org.json's get throws JSONException for a missing
                                                // key, so an absent field ends in the catch block
                                                // below and reports 405, not 407.
                                                if (jsonObject.get(StringDecoder.decode(new byte[]{}, "")) != null) {
                                                    resultHandler.response(requestType, jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, "")), "", requestObj);
                                                } else {
                                                    resultHandler.fail(407, StringDecoder.decode(new byte[]{}, ""), requestType, requestObj, new Exception());
                                                }
                                            } else if (112 == requestType) {
                                                // Type 112 expects an array; optJSONArray yields
                                                // null when the value is missing or is not an array,
                                                // and that null is passed on.
                                                resultHandler.response(requestType, jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, "")), "", requestObj);
                                            } else {
                                                resultHandler.response(requestType, jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, "")), "", requestObj);
                                            }
                                        } else {
                                            // These defaults apply when the body did not parse to
                                            // an object: fail then receives code 0 and an empty
                                            // message.
                                            int code = 0;
                                            String message = "";
                                            if (null != jsonObject) {
                                                message = jsonObject.optString(StringDecoder.decode(new byte[]{}, ""));
                                                code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, ""));
                                            }
                                            resultHandler.fail(code, message, requestType, requestObj, new Exception());
                                        }
                                    }
                                } catch (final Exception e) {
                                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), Log.getStackTraceString(e), false);
                                    resultHandler.fail(405, StringDecoder.decode(new byte[]{}, ""), requestType, requestObj, e);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final int requestType, final Object requestObj, final int errorCode, final Exception exception) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + exception.getMessage(), true);
                if (mainHandler != null) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultHandler != null) {
                                // The transport's errorCode appears only in these logs; fail
                                // always receives 406 together with the original exception.
                                LogUtils.e(StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + exception.getMessage() + exception.toString() + Arrays.toString(exception.getStackTrace()), true);
                                resultHandler.fail(406, StringDecoder.decode(new byte[]{}, ""), requestType, requestObj, exception);
                            }
                        }
                    });
                }
            }
        };
    }
}
