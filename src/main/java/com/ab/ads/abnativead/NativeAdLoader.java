/*
 * Loads native ads for a list of ad-unit keys, turns the JSON reply into AdMaterial records plus
 * ABAdData, ABAdNative and NativeAdRenderer objects, and reports clicks and impressions for them.
 * loadAd throttles calls, then does one of three things: sends a request through AdRequestManager
 * with a map taken from the module handler, sends one with a map saved in shared preferences, or
 * replays a cached CacheAdBean straight into response. response and fail override AdSlotTracker
 * and branch on request type: 105 parses ads, 106 records an exposure, and 111 builds ad data from
 * an ExpressAdBean. Fields shared across these calls include adsByPlacement, adInfo, rawResponse
 * and parentLoader. loadAd must run before any ad is built, because it sets parentLoader.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.StringDecoder;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.core.AdParamKey;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.core.AdSlotTracker;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.bellalor.modulebase.ModuleContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.ABAdFrequencyResult;
import com.ab.ads.entity.ABAdFrequencyResult.PlatformPriority;
import com.ab.ads.entity.AdMaterial;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.entity.ReportType;
import com.ab.ads.entity.express.ExpressAdBean;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader extends AdSlotTracker {

    /**
     * Tag used with LogUtils in response, fail and the two parse methods.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, "") + NativeAdLoader.class.getSimpleName();
    /**
     * Tag taken from ABAdNative's simple name and used by the logs in loadAd, reportClick and
     * reportImpression.
     */
    private static final String adTag = ABAdNative.class.getSimpleName();
    private Context context;
    private String placementId;
    /**
     * Set on every loadAd call and handed to each ABAdNative and NativeAdRenderer built in
     * fillAdData, as their unit and their listener.
     */
    private NativeAdLoader parentLoader;
    private Map<NativeAdLoader, WeakReference<View>> viewReferences = new HashMap<>();
    private WeakHashMap<View, NativeAdLoader> viewOwners = new WeakHashMap<>();
    /**
     * elapsedRealtime of the last accepted loadAd call. The starting value 0 means no load has
     * happened yet, so the first call is never throttled.
     */
    private long lastLoadTime = 0;
    private long lastTimeMark = 0;
    /**
     * Placement key to parsed AdMaterial, filled by response type 105. getAd reads it for clicks
     * and impressions.
     */
    private Map<String, AdMaterial> adsByPlacement = new HashMap<>();
    private List<ABAdData> adDataList = new ArrayList<>();
    /**
     * Ads built by fillAdData. Entries are only ever appended here, and init returns this same
     * list object.
     */
    private List<ABAdNative> nativeAds = new ArrayList<>();
    /**
     * Renderers built by fillAdData alongside nativeAds, in the same order; getNativeAdWrappers
     * returns this same list object.
     */
    private List<NativeAdRenderer> nativeAdWrappers = new ArrayList<>();
    /**
     * Request helper built around this loader; every outgoing request and report goes through it.
     */
    private AdRequestManager adRequester = new AdRequestManager(this);
    /**
     * Whole JSON object from the last type-105 response. Case 111 reuses it as the source of the
     * ad fields, so it stays null until a 105 response has been handled.
     */
    private JSONObject rawResponse;
    /**
     * Placement keys whose exposure request (type 106) succeeded. reportImpression skips any key
     * marked true.
     */
    private Map<String, Boolean> exposedPlacements;
    /**
     * Slot info for the current response. It is replaced from the tag in cases 105 and 106 or by
     * the LinkedTreeMap branch. fillAdData writes frequency data into it, so it must be non-null
     * by then.
     */
    private AdSlotInfo adInfo;

    /**
     * Passes the keys, debug flag and listener to AdSlotTracker, and keeps the context for
     * building NativeAdRenderer in fillAdData.
     */
    public NativeAdLoader(final Context context, List<String> adUnitIds, boolean debug, CallbackListener listener) {
        super(context, adUnitIds, debug, listener);
        if (adsByPlacement == null) adsByPlacement = new HashMap<>();
        if (exposedPlacements == null) exposedPlacements = new HashMap<>();
        this.context = context;
    }


    /**
     * Stores the caller as parentLoader, then applies the 20-second throttle before choosing a
     * path: a module-handler map, a saved preference map, or the cache or a fresh request.
     */
    public void loadAd(NativeAdLoader loader, ABAdSlot abAdSlot) {
        this.parentLoader = loader;

        LogUtils.d(adTag, StringDecoder.decode(new byte[]{}, "") + getSlotKeys(), false);

        // requests closer than 20 seconds apart are rejected
        if (lastLoadTime != 0 && SystemClock.elapsedRealtime() - lastLoadTime < 20000) {
            // Milliseconds still to wait. For example, a last load at 100000 and now 112000 gives
            // 20000 - 112000 + 100000 = 8000, which is sent as a status with key 9 and logged; no
            // request is made.
            int i = (int) (20000 - SystemClock.elapsedRealtime() + lastLoadTime);
            updateStatus(new AdParamKey(9).setKey(StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "")), "", false);
            LogUtils.e(adTag, StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + getSlotKeys() + StringDecoder.decode(new byte[]{}, ""), false);
            return;
        }
        // Stamped only after the throttle passes, so rejected calls do not push the window further
        // out.
        lastLoadTime = SystemClock.elapsedRealtime();


        super.start();
        // First slot key, or "" when the key list is null or empty. It is used for both the
        // saved-map lookup and the cache lookup.
        String adUnitId = "";
        if (getSlotKeys() != null && getSlotKeys().size() > 0)
            adUnitId = getSlotKeys().get(0);

        // When the module handler holds a QR code map, the request goes out with that map, the
        // cache is skipped, and the saved scheme-url preference is cleared.
        if (ModuleContext.getInstance().getModuleHandler().getQRCodeMap() != null) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            adRequester.requestRewardVideo("", getSlotKeys(), isDebug(), ModuleContext.getInstance().getModuleHandler().getQRCodeMap(), abAdSlot);
            setStatus("", 1);
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
        } else {
            // Otherwise a JSON map saved under AB_SCHEME_URL may hold, per ad-unit key, a map of
            // string fields that changes how the request is made.
            String searchErrorSchemeurl = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
            if (!TextUtils.isEmpty(searchErrorSchemeurl)) {
                try {
                    // Parsed with Gson into a map of key to string map. It is kept as a raw Map
                    // because requestRewardVideo takes it whole.
                    Map listMap = new Gson().fromJson(searchErrorSchemeurl,
                            new TypeToken<Map<String, Map<String, String>>>() {
                            }.getType());
                    if (listMap != null) {
                        Map<String, String> mapId = (Map<String, String>) listMap.get(adUnitId);
                        if (mapId != null) {
                            String openId = mapId.get(StringDecoder.decode(new byte[]{}, ""));
                            String timeMark = mapId.get(StringDecoder.decode(new byte[]{}, ""));

                            String currTimeMark = System.currentTimeMillis() + "";
                            // The stored time mark and the current time go to
                            // ABDateUtils.getTimeMinDef. A missing or non-numeric time mark makes
                            // parseLong throw; the catch below then falls back to the cache path.
                            boolean timeMinDef = ABDateUtils.getTimeMinDef(Long.parseLong(timeMark), Long.parseLong(currTimeMark));

                            // On a match with getTimeMinDef false, both fields are removed from
                            // the inner map, which lives inside listMap. The trimmed listMap is
                            // then sent with the request, and the return skips the cache.
                            if (openId.equals(StringDecoder.decode(new byte[]{}, "")) && !timeMinDef) {
                                mapId.remove(StringDecoder.decode(new byte[]{}, ""));
                                mapId.remove(StringDecoder.decode(new byte[]{}, ""));
                                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
                                adRequester.requestRewardVideo("", getSlotKeys(), isDebug(), listMap, abAdSlot);
                                setStatus("", 1);
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                                return;
                            } else {
                                // Any entry that did not match is discarded by clearing the
                                // preference, so a saved value is acted on at most once.
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                            }

                        }
                    }

                    // Reached when the saved map has no entry for this key or the entry did not
                    // match; the normal cache-or-request path follows.
                    loadCachedAd(adUnitId, abAdSlot);
                } catch (Exception e) {
                    // Any parse or lookup failure is only logged; loading still continues through
                    // the cache path.
                    LogUtils.e(Log.getStackTraceString(e), true);
                    loadCachedAd(adUnitId, abAdSlot);
                }

            } else {
                loadCachedAd(adUnitId, abAdSlot);
            }

        }
    }

    /**
     * If the module handler has a CacheAdBean for the key, its stored code, JSON, message and
     * extra are passed straight into response on this thread, as if fresh; no request is sent and
     * no status is set. Otherwise a fresh request is sent with no map and the status is set to 1.
     */
    private void loadCachedAd(String adUnitId, ABAdSlot abAdSlot) {
        CacheAdBean cacheBean = ModuleContext.getInstance().getModuleHandler().getCacheBean(adUnitId);
        if (cacheBean != null) {
            JSONObject jsonObeject = JsonUtils.getJSONObeject(cacheBean.getJson());
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            response(cacheBean.getCode(), jsonObeject, cacheBean.getMessage(), cacheBean.getExtra());
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        } else {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
            adRequester.requestRewardVideo("", getSlotKeys(), isDebug(), null, abAdSlot);
            setStatus("", 1);
        }
    }

    /**
     * Returns null for a key with no parsed ad. reportClick, getClickLink2 and reportImpression
     * dereference the result, so each needs a prior successful type-105 response for that key.
     */
    private AdMaterial getAd(String placementId) {
        return adsByPlacement.get(placementId);
    }

    /**
     * Sends the ad's click link with the press and release coordinates, size and interaction type
     * through reportTimed. impId is used as the placement key for getAd and getStatus.
     */
    public void reportClick(String impId, AdSlotInfo adInfo, int interactionType, int x, int y, int x2, int y2, int width, int height) {
        this.onStart();

        LogUtils.d(adTag, StringDecoder.decode(new byte[]{}, "") + impId, false);
        adRequester.reportTimed(getAd(impId).getClickLink(), adInfo, x, y, x2, y2, width, height, interactionType, impId);
        // When the status is 4 or 5, onStart runs only once, at the top; any other status makes it
        // run a second time.
        if (4 == getStatus(impId) || 5 == getStatus(impId)) {
        } else {
            this.onStart();
        }
    }

    /**
     * Click link of the parsed ad for the key; throws if that key has no ad.
     */
    public String getClickLink2(String placementId) {
        return getAd(placementId).getClickLink();
    }

    /**
     * 上报曝光
     */
    public void reportImpression(View view, String impId, AdSlotInfo adInfo) {
        // A key with no entry counts as not exposed.
        boolean exposed = exposedPlacements.get(impId) != null ? exposedPlacements.get(impId) : false;

        // Status 9 is set before the report goes out, so repeat calls for the same key send one
        // impression. A key already marked exposed by a type-106 success is skipped too.
        if (this.getStatus(impId) == 9 || exposed) {

        } else {
            LogUtils.e(adTag, StringDecoder.decode(new byte[]{}, ""), true);
            this.setStatus(impId, 9);
            // The trace report carries the placement key followed by the ad's own impId.
            List<String> list = new ArrayList<>();
            list.add(impId);
            list.add(getAd(impId).getImpId());
            adRequester.reportTrace(getAd(impId).getImpressionLink(), adInfo, list);
        }
    }


    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        super.response(requestType, data, msg, tag);
        String adToken = null;
        // A String tag is a placement key. A List of exactly two holds the key and then the ad
        // token; any other size leaves both unset, and a wrong element type is caught and logged.
        if (tag instanceof String) {
            placementId = (String) tag;
        } else if (tag instanceof List) {
            try {
                List lists = (List) tag;
                if (lists.size() == 2) {
                    placementId = (String) lists.get(0);
                    adToken = (String) lists.get(1);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e), true);
            }

        } else if (tag instanceof LinkedTreeMap) {
            // A Gson map tag builds a fresh adInfo; a map nested in it supplies the AdReportData
            // set as adInfo's source.
            LinkedTreeMap extraMap = (LinkedTreeMap) tag;

            extraMap.get(StringDecoder.decode(new byte[]{}, ""));
            extraMap.get(StringDecoder.decode(new byte[]{}, ""));

            LinkedTreeMap frequencyResult = (LinkedTreeMap) extraMap.get(StringDecoder.decode(new byte[]{}, ""));

            adInfo = new AdSlotInfo();
            adInfo.setCreativeId((String) extraMap.get(StringDecoder.decode(new byte[]{}, "")));
            adInfo.setCreativeId((String) extraMap.get(StringDecoder.decode(new byte[]{}, "")));

            AdReportData adReportData = new AdReportData();
            adReportData.setUnitId((String) frequencyResult.get(StringDecoder.decode(new byte[]{}, "")));
            adReportData.setUnitId((String) frequencyResult.get(StringDecoder.decode(new byte[]{}, "")));
            adReportData.setUnitId((String) frequencyResult.get(StringDecoder.decode(new byte[]{}, "")));
            adReportData.setUnitId((String) frequencyResult.get(StringDecoder.decode(new byte[]{}, "")));
            adReportData.setUnitId((String) frequencyResult.get(StringDecoder.decode(new byte[]{}, "")));

            adInfo.setSource(adReportData);

        }

        List<String> placementIds = getSlotKeys();
        // Whatever the tag gave, placementId is reset here to the first slot key; only case 106
        // with an AdSlotInfo tag replaces it again. An empty key list throws at this line.
        placementId = placementIds.get(0);
        try {
            JSONObject jsonObject = null;
            switch (requestType) {
                // Ad response. adInfo comes from an AdSlotInfo tag, or is created when none
                // exists; otherwise a new blank info is registered while the existing adInfo is
                // kept.
                case 105: {
                    if (tag instanceof AdSlotInfo) {
                        adInfo = (AdSlotInfo) tag;
                        this.setInfo(adInfo);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdSlotInfo) tag).getSourceName(), true);
                    } else if (adInfo == null) {
                        adInfo = new AdSlotInfo();
                        setInfo(adInfo);
                    } else {
                        setInfo(new AdSlotInfo());
                    }
                    jsonObject = (JSONObject) data;
                    this.rawResponse = jsonObject;
                    LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, "") + placementIds.size() + StringDecoder.decode(new byte[]{}, "") + jsonObject, true);
                    // With several keys, the reply is one object holding an ad object under each
                    // placement key.
                    if (placementIds.size() > 1) {
                        for (int loop = 0; loop < placementIds.size(); loop++) {

                            if (jsonObject != null && !StringDecoder.decode(new byte[]{}, "").equals(jsonObject.toString()) && !StringUtils.isEmpty(jsonObject.toString())) {
                                // getJSONObject throws when a key is missing; the catch at the end
                                // reports that as no ad.
                                JSONObject adObject = jsonObject.getJSONObject(placementIds.get(loop));
                                AdMaterial adMaterial = parseAdObject(adObject);
                                if (adMaterial != null) {
                                    adInfo.setCreativeId(adMaterial.getImpId());
                                }

                                // The first key without an ad ends the whole loop with an error.
                                // Keys handled earlier in the loop stay in adsByPlacement and in
                                // the ad lists.
                                if (adMaterial == null || !adMaterial.isAdGet()) {
                                    if (getListenerRef().get() != null) {
                                        adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, ""));
                                        getListenerRef().get().onError(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                        getListenerRef().get().onFailure(this, AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                    }
                                    return;
                                }

                                adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, ""));

                                adMaterial.setPlacementId(placementIds.get(loop));
                                adsByPlacement.put(placementIds.get(loop), adMaterial);
                                // Only the last key passes true, so the listener hears onSuccess
                                // once. For keys [a, b, c] the flags are false, false, true.
                                boolean lastPlacements = loop == placementIds.size() - 1;
                                parseAdResponse(adObject, placementIds.get(loop), lastPlacements);
                            } else if (getListenerRef().get() != null) {
                                adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, ""));
                                getListenerRef().get().onError(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                getListenerRef().get().onFailure(this, AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                return;
                            }
                        }
                    } else {
                        LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                        // Single key: a null or blank reply is reported as no ad before any
                        // parsing.
                        if (jsonObject == null || StringDecoder.decode(new byte[]{}, "").equals(jsonObject.toString()) || StringUtils.isEmpty(jsonObject.toString())) {
                            if (getListenerRef().get() != null) {
                                adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, ""));
                                getListenerRef().get().onError(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                getListenerRef().get().onFailure(this, AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                            }
                            return;
                        }

                        AdMaterial adMaterial = parseAdObject(jsonObject);
                        if (adMaterial != null) {
                            adInfo.setCreativeId(adMaterial.getImpId());
                        }
                        // When the object yields no ad, its fields are still built with the flag
                        // false, so no success is sent, and then the no-ad error is sent.
                        if (adMaterial == null || !adMaterial.isAdGet()) {
                            if (getListenerRef().get() != null) {
                                adInfo.setClickUrl(StringDecoder.decode(new byte[]{-125, -54, -54, -44, -118, -30, -126, -54, -57, -40,
                                        -115, -7, -126, -5, -61, -33, -114, -18, -116, -55, -47, -42, -125, -32, 37, 36, -128, -89,
                                        -110, -121, -35, -39, -125, -95, -72, -118, -37, -14, -125, -85, -84}, ""));
                                parseAdResponse(jsonObject, placementIds.get(0), false);
                                LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                                getListenerRef().get().onError(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                                getListenerRef().get().onFailure(this, AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                            }
                            return;
                        }

                        adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, ""));
                        // An ad with a non-empty impId is cached under the first key, with this
                        // call's request type, JSON, message, tag and its expiry as the delay. A
                        // later loadAd can then replay it through loadCachedAd. Caching is skipped
                        // while a QR code map is active.
                        String impId = adMaterial.getImpId();
                        if (!TextUtils.isEmpty(impId)) {
                            String json = jsonObject.toString();
                            Long expiryTime = adMaterial.getExpiryTime();
                            long timeDelay = 0;
                            // A missing expiry time gives a delay of 0.
                            if (expiryTime != null) {
                                timeDelay = expiryTime;
                            }
                            if (ModuleContext.getInstance().getModuleHandler().getQRCodeMap()==null)
                                ModuleContext.getInstance().getModuleHandler().putCacheAd(placementIds.get(0), impId
                                        , new CacheAdBean(requestType, json, msg, tag, true, timeDelay),adInfo);
                        }
                        adMaterial.setPlacementId(placementIds.get(0));
                        adsByPlacement.put(placementIds.get(0), adMaterial);
                        // The flag true makes fillAdData send onStart and onSuccess.
                        parseAdResponse(jsonObject, placementIds.get(0), true);
                    }
                    break;
                }
                // Exposure succeeded. The key is marked exposed and given status 2, and its cached
                // ad, matched by key and token, is deleted so it is not replayed. An EXPOSURE
                // event is then reported; this needs adInfo and its source to be non-null.
                case 106: {
                    if (tag instanceof AdSlotInfo) {
                        adInfo = (AdSlotInfo) tag;
                        this.setInfo(adInfo);
                        placementId = adInfo.getAdUnitId();
                        adToken = adInfo.getCreativeId();
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdSlotInfo) tag).getSourceName(), true);
                    }
                    LogUtils.d(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                    exposedPlacements.put(placementId, true);
                    this.setStatus(placementId, 2);
                    ModuleContext.getInstance().getModuleHandler().deleteCacheAd(placementId, adToken);

                    adInfo.getSource().setReportType(ReportType.EXPOSURE.getReportType());
                    adInfo.setSource(adInfo.getSource());
                    SdkContext.getInstance().getAdapter().reportRewardEvent(adInfo.getSource(), adInfo);
                    break;
                }
                // Type 107 is only logged on success.
                case 107: {
                    LogUtils.d(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                    break;
                }
                // The data's string form is parsed into an ExpressAdBean. fillAdData then takes
                // the ad fields from rawResponse, the last type-105 reply, and attaches the bean.
                case 111:{
                    LogUtils.d(logTag, StringDecoder.decode(new byte[]{}, ""), true);

                    // This cast means data must be a JSONObject here, or a ClassCastException is
                    // thrown.
                    LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, "") + (JSONObject) data, true);

                    ABAdData adData = new ABAdData();
                    Gson gson = new Gson();
                    ExpressAdBean expressAdBean = gson.fromJson(data.toString(), ExpressAdBean.class);

                    if (placementIds.size() > 0){
                        fillAdData(expressAdBean,adData,rawResponse,placementIds.get(0),true);
                    }

                    break;
                }
                default:
                    break;
            }

        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            LogUtils.e(logTag, e.getMessage(), false);
            if (getListenerRef().get() != null) {
                getListenerRef().get().onError(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
                getListenerRef().get().onFailure(this, AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
            }
        }

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {
        super.fail(code, msg, requestType, tag, exception);
        try {
            switch (requestType) {
                case 105: { //广告请求失败
                    if (tag instanceof AdSlotInfo) {
                        adInfo = (AdSlotInfo) tag;
                        this.setInfo(adInfo);
                        // On a failed ad request, the click URL is set to a fixed prefix plus the
                        // failure message.
                        adInfo.setClickUrl(StringDecoder.decode(new byte[]{}, "") + msg);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ((AdSlotInfo) tag).getSourceName(), true);
                    } else {
                        adInfo = new AdSlotInfo();
                        this.setInfo(adInfo);
                    }
                    LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, "") + msg + StringDecoder.decode(new byte[]{}, ""), true);
                    // The listener receives the failure's own code and message, not the generic
                    // no-ad values.
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(code, msg);
                        getListenerRef().get().onFailure(this, code, msg);
                    }
                    break;
                }

                case 106: {
                    LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                    // On a failed exposure the tag must be a String key. The status becomes 2, as
                    // on success, but the key is not marked exposed, so reportImpression can still
                    // send for it.
                    this.setStatus((String) tag, 2);
                    break;
                }
                case 107: {
                    LogUtils.d(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                    break;
                }
                // On a type-111 failure only onError is called, without onFailure.
                case 111:{
                    LogUtils.e(logTag, StringDecoder.decode(new byte[]{}, ""), true);
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(code, msg);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.d(exception.getMessage(), true);
        }

    }


    /**
     * Does nothing for an empty object, so no callback fires. When the token field is empty, the
     * ad data is built at once; otherwise a detail request is sent and nothing is built now.
     */
    private void parseAdResponse(JSONObject adObject, String placementId, boolean mixplacementId) {
        if (adObject.length() == 0) return;
        ABAdData adData = new ABAdData();
        String adToken = adObject.optString(StringDecoder.decode(new byte[]{}, ""));
        if (StringUtils.isEmpty(adToken)) {
            fillAdData(null,adData, adObject, placementId, mixplacementId);
        } else {
            adRequester.requestDetail("", adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        }
    }


    /**
     * Copies the ad fields into adData, then adds frequency data and images. It wraps the result
     * in one ABAdNative and one NativeAdRenderer, optionally tells the listener of success, and
     * finally trims adObject and stores it as extras.
     */
    private void fillAdData(ExpressAdBean expressAdBean,ABAdData adData, JSONObject adObject, String placementId, boolean mixplacementId) {

        adData.setTitle(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setDescription(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setIconUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setExpiryTime(adObject.optLong(StringDecoder.decode(new byte[]{}, "")));
        adData.setInteractType(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        adData.setCreativeType(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        adData.setCreativeUid(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setLandingUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setVideoUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setAppDownloadUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setAppName(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setTmpUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setCountdown(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
        adData.setAudioUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setVideoMd5(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setImpId(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
        adData.setAgGet(adObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
        adData.setSplashFullscreen(adObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
        adData.setPlacementId(placementId);


        /*******频控信息********/
        if (adObject.optJSONObject(StringDecoder.decode(new byte[]{}, "")) != null) {
        ABAdFrequencyResult abAdFrequencyResult = new ABAdFrequencyResult();
            JSONObject jsonObject = adObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            abAdFrequencyResult.setAppId(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
            String placementIds = jsonObject.optString(StringDecoder.decode(new byte[]{}, ""));
            abAdFrequencyResult.setPlacementId(placementIds);
            boolean isFunnel = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, ""));
            abAdFrequencyResult.setFunnel(isFunnel);
            abAdFrequencyResult.setImpressionFlag(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            abAdFrequencyResult.setTotalRemainImpressionCount(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            if (jsonArray != null && jsonArray.length() > 0) {
                List<PlatformPriority> priority = new ArrayList<>();
                List<Map<Integer, Integer>> listMap = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    PlatformPriority pp = new PlatformPriority();
                    JSONObject jo = jsonArray.optJSONObject(i);
                    pp.setPriority(jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                    pp.setWeight(jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                    priority.add(pp);
                    // One single-entry map per array item, with the key and value taken from two
                    // of the item's int fields.
                    Map<Integer, Integer> map = new ConcurrentHashMap<>();
                    map.put(jo.optInt(StringDecoder.decode(new byte[]{}, "")), jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                    listMap.add(map);
                }

                abAdFrequencyResult.setPlatformTypeSort(priority);
                adData.setFrequencyResultVO(abAdFrequencyResult);

                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < priority.size(); i++)
                    list.add(priority.get(i).getPriority());

                Map<String, List<Integer>> placementMap  = new ConcurrentHashMap<>();
                placementMap.put(placementIds,list);

                // Writes into the adInfo field, which must be non-null at this point.
                adInfo.setEventCounts(placementMap);

                adInfo.setFilled(isFunnel);
                adInfo.setFrequencyResult(abAdFrequencyResult);
                adInfo.setFrequencyHistory(listMap);
            }
        }
        // Only the type-111 path passes a bean; the parse path passes null.
        if(expressAdBean!=null){
            adData.setAdBean(expressAdBean);
        }



        // An image item that is not an object throws JSONException; it is logged, images stay
        // unset, and the rest of the build continues.
        try {
            if (adObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray imgUrls = adObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<Image> images = new ArrayList<>();
                for (int k = 0; k < imgUrls.length(); k++) {
                    Image img = new Image();
                    img.setWidth(imgUrls.getJSONObject(k).optInt(StringDecoder.decode(new byte[]{}, "")));
                    img.setHeight(imgUrls.getJSONObject(k).optInt(StringDecoder.decode(new byte[]{}, "")));
                    img.setUrl(imgUrls.getJSONObject(k).optString(StringDecoder.decode(new byte[]{}, "")));
                    images.add(img);
                }
                adData.setImages(images);
            }
        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
        }

        // The ABAdNative and the renderer share the same adData, and both point at parentLoader.
        ABAdNative adNative = new ABAdNative();
        adNative.setAbAdData(adData);
        adNative.setAbAdNativeUnit(parentLoader);
        adNative.setPlacementId(placementId);
        nativeAds.add(adNative);

        NativeAdRenderer nativeWrapper = new NativeAdRenderer(context);
        nativeWrapper.setAdData(adData);
        nativeWrapper.setListener(parentLoader);
        nativeWrapper.setSlotId(placementId);
        nativeAdWrappers.add(nativeWrapper);

        // onStart and then onSuccess are sent only when the caller flagged this as the final or
        // only ad and a listener exists.
        if (mixplacementId && getListener() != null) {
            getListener().onStart();
            getListener().onSuccess(this);
        }
        // These removals change the caller's object. In the single-key path that object is
        // rawResponse itself, so the removed fields are gone when case 111 later reuses it.
        adObject.remove(StringDecoder.decode(new byte[]{}, ""));
        adObject.remove(StringDecoder.decode(new byte[]{}, ""));
        // Status is set on the field placementId, the first slot key, not on this method's
        // placementId argument.
        setStatus(this.placementId, 2);
        setExtras(adObject);
    }

    /**
     * Returns the live list that fillAdData appends to.
     */
    public List<ABAdNative> init() {
        return nativeAds;
    }

    /**
     * Returns the live renderer list, in the same order as the list from init.
     */
    public List<NativeAdRenderer> getNativeAdWrappers() {
        return nativeAdWrappers;
    }

    /**
     * Returns null for an empty object, or when an image item is not an object, in which case the
     * JSONException is logged. Its isAdGet flag decides whether response treats the reply as an
     * ad. Unlike fillAdData, it does not touch adInfo.
     */
    public AdMaterial parseAdObject(JSONObject adObject) {
        try {
            if (adObject.length() == 0) return null;
            AdMaterial adMaterial = new AdMaterial();
            adMaterial.setTitle(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setDescription(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setIconUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setLandingUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setVideoUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setAppDownloadUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setCreativeUid(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            if (adObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray imgUrls = adObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                List<Image> images = new ArrayList<>();
                for (int k = 0; k < imgUrls.length(); k++) {
                    Image img = new Image();
                    img.setWidth(imgUrls.getJSONObject(k).optInt(StringDecoder.decode(new byte[]{}, "")));
                    img.setHeight(imgUrls.getJSONObject(k).optInt(StringDecoder.decode(new byte[]{}, "")));
                    img.setUrl(imgUrls.getJSONObject(k).optString(StringDecoder.decode(new byte[]{}, "")));
                    images.add(img);
                }
                adMaterial.setImages(images);
            }
            adMaterial.setExpiryTime(adObject.optLong(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setImpressionLink(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setClickLink(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setInteractType(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setCreativeType(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setTmp_url(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setCountdown(adObject.optInt(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setAudioUrl(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setImpId(adObject.optString(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setAdGet(adObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            adMaterial.setSplashFullscreen(adObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
            if (adObject.optJSONObject(StringDecoder.decode(new byte[]{}, "")) != null) {
                ABAdFrequencyResult abAdFrequencyResult = new ABAdFrequencyResult();
                JSONObject jsonObject = adObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                abAdFrequencyResult.setAppId(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
                abAdFrequencyResult.setPlacementId(jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
                abAdFrequencyResult.setFunnel(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
                abAdFrequencyResult.setImpressionFlag(jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, "")));
                abAdFrequencyResult.setTotalRemainImpressionCount(jsonObject.optInt(StringDecoder.decode(new byte[]{}, "")));
                JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                // Frequency data is attached only when the priority array is non-empty. The
                // per-item maps built in the loop are not stored anywhere outside it.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<PlatformPriority> priority = new ArrayList<>();
                    List<Map<Integer, Integer>> listMap = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlatformPriority pp = new PlatformPriority();
                        JSONObject jo = jsonArray.optJSONObject(i);
                        pp.setPriority(jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                        pp.setWeight(jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                        priority.add(pp);
                        Map<Integer, Integer> map = new ConcurrentHashMap<>();
                        map.put(jo.optInt(StringDecoder.decode(new byte[]{}, "")), jo.optInt(StringDecoder.decode(new byte[]{}, "")));
                        listMap.add(map);
                    }
                    abAdFrequencyResult.setPlatformTypeSort(priority);
                    adMaterial.setFrequencyResultVO(abAdFrequencyResult);
                }
            }
            return adMaterial;
        } catch (JSONException e) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            LogUtils.e(logTag, e.getMessage(), false);
        }

        return null;
    }


}
