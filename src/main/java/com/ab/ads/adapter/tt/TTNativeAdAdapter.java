/*
 * Adapts a TT feed ad to ABNativeAd. The getters read title, description, icon, images,
 * interaction type and image mode straight from the TTFeedAd and map them to the AB enums and
 * Image objects. registerViewForInteraction hands the container and the click views to the SDK.
 * Through the SDK's listener it forwards clicks and the first show to the caller's
 * ABAdNativeListener and reports them with the shared AdReportData. The exposed flag makes
 * exposure fire once per adapter, however many times the SDK reports a show.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.loader.AdLoader;
import com.ab.ads.tt.TtAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTNativeAdAdapter implements ABNativeAd, AdResponseCallback {

    private TTFeedAd feedAd;
    private String requestId;
    /**
     * Set after the first onAdShow has been handled; later shows return early, so the listener and
     * the exposure report fire once.
     */
    private boolean exposed = false;
    private AdLoader loader = new AdLoader();
    /**
     * One object shared by every handler and by response; each event overwrites its report type
     * before sending.
     */
    private final AdReportData report;
    private AdSlotInfo callback;
    private AdRequestManager reporter;
    private String appId;
    private String slotId;
    private String placementId;
    private ABAdNativeVideoPolicy videoPolicy;

    public TTNativeAdAdapter(TTFeedAd ad, String appId, String slotId, String placementId, ABAdSlot slot, AdSlotInfo callback) {
        feedAd = ad;
        // requestId is fixed at construction from AdMarkUrlSetter.getMarkUrl.
        requestId = AdMarkUrlSetter.getMarkUrl();
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.callback = callback;
        report = new AdReportData();
        report.setUniqueId(slot.getUniqueId());
        report.setAppId(appId);
        report.setSlotId(slotId);
        report.setPlacementId(placementId);
        report.setPlatformType("" + AdPlatformType.TT.getPlatformType());
        reporter = new AdRequestManager(this);
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // Reads through getIcon(), so the feed ad must carry an icon or this throws
        // NullPointerException.
        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc() {
        return feedAd.getDescription();
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public List<Image> getImageList() {
        // Each TTImage is copied field by field (width, height, url) into a new Image; an empty
        // SDK list yields an empty result.
        List<Image> images = new ArrayList<>();
        for (TTImage image : feedAd.getImageList()) {
            Image embImg = new Image();
            embImg.setWidth(image.getWidth());
            embImg.setHeight(image.getHeight());
            embImg.setUrl(image.getImageUrl());
            images.add(embImg);
        }
        return images;
    }

    @Override
    public AdInteractType getInteractType() {
        // only interaction type 4 is treated as an app download
        switch (feedAd.getInteractionType()) {
            case 4:
                return AdInteractType.kDownloadApp;
            case 2:
                return AdInteractType.kWeb;
            default:
                return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Only mode 4 maps to multi-image and 5 to video; 2, 3, 16 and any unlisted mode fall
        // through to single image, so mode 7 returns kSingleImage.
        switch (feedAd.getImageMode()) {
            case 2:
            case 3:
            case 16:
            default:
                return AdCreativeType.kSingleImage;
            case 4:
                return AdCreativeType.kMultiImage;
            case 5:
                return AdCreativeType.kVideo;
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy policy) {
        // The policy is kept in videoPolicy, and the view returned is the SDK's own ad view rather
        // than one built here.
        videoPolicy = policy;
        return feedAd.getAdView();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, ABAdNativeListener listener, ViewGroup dislikeContainer) {
        // Only the map's values are kept and the ClickType keys are dropped, so every click view
        // gets the same handling; a null map gives an empty list.
        List<View> clickableViews = new ArrayList<>();
        if (clickViews != null) {
            for (Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
                if (entry != null) {
                    clickableViews.add(entry.getValue());
                }
            }
        }
        // Registration only happens for an ABAdNativeContainer; any other container is logged and
        // no SDK listener is set, so no show or click is reported.
        if (container instanceof ABAdNativeContainer) {
            feedAd.registerViewForInteraction(container, clickableViews, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (listener != null) {
                        // The adapter itself is passed as the ad, so the caller gets back the
                        // ABNativeAd it registered.
                        listener.onAdClicked(view, TTNativeAdAdapter.this);
                    }
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), callback);
                    report.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    // Creative clicks are reported exactly like ordinary clicks, but the caller's
                    // listener is not notified.
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), callback);
                    report.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (exposed) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdShow(TTNativeAdAdapter.this);
                    }
                    report.setReportType(ReportType.EXPOSURE.getReportType());
                    // The report is attached to callback as its source before reportStatus sends
                    // it.
                    callback.setSource(report);
                    reporter.reportStatus(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), callback);
                    // The flag is set only after reporting, so a show that throws before this line
                    // would be handled again on the next call.
                    exposed = true;
                }
            });
        } else {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    @Override
    public void destroyNativeAd() {

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public void resume() {

    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag triggers a resend; the report goes out with
        // whatever type the last event set.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }

}
