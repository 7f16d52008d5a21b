/*
 * Wraps one AdRequester behind the RequestDispatcher base and forwards each request or report call
 * to it, adding the callback field inherited from that base. Every method passes its arguments
 * through unchanged except reportLoadResult, which drops the call when nothing loaded
 * successfully. The requester is created once in the constructor, and every call goes through that
 * same instance.
 */
package com.ab.ads.core;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.AdRequestReport;
import com.ab.ads.request.dispatch.RequestDispatcher;
import com.ab.ads.request.callback.AdResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequestManager extends RequestDispatcher {

    /**
     * Built in the constructor and never replaced, so every method below delegates to the same
     * requester.
     */
    private AdRequester requester;

    public AdRequestManager(AdResponseCallback callback) {
        // The base keeps the callback, and the methods below pass the inherited callback field on
        // to the requester rather than holding their own copy.
        super(callback);
        requester = new AdRequester();
    }

    /**
     * 初始化配置
     */
    public void initCallback() {
        // The configuration response arrives through the shared callback, like every other request
        // made here.
        requester.requestConfig(callback);
    }

    /**
     * 请求激励视频广告
     */
    public void requestRewardVideo(Object obj, List<String> idArray, boolean isPre, Map<String, Map<String, String>> paramsMap, ABAdSlot slot) {
        // The requester decides from idArray's size whether to send one id or a JSON array, and
        // only the single-id case uses paramsMap.
        requester.requestRewardVideo(obj, idArray, isPre, paramsMap, slot, callback);
    }

    /**
     * 请求获取广告详情
     */
    public void requestDetail(Object obj, String adID) {
        requester.requestDetail(obj, adID, callback);
    }

    /**
     * 上报用户信息
     */
    public void reportTrace(String adID, AdSlotInfo info, Object obj) {
        // The info passed here must be non-null, because the requester reads its source name to
        // build the report.
        requester.reportTrace(adID, info, callback, obj);
    }

    /**
     * 上报耗时信息
     */
    public void reportTimed(String adID, AdSlotInfo info, int openTime, int reqSucTime, int requestTime, int creativeTime,
                            int adPlayTime, int finalWaterFall, int finalWaterFallTime, Object obj) {
        // finalWaterFall and finalWaterFallTime reach the requester as its clickXY and duration
        // parameters.
        requester.reportTimed(adID, info, openTime, reqSucTime, requestTime, creativeTime, adPlayTime, finalWaterFall, finalWaterFallTime, callback, obj);
    }

    /**
     * 聚合上报
     */
    public void reportData(List<ABReportData> reportDataList, AdSlotInfo info) {
        requester.reportData(reportDataList, info, callback);
    }

    public void reportLoadResult(String adType, List<String> loadSuccess, List<String> firstFailedList, String firstID,
                                 String firstErrorMessage, List<String> loseFailed,
                                 AdSlotInfo info) {

        // A null or empty success list ends the call here. The requester's own check, which also
        // looks at firstFailedList, therefore only ever sees a non-empty success list.
        if (loadSuccess == null || loadSuccess.size() == 0) {
            return;
        }
        requester.reportLoadResult(adType, loadSuccess, firstFailedList, firstID, firstErrorMessage, loseFailed, info, callback);
    }

    public void requestReport(HashMap map) {
        // The raw map goes into the requester's HashMap<String, Object> parameter unchecked.
        requester.requestReport(map, callback);
    }

    public void reportStatus(String adID, String platId, String posId, int openTime, int reqSucTime, AdSlotInfo info) {
        requester.reportStatus(adID, platId, posId, openTime, reqSucTime, info, callback);
    }

    public void reportSlotConfig(AdRequestReport requestLog) {
        requester.reportSlotConfig(requestLog, callback);
    }
}
