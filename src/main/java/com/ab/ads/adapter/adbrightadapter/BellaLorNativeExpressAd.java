/*
 * Adapts a NativeAdRenderer to ABNativeExpressAd, building the express view on demand. Setting the
 * interaction listener is what renders: it wraps the listener in an ABAdInteractionListener, calls
 * adHolder.render with the stored size, slot and sink, and then keeps the renderer's view as the
 * express view. Clicks are forwarded to the caller and reported through the SDK adapter, using the
 * AdReportData built in the constructor. Shows are forwarded and mark that report as an exposure.
 * render() itself only signals success to a listener that is already set.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.abnativead.NativeAdRenderer;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;

public class BellaLorNativeExpressAd implements ABNativeExpressAd {
    private NativeAdRenderer adHolder;
    private View expressView;
    private ABAdSize adSize;
    private ABAdSlot adSlot;
    private AdSlotInfo adReportSink;
    private AdReportData adReport;
    private ABNativeExpressAdInteractionListener listener;

    /**
     * The report fields come from the slot and from the renderer's creative id. The report is
     * handed to the sink here, and the same instance is later passed to reportRewardEvent on
     * clicks.
     */
    public BellaLorNativeExpressAd(NativeAdRenderer adHolder, ABAdSize size, ABAdSlot adSlot, AdSlotInfo adReportSink) {
        this.adHolder = adHolder;
        this.adSize = size;
        this.adSlot = adSlot;
        this.adReport = new AdReportData();
        this.adReport.setAdUnitId(adSlot.getUniqueId());
        this.adReport.setAbPlatformId(adSlot.getAbPlatformId());
        this.adReport.setCreativeId(adHolder.getAdData().getCreativeUid());
        this.adReport.setAppId(com.StringDecoder.decode(new byte[]{}, ""));
        this.adReportSink = adReportSink;
        this.adReportSink.setSource(this.adReport);
    }

    /**
     * This is null until setInteractionListener has run, because the view is taken from the
     * renderer only there.
     */
    @Override
    public View getABNativeExpressView() {
        return this.expressView;
    }

    @Override
    public void setInteractionListener(ABNativeExpressAdInteractionListener listener) {
        this.listener = listener;
        // The captured parameter is the same object as the field just set.
        ABAdInteractionListener interactionListener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData abAdNativeData) {
                listener.onADClicked(BellaLorNativeExpressAd.this,abAdNativeData);
                BellaLorNativeExpressAd.this.adReport.setReportType(ReportType.CLICK.getReportType());
                // The report type is set first so the click event goes out marked as a click.
                SdkContext.getInstance().getAdapter().reportRewardEvent(BellaLorNativeExpressAd.this.adReport,BellaLorNativeExpressAd.this.adReportSink);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
                listener.onADShow(BellaLorNativeExpressAd.this);
                // Only the report type changes here; no report call is made for shows.
                BellaLorNativeExpressAd.this.adReport.setReportType(ReportType.EXPOSURE.getReportType());
            }
        };
        // Rendering must come before getView so that the stored view is the rendered one.
        adHolder.render(interactionListener,this.adSize,this.adSlot,this.adReportSink);
        this.setExpressView(adHolder.getView());
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String getCreativeUid() {
        return adHolder.getAdData().getCreativeUid();
    }

    public void setExpressView(View expressView) {
        this.expressView = expressView;
    }

    @Override
    public String unionPlacementId() {
        return adHolder.getAdData().getPlacementId();
    }

    /**
     * This does no rendering; without a listener the call has no effect.
     */
    @Override
    public void render() {
        if(listener != null){
            listener.onRenderSuccess(this);
        }
    }


    @Override
    public void destroy() {

    }
}
