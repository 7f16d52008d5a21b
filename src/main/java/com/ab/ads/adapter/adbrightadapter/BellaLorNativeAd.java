/*
 * Wraps a loaded ABAdNative so it can be used through the ABNativeAd interface. Content getters
 * read from the ABAdData taken from the native object at construction, and video views come from
 * the native object itself. The constructor builds one AdReportData for the slot and hands it to
 * the AdSlotInfo sink. registerViewForInteraction later marks that same report as a click or an
 * exposure, and on clicks passes it with the sink to the SDK adapter's reportRewardEvent.
 * Interaction is bound only when the caller's container is an ABAdNativeContainer; any other
 * container just produces a logged stack trace.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.loader.AdEventTracker;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class BellaLorNativeAd implements ABNativeAd{

    private ABAdNative adNative;
    private ABAdData adData;
    private AdSlotInfo adReportSink;
    private AdReportData adReport;
    private AdEventTracker adViewBinder;
    private ABAdSlot adSlot;
    private String adKey;

    /**
     * adData is read once here, so later getters see the data object held at construction. The
     * report is registered with the sink before any interaction can set its type.
     */
    public BellaLorNativeAd(ABAdNative adNative,ABAdSlot adSlot,AdSlotInfo adReportSink){
        this.adNative = adNative;
        this.adData = adNative.getAbAdData();
        this.adViewBinder = new AdEventTracker();
        // adKey is the mark URL that registerViewForInteraction binds to adReportContainer through
        // the event tracker.
        this.adKey = AdMarkUrlSetter.getMarkUrl();
        this.adSlot = adSlot;
        this.adReportSink = adReportSink;
        this.adReport = new AdReportData();
        this.adReport.setAdUnitId(adSlot.getUniqueId());
        this.adReport.setAbPlatformId(adSlot.getAbPlatformId());
        this.adReport.setCreativeId(adData.getCreativeUid());
        this.adReport.setAppId(com.StringDecoder.decode(new byte[]{}, ""));
        this.adReportSink.setSource(this.adReport);
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getDesc() {
        return adData.getDescription();
    }

    @Override
    public String getAudioUrl() {
        return adData.getAudioUrl();
    }

    @Override
    public List<Image> getImageList() {
        return adData.getImages();
    }


    @Override
    public AdInteractType getInteractType() {
        // The stored int is used directly as an enum index, so 0 gives the first AdInteractType. A
        // value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return AdInteractType.values()[adData.getInteractType()];
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Creative types are counted from 1 here: a stored 1 maps to the first AdCreativeType and
        // 2 to the second. A stored 0 would give index -1 and throw
        // ArrayIndexOutOfBoundsException.
        return AdCreativeType.values()[adData.getCreativeType() - 1];
    }


    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy policy) {
        return adNative.createVideoView(activity,policy);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickTypes, ABAdNativeListener listener, ViewGroup adReportContainer) {
        // These callbacks are passed to adNative.bindInteraction below. Each one reports this
        // wrapper to the caller's listener, rather than the object the SDK hands in.
        ABAdInteractionListener interactionListener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData abAdNativeData) {
                listener.onAdClicked(view,BellaLorNativeAd.this);
                // The type is set before the report call so the adapter receives the report marked
                // as a click.
                adReport.setReportType(ReportType.CLICK.getReportType());
                SdkContext.getInstance().getAdapter().reportRewardEvent(adReport,adReportSink);
            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
                // Show is forwarded only for the container type that the binding below accepts,
                // matching the check there.
                if(container instanceof ABAdNativeContainer){
                    listener.onAdShow(BellaLorNativeAd.this);
                    // Only the report type changes here; unlike the click path, no report call
                    // follows.
                    adReport.setReportType(ReportType.EXPOSURE.getReportType());
                }else{
                    // The exception is thrown and caught on the spot only to log a stack trace, so
                    // nothing propagates to the caller.
                    try {
                        throw new RuntimeException(com.StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {
                        LogUtils.w(Log.getStackTraceString(e),false);
                    }
                }
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdDismiss() {

            }
        };

        // Binding takes the slot's URL-handling and download-dialog flags, the click-view map and
        // the report sink. The tracker then ties adKey to adReportContainer. With any other
        // container, neither step runs.
        if(container instanceof ABAdNativeContainer){
            adNative.bindInteraction(this.adSlot.isHandleUrl(),this.adSlot.isDownLoadDialog(),container,clickTypes,adReportSink,interactionListener);
            adViewBinder.bindView(adKey,adReportContainer);
        }else{
            try {
                throw new RuntimeException(com.StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e),false);
            }
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    /**
     * Returns the same value as getPlacementId.
     */
    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroyNativeAd() {

    }

    @Override
    public String getLandingUrl() {
        return adData.getLandingUrl();
    }

    @Override
    public String getPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }
}
