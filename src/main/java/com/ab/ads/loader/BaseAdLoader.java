/*
 * Loads ads for one placement as a timed waterfall across an own platform and several union
 * platforms, then hands the result to the caller's callback. start checks the config, applies any
 * per-placement sort override, starts a countdown timer and requests the first, own-platform
 * factory. Each result enters handleResult through fetchCallback. From there the loader delivers,
 * moves to the next factory (loadNextFactory), or fires all remaining factories at once
 * (loadNextBatch) when batchMode is set. Union ads are sent through AdRequestManager, whose
 * response and fail callbacks decide which ads survive. The fields are shared state for one run,
 * so start must run before anything else.
 */
package com.ab.ads.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicFetchDataCallback;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.AdEventItem;
import com.ab.ads.adapter.AdEventReporter;
import com.ab.ads.constants.AdNodeType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdResultType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdRequestReport;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.DialogBuilder;
import com.ab.ads.report.ReportUtil;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements AdResponseCallback because the AdRequestManager built in start receives this loader.
 * The report verdicts therefore come back into response and fail and continue the same waterfall.
 */
public abstract class BaseAdLoader implements AdResponseCallback {

    //广告请求管理类
    private AdRequestManager reporter;
    //联盟广告请求
    private Deque<ABAdInternalFactory> sortedFactories;
    //广告回调
    private ABLogicReturnDataCallback loadCallback;
    //每次请求的广告条数
    private int pendingCount;
    //所有请求的广告条数
    private int adCount;
    //批量拉取模式
    public boolean batchMode = false;
    //超时时间定时器
    private CountDownUtils countDownTimer;
    //广告源排序
    private List<Integer> sortList;
    /**
     * Maps a placement id to a JSON config that start parses into DialogBuilder. A matching entry
     * replaces the sort order, the method switches and the factory deque for this run.
     */
    private Map placementSortMap;
    /**
     * Stays true unless the placement's DialogBuilder turns it off. When false, start reports a
     * flow-closed failure and returns before the timer or any request starts.
     */
    private boolean flowSwitch = true;
    //广告联盟方法开关
    private Map methodMap;
    //是否启用拒绝规则
    private boolean rejectRuleEnabled;
    /**
     * Read from shared preferences next to rejectRuleEnabled. The timeout fallback that filters
     * collectedAds runs only when the reject rule is on and this flag is off.
     */
    private boolean reviewRejectUnion;
    //各个联盟的appId，按平台序号索引
    private Map<Integer, String> unionAppIdMap;
    //各联盟的placementId
    private Map<AdPlatform, String> unionPlacementMap;
    /**
     * Ad type from the config; start rejects negative values. It is also copied into every
     * AdEventItem.
     */
    private int adType;
    /**
     * Size of factoryDeque captured at the end of start's setup. loadNextBatch removes exactly
     * this many factories in one pass.
     */
    private int factoryCount;
    /**
     * Slot from the config; it supplies the timeouts, the union placement map and the own-platform
     * id used in every request.
     */
    private ABAdSlot adSlot;
    //广告位在后台的配置id
    private String placementId;
    /**
     * Set only by the timer's onOver. Once true, handleResult reports the result and stops,
     * loadNextFactory does nothing, and every new log records the timeout.
     */
    private boolean timedOut = false;
    //批量模式：请求广告源的个数
    private int requestCount = 0;
    //批量模式：已返回结果的广告源个数
    private int emptyFactoryCount = 0;
    //广告源队列
    private Deque<ABAdInternalFactory> factoryDeque;
    //是否在等待首个广告源的结果
    private boolean requesting = false;
    //首个广告源是否请求成功
    private boolean hasSuccess = false;
    //上报后被拒绝的次数
    private int failCount;
    /**
     * Millisecond timestamp as a string, taken when start finishes its setup. Both end-of-run logs
     * use it as their start time.
     */
    private String requestStartTime;
    /**
     * AdSlotInfo of the most recent result, kept for the response log and for the click URL logged
     * in deliverAds.
     */
    private AdSlotInfo lastRequestInfo;
    /**
     * Ads accepted so far. The first response's ads go in directly; later union ads go in directly
     * in batch mode, or only after a true verdict in non-batch mode. deliverAds and the finish
     * paths read from here.
     */
    private List successAds = new ArrayList<>();
    /**
     * One AdEventItem per union factory requested, keyed by platform ordinal in position.
     * Responses set status and verdicts raise clickCount before reportBatchEvent sends the list.
     */
    private List<AdEventItem> unitInfos = new ArrayList<>();
    /**
     * Non-batch union ads waiting for their report verdict. Index i matches verdict i in response,
     * and the list is emptied after each verdict or failure.
     */
    private List pendingAds = new ArrayList<>();
    /**
     * Accumulates "code + msg" for each failed response. Some final reports overwrite it with a
     * fixed text before sending.
     */
    private String failReason = "";
    /**
     * unionAppIds, unionPlacementIds and platformTypes are filled in start, in sortList order.
     * They are sent with every no-ad or refused result report.
     */
    private List<String> unionAppIds = new ArrayList<>();
    private List<String> unionPlacementIds = new ArrayList<>();
    private List<String> platformTypes = new ArrayList<>();
    /**
     * Report built in start. Request, response and end logs are handed to it, and reportRequestLog
     * sends it and clears its log list.
     */
    private AdRequestReport reportData;
    //预期响应次数
    private int expectedResponses = 0;
    //已收到响应次数
    private int receivedResponses = 0;
    //超时后才返回广告的placementId
    List<String> timeoutPlacementIds = new ArrayList<>();
    /**
     * timeoutPlacementIds, timeoutAppIds and timeoutPlatformTypes gather late batch-mode results
     * in parallel, one entry each per late ad. They are sent together once every expected response
     * has arrived.
     */
    List<String> timeoutAppIds = new ArrayList<>();
    List<String> timeoutPlatformTypes = new ArrayList<>();
    //非首次请求返回的广告列表
    private List resultBatches = new ArrayList<>();

    /**
     * Every non-null result list is added here in arrival order, across all factories. When the
     * timer expires with no accepted ads, onOver filters this list and delivers what remains.
     */
    private List collectedAds = new ArrayList<>();
    /**
     * The batch last passed to reportBatch. response and fail read it by index to log the verdict
     * for each reported ad.
     */
    private List<ABReportData> reportDataList = new ArrayList<>();


    /**
     * Tag used for this loader's error and debug logs.
     */
    @NonNull
    public abstract String getLogTag();

    /**
     * Requests adCount ads from one factory for the given slot. handleResult is only reached
     * through fetchCallback, so an implementation must report back through getFetchCallback or the
     * waterfall never advances.
     */
    @NonNull
    public abstract void fetchAd(@NonNull ABAdInternalFactory factory, final int adCount, @NonNull ABAdSlot adSlot,
            @NonNull AdSlotInfo adSlotInfo);

    /**
     * Key that prefixes log lines and error messages. deliverAds also compares it with a fixed key
     * to decide whether to fill union ids into the end log.
     */
    @NonNull
    public abstract String getPlacementKey();

    /**
     * Context handed to CountDownUtils when start creates the timer.
     */
    @NonNull
    public abstract Context getContext();

    //请求广告
    public void start(@NonNull ABLogicConfig config) {
        // Resets the failure text and refusal count so a reused loader starts clean. The success,
        // collected and unit lists are cleared further down.
        failReason = "";
        failCount = 0;
        adSlot = config.getAdSlot();
        boolean linkage = config.isLinkage();
        loadCallback = config.getCallBack();
        pendingCount = config.getAdCount();

        adCount = pendingCount;
        unionPlacementMap = this.adSlot.getUnionPlacementMap();
        placementId = this.adSlot.getAbPlatformId();
        factoryDeque = config.getABAdFactoryDeque();
        adType = config.getAdType();
        sortList = config.getSortLists();

        // Each check throws a RuntimeException before any request or timer starts. No callback is
        // called on these errors, so the caller sees the exception instead.
        if (adType < 0) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (adSlot.getContext() == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (loadCallback == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (unionPlacementMap == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (adSlot == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        // A linked config may come without an own-platform placement id; every other config must
        // have one.
        if (!linkage) {
            if (placementId == null) {
                throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
            }
        }
        if (factoryDeque == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (factoryDeque.size() == 0) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        // The first factory is taken off the config's deque here. It must be an
        // ABFactoryPlatformInterface on the own platform, because the first response is treated
        // differently everywhere else (requesting, hasSuccess).
        ABAdInternalFactory firstFactory = factoryDeque.removeFirst();
        if (firstFactory == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }
        if (!(firstFactory instanceof ABFactoryPlatformInterface)
                || ((ABFactoryPlatformInterface) firstFactory).getPlatform() != AdPlatformType.BELLALOR) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
        }

        // A per-placement override, if present, replaces the global sort list, the method map and
        // the factory deque for this and later requests.
        placementSortMap = AbAdConfigManager.getInstance().getPlacementSortMap();
        if (placementSortMap != null) {
            Object obj = placementSortMap.get(placementId);
            if (obj != null) {
                Gson gson = new Gson();
                DialogBuilder dialog;
                // Gson may return null for an empty JSON value, and the null check below skips the
                // override in that case.
                dialog = gson.fromJson(obj.toString(), DialogBuilder.class);
                if (dialog != null) {
                    flowSwitch = dialog.isFlow_switch();
                    // Keys run from 1 to the number of AdType values, each mapped to the same sort
                    // list. For example, with 5 types the keys 1 to 5 all get dialog.getSort(). No
                    // entries are added when the sort is null.
                    int size = AdType.values().length + 1;
                    Map<Integer, List<Integer>> tempMap = new ConcurrentHashMap<>();
                    for (int i = 1; i < size; i++) {
                        if (dialog.getSort() != null) {
                            tempMap.put(i, dialog.getSort());
                        }
                    }
                    // Each store is updated with null before the new value, which clears it first.
                    // The method map can be cleared even when the new value is absent.
                    AbAdConfigManager.getInstance().updateSortList(null);
                    AbAdConfigManager.getInstance().updateSortList(tempMap);
                    AbAdConfigManager.getInstance().updateMethodMap(null);
                    AbAdConfigManager.getInstance().updateMethodMap(dialog.getMethods());
                    // Rebuilds the deque from adType and the placement map. The first factory
                    // requested below was already taken from the config's deque, not from this
                    // rebuilt one.
                    factoryDeque = AdFactoryBuilder.buildFactoryDeque(adType, unionPlacementMap);
                    sortList = AbAdConfigManager.getInstance().getListByAdPlacementId(placementId);
                }
            }
        }

        methodMap = AbAdConfigManager.getInstance().getMethodMap();
        // Both flags default to false when the preference is missing. Only the timeout fallback in
        // onOver reads them.
        rejectRuleEnabled = SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, false);
        reviewRejectUnion = SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.REVIEW_REJECT_UNION, false);
        unionAppIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();

        // Builds the parallel report lists in sort order. For sortList [2, 1], unionAppIds becomes
        // [appId(2), appId(1)] and platformTypes becomes ["2", "1"]. A placement id is added only
        // when some AdPlatform key has that ordinal, so unionPlacementIds can be shorter than the
        // other two.
        for (int sort : sortList) {
            unionAppIds.add(unionAppIdMap.get(sort));
            for (AdPlatform key : unionPlacementMap.keySet()) {
                if (key.ordinal() == sort) {
                    unionPlacementIds.add(unionPlacementMap.get(key));
                    break;
                }
            }
            platformTypes.add("" + sort);
        }

        // Stored as a string because the request logs take string timestamps.
        requestStartTime = "" + System.currentTimeMillis();
        // Records each network's configured timeout so the final report shows the limits this run
        // used.
        reportData = new AdRequestReport();
        reportData.setAdType(adType);
        reportData.setPlacementId(placementId);
        reportData.setTotalTimeout(this.adSlot.getTimeout());
        reportData.setAbTimeout(this.adSlot.getABTimeout());
        reportData.setGdtTimeout(this.adSlot.getGDTTimeout());
        reportData.setTtTimeout(this.adSlot.getTTTimeout());
        reportData.setBdTimeout(this.adSlot.getBDTimeout());
        reportData.setKsTimeout(this.adSlot.getKSTimeout());

        // Counts what is left in the deque after the first factory was taken (or the rebuilt
        // deque), so loadNextBatch fires every remaining factory.
        factoryCount = factoryDeque.size();
        // The success, collected, unit and batch counters are cleared on each start. This lets one
        // loader instance run more than once.
        unitInfos.clear();
        successAds.clear();
        collectedAds.clear();
        requestCount = 0;
        emptyFactoryCount = 0;
        // Created before the flow check because reportLoadFailure sends the report through it.
        reporter = new AdRequestManager(this);// 广告上报

        // A closed flow ends the run at once with a failure callback; no timer runs and no factory
        // is asked.
        if (!flowSwitch) {
            reportLoadFailure(AdErrorCodes.CODE_FLOW_CLOSED, getPlacementKey() + AdErrorCodes.MSG_FLOW_CLOSED,
                    reportData);
            return;
        }

        // The total timeout from the slot bounds the whole waterfall. onOver builds the final
        // answer from whatever has been gathered by then.
        countDownTimer = new CountDownUtils(getContext(), this.adSlot.getTimeout(),
                new CountDownUtils.OnOverListener() {
                    @Override
                    public void onOver() {
                        // Set first so any response arriving during or after this handler takes
                        // the timed-out path in handleResult.
                        timedOut = true;
                        // With accepted ads, non-batch mode delivers all of them. Batch mode
                        // delivers only the first entry, the own-platform ad, and only when the
                        // first response succeeded; otherwise it reports a timeout even if union
                        // ads were gathered.
                        if (successAds.size() > 0) {
                            if (batchMode) {
                                if (hasSuccess) {
                                    List temp = new ArrayList<>();
                                    temp.add(successAds.get(0));
                                    deliverAds(temp);
                                } else {
                                    reportLoadFailure(AdErrorCodes.CODE_TIMEOUT,
                                            getPlacementKey() + AdErrorCodes.MSG_TIMEOUT, reportData);
                                }
                            } else {
                                deliverAds(successAds);

                                LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementKey()
                                        + StringDecryptor.decrypt(new byte[]{}, "") + successAds.size()
                                        + StringDecryptor.decrypt(new byte[]{}, ""), true);
                            }
                            //允许推荐拒绝联盟广告
                        } else if (rejectRuleEnabled && !reviewRejectUnion) {

                            Iterator iterator = collectedAds.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                if (next instanceof BaseAttributeInterface) {
                                    //广告平台非自有平台
                                    BaseAttributeInterface attribute = (BaseAttributeInterface) next;
                                    // Ordinal 0 is treated as the own platform and is never
                                    // filtered.
                                    if (attribute.getAdSourcePlatform().ordinal() != 0) {
                                        //methodMap 为后台配置的各联盟开关
                                        Boolean enabled = (Boolean) methodMap.get(
                                                String.valueOf(attribute.getAdSourcePlatform().ordinal()));
                                        if (enabled != null) {
                                            if (!enabled) {
                                                //删除关闭的联盟广告
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }
                            // Each delivered ad adds one clickCount to the unit info of its
                            // platform. Ads whose platform has no unit info are not counted.
                            if (collectedAds.size() > 0) {
                                deliverAds(collectedAds);
                                for (int i = 0; i < collectedAds.size(); i++) {
                                    int position = getPlatformOrdinal(collectedAds.get(i));
                                    for (AdEventItem adEventItem : unitInfos) {
                                        if (adEventItem.position == position) {
                                            adEventItem.clickCount++;
                                            break;
                                        }
                                    }
                                }
                                // Emptied so a late delivery cannot hand out the same ads a second
                                // time.
                                collectedAds.clear();
                            } else {
                                reportLoadFailure(AdErrorCodes.CODE_TIMEOUT,
                                        getPlacementKey() + AdErrorCodes.MSG_TIMEOUT, reportData);
                            }
                        } else {
                            reportLoadFailure(AdErrorCodes.CODE_TIMEOUT,
                                    getPlacementKey() + AdErrorCodes.MSG_TIMEOUT, reportData);
                        }
                        // Sent on every timer expiry, whichever branch ran, using the slot's
                        // own-platform id and the last response's info.
                        AdEventReporter.reportBatchEvent(adSlot.getAbPlatformId(), unitInfos, lastRequestInfo);

                    }

                    // Called each tick with the remaining time; it only logs.
                    @Override
                    public void onTick(int time) {
                        LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementKey() + " "
                                + time, true);
                    }
                });
        // Started before the first request so a slow first factory is still covered by the
        // timeout.
        countDownTimer.startTimer();

        // Marks that the next result is the first response. handleResult clears it while handling
        // that response.
        requesting = true;
        LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
        AdSlotInfo adSlotInfo = new AdSlotInfo();
        adSlotInfo.setPlatform(AdPlatform.kABPlatform);
        // Requests the full ad count from the own-platform factory; later steps lower pendingCount
        // by what was received.
        requestFromFactory(firstFactory, pendingCount, this.adSlot, adSlotInfo);
    }

    /**
     * Looks at the head of the deque without removing it and returns null when the deque is empty,
     * which loadNextBatch uses to tell whether factories are left.
     */
    private ABAdInternalFactory peekFirstFactory() {
        if (factoryDeque.isEmpty()) {
            return null;
        }
        return factoryDeque.getFirst();
    }

    /**
     * Every factory request goes through here. It logs the request node for the factory's platform
     * and fills adSlotInfo's platform and appId (the placement id for that platform) before
     * calling fetchAd. The same adSlotInfo object is reused, so each call overwrites these fields.
     */
    private void requestFromFactory(@NonNull ABAdInternalFactory adInternalFactory, final int adCount,
            @NonNull ABAdSlot adSlot, @NonNull AdSlotInfo adSlotInfo) {
        AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
        log.setStartTime("" + System.currentTimeMillis());
        log.setPlatformType(""
                + ((ABFactoryPlatformInterface) adInternalFactory).getPlatform().getPlatformType());
        log.setUnionAppId(((ABFactoryPlatformInterface) adInternalFactory).getAppId());
        // Records whether the request was issued after the timer had already expired.
        log.setTimeout(timedOut);
        // The own platform uses the slot's own id. Each union platform looks up its placement in
        // the slot's union placement map, so a missing entry gives a null placement.
        if (((ABFactoryPlatformInterface) adInternalFactory).getPlatform().equals(AdPlatformType.BELLALOR)) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeABRequest.getNodeType());
            log.setUnionPlacementId(adSlot.getAbPlatformId());
            adSlotInfo.setPlatform(AdPlatform.kABPlatform);
            adSlotInfo.setAppId(adSlot.getAbPlatformId());
        } else if (((ABFactoryPlatformInterface) adInternalFactory).getPlatform().equals(AdPlatformType.GDT)) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeGDTRequest.getNodeType());
            log.setUnionPlacementId(adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform));
            adSlotInfo.setPlatform(AdPlatform.kGDTPlatform);
            adSlotInfo.setAppId(adSlot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform));
        } else if (((ABFactoryPlatformInterface) adInternalFactory).getPlatform().equals(AdPlatformType.TT)) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeTTRequest.getNodeType());
            log.setUnionPlacementId(adSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform));
            adSlotInfo.setPlatform(AdPlatform.kTTPlatform);
            adSlotInfo.setAppId(adSlot.getUnionPlacementMap().get(AdPlatform.kTTPlatform));
        } else if (((ABFactoryPlatformInterface) adInternalFactory).getPlatform().equals(AdPlatformType.BD)) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeBaiduRequest.getNodeType());
            log.setUnionPlacementId(adSlot.getUnionPlacementMap().get(AdPlatform.kBDPlatform));
            adSlotInfo.setPlatform(AdPlatform.kBDPlatform);
            adSlotInfo.setAppId(adSlot.getUnionPlacementMap().get(AdPlatform.kBDPlatform));
        } else if (((ABFactoryPlatformInterface) adInternalFactory).getPlatform().equals(AdPlatformType.KS)) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeKSRequest.getNodeType());
            log.setUnionPlacementId(adSlot.getUnionPlacementMap().get(AdPlatform.kKSPlatform));
            adSlotInfo.setPlatform(AdPlatform.kKSPlatform);
            adSlotInfo.setAppId(adSlot.getUnionPlacementMap().get(AdPlatform.kKSPlatform));
        }
        // Handed to reportData so it is sent with the next reportRequestLog.
        reportData.setAbAdUnionReqData(log);
        fetchAd(adInternalFactory, adCount, adSlot, adSlotInfo);
    }

    /**
     * Ends the run with an error. It appends an end node that marks no ad and not showable, sends
     * the whole report, and only then calls onLoadFail, so the report is sent before the caller
     * hears of the failure.
     */
    private void reportLoadFailure(int adError, @NonNull String msg, @NonNull AdRequestReport report) {
        AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
        log.setStartTime(requestStartTime);
        log.setEndTime("" + System.currentTimeMillis());
        log.setNodeType(AdNodeType.BellaLorNodeTypeEnd.getNodeType());
        log.setErrorCode(adError);
        log.setErrorStr(msg);
        log.setGetAd(false);
        log.setTimeout(timedOut);
        log.setCanShow(false);
        report.setAbAdUnionReqData(log);
        reportRequestLog(report);
        loadCallback.onLoadFail(adError, msg);
    }

    /**
     * Logs the report header and each union request log, sends the report through the request
     * manager, then clears the log list. This stops a later report from sending the same nodes
     * again.
     */
    private void reportRequestLog(AdRequestReport report) {
        LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, "") + report.getABSDKVersion()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getTTSDKVersion()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getGDTSDKVersion()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getBDSDKVersion()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getKSSDKVersion()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getFirstTime()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getPlacementId()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getAdType()
                        + StringDecryptor.decrypt(new byte[]{}, "") + report.getFlowUniqueId() + "\n", true);
        for (int i = 0; i < report.getABAdUnionReqDataList().size(); i++) {
            LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""),
                    StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).getStartTime()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).getEndTime()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).getErrorStr()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).getErrorCode()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i)
                            .getPlatformType()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i)
                            .getUnionAppId()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i)
                            .getUnionPlacementId()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).getNodeType()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).isCanShow()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).isTimeout()
                            + StringDecryptor.decrypt(new byte[]{}, "")
                            + report.getABAdUnionReqDataList().get(i).isGetAd()
                            + "\n", true);
        }
        reporter.reportSlotConfig(report);
        report.getABAdUnionReqDataList().clear();
    }

    /**
     * Central step after each factory answers, with result null on failure. It records and binds
     * the ads, logs the response node, then either stops (timed out), judges the first response,
     * or handles a later response by batch or one-by-one rules.
     */
    private void handleResult(@Nullable List result, int adError, @NonNull String msg, boolean isSuccess,
            @NonNull AdSlotInfo adSlotInfo) {
        lastRequestInfo = adSlotInfo;
        if (result != null) {
            // Gathered before any check so the timeout fallback in onOver can still use ads that
            // arrived on failed or late paths.
            collectedAds.addAll(result);
        }

        bindAdCallbacks(result, adSlotInfo);
        // Only the first response carries the flow id and the frequency data. The ordered union
        // deque built from them is used by loadNextFactory in preference to the original deque.
        if (requesting) {
            reportData.setFlowUniqueId(adSlotInfo.getSourceName());
            AbAdConfigManager.getInstance().updateFrequencySortList(adSlotInfo.getEventCounts());
            sortedFactories = AdFactoryBuilder.buildFactoryDeque(adSlotInfo.getAdUnitId(),
                    this.adSlot.getUnionPlacementMap());
            // Joins the sort ordinals with no separator; for example [2, 1, 3] gives "213". The
            // result is appended to the click URL for the delivery log.
            String tempStr = "";
            for (int i = 0; i < sortList.size(); i++) {
                tempStr = tempStr + String.valueOf(sortList.get(i));
            }
            LogUtils.e(tempStr, true);
            adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, "") + tempStr);
        }

        AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
        log.setEndTime("" + System.currentTimeMillis());
        log.setTimeout(timedOut);
        log.setErrorCode(adError);
        log.setErrorStr(msg);
        // The default placement is the appId that requestFromFactory put in the slot info. The own
        // platform overrides it with the ad unit id below.
        log.setUnionPlacementId(lastRequestInfo.getAppId());
        if (lastRequestInfo.getPlatform() == AdPlatform.kABPlatform) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeABResponse.getNodeType());
            log.setUnionAppId(AbAdConfigManager.getInstance().getAbAppid());
            log.setUnionPlacementId(lastRequestInfo.getAdUnitId());
            log.setPlatformType("" + AdPlatformType.BELLALOR.getPlatformType());
            // The first response may be marked showable directly when it returned ads. Union
            // responses stay unmarked here because their verdict comes from the report.
            if (requesting && result != null && result.size() > 0) {
                log.setCanShow(true);
            }
        } else if (lastRequestInfo.getPlatform() == AdPlatform.kGDTPlatform) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeGDTResponse.getNodeType());
            log.setUnionAppId(AbAdConfigManager.getInstance().getGdtId());
            log.setPlatformType("" + AdPlatformType.GDT.getPlatformType());
        } else if (lastRequestInfo.getPlatform() == AdPlatform.kTTPlatform) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeTTResponse.getNodeType());
            log.setUnionAppId(AbAdConfigManager.getInstance().getTtAppId());
            log.setPlatformType("" + AdPlatformType.TT.getPlatformType());
        } else if (lastRequestInfo.getPlatform() == AdPlatform.kBDPlatform) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeBaiduResponse.getNodeType());
            log.setUnionAppId(AbAdConfigManager.getInstance().getBdAppId());
            log.setPlatformType("" + AdPlatformType.BD.getPlatformType());
        } else if (lastRequestInfo.getPlatform() == AdPlatform.kKSPlatform) {
            log.setNodeType(AdNodeType.BellaLorNodeTypeKSResponse.getNodeType());
            log.setUnionAppId(AbAdConfigManager.getInstance().getKsAppId());
            log.setPlatformType("" + AdPlatformType.KS.getPlatformType());
        }
        if (result != null && result.size() > 0) {
            log.setGetAd(true);
        } else {
            log.setGetAd(false);
        }
        reportData.setAbAdUnionReqData(log);

        // Keeps each later non-null result. loadNextFactory compares the number kept with the
        // remaining impression count to decide when to stop.
        if (!requesting && result != null) {
            resultBatches.add(result);
        }
        // Counts later responses, including failures, so reportUnionResult can tell when every
        // batch factory has answered.
        if (!requesting) {
            receivedResponses++;
        }
        // After the timeout the result is only reported. Nothing more is requested or delivered
        // from here, since onOver already answered the caller.
        if (timedOut) {
            reportReportDataAndFinish(result, isSuccess, adSlotInfo);
            return;
        }
        LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "")
                + isSuccess + StringDecryptor.decrypt(new byte[]{}, "") + requesting + "    " + (isSuccess
                ? StringDecryptor.decrypt(new byte[]{}, "") + result.size()
                : ""), true);
        if (!isSuccess) {
            failReason = failReason + adError + StringDecryptor.decrypt(new byte[]{}, "") + msg
                    + StringDecryptor.decrypt(new byte[]{}, "");
        }

        // First response: its ads count directly toward the target. For example, with adCount 3
        // and 1 ad returned, pendingCount drops to 2 and the waterfall goes on. A failure resets
        // pendingCount to adCount.
        if (requesting) {
            requesting = false;
            if (isSuccess) {
                hasSuccess = true;
                successAds.addAll(result);
            }
            if (isSuccess) {
                pendingCount -= result.size();
            } else {
                pendingCount = adCount;
            }
            // Three or more ads for a target of 3 brings pendingCount to 0 or below; the timer is
            // stopped and the loader delivers without asking any union factory.
            if (pendingCount <= 0) {
                cancelTimer();
                deliverAds(successAds);
            } else {
                if (batchMode) {
                    loadNextBatch(adError, msg, adSlotInfo);
                } else {
                    loadNextFactory(adError, msg, adSlotInfo);
                }
            }
        } else {
            // Records how many ads the platform returned on its unit info, using the first ad's
            // platform ordinal.
            if (!unitInfos.isEmpty() && isSuccess) {
                int plat = getPlatformOrdinal(result.get(0));
                for (AdEventItem adEventItem : unitInfos) {
                    if (adEventItem.position == plat) {
                        adEventItem.status = result.size();
                        break;
                    }
                }
            }
            // Batch mode accepts union ads at once and sends them for verdict only when every
            // factory has answered, in loadNextBatch.
            if (isSuccess && batchMode) {
                successAds.addAll(result);
            }
            if (batchMode) {
                loadNextBatch(adError, msg, adSlotInfo);
            } else {
                // Non-batch union ads are held in pendingAds and not counted until response sees
                // their verdicts; response then continues with loadNextFactory. If none of the ads
                // yields report data, the loader goes straight to the next factory.
                if (isSuccess) {
                    List<ABReportData> list = buildReportDataList(result, unionPlacementMap,
                            placementId);
                    if (list != null && list.size() > 0) {
                        pendingAds.addAll(result);
                        reportBatch(reporter, list, adSlotInfo);
                    } else {
                        loadNextFactory(adError, msg, adSlotInfo);
                    }
                } else {
                    loadNextFactory(adError, msg, adSlotInfo);
                }
            }
        }
    }

    /**
     * Timed-out path: sends the gathered log, stops the timer and reports the late union result.
     * The caller is not called back again.
     */
    private void reportReportDataAndFinish(List result, boolean isSuccess, AdSlotInfo adSlotInfo) {
        reportRequestLog(reportData);
        cancelTimer();
        reportUnionResult(result, isSuccess, adSlotInfo);
        LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "") + isSuccess, true);
    }

    /**
     * Links each ad to this slot's unique id and own-platform id for its later events. The first
     * matching type wins, and items of any other type are skipped.
     */
    private void bindAdCallbacks(@Nullable List<?> result, @NonNull AdSlotInfo adSlotInfo) {
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i) instanceof ABRewardVideoAd) {
                    ReportUtil.bindAd(((ABRewardVideoAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABSplashAd) {
                    ReportUtil.bindAd(((ABSplashAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABInterstitialAd) {
                    ReportUtil.bindAd(((ABInterstitialAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABBannerAd) {
                    ReportUtil.bindAd(((ABBannerAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABFullScreenVideoAd) {
                    ReportUtil.bindAd(((ABFullScreenVideoAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABNativeExpressAd) {
                    ReportUtil.bindAd(((ABNativeExpressAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                } else if (result.get(i) instanceof ABNativeAd) {
                    ReportUtil.bindAd(((ABNativeAd) result.get(i)),
                            adSlot.getUniqueId(), adSlot.getAbPlatformId(), adSlotInfo);
                }
            }
        }
    }

    /**
     * Reports a union ad that arrived after the timeout, using only the first ad's placement,
     * platform ordinal and app id; the app id is empty when the id map is null. Batch mode
     * collects these, while non-batch sends each one at once as a timeout result.
     */
    private void reportUnionResult(List result, boolean isSuccess, AdSlotInfo adSlotInfo) {
        if (isSuccess && result.size() > 0 && !requesting) {
            failReason = StringDecryptor.decrypt(new byte[]{}, "");
            Object firstAd = result.get(0);
            if (firstAd instanceof BaseAttributeInterface) {
                BaseAttributeInterface attribute = ((BaseAttributeInterface) firstAd);
                String adPlacementID = attribute.unionPlacementId();
                int platform = attribute.getAdSourcePlatform().ordinal();
                String adAppId;
                if (unionAppIdMap != null) {
                    adAppId = unionAppIdMap.get(platform);
                } else {
                    adAppId = "";
                }
                if (batchMode) {
                    timeoutAppIds.add(adAppId);
                    timeoutPlacementIds.add(adPlacementID);
                    timeoutPlatformTypes.add(platform + "");
                } else {
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
                    List<String> placementIds = new ArrayList<>();
                    placementIds.add(adPlacementID);
                    List<String> appIds = new ArrayList<>();
                    appIds.add(adAppId);
                    List<String> platformTypeList = new ArrayList<>();
                    platformTypeList.add(platform + "");
                    reporter.reportLoadResult(placementId, placementIds, appIds,
                            AdResultType.TIME_OUT.getAdType() + "", failReason, platformTypeList, adSlotInfo);
                }
            }
        }
        // In batch mode the collected late results go out once the number of later responses
        // matches the number of factories fired.
        if (batchMode && expectedResponses == receivedResponses) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
            reporter.reportLoadResult(placementId, timeoutPlacementIds, timeoutAppIds, AdResultType.TIME_OUT.getAdType()
                    + "", failReason, timeoutPlatformTypes, adSlotInfo);
        }
    }

    /**
     * Asks the next factory unless the timer already fired. It prefers the ordered deque from the
     * first response, applying frequency limits to the requested count, and otherwise drains the
     * original deque. When the target is met or nothing is left, it delivers or reports no-ad or
     * refused.
     */
    private void loadNextFactory(int adError, @NonNull String msg, @NonNull AdSlotInfo adSlotInfo) {
        if (!timedOut) {
            if (successAds.size() < adCount && (!factoryDeque.isEmpty() || !sortedFactories.isEmpty())) {
                // The ordered deque is empty, so the original deque supplies the next factory and
                // pendingCount is requested without any frequency check.
                if (sortedFactories == null || sortedFactories.size() <= 0) {
                    ABAdInternalFactory adFactory = factoryDeque.removeFirst();
                    AdEventItem adEventItem = createUnitInfo(adFactory);
                    if (adEventItem != null) {
                        unitInfos.add(adEventItem);
                    }
                    LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                    requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
                    adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, ""));
                } else if (adSlotInfo.isFilled()) {
                    // Remaining impressions allowed across all platforms. Once that many later
                    // result batches have arrived, the loader stops; for example, with 2 left and
                    // 2 batches received it delivers or reports a frequency limit.
                    int leftShowCount = adSlotInfo.getFrequencyResult().getTotalRemainImpressionCount();
                    if (leftShowCount > 0 && leftShowCount == resultBatches.size()) {
                        cancelTimer();
                        if (successAds.size() > 0) {
                            adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, "")
                                    + successAds.size());
                            deliverAds(successAds);
                        } else {
                            reportLoadFailure(AdErrorCodes.CODE_FREQUENCY_LIMIT, AdErrorCodes.MSG_FREQUENCY_LIMIT,
                                    reportData);
                            LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, ""), true);
                        }
                        return;
                    }
                    ABAdInternalFactory adFactory = sortedFactories.removeFirst();
                    AdEventItem adEventItem = createUnitInfo(adFactory);
                    if (adEventItem != null) {
                        unitInfos.add(adEventItem);
                    }
                    // With the impression flag set, the count requested is capped by frequency.
                    // With 0 impressions left the run ends now; otherwise the cap uses this
                    // platform's stored show count and the remaining total.
                    if (adSlotInfo.getFrequencyResult().isImpressionFlag()) {
                        if (leftShowCount == 0) {
                            cancelTimer();
                            String callClasses = "";
                            if (successAds.size() > 0) {
                                for (int i = 0; i < successAds.size(); i++) {
                                    callClasses = callClasses + successAds.get(i).getClass() + "\t";
                                }
                                adSlotInfo.setClickUrl(
                                        adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, "")
                                                + successAds.size() + StringDecryptor.decrypt(new byte[]{}, "")
                                                + callClasses);
                                deliverAds(successAds);
                            } else {
                                adSlotInfo.setClickUrl("" + adSlotInfo.getClickUrl());
                                reportLoadFailure(AdErrorCodes.CODE_FREQUENCY_LIMIT, AdErrorCodes.MSG_FREQUENCY_LIMIT,
                                        reportData);
                                LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, ""), true);
                            }
                            return;
                        } else {
                            // Scans every history map for an entry keyed by this platform type.
                            // The last match wins, and 0 means no entry was found.
                            int platform = ((ABFactoryPlatformInterface) adFactory).getPlatform().getPlatformType();
                            int showCount = 0;
                            for (int i = 0; i < adSlotInfo.getFrequencyHistory().size(); i++) {
                                for (Map.Entry entry : (Set<Map.Entry>) ((Map) adSlotInfo.getFrequencyHistory()
                                        .get(i)).entrySet()) {
                                    if (platform == (Integer) entry.getKey()) {
                                        showCount = (Integer) entry.getValue();
                                    }
                                }
                            }
                            // Requests min(pendingCount, showCount) when showCount fits in the
                            // remaining total, and otherwise min(pendingCount, leftShowCount). For
                            // example, with pendingCount 3, leftShowCount 5 and showCount 2 it
                            // requests 2; with leftShowCount 2 and showCount 4 it requests 2.
                            if (showCount > 0) {
                                if (showCount <= leftShowCount) {
                                    if (showCount >= pendingCount) {
                                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + pendingCount
                                                + StringDecryptor.decrypt(new byte[]{}, ""));
                                        requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
                                    } else {
                                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + showCount
                                                + StringDecryptor.decrypt(new byte[]{}, ""));
                                        requestFromFactory(adFactory, showCount, adSlot, adSlotInfo);
                                    }
                                    LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                                } else {
                                    LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                                    if (leftShowCount >= pendingCount) {
                                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + pendingCount
                                                + StringDecryptor.decrypt(new byte[]{}, ""));
                                        requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
                                    } else {
                                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                                + StringDecryptor.decrypt(new byte[]{}, "") + leftShowCount
                                                + StringDecryptor.decrypt(new byte[]{}, ""));
                                        requestFromFactory(adFactory, leftShowCount, adSlot, adSlotInfo);
                                    }
                                }
                            } else {
                                // No recorded shows for this platform, so only the remaining total
                                // caps the request: min(pendingCount, leftShowCount).
                                if (leftShowCount >= pendingCount) {
                                    adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                            + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                            + StringDecryptor.decrypt(new byte[]{}, "") + pendingCount
                                            + StringDecryptor.decrypt(new byte[]{}, ""));
                                    requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
                                } else {
                                    adSlotInfo.setClickUrl(adSlotInfo.getClickUrl()
                                            + StringDecryptor.decrypt(new byte[]{}, "") + adFactory.getClass()
                                            + StringDecryptor.decrypt(new byte[]{}, "") + leftShowCount
                                            + StringDecryptor.decrypt(new byte[]{}, ""));
                                    requestFromFactory(adFactory, leftShowCount, adSlot, adSlotInfo);
                                }
                            }
                        }
                    } else {
                        LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, ""));
                        requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
                    }
                } else {
                    // The ordered deque has factories but the slot info is not filled. The run
                    // ends with what was accepted, or with a frequency-limit failure.
                    cancelTimer();
                    String callClasses = "";
                    if (successAds.size() > 0) {
                        for (int i = 0; i < successAds.size(); i++) {
                            callClasses = callClasses + successAds.get(i).getClass() + "\t";
                        }
                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, "")
                                + successAds.size() + StringDecryptor.decrypt(new byte[]{}, "") + callClasses);
                        deliverAds(successAds);
                    } else {
                        adSlotInfo.setClickUrl("" + adSlotInfo.getClickUrl());
                        reportLoadFailure(AdErrorCodes.CODE_FREQUENCY_LIMIT, AdErrorCodes.MSG_FREQUENCY_LIMIT,
                                reportData);
                        LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, ""), true);
                    }
                }
            } else {
                // Target met or no factories left. If any ads were accepted they are delivered;
                // otherwise the result is reported as refused when some verdict rejected the first
                // ad (failCount > 0), and as no-ad otherwise.
                cancelTimer();
                if (loadCallback != null) {
                    if (successAds.size() > 0) {
                        adSlotInfo.setClickUrl(adSlotInfo.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, "")
                                + successAds.size());
                        deliverAds(successAds);
                    } else {
                        if (failCount > 0) {
                            failReason = StringDecryptor.decrypt(new byte[]{}, "");
                            reporter.reportLoadResult(placementId, unionPlacementIds, unionAppIds,
                                    AdResultType.REFUSED_AD.getAdType() + "", failReason, platformTypes, adSlotInfo);
                            reportLoadFailure(AdErrorCodes.CODE_AD_REFUSED, AdErrorCodes.MSG_AD_REFUSED, reportData);
                        } else {
                            reporter.reportLoadResult(placementId, unionPlacementIds, unionAppIds,
                                    AdResultType.NOT_AD.getAdType() + "", failReason, platformTypes, adSlotInfo);
                            reportLoadFailure(AdErrorCodes.CODE_NO_AD,
                                    AdErrorCodes.MSG_NO_AD + "" + failReason, reportData);
                        }
                        LogUtils.e(getLogTag(), failReason, true);
                    }
                }
                // The unit-level event report goes out at the end of every non-batch finish, after
                // delivery or failure.
                AdEventReporter.reportBatchEvent(placementId, unitInfos, adSlotInfo);
            }
        }
    }

    /**
     * Batch step. The first call removes all factoryCount factories and requests pendingCount from
     * each. Every later call finds the deque empty and counts one answer; when the answers match
     * the number of requests, the gathered ads are sent for verdict, or delivered or failed.
     */
    private void loadNextBatch(int adError, @NonNull String msg, @NonNull AdSlotInfo adSlotInfo) {
        ABAdInternalFactory firstFactory = peekFirstFactory();
        if (firstFactory != null) {
            List<ABAdInternalFactory> adFactories = new ArrayList<>();
            // factoryCount was the deque size captured in start, so this loop empties the deque.
            // removeFirst would throw NoSuchElementException if fewer factories remained.
            for (int i = 0; i < factoryCount; i++) {
                AdEventItem adEventItem = createUnitInfo(peekFirstFactory());
                if (adEventItem != null) {
                    unitInfos.add(adEventItem);
                }
                requestCount++;
                adFactories.add(factoryDeque.removeFirst());
            }
            // Sets how many later responses reportUnionResult waits for after a timeout.
            expectedResponses = adFactories.size();
            for (ABAdInternalFactory adFactory : adFactories) {
                LogUtils.d(getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                requestFromFactory(adFactory, pendingCount, adSlot, adSlotInfo);
            }
            return;
        }
        emptyFactoryCount++;

        LogUtils.e(getLogTag(), getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, "") + requestCount
                + StringDecryptor.decrypt(new byte[]{}, "") + emptyFactoryCount, true);
        // For example, with 3 factories fired, requestCount is 3; the third answer raises
        // emptyFactoryCount to 3 and the batch is finished.
        if (requestCount <= emptyFactoryCount) {
            cancelTimer();
            // The report data comes from every accepted ad, including an own-platform ad from the
            // first response, if buildReportData yields data for it.
            List<ABReportData> list = buildReportDataList(successAds, unionPlacementMap, placementId);
            LogUtils.e(getLogTag(), getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, "") + list.size(), true);
            for (int i = 0; i < list.size(); i++) {
                LogUtils.e(getLogTag(), getPlacementKey() + StringDecryptor.decrypt(new byte[]{}, "")
                        + list.get(i).getPlatform_type(), true);
            }

            // Any reportable ads go out for verdict, and response then picks the survivors. With
            // none to report, accepted ads are delivered as they are; with no ads at all, the run
            // ends as no-ad.
            if (list.size() > 0) {
                reportBatch(reporter, list, adSlotInfo);
            } else {
                if (successAds != null && successAds.size() > 0) {
                    deliverAds(successAds);
                } else {
                    //上报
                    reporter.reportLoadResult(placementId, unionPlacementIds, unionAppIds,
                            AdResultType.NOT_AD.getAdType() + "", failReason, platformTypes, adSlotInfo);
                    reportLoadFailure(AdErrorCodes.CODE_NO_AD,
                            AdErrorCodes.MSG_NO_AD + "" + failReason, reportData);
                }
            }
        }
    }

    /**
     * Handles the request manager's answers. Type 121 is only logged. For type 112, data is parsed
     * as a JSON list of booleans, one verdict per reported ad, and handled by batch or non-batch
     * rules.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 121) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
        } else if (requestType == 112) {
            AdSlotInfo adSlotInfo = null;
            if (tag instanceof AdSlotInfo) {
                adSlotInfo = (AdSlotInfo) tag;
            }
            LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementKey()
                    + StringDecryptor.decrypt(new byte[]{}, "") + data.toString(), true);
            // Batch verdicts: the totals are only logged, inside a try so a bad list does not stop
            // the selection below.
            if (batchMode) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<Boolean>>() {
                }.getType();
                List<Boolean> responseData = gson.fromJson(data.toString(), type);
                try {
                    int totalItems = responseData.size();
                    int trueCount = 0;
                    for (Boolean item : responseData) {
                        if (item != null && item) {
                            trueCount++;
                        }
                    }
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + totalItems
                            + StringDecryptor.decrypt(new byte[]{}, "") + trueCount, false);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), false);
                }

                // The own-platform ad from a successful first response is kept without a verdict.
                // It is taken off successAds so the remaining indices line up with verdict
                // indices.
                List<Object> surviveResults = new ArrayList<>();
                if (hasSuccess) {
                    surviveResults.add(successAds.get(0));
                    successAds.remove(0);
                }
                List<Object> canShowList = new ArrayList<>();
                int surviveResultObjSize = successAds.size();
                // Keeps ad i when verdict i is true. Ads beyond the end of the verdict list are
                // dropped.
                for (int i = 0; i < surviveResultObjSize; i++) {
                    if (i >= responseData.size()) {
                        break;
                    }
                    if (responseData.get(i)) {
                        //结果过滤后
                        canShowList.add(successAds.get(i));
                    }
                }

                // 处理保留结果
                for (int i = 0; i < sortList.size(); i++) {
                    if (surviveResults.size() >= adCount) {
                        break;
                    }
                    for (int j = 0; j < canShowList.size(); j++) {
                        int position = getPlatformOrdinal(canShowList.get(j));
                        if (position != sortList.get(i)) {
                            continue;
                        }
                        if (surviveResults.size() >= adCount) {
                            break;
                        }
                        surviveResults.add(canShowList.get(j));
                    }
                }

                // Each showable ad adds one clickCount to its platform's unit info before the
                // event report is sent.
                for (int i = 0; i < canShowList.size(); i++) {
                    int position = getPlatformOrdinal(canShowList.get(i));
                    for (AdEventItem adEventItem : unitInfos) {
                        if (adEventItem.position == position) {
                            adEventItem.clickCount++;
                            break;
                        }
                    }
                }
                AdEventReporter.reportBatchEvent(placementId, unitInfos, adSlotInfo);

                //上报结果是否存在true
                boolean hasAnyTrue = false;
                for (Boolean item : responseData) {
                    if (item != null && item) {
                        hasAnyTrue = true;
                        break;
                    }
                }
                // Refused only when no verdict was true and there is no own-platform ad; otherwise
                // the selection is delivered.
                if (!hasAnyTrue && !hasSuccess) {
                    failReason = StringDecryptor.decrypt(new byte[]{}, "");
                    reporter.reportLoadResult(placementId, unionPlacementIds, unionAppIds,
                            AdResultType.REFUSED_AD.getAdType() + "", failReason, platformTypes, adSlotInfo);
                    reportLoadFailure(AdErrorCodes.CODE_AD_REFUSED, AdErrorCodes.MSG_AD_REFUSED, reportData);
                } else {
                    deliverAds(surviveResults);
                }
                return;
            }
            Gson gson = new Gson();

            java.lang.reflect.Type type = new TypeToken<List<Boolean>>() {
            }.getType();
            List<Boolean> responseData = gson.fromJson(data.toString(), type);


            // Logs one response node per verdict. This runs only when the reported batch is no
            // longer than the verdict list, so reportDataList.get(i) stays in range.
            if (responseData != null && responseData.size() > 0 && reportDataList.size() <= responseData.size()) {
                for (int i = 0; i < responseData.size(); i++) {
                    boolean canShow = responseData.get(i);
                    AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
                    log.setUnionAppId(reportDataList.get(i).getUnion_app_id());
                    log.setUnionPlacementId(reportDataList.get(i).getUnion_place_id());
                    log.setPlatformType(reportDataList.get(i).getPlatform_type());
                    if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                            == AdPlatformType.GDT.getPlatformType()) {
                        log.setNodeType(AdNodeType.BellaLorNodeTypeGDTReportResponse.getNodeType());
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                            == AdPlatformType.TT.getPlatformType()) {
                        log.setNodeType(AdNodeType.BellaLorNodeTypeTTReportResponse.getNodeType());
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                            == AdPlatformType.BD.getPlatformType()) {
                        log.setNodeType(AdNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                            == AdPlatformType.KS.getPlatformType()) {
                        log.setNodeType(AdNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                    }
                    log.setGetAd(true);
                    log.setCanShow(canShow);
                    log.setEndTime("" + System.currentTimeMillis());
                    log.setTimeout(timedOut);
                    reportData.setAbAdUnionReqData(log);
                }
            }

            // Moves pending ad i into successAds for each true verdict i. Verdicts past the end of
            // pendingAds are ignored.
            if (responseData != null && responseData.size() > 0) {
                for (int i = 0; i < responseData.size(); i++) {
                    if (responseData.get(i)) {
                        if (i <= pendingAds.size() - 1) {
                            successAds.add(pendingAds.get(i));
                        }
                    }
                }
            }

            // A false first verdict counts as a refusal. When the factories run out with no ads,
            // failCount > 0 makes the final report say refused instead of no-ad.
            if (responseData != null && responseData.size() > 0) {
                Boolean bool = responseData.get(0);
                if (bool != null) {
                    if (!bool) {
                        failCount++;
                    }
                }
            }
            // Every true verdict raises clickCount on the unit info of the first pending ad's
            // platform; a non-batch batch comes from a single factory.
            if (pendingAds.size() > 0) {

                int position = getPlatformOrdinal(pendingAds.get(0));

                for (AdEventItem adEventItem : unitInfos) {
                    if (adEventItem.position == position) {
                        for (Boolean bool : responseData) {
                            if (bool != null) {
                                if (bool) {
                                    adEventItem.clickCount++;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Recomputes what is still needed from the accepted total; for example, adCount 3 with
            // 1 accepted gives pendingCount 2. The loader then asks the next factory.
            pendingAds.clear();
            pendingCount = adCount - successAds.size();
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + pendingCount, true);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + successAds.size(), true);

            loadNextFactory(AdErrorCodes.CODE_NO_AD, AdErrorCodes.MSG_NO_AD, adSlotInfo);
        }
    }


    /**
     * Handles a failed report request. For type 112 it logs every ad in the last reported batch as
     * fetched but not showable, with the error. Batch mode then ends the run with a report
     * failure, while non-batch drops the pending ads and moves on.
     */
    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        if (requestType == 121) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
        } else if (requestType == 112) {
            AdSlotInfo adSlotInfo = null;
            if (tag instanceof AdSlotInfo) {
                adSlotInfo = (AdSlotInfo) tag;
            }
            LogUtils.e(getLogTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementKey()
                    + StringDecryptor.decrypt(new byte[]{}, ""), false);

            for (int i = 0; i < reportDataList.size(); i++) {
                AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
                log.setUnionAppId(reportDataList.get(i).getUnion_app_id());
                log.setUnionPlacementId(reportDataList.get(i).getUnion_place_id());
                log.setPlatformType(reportDataList.get(i).getPlatform_type());
                if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                        == AdPlatformType.GDT.getPlatformType()) {
                    log.setNodeType(AdNodeType.BellaLorNodeTypeGDTReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                        == AdPlatformType.TT.getPlatformType()) {
                    log.setNodeType(AdNodeType.BellaLorNodeTypeTTReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                        == AdPlatformType.BD.getPlatformType()) {
                    log.setNodeType(AdNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())
                        == AdPlatformType.KS.getPlatformType()) {
                    log.setNodeType(AdNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                }
                log.setCanShow(false);
                log.setGetAd(true);
                log.setEndTime("" + System.currentTimeMillis());
                log.setTimeout(timedOut);
                log.setErrorStr(msg);
                log.setErrorCode(code);
                reportData.setAbAdUnionReqData(log);
            }

            if (batchMode) {
                if (loadCallback != null) {
                    reportLoadFailure(AdErrorCodes.CODE_REPORT_FAILED, AdErrorCodes.MSG_REPORT_FAILED, reportData);
                }
            } else {
                pendingAds.clear();
                loadNextFactory(code, msg, adSlotInfo);
            }
        }
    }

    /**
     * Builds the unit info for a union factory: app id, union placement, platform ordinal, ad
     * type, and the pendingCount at the time of the request. Own-platform and unknown factories
     * get null and are not tracked.
     */
    private AdEventItem createUnitInfo(ABAdInternalFactory adFactory) {
        AdEventItem adEventItem = null;
        if (adFactory instanceof ABFactoryPlatformInterface
                && ((ABFactoryPlatformInterface) adFactory).getPlatform() == AdPlatformType.GDT) {
            adEventItem = new AdEventItem();
            adEventItem.adId = AbAdConfigManager.getInstance().getGdtId();
            adEventItem.title = unionPlacementMap.get(AdPlatform.kGDTPlatform);
            adEventItem.position = AdPlatform.kGDTPlatform.ordinal();
        } else if (adFactory instanceof ABFactoryPlatformInterface
                && ((ABFactoryPlatformInterface) adFactory).getPlatform() == AdPlatformType.TT) {
            adEventItem = new AdEventItem();
            adEventItem.adId = AbAdConfigManager.getInstance().getTtAppId();
            adEventItem.title = unionPlacementMap.get(AdPlatform.kTTPlatform);
            adEventItem.position = AdPlatform.kTTPlatform.ordinal();
        } else if (adFactory instanceof ABFactoryPlatformInterface
                && ((ABFactoryPlatformInterface) adFactory).getPlatform() == AdPlatformType.BD) {
            adEventItem = new AdEventItem();
            adEventItem.adId = AbAdConfigManager.getInstance().getBdAppId();
            adEventItem.title = unionPlacementMap.get(AdPlatform.kBDPlatform);
            adEventItem.position = AdPlatform.kBDPlatform.ordinal();
        } else if (adFactory instanceof ABFactoryPlatformInterface
                && ((ABFactoryPlatformInterface) adFactory).getPlatform() == AdPlatformType.KS) {
            adEventItem = new AdEventItem();
            adEventItem.adId = AbAdConfigManager.getInstance().getKsAppId();
            adEventItem.title = unionPlacementMap.get(AdPlatform.kKSPlatform);
            adEventItem.position = AdPlatform.kKSPlatform.ordinal();
        }
        if (adEventItem != null) {
            adEventItem.adType = adType;
            adEventItem.showCount = pendingCount;
        }
        return adEventItem;
    }

    /**
     * Ends the run with success. It appends an end node, filling in the union ids from the first
     * earlier log whose platform type string equals the first ad's ordinal. It then sends the
     * report and calls onLoadSuccess with at most adCount ads.
     */
    private void deliverAds(@Nullable List ads) {
        AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
        log.setStartTime(requestStartTime);
        log.setEndTime("" + System.currentTimeMillis());
        log.setNodeType(AdNodeType.BellaLorNodeTypeEnd.getNodeType());
        log.setGetAd(true);
        log.setTimeout(timedOut);
        log.setCanShow(true);

        if (ads != null && ads.size() > 0) {
            // The union id lookup is skipped for one fixed placement key.
            if (!StringDecryptor.decrypt(new byte[]{}, "").equalsIgnoreCase(getPlacementKey())) {
                Object firstAd = ads.get(0);
                if (firstAd instanceof BaseAttributeInterface) {
                    BaseAttributeInterface attribute = ((BaseAttributeInterface) firstAd);
                    String platformType = String.valueOf(attribute.getAdSourcePlatform().ordinal());
                    List<AdRequestReport.UnionRequestLog> abAdUnionReqDataList =
                            reportData.getABAdUnionReqDataList();
                    if (abAdUnionReqDataList != null) {
                        for (AdRequestReport.UnionRequestLog reqLog : abAdUnionReqDataList) {
                            if (reqLog.getPlatformType().equals(platformType)) {
                                log.setUnionAppId(reqLog.getUnionAppId());
                                log.setUnionPlacementId(reqLog.getUnionPlacementId());
                                break;
                            }
                        }
                    }
                    log.setPlatformType(platformType);
                }
            }
        }
        reportData.setAbAdUnionReqData(log);
        reportRequestLog(reportData);

        // A null list becomes empty, so the caller is always called back with a list.
        if (ads == null) {
            ads = new ArrayList();
        }
        if (loadCallback != null) {
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, ""), true);
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, "") + lastRequestInfo.getClickUrl()
                    + StringDecryptor.decrypt(new byte[]{}, ""), false);
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, ""), true);
            // Passes a subList view when there are too many; for example, 5 ads with adCount 3
            // gives the first 3.
            if (ads.size() > adCount) {
                loadCallback.onLoadSuccess(ads.subList(0, adCount));
            } else {
                loadCallback.onLoadSuccess(ads);
            }
        }
    }

    /**
     * 关闭定时器
     */
    private void cancelTimer() {
        // Stops the countdown so onOver cannot fire after the run has ended. It needs the timer
        // created in start.
        countDownTimer.stopTimer();
    }

    //回调
    @NonNull
    public ABLogicFetchDataCallback getFetchCallback() {
        // The callback to hand to factories. Only its variants that carry an AdSlotInfo feed
        // handleResult.
        return fetchCallback;
    }

    /**
     * The two methods without AdSlotInfo do nothing. Success passes the ads as they came, and
     * failure passes a null result with the error, both into handleResult.
     */
    private ABLogicFetchDataCallback fetchCallback = new ABLogicFetchDataCallback() {
        @Override
        public void onLoadSuccess(final List ads) {

        }

        @Override
        public void onLoadFail(int errorCode, String msg) {

        }

        @Override
        public void onLoadSuccess(@NonNull List ads, @NonNull AdSlotInfo adSlotInfo) {
            handleResult(ads, 0, "", true, adSlotInfo);
        }

        @Override
        public void onLoadFail(int errorCode, @NonNull String msg, @NonNull AdSlotInfo adSlotInfo) {
            handleResult(null, errorCode, msg, false, adSlotInfo);
        }
    };

    //构建上报数据
    public abstract ABReportData buildReportData(Object data, Map<AdPlatform, String> unionPlacementMap,
            String placementId);

    //构建上报数据list
    public List<ABReportData> buildReportDataList(List data, Map<AdPlatform, String> unionPlacementMap,
            String placementId) {
        // Entries for which buildReportData returns null are skipped, so an empty list means no ad
        // in data can be reported.
        List<ABReportData> reportList = new ArrayList<ABReportData>();
        for (int i = 0; i < data.size(); i++) {
            ABReportData tempData = buildReportData(data.get(i), unionPlacementMap, placementId);
            if (tempData != null) {
                reportList.add(tempData);
            }
        }
        return reportList;
    }

    //打包上报
    public void reportBatch(AdRequestManager reportManager, List<ABReportData> data, AdSlotInfo adSlotInfo) {
        // Remembers this batch so response and fail can match verdict i with reported ad i. It
        // logs one request node per ad by platform type, then sends the batch with the slot info
        // as its tag.
        reportDataList.clear();
        reportDataList.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            AdRequestReport.UnionRequestLog log = new AdRequestReport.UnionRequestLog();
            log.setStartTime("" + System.currentTimeMillis());
            log.setUnionAppId(data.get(i).getUnion_app_id());
            log.setUnionPlacementId(data.get(i).getUnion_place_id());
            log.setPlatformType(data.get(i).getPlatform_type());
            log.setGetAd(true);

            if (data.get(i).getPlatform_type().equals(String.valueOf(AdPlatformType.GDT.getPlatformType()))) {
                log.setNodeType(AdNodeType.BellaLorNodeTypeGDTReportRequest.getNodeType());
            } else if (data.get(i).getPlatform_type()
                    .equals(String.valueOf(AdPlatformType.TT.getPlatformType()))) {
                log.setNodeType(AdNodeType.BellaLorNodeTypeTTReportRequest.getNodeType());
            } else if (data.get(i).getPlatform_type()
                    .equals(String.valueOf(AdPlatformType.BD.getPlatformType()))) {
                log.setNodeType(AdNodeType.BellaLorNodeTypeBaiduReportRequest.getNodeType());
            } else if (data.get(i).getPlatform_type()
                    .equals(String.valueOf(AdPlatformType.KS.getPlatformType()))) {
                log.setNodeType(AdNodeType.BellaLorNodeTypeKSReportRequest.getNodeType());
            }
            reportData.setAbAdUnionReqData(log);
        }
        reportManager.reportData(data, adSlotInfo);
    }

    /***
     * 获取广告对象的平台序号，非广告对象返回-1
     */
    private int getPlatformOrdinal(Object ad) {
        // Returns -1 for objects without BaseAttributeInterface, and that value matches no unit
        // info position.
        int position = -1;
        if (ad instanceof BaseAttributeInterface) {
            position = ((BaseAttributeInterface) ad).getAdSourcePlatform().ordinal();
        }
        return position;
    }
}
