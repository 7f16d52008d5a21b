/*
 * Wraps a TTDrawFeedAd for the draw-video slot behind ABDrawNativeVideoAd. The caller builds its
 * own layout from the title, icon, description and images, and gets the video view from
 * getVideoView. registerViewForInteraction binds the caller's clickable views to the ad only when
 * the root is an ABAdNativeContainer; the listener it installs passes clicks and the first
 * exposure to the caller and reports both. The getters turn the platform's integer interaction and
 * image-mode codes into the shared enums, and type-109 reporter responses send reportData again.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtDrawNativeVideoAdapter implements ABDrawNativeVideoAd, AdResponseCallback {
    private TTDrawFeedAd drawFeedAd;
    /**
     * Starts false and is set after the first handled onAdShow; it is never reset.
     */
    private boolean exposed;
    private ABAdNativeVideoPolicy videoPolicy;
    private String placementId;
    private String slotId;
    private String unionId;

    private AdSlotInfo adRecord;
    private AdReportData reportData;
    private AdRequestManager reporter;

    /**
     * adSlot must be non-null; as in the express adapter, placementId becomes the report's request
     * id and slotId its placement id.
     */
    public TtDrawNativeVideoAdapter(TTDrawFeedAd ad, String placementId, String slotId, String unionId, ABAdSlot adSlot, AdSlotInfo adRecord) {
        this.drawFeedAd = ad;
        this.placementId = placementId;
        this.slotId = slotId;
        this.unionId = unionId;
        this.adRecord = adRecord;
        reportData = new AdReportData();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(placementId);
        reportData.setPlacementId(slotId);
        reportData.setUnionPlacementId(unionId);
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        reporter = new AdRequestManager(this);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, Map<ClickType, View> map, final ABDrawNativeAdInteractionListener abDrawNativeAdInteractionListener, ViewGroup viewGroup1) {
        List<View> list = new ArrayList<>();
        // Only the map's values are kept, in iteration order, so every view is treated alike
        // whatever its ClickType; map must be non-null.
        for (Map.Entry<ClickType, View> entry : map.entrySet()) {
            list.add(entry.getValue());
        }
        if (!(viewGroup instanceof ABAdNativeContainer)) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""), false);
            return;
        }
        // Every collected view goes in the click-view list, and null is passed as the third
        // argument.
        drawFeedAd.registerViewForInteraction(viewGroup, list, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                // A creative click reports before notifying the listener, while onAdClicked
                // notifies first; both send the same three reports.
                TtAdManager.getInstance().getReportHelper().reportAdEvent(placementId, slotId, unionId, AdPlatformType.TT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adRecord);
                if (abDrawNativeAdInteractionListener != null) {
                    abDrawNativeAdInteractionListener.onAdClicked(view, TtDrawNativeVideoAdapter.this, new ABAdNativeData());
                }
                reportData.setReportType(ReportType.CLICK.getReportType());
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // Only the first exposure reaches the listener and the reporter.
                if (exposed) {
                    return;
                }
                if (abDrawNativeAdInteractionListener != null) {
                    abDrawNativeAdInteractionListener.onAdShow(TtDrawNativeVideoAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());

                adRecord.setSource(reportData);
                reporter.reportStatus(placementId, slotId, unionId, AdPlatformType.TT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adRecord);
                // Set after reporting, so a failure in an earlier step leaves the next onAdShow
                // free to try again.
                exposed = true;
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (abDrawNativeAdInteractionListener != null) {
                    abDrawNativeAdInteractionListener.onAdClicked(view, TtDrawNativeVideoAdapter.this, new ABAdNativeData());
                }
                TtAdManager.getInstance().getReportHelper().reportAdEvent(placementId, slotId, unionId, AdPlatformType.TT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adRecord);
                reportData.setReportType(ReportType.CLICK.getReportType());
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }
        });
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return unionId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }


    @Override
    public void destroyNativeAd() {

    }

    @Override
    public void resume() {

    }

    @Override
    public String getTitle() {
        return drawFeedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // Needs a non-null icon from the ad; a missing icon would fail here.
        return drawFeedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc() {
        return drawFeedAd.getDescription();
    }

    @Override
    public List<Image> getImageList() {
        // Copies the width, height and URL of each platform image in order; for example two
        // TTImage entries give two Image objects, and an empty source list gives an empty list.
        List<Image> list = new ArrayList<>();
        for (TTImage tmp : drawFeedAd.getImageList()) {
            Image image = new Image();
            image.setWidth(tmp.getWidth());
            image.setHeight(tmp.getHeight());
            image.setUrl(tmp.getImageUrl());
            list.add(image);
        }
        return list;
    }

    @Override
    public AdInteractType getInteractType() {

        // Code 4 maps to kDownloadApp; code 2 and every other code map to kWeb.
        switch (drawFeedAd.getInteractionType()) {
            case 2:
                return AdInteractType.kWeb;
            case 4:
                return AdInteractType.kDownloadApp;
            default:
                return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {

        // Mode 5 maps to kVideo and 4 to kMultiImage; 2, 3, 16 and every unlisted mode fall back
        // to kSingleImage.
        switch (drawFeedAd.getImageMode()) {
            case 2:
            case 3:
                return AdCreativeType.kSingleImage;
            case 4:
                return AdCreativeType.kMultiImage;
            case 5:
                return AdCreativeType.kVideo;
            case 16:
                return AdCreativeType.kSingleImage;
        }
        return AdCreativeType.kSingleImage;
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        this.videoPolicy = videoPolicy;
        return drawFeedAd.getAdView();
    }


    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        drawFeedAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setPauseIcon(Bitmap icon) {
        drawFeedAd.setPauseIcon(icon, 50);
    }

    public TTDrawFeedAd getDrawFeedAd() {
        return drawFeedAd;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 109) {
            if (tag instanceof AdSlotInfo) {
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
