/*
 * Sends ad-related HTTP requests on a background task and hands the result, either the body text
 * or a saved file, to an AdCallback. request can copy every argument into an AdRequestParams
 * entity and put an AES-encrypted, URL-encoded token into params, then posts execute to
 * TaskExecutor. execute builds the URL or body, sends it with HttpURLConnection, and reads the
 * whole response into memory. When an AdRequestParams is given, failures go to retry, which waits
 * on the shared Handler, raises the attempt counter kept in the entity's timeout field and calls
 * request again. The params map and the entity are therefore shared and changed across attempts.
 */
package com.ab.ads.event.core;

import android.os.Handler;

import com.StringDecoder2;
import com.ab.ads.entity.AdRequestParams;
import com.ab.ads.util.AesCrypto;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.TaskExecutor;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no instance state; every member is static, and the params map and AdRequestParams passed
 * in are mutated in place rather than copied.
 */
public class HttpHelper {

    // 参数拼接在URL上的请求方法
    public static String GET_METHOD = StringDecoder2.decode(new byte[]{}, "");
    // 参数写入请求体的请求方法
    public static String POST_METHOD = StringDecoder2.decode(new byte[]{}, "");

    /**
     * Created when the class is first loaded, so with the no-argument constructor delayed retries
     * run on the Looper of the thread that first uses HttpHelper.
     */
    private static Handler handler = new Handler();

    /**
     * 开启请求
     *
     * @param code      请求码
     * @param method    请求的方法
     * @param timeOut   请求的超时时长
     * @param isFile    是否保存成文件
     * @param dirPath   文件保存的目录
     * @param fileName  保存文件名称
     * @param url       目标URL
     * @param headers   Http Header数据
     * @param params    参数
     * @param callback  回调接口
     * @param paramObj  传递的对象
     * @param taskParam 定时请求的参数实体
     */
    public static void request(final int code, final String method, final int timeOut, final boolean isFile, final String dirPath, final String fileName, final String url,
                               final HashMap<String, String> headers, final HashMap<String, Object> params, final AdCallback callback, final Object paramObj, final AdRequestParams taskParam) {
        // Without a retry entity the request is sent once as given; with one, all arguments are
        // stored on it so a later retry can rebuild the same call, and params must be non-null
        // because it is read and rewritten here.
        if (taskParam != null) {
            taskParam.setCode(code);
            taskParam.setMessage(method);
            taskParam.setCount(timeOut);
            taskParam.setSuccess(isFile);
            taskParam.setAdId(dirPath);
            taskParam.setToken(fileName);
            taskParam.setUrl(url);
            taskParam.setHeaders(headers);
            taskParam.setResponse(callback);
            taskParam.setPayload(paramObj);
            // The token joins two values read from params, the current time in milliseconds and a
            // random six-digit number, with decoded separators between them, so each call,
            // including each retry, produces a different plaintext before encryption.
            StringBuffer reslutStr = new StringBuffer();
            reslutStr.append(params.get(StringDecoder2.decode(new byte[]{}, "")));
            reslutStr.append(StringDecoder2.decode(new byte[]{}, ""));
            reslutStr.append(params.get(StringDecoder2.decode(new byte[]{}, "")));
            reslutStr.append(StringDecoder2.decode(new byte[]{}, "")).append(System.currentTimeMillis());
            reslutStr.append(StringDecoder2.decode(new byte[]{}, "")).append(DeviceInfo.randomSixDigitNumber());
            // The encrypted text is URL-encoded before it is stored, so it can go into a query
            // string or form body without further escaping; if the charset is rejected, the old
            // entry has already been removed and no token is added.
            try {
                params.remove(StringDecoder2.decode(new byte[]{}, ""));
                params.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(reslutStr.toString(), AesCrypto.getIv()),
                        StringDecoder2.decode(new byte[]{}, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The rewritten map is stored on the entity as extras; it is the same map object that
            // execute sends below.
            taskParam.setExtras(params);
        }
        // Only the network work is moved off the calling thread; the token rewriting above
        // finishes before request returns.
        TaskExecutor.postTask(new Runnable() {
            @Override
            public void run() {
                execute(code, method, timeOut, isFile, dirPath, fileName, url, headers, params, callback, paramObj, taskParam);
            }
        });
    }

    /**
     * 请求
     *
     * @param code      请求码
     * @param method    请求的方法
     * @param timeOut   请求的超时时长
     * @param isFile    是否保存成文件
     * @param dirPath   文件保存的目录
     * @param fileName  保存文件名称
     * @param url       目标URL
     * @param headers   Http Header数据
     * @param params    参数
     * @param callback  回调接口
     * @param paramObj  传递的对象
     * @param taskParam 定时请求的参数实体
     */
    public static void execute(int code, String method, int timeOut, boolean isFile, String dirPath,
                               String fileName, String url, HashMap<String, String> headers, HashMap<String, Object> params,
                               AdCallback callback, Object paramObj, AdRequestParams taskParam) {
        HttpURLConnection conn = null;
        try {
            URL requestUrl;
            // For GET, parameters are appended to the URL; for any other method value the URL is
            // used unchanged and parameters go in the body.
            if (method.equals(GET_METHOD)) {
                StringBuilder requestParam = new StringBuilder();
                requestParam.append(url);
                if (params != null) {
                    Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                    // Tracks whether a parameter has been written yet, so the first one gets a
                    // different leading separator from the rest; for three entries with one null
                    // value, two are appended.
                    boolean first = false;
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> param = iterator.next();
                        // Null values are skipped entirely in the query string, whereas the POST
                        // form body below keeps their key with an empty value.
                        if (param.getValue() == null)
                            continue;
                        if (!first) {
                            requestParam.append(StringDecoder2.decode(new byte[]{}, ""));
                            requestParam.append(param.getKey());
                            requestParam.append(StringDecoder2.decode(new byte[]{}, ""));
                            // Values are cast to String, so every non-null value in params must be
                            // a String or a ClassCastException reaches the catch block and is
                            // reported with code 4.
                            requestParam.append(URLEncoder.encode((String) param.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                            first = true;
                        } else {
                            requestParam.append(StringDecoder2.decode(new byte[]{}, ""));
                            requestParam.append(param.getKey());
                            requestParam.append(StringDecoder2.decode(new byte[]{}, ""));
                            requestParam.append(URLEncoder.encode((String) param.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                        }
                    }
                }
                requestUrl = new URL(requestParam.toString());
            } else {
                requestUrl = new URL(url);
            }

            conn = (HttpURLConnection) requestUrl.openConnection();
            // The same millisecond value bounds both connecting and each read, so a slow response
            // can take longer than timeOut in total.
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            if (headers != null) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> header = iterator.next();
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method.equals(GET_METHOD)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, ""));
            } else {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, ""));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                StringBuilder bodyParam = new StringBuilder();
                // Request codes 123 and 112 send the whole params map as a Gson JSON body with
                // fixed request properties; every other code sends form-encoded key-value pairs.
                if (code == 123 || code == 112) {
                    Gson gson = new Gson();
                    String jsonBody = gson.toJson(params);
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + jsonBody, true);
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                    // The JSON string is converted with the platform default charset and the
                    // stream is closed before the response code is read, which completes the
                    // request body.
                    OutputStream body = conn.getOutputStream();
                    body.write(jsonBody.getBytes());
                    body.flush();
                    body.close();
                } else {
                    if (params != null) {
                        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                        boolean first = false;
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> param = iterator.next();
                            if (!first) {
                                bodyParam.append(param.getKey());
                                bodyParam.append(StringDecoder2.decode(new byte[]{}, ""));
                                // A null value writes its key followed by an empty value, so the
                                // key is still present in the form body.
                                bodyParam.append((param.getValue() == null) ? "" : URLEncoder.encode((String) param.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                                first = true;
                            } else {
                                bodyParam.append(StringDecoder2.decode(new byte[]{}, ""));
                                bodyParam.append(param.getKey());
                                bodyParam.append(StringDecoder2.decode(new byte[]{}, ""));
                                bodyParam.append((param.getValue() == null) ? "" : URLEncoder.encode((String) param.getValue(), StringDecoder2.decode(new byte[]{}, "")));
                            }
                        }
                    }
                    // Writing and closing the body here must happen before getResponseCode,
                    // because reading the response finalizes the request.
                    OutputStream body = conn.getOutputStream();
                    BufferedOutputStream bodyBuf = new BufferedOutputStream(body);
                    bodyBuf.write(bodyParam.toString().getBytes());
                    bodyBuf.flush();
                    bodyBuf.close();
                    body.close();
                }
            }
            // Only status 200 counts as success; any other status, including other 2xx codes,
            // takes the error or retry path.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 是否定时请求
                if (null != taskParam) {
                    LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + taskParam.getTimeout(), true);
                }

                // The body is copied in 1024-byte chunks into a byte array, so the whole response
                // is held in memory before the callback or file save.
                InputStream inputStream = conn.getInputStream();
                BufferedInputStream responseBuf = new BufferedInputStream(inputStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = responseBuf.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                responseBuf.close();
                inputStream.close();
                byte[] data = baos.toByteArray();
                // A callback gets the result only on a one-off request or on the first scheduled
                // attempt, where the timeout counter is still 0; successful retries, with a count
                // of 1 or more, are not reported.
                if (callback != null) {
                    // 判断是否设置了定时请求，若未设置，即时返回流对象，流文件对象和异常
                    if (null == taskParam) {
                        if (!isFile) {
                            // The text is decoded with the platform default charset, and the last
                            // flag tells the callback whether a file was written instead.
                            callback.onResponse(code, paramObj, new String(data), false);
                        } else {
                            saveFile(dirPath, fileName, data);
                            callback.onResponse(code, paramObj, "", true);
                        }
                    } else if (taskParam.getTimeout() == 0) {   // 已设置了定时请求，但请求次数为0
                        if (!isFile) {
                            callback.onResponse(code, paramObj, new String(data), false);
                        } else {
                            saveFile(dirPath, fileName, data);
                            callback.onResponse(code, paramObj, "", true);
                        }
                    }
                }
            } else {
                // Both the status code and message are logged before the branch decides between
                // reporting and retrying.
                LogUtils.d(requestUrl + StringDecoder2.decode(new byte[]{}, "") + conn.getResponseCode(), false);
                LogUtils.d(StringDecoder2.decode(new byte[]{}, "") + conn.getResponseMessage(), false);
                // 判断是否设置了定时请求，若未设置调用错误回调
                if (null == taskParam) {
                    // One-off requests report the HTTP status code itself as the error code,
                    // unlike the exception path, which uses 1 to 4.
                    callback.onError(code, paramObj, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                } else {     // 若已设置了定时请求，判断次数
                    // 执行请求
                    retry(code, method, timeOut, isFile, dirPath, fileName, url, headers, params, callback, paramObj, taskParam);
                    // retry only schedules work, so the counter is still unchanged here: a failed
                    // first attempt (count 0) schedules a retry and also calls onError, while
                    // later failures only schedule the next retry.
                    if (taskParam.getTimeout() == 0) {
                        if (callback != null) {
                            callback.onError(code, paramObj, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                        }
                    }

                }
            }
        } catch (Exception ex) {
            // Exceptions thrown anywhere above, including from saveFile or the callback's
            // onResponse, land here.
            if (null == taskParam) {
                if (callback != null) {
                    // SocketTimeoutException and MalformedURLException are both IOExceptions, so
                    // they must be tested before the IOException branch or they would be reported
                    // as 3.
                    if (ex instanceof MalformedURLException) {
                        callback.onError(code, paramObj, 1, ex);
                    } else if (ex instanceof SocketTimeoutException) {
                        callback.onError(code, paramObj, 2, ex);
                    } else if (ex instanceof IOException) {
                        callback.onError(code, paramObj, 3, ex);
                    } else {
                        callback.onError(code, paramObj, 4, ex);
                    }
                }
            } else {
                // As on the HTTP-error path, a retry is scheduled first, and the error reaches the
                // callback only when this was the first scheduled attempt.
                retry(code, method, timeOut, isFile, dirPath, fileName, url, headers, params, callback, paramObj, taskParam);
                if (taskParam.getTimeout() == 0) {
                    if (callback != null) {
                        LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), true);
                        if (ex instanceof MalformedURLException) {
                            callback.onError(code, paramObj, 1, ex);
                        } else if (ex instanceof SocketTimeoutException) {
                            callback.onError(code, paramObj, 2, ex);
                        } else if (ex instanceof IOException) {
                            callback.onError(code, paramObj, 3, ex);
                        } else {
                            callback.onError(code, paramObj, 4, ex);
                        }
                    }
                }
            }

        } finally {
            // Runs on every path, so the connection is released even after a callback throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //每次循环调用request这个方法
    private static void retry(final int code, final String method, final int timeOut, final boolean isFile, final String dirPath, final String fileName, final String url,
                              final HashMap<String, String> headers, final HashMap<String, Object> params, final AdCallback callback, final Object paramObj, final AdRequestParams requestParams) {
        // The delay comes from getIntervalAt using the current attempt count and the entity's
        // timestamps, read when the retry is scheduled, not when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 退避算法，增加请求次数
                int count = requestParams.getTimeout();
                // The counter starts at 0 for the first attempt, so after incrementing it is
                // always at least 1 and the extra parameter below is always added on retries.
                ++count;
                if (count > 0) {
                    params.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                }
                // Saving the higher count before calling request is what stops execute from
                // calling back again on this and later attempts.
                requestParams.setTimeout(count);
                // Going back through request rebuilds the encrypted token with a fresh time and
                // random number and sends it on TaskExecutor again, not on the Handler's thread.
                HttpHelper.request(code, method, timeOut, isFile, dirPath, fileName, url, headers, params, callback, paramObj, requestParams);
                LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + count, true);
            }
        }, requestParams.getIntervalAt(requestParams.getTimeout(), requestParams.getTimestamps()));
    }

    /**
     * Writes the full response bytes to dirPath/filename, replacing any existing file; an
     * IOException here propagates to execute's catch block.
     */
    private static void saveFile(String dirPath, String filename, byte[] data) throws IOException {
        File filePath = new File(dirPath);
        // mkdir creates only the last directory level, so dirPath's parent must already exist or
        // the file open below fails.
        if (!filePath.exists())
            filePath.mkdir();
        File file = new File(filePath + File.separator + filename);
        FileOutputStream output = new FileOutputStream(file);
        output.write(data);
        output.close();
    }

}
