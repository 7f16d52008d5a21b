/*
 * Builds the parameter maps for ad configuration, reward video, ad detail and several report
 * calls. Each map goes to one of the logEvent helpers inherited from EventReporter, together with
 * a numeric code, a timeout, a URL or ad id, and the caller's callback. Most report methods follow
 * one pattern: put the flow id taken from AdSlotInfo.getSourceName(), build a token from that id,
 * the current time and a six-digit random number, AES-encrypt and URL-encode the token, then wrap
 * the map with UrlBuilder.buildRequestParams. requestRewardVideo creates the flow id, sets it as
 * the source name of the AdSlotInfo it builds, and saves it in shared preferences.
 */
package com.ab.ads.core;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardVideoInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.AdRequestReport;
import com.ab.ads.event.core.AdCallback;
import com.ab.ads.event.report.EventReporter;
import com.ab.ads.util.AesCrypto;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.UrlBuilder;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester extends EventReporter {

    /**
     * 获取配置
     */
    public void requestConfig(AdCallback jsonCallback) {
        // The map is empty, so the request carries only what buildRequestParams adds; code 104
        // uses the fixed 10000 timeout and a null slot info.
        String url = UrlBuilder.buildUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        logEventOfType(104, 10000, url, null, params, jsonCallback, null);
    }

    /**
     * 请求激励视频广告
     */
    public void requestRewardVideo(Object obj, List<String> idArray, boolean isPre, Map<String, Map<String, String>> paramsMap, ABAdSlot slot, AdCallback jsonCallback) {
        AdSlotInfo info = new AdSlotInfo();
        //生成广告请求流程唯一标识符
        String uid = DeviceInfo.generateUniqueId();
        info.setSourceName(uid);
        info.setPlatform(AdPlatform.kABPlatform);
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_FLOW_UNIQUE_ID, uid);
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + uid, true);

        String jsonSlotInfo = null;
        ABRewardVideoInfo rewardVideInfo = null;
        // Pass-through reward parameters are serialized only when the slot carries reward info;
        // otherwise jsonSlotInfo stays null and that null is still put into the map.
        if (slot != null && slot.getRewardInfo() != null) {
            //激励视频，透传参数
            rewardVideInfo = new ABRewardVideoInfo();
            // Slot-level values win over the reward info's, and each field is chosen on its own: a
            // slot with a null unique id and json param "x" sends the reward user id and "x".
            if (slot.getUniqueId() != null) {
                rewardVideInfo.setUniqueId(slot.getUniqueId());
            } else {
                rewardVideInfo.setUniqueId(slot.getRewardInfo().getRewardUserId());
            }
            if (slot.getJsonParam() != null) {
                rewardVideInfo.setJsonParam(slot.getJsonParam());
            } else {
                rewardVideInfo.setJsonParam(slot.getRewardInfo().getExtra());
            }
            jsonSlotInfo = new GsonBuilder().create().toJson(rewardVideInfo);
        }

        String url = UrlBuilder.buildUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> map = new HashMap<>();
        //请求唯一标识
        map.put(StringDecoder2.decode(new byte[]{}, ""), uid);
        map.put(StringDecoder2.decode(new byte[]{}, ""), jsonSlotInfo);
        //多个广告位ID时以数组形式传递
        if (idArray.size() > 1) {
            JSONArray jsonArray = new JSONArray(idArray);
            map.put(StringDecoder2.decode(new byte[]{}, ""), jsonArray + "");
            map.put(StringDecoder2.decode(new byte[]{}, ""), isPre + "");
        } else if (idArray.size() == 1) {
            map.put(StringDecoder2.decode(new byte[]{}, ""), idArray.get(0));
            info.setAdUnitId(idArray.get(0));

            //请求Map处理
            if (paramsMap != null && paramsMap.size() > 0) {
                for (String key : paramsMap.keySet()) {
                    if (idArray.get(0).equals(key)) {
                        Map<String, String> hashMap = paramsMap.get(key);
                        map.putAll(hashMap);
                    }
                }
            }
        }

        // With a null slot the timeout is 0; otherwise the slot's ABTimeout replaces the 10000
        // used by the other calls.
        int abTimeout = slot != null ? slot.getABTimeout() : 0;
        logEventOfType(105, abTimeout, url, null, UrlBuilder.buildRequestParams(map), jsonCallback, info);
    }

    /**
     * 请求获取广告详情
     */
    public void requestDetail(Object obj, String adID, AdCallback jsonCallback) {
        // Sent through logEvent with adID as the target and the caller's obj as context; the
        // params hold only the buildRequestParams defaults.
        logEvent(111, 10000, adID, null, UrlBuilder.buildRequestParams(new HashMap<>()), jsonCallback, obj);
    }

    /**
     * 上报用户信息
     */
    public void reportTrace(String adID, AdSlotInfo info, AdCallback jsonCallback, Object obj) {
        HashMap<String, Object> map = new HashMap<>();

        // info must be non-null; its source name is the flow id that the token below is built
        // from.
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getSourceName());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + info.getSourceName(), true);

        // Token: flow id twice, the current time in milliseconds and a six-digit random number,
        // joined by decoded separators, so repeated reports for one flow still give different
        // tokens.
        String s = info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            // The token is encrypted with AesCrypto.getIv() and URL-encoded using the decoded
            // charset name. If that charset is unsupported, the token key is left out and the
            // report is still sent.
            map.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        // Code 106 goes out through logEventWithCode with 10 as the last argument, the same value
        // every report method in this class passes.
        logEventWithCode(106, 10000, adID, null, params, jsonCallback, info, 10);
    }

    public void reportTimed(String adID, AdSlotInfo info, int openTime, int reqSucTime,
                            int requestTime, int creativeTime, int adPlayTime, int clickXY, int duration,
                            AdCallback jsonCallback, Object obj) {

        // A zero timing becomes 8888 before substitution, so the template never receives "0" for
        // these six values; duration is not defaulted. Example: openTime 0 and reqSucTime 350
        // insert "8888" and "350".
        if (openTime == 0) {
            openTime = 8888;
        }
        if (reqSucTime == 0) {
            reqSucTime = 8888;
        }
        if (requestTime == 0) {
            requestTime = 8888;
        }
        if (creativeTime == 0) {
            creativeTime = 8888;
        }
        if (adPlayTime == 0) {
            adPlayTime = 8888;
        }
        if (clickXY == 0) {
            clickXY = 8888;
        }

        // adID is used as a template: each decoded placeholder is replaced, in this order, by the
        // decimal text of its value, and the result is the request target.
        adID = adID.replace(StringDecoder2.decode(new byte[]{}, ""), openTime + "").replace(StringDecoder2.decode(new byte[]{}, ""), reqSucTime + "").replace(StringDecoder2.decode(new byte[]{}, ""), requestTime + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), creativeTime + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), adPlayTime + "").replace(StringDecoder2.decode(new byte[]{}, ""), clickXY + "").replace(StringDecoder2.decode(new byte[]{}, ""), duration + "");

        HashMap<String, Object> map = new HashMap<>();

        //上报用户信息
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getSourceName());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + info.getSourceName(), true);

        String s = info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            map.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        // Code 107 passes obj as context, where reportTrace passes info.
        logEventWithCode(107, 10000, adID, null, params, jsonCallback, obj, 10);
    }

    /**
     * 聚合上报
     */
    public void reportData(List<ABReportData> reportDataList, AdSlotInfo info, AdCallback jsonCallback) {
        // Aggregate reports go to a report URL from buildReportUrl instead of buildUrl.
        String url = UrlBuilder.buildReportUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> map = new HashMap<>();

        // The report list is stored as a list object, not joined into a string as reportLoadResult
        // does with its lists.
        map.put(StringDecoder2.decode(new byte[]{}, ""), reportDataList);

        //唯一标识
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getSourceName());
        //广告id
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getCreativeId());

        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + info.getSourceName(), true);
        String s = info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            map.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        logEventWithCode(112, 10000, url, null, params, jsonCallback, info, 10);
    }

    public void reportLoadResult(String adType, List<String> loadSuccess, List<String> firstFailedList,
                                 String firstID, String firstErrorMessage, List<String> loseFailed,
                                 AdSlotInfo info, AdCallback jsonCallback) {

        // Both lists must be non-null here, and the method returns only when both are empty; the
        // other lists may be null because joinList turns null into "".
        if (loadSuccess.size() == 0 && firstFailedList.size() == 0) {
            return;
        }

        String id = info.getSourceName();
        String url = UrlBuilder.buildReportUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> map = new HashMap<>();

        //广告类型
        map.put(StringDecoder2.decode(new byte[]{}, ""), adType);

        //请求优先成功集合
        String successList = joinList(loadSuccess);
        map.put(StringDecoder2.decode(new byte[]{}, ""), successList);

        //竞价优先集合
        String preFailedList = joinList(firstFailedList);
        map.put(StringDecoder2.decode(new byte[]{}, ""), preFailedList);

        //最优渠道ID
        map.put(StringDecoder2.decode(new byte[]{}, ""), firstID);

        //最优渠道失败原因
        map.put(StringDecoder2.decode(new byte[]{}, ""), firstErrorMessage);

        //被反超层级集合
        String loseList = joinList(loseFailed);
        map.put(StringDecoder2.decode(new byte[]{}, ""), loseList);
        //唯一标识
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getSourceName());
        //广告id
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getCreativeId());

        // id holds the same value as info.getSourceName().
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + id, true);

        String s = info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            map.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        // Code 121 with a null context is also used by requestReport.
        logEventWithCode(121, 10000, url, null, params, jsonCallback, null, 10);
    }

    public void requestReport(HashMap<String, Object> map, AdCallback jsonCallback) {
        // The caller's map is wrapped as it is, with no flow id or token added.
        String url = UrlBuilder.buildReportUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        logEventWithCode(121, 10000, url, null, params, jsonCallback, null, 10);
    }

    public void reportStatus(String adID, String platId, String posId, int openTime, int reqSucTime, AdSlotInfo info, AdCallback jsonCallback) {

        String url = UrlBuilder.buildUrl(StringDecoder2.decode(new byte[]{}, ""));
        // The base params are built first and the fields are added to that map, which passes
        // through buildRequestParams again before sending.
        HashMap<String, Object> map = UrlBuilder.buildRequestParams(new HashMap<>());

        map.put(StringDecoder2.decode(new byte[]{}, ""), adID);//广告源id
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getSourceName());//广告请求唯一标示
        // info must be non-null here, as its source name and creative id are read without a check.
        map.put(StringDecoder2.decode(new byte[]{}, ""), info.getCreativeId());//创意id

        String s = info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + info.getSourceName() + StringDecoder2.decode(new byte[]{}, "") + System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            map.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")));
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + URLEncoder.encode(AesCrypto.encrypt(s, AesCrypto.getIv()), StringDecoder2.decode(new byte[]{}, "")),true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + info.getCreativeId(),true);
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + info.getSourceName(),true);

        // Platform id, source position id and the two timings are nested in one JSON object and
        // sent as a single string value. On JSONException a warning is logged, and whatever was
        // put before the failure is still sent.
        JSONObject requestParam = new JSONObject();

        try {
            requestParam.put(StringDecoder2.decode(new byte[]{}, ""), platId);//平台sdkid
            requestParam.put(StringDecoder2.decode(new byte[]{}, ""), posId);//广告源广告位id
            requestParam.put(StringDecoder2.decode(new byte[]{}, ""), openTime);
            requestParam.put(StringDecoder2.decode(new byte[]{}, ""), reqSucTime);
        } catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""),false);
        }

        map.put(StringDecoder2.decode(new byte[]{}, ""), requestParam.toString());//请求参数

        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);
        logEventWithCode(109, 10000, url, null, params, jsonCallback, info, 10);
    }

    public void reportSlotConfig(AdRequestReport requestLog, AdCallback totalTimeoutAdCallback) {
        // The keys below are added to the map after the base params are built, and the map is
        // wrapped again before sending.
        HashMap<String, Object> map = UrlBuilder.buildRequestParams(new HashMap<>());

        // Report time as the current epoch milliseconds, turned into a string.
        map.put(StringDecoder2.decode(new byte[]{}, ""), System.currentTimeMillis() + "");//上报时间戳
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getFlowUniqueId());//流程唯一id
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getPlacementId());//placementid
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getAdType());//广告位类型
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getTotalTimeout());
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getAbTimeout());
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getGdtTimeout());
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getTtTimeout());
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getBdTimeout());
        map.put(StringDecoder2.decode(new byte[]{}, ""), requestLog.getKsTimeout());

        // The TypeToken tells Gson that the element type is UnionRequestLog; getAsJsonArray needs
        // a non-null list, because Gson turns null into JsonNull, which is not an array.
        Gson gson = new Gson();
        JsonArray jsonElements = gson.toJsonTree(
                requestLog.getABAdUnionReqDataList(),
                new TypeToken<List<AdRequestReport.UnionRequestLog>>() {
                }.getType()
        ).getAsJsonArray();
        map.put(StringDecoder2.decode(new byte[]{}, ""), jsonElements);

        String url = UrlBuilder.buildReportUrl(StringDecoder2.decode(new byte[]{}, ""));
        HashMap<String, Object> params = UrlBuilder.buildRequestParams(map);

        // Code 123 uses the caller's callback and no context object.
        logEventWithCode(123, 10000,
                url, null, params, totalTimeoutAdCallback, null, 10);
    }

    /**
     * Joins the entries with the decoded separator placed between them and none after the last,
     * returning "" for null or empty. Example: ["x","y","z"] gives x, separator, y, separator, z.
     */
    private String joinList(List<String> errorMessageFailed) {

        if (errorMessageFailed == null) {
            return "";
        }

        String skip = "";

        int count = errorMessageFailed.size();

        for (int i = 0; i < count; i++) {

            // The last entry is appended without a separator, and a single-entry list returns just
            // that entry.
            if (i == count - 1) {

                if (i != 0) {
                    skip = skip + errorMessageFailed.get(i);
                } else {
                    skip = skip + errorMessageFailed.get(i);
                }

            } else {

                if (i != 0) {
                    skip = skip + errorMessageFailed.get(i) + StringDecoder2.decode(new byte[]{}, "");
                } else {
                    skip = skip + errorMessageFailed.get(i) + StringDecoder2.decode(new byte[]{}, "");
                }
            }
        }
        return skip;
    }
}
