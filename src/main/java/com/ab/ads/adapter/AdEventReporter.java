/*
 * Sends ad analytics events to a server with HTTP POST through HttpHelper, and each static method
 * builds its own parameter map and picks its own endpoint and request code. reportAdEvent,
 * reportBatchEvent and reportRewardEvent follow one pattern: collect parameters, add the slot's
 * source name and creative id, attach an AES-encrypted, URL-encoded token, then post with up to
 * ten retries. reportDownloadClick instead fills placeholders in a tracking URL supplied by the
 * caller and posts to that URL. reportEmptyEvent returns without sending anything. The only shared
 * state is the static constants, so no call order is required.
 */
package com.ab.ads.adapter;

import com.StringDecryptor;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdRequestParams;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.event.core.HttpHelper;
import com.ab.ads.util.AesCrypto;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.UrlBuilder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报类
 */
public class AdEventReporter {
    /**
     * Resolved once when the class loads: tag is the log tag for JSON build warnings, and
     * singleAdUrl, listAdUrl and rewardUrl are the endpoint arguments that the single, batch and
     * reward reporters pass to UrlBuilder.buildUrl.
     */
    private static final String tag = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String singleAdUrl = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String listAdUrl = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String rewardUrl = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String downloadUrl = StringDecryptor.decrypt(new byte[]{}, "");

    /**
     * 空广告事件目前不上报
     */
    public static void reportEmptyEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo) {
    }

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo) {
        // adSlotInfo is dereferenced with no null check in this method, so callers must always
        // pass one; the map starts from the common parameters that UrlBuilder.buildRequestParams
        // adds.
        HashMap<String, Object> data = UrlBuilder.buildRequestParams(new HashMap<String, Object>());
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), adId);
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getSourceName());
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getCreativeId());
        // The token joins creative id, source name, System.currentTimeMillis() and a random
        // six-digit number with separator strings, so the plaintext changes from one call to the
        // next even for the same slot.
        String encryptStr = adSlotInfo.getCreativeId() + StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName() + StringDecryptor.decrypt(new byte[]{}, "") + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            // If the charset is rejected, the exception is only printed and the request still goes
            // out without the token field.
            data.put(StringDecryptor.decrypt(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(encryptStr, AesCrypto.getIv()), StringDecryptor.decrypt(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getCreativeId(), true);
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName(), true);

        // The title, position, type and count are packed into one JSON object, and that object is
        // stored in data as a single string value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), title);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), position);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adType);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), count);
        } catch (JSONException e) {
            // A failed put is only logged as a warning; the partly filled object is still sent.
            LogUtils.w(tag, StringDecryptor.decrypt(new byte[]{}, ""), false);
        }
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), jsonObject.toString());

        String url = UrlBuilder.buildUrl(singleAdUrl);
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setMaxRetry(10);
        // Request code 110 is used for single events; the timeout is 10 * 1000 = 10000, and data
        // passes through buildRequestParams a second time before sending.
        HttpHelper.request(110, HttpHelper.POST_METHOD, 10 * 1000, false, "", "", url, null, UrlBuilder.buildRequestParams(data), null, null, adRequestParams);
    }

    /**
     * 上报多条广告的事件
     *
     * @param adInfoList ，广告事件集合
     */
    public static void reportBatchEvent(String deviceId, List<AdEventItem> adInfoList, AdSlotInfo adSlotInfo) {
        // A null or empty list returns at once, so no request is made.
        if (adInfoList == null || adInfoList.size() == 0) return;
        HashMap<String, Object> data = UrlBuilder.buildRequestParams(new HashMap<String, Object>());
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), deviceId);
        // Unlike reportAdEvent, adSlotInfo is optional here; when it is null the source, creative
        // and token fields are all left out.
        if (adSlotInfo != null) {
            data.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getSourceName());
            data.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getCreativeId());
            String encryptStr = adSlotInfo.getCreativeId() + StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName() + StringDecryptor.decrypt(new byte[]{}, "") + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
            try {
                data.put(StringDecryptor.decrypt(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(encryptStr, AesCrypto.getIv()), StringDecryptor.decrypt(new byte[]{}, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getCreativeId(), true);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName(), true);
        }
        JSONArray jsonArray = new JSONArray();
        // Each item becomes one JSON object in list order; the item's adType field is not written.
        for (AdEventItem adInfo : adInfoList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.adId);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.title);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.position);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.duration);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.clickCount);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, ""), adInfo.showCount);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{67, 85, 94, 13, 5, 59, 86, 91, 71, 10, 21}, ""), adInfo.status);
            } catch (JSONException e) {
                LogUtils.w(tag, StringDecryptor.decrypt(new byte[]{}, ""), false);
            }
            // The object is appended even when a put failed, so the array always has one entry per
            // list item.
            jsonArray.put(jsonObject);
        }
        data.put(StringDecryptor.decrypt(new byte[]{}, ""), jsonArray.toString());

        String url = UrlBuilder.buildUrl(listAdUrl);
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setMaxRetry(10);
        // Request code 108 marks batch reports; retries and timeout match the single-event path.
        HttpHelper.request(108, HttpHelper.POST_METHOD, 10 * 1000, false, "", "", url, null, UrlBuilder.buildRequestParams(data), null, null, adRequestParams);
    }

    /**
     * 上报点击广告事件
     *
     * @param downloadStartUrl，点击广告事件的监测url
     */
    public static void reportDownloadClick(String downloadStartUrl) {
        // Only null is filtered, so an empty string is still posted. The chain below uses
        // String.replace, which swaps every occurrence of each placeholder. The last one gets
        // ClickType.DOWNLOAD.ordinal() as text, so reordering that enum changes the value sent.
        if (downloadStartUrl == null) return;
        //宏替换
        downloadStartUrl = downloadStartUrl.replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""))
                .replace(StringDecryptor.decrypt(new byte[]{}, ""), String.valueOf(ClickType.DOWNLOAD.ordinal()));

        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setMaxRetry(10);
        // The rewritten URL is posted as given, with no buildUrl call and no parameter map, under
        // request code 107.
        HttpHelper.request(107, HttpHelper.POST_METHOD, 10 * 1000, false, "", "", downloadStartUrl, null, null, null, null, adRequestParams);
    }

    /**
     * 上报激励视频事件
     *
     * @param adReportData，广告信息
     * @param adSlotInfo，广告位信息
     */
    public static void reportRewardEvent(AdReportData adReportData, AdSlotInfo adSlotInfo) {
        // A missing report is logged and dropped; nothing is sent.
        if (adReportData == null) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
            return;
        }
        String url = UrlBuilder.buildUrl(rewardUrl);
        // Unlike the other reporters, this map is not seeded with common parameters;
        // buildRequestParams runs only once, when the request is sent.
        HashMap requestData = new HashMap<>();
        ABRewardInfo abRewardInfo = new ABRewardInfo();
        // The reward is optional: when present, its user id, name and amount are copied into an
        // ABRewardInfo and stored as a Gson JSON string.
        if (adReportData.getReward() != null) {
            abRewardInfo.setRewardUserId(adReportData.getReward().getRewardUserId());
            abRewardInfo.setRewardName(adReportData.getReward().getRewardName());
            abRewardInfo.setRewardAmount(adReportData.getReward().getRewardAmount());
            Gson gson = new Gson();
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), gson.toJson(abRewardInfo));
        }

        //必填参数
        if (!StringUtils.isEmpty(adReportData.getAdId())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getAdId());
        } else {
            // An empty ad id ends the method after the URL and reward entry are already built, so
            // no request is sent.
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
            return;
        }
        requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getAdType());
        // The count is sent as text, so 3 becomes "3", while adType keeps its own type.
        requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getCount() + "");
        // Each descriptive field is added only when StringUtils.isEmpty says it has content, so
        // the server may get any subset of them.
        if (!StringUtils.isEmpty(adReportData.getImageUrl())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getImageUrl());
        }
        if (!StringUtils.isEmpty(adReportData.getVideoUrl())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getVideoUrl());
        }
        if (!StringUtils.isEmpty(adReportData.getTitle())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getTitle());
        }
        if (!StringUtils.isEmpty(adReportData.getDescription())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getDescription());
        }
        // adSlotInfo is dereferenced here and below with no null check, so callers must pass one.
        if (!StringUtils.isEmpty(adSlotInfo.getCreativeId())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getCreativeId());
        }
        if (!StringUtils.isEmpty(adSlotInfo.getSourceName())) {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adSlotInfo.getSourceName());
        }
        //非必填参数
        if (adReportData.getExtras() != null) {
            // Extras are stored as the object itself, with no conversion to a string.
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), adReportData.getExtras());
        }

        String encryptStr = adSlotInfo.getCreativeId() + StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName() + StringDecryptor.decrypt(new byte[]{}, "") + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, "") + DeviceInfo.randomSixDigitNumber();
        try {
            requestData.put(StringDecryptor.decrypt(new byte[]{}, ""), URLEncoder.encode(AesCrypto.encrypt(encryptStr, AesCrypto.getIv()), StringDecryptor.decrypt(new byte[]{}, "")));
            // The logged token comes from a second encrypt call, not from the value stored on the
            // line above.
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + URLEncoder.encode(AesCrypto.encrypt(encryptStr, AesCrypto.getIv()), StringDecryptor.decrypt(new byte[]{}, "")), true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getCreativeId(), true);
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adSlotInfo.getSourceName(), true);
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setMaxRetry(10);
        // Request code 122 marks reward reports; the raw map gets its common parameters here.
        HttpHelper.request(122, HttpHelper.POST_METHOD, 10 * 1000, false, "", "", url, null, UrlBuilder.buildRequestParams(requestData), null, null, adRequestParams);
    }
}
