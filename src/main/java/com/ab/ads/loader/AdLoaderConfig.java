/*
 * Implements ModuleHandler, the interface modules use to talk to the SDK, mostly by forwarding to
 * the AbAdConfigManager and ABAdSDKManager singletons. It appends report handlers and adapter
 * makers to shared lists and keeps its own per-platform enable flags and SDK version strings.
 * Cache, user and listener queries pass straight through.
 */
package com.ab.ads.loader;

import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.adapter.AdEventReporterImpl;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.CacheAdBean;
import com.baidu.mobads.sdk.api.AdSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.List;
import java.util.Map;

/**
 * 引入sdk 相关类
 */
public class AdLoaderConfig implements ModuleHandler {
    /**
     * Each setter below writes both this field and the matching AbAdConfigManager flag.
     */
    private boolean needGDT;
    private boolean needTT;
    private boolean needBD;
    private boolean needKS;

    private String gdtVersion, ttVersion, bdVersion, ksVersion;

    @Override
    public void registerReportHandler(ReportDataInterface reportHandler) {
        // The list belongs to AbAdConfigManager, so an addition here is visible to every reader;
        // contains uses equals, so a handler registered twice is kept once.
        List<ReportDataInterface> moduleReportDataList = AbAdConfigManager.getInstance().getModuleReportDataList();
        if (!moduleReportDataList.contains(reportHandler)) {
            moduleReportDataList.add(reportHandler);
        }
    }

    @Override
    public void registerAdapterMaker(AdapterMakerInterface adapterMaker) {
        // Makers land in the list that AdFactoryBuilder scans, so a platform's maker must be
        // registered before factory deques are built, or that platform is skipped.
        List<AdapterMakerInterface> adapterMakerInterfaceList = AbAdConfigManager.getInstance().getAdapterMakerInterfaceList();
        if (!adapterMakerInterfaceList.contains(adapterMaker)) {
            adapterMakerInterfaceList.add(adapterMaker);
        }
    }

    @Override
    public AdEventReporterContract getReportHelper() {
        // Returns a new AdEventReporterImpl on each call rather than a shared one.
        return new AdEventReporterImpl();
    }

    @Override
    public void setIsNeedGDT(boolean gdt) {
        this.needGDT = gdt;
        // The version is read from the platform SDK only when enabling, so getGDTVersion returns
        // null until the flag has been set true once, and disabling keeps any earlier version; the
        // other platforms follow the same pattern.
        if (gdt) {
            gdtVersion = SDKStatus.getSDKVersion();
        }
        AbAdConfigManager.getInstance().setNeedGDT(gdt);
    }

    @Override
    public void setIsNeedTT(boolean tt) {
        this.needTT = tt;
        if (tt) {
            ttVersion = TTAdSdk.getAdManager().getSDKVersion();
        }
        AbAdConfigManager.getInstance().setNeedTT(tt);
    }

    @Override
    public void setIsNeedBD(boolean bd) {
        this.needBD = bd;
        if (bd) {
            bdVersion = AdSettings.getSDKVersion();
        }
        AbAdConfigManager.getInstance().setNeedBD(bd);
    }

    /**
     * Unlike the other platforms, this only forwards the flag; nothing is stored here and no
     * version is read.
     */
    @Override
    public void setIsNeedInMobi(boolean isNeedInMobi) {
        AbAdConfigManager.getInstance().setNeedInMobi(isNeedInMobi);
    }

    @Override
    public void setIsNeedKS(boolean ks) {
        this.needKS = ks;
        if (ks) {
            ksVersion = KsAdSDK.getSDKVersion();
        }
        AbAdConfigManager.getInstance().setNeedKS(ks);
    }

    @Override
    public boolean isNeedGDT() {
        return needGDT;
    }

    @Override
    public boolean isNeedTT() {
        return needTT;
    }

    @Override
    public boolean isNeedBD() {
        return needBD;
    }

    @Override
    public boolean isNeedKS() {
        return needKS;
    }

    @Override
    public String getGDTVersion() {
        return gdtVersion;
    }

    @Override
    public String getTTVersion() {
        return ttVersion;
    }

    @Override
    public String getBDVersion() {
        return bdVersion;
    }

    @Override
    public String getKSVersion() {
        return ksVersion;
    }

    @Override
    public void removePlatform(AdPlatform platform) {
        AbAdConfigManager.getInstance().removePlatform(platform);
    }

    @Override
    public String getTTName() {
        return AbAdConfigManager.getInstance().getTtAppName();
    }

    /**
     * These user-profile getters read from ABAdSDKManager on every call, so they reflect later
     * changes made there.
     */
    @Override
    public String getOAID() {
        return ABAdSDKManager.getInstance().getOAID();
    }


    @Override
    public String getTestID() {
        return ABAdSDKManager.getInstance().getTestID();
    }

    @Override
    public int getYob() {
        return ABAdSDKManager.getInstance().getYob();
    }

    @Override
    public int getGender() {
        return ABAdSDKManager.getInstance().getGender();
    }

    @Override
    public List<String> getKeywords() {
        return ABAdSDKManager.getInstance().getKeywords();
    }

    @Override
    public String getMobileMD5() {
        return ABAdSDKManager.getInstance().getMobileMD5();
    }

    @Override
    public String getUserId() {
        return ABAdSDKManager.getInstance().getUserId();
    }

    @Override
    public boolean isHasQbSdk() {
        return AbAdConfigManager.getInstance().isHasQbSdk();
    }

    @Override
    public ABSplashResoureListener getListener() {
        // Both listener getters return whatever ABAdSDKManager holds at the time of the call.
        return ABAdSDKManager.getInstance().getListener();
    }

    @Override
    public ABShareListener getShareListener() {
        return ABAdSDKManager.getInstance().getShareListener();
    }

    @Override
    public String getUserAgent() {
       String userAgent = AbAdConfigManager.getInstance().getUserAgent();
       // Never returns null: a missing user agent becomes an empty string.
       return userAgent == null ? "" : userAgent;
    }

    @Override
    public void putCacheAd(String preadKey, String adKey, CacheAdBean cacheAdBean, AdSlotInfo adSlotInfo) {

                // Forwards all four arguments to AbAdConfigManager; deleteCacheAd and getCacheBean
                // below likewise pass straight through.
                AbAdConfigManager.getInstance().putCacheAd(preadKey, adKey, cacheAdBean, adSlotInfo);

    }



    @Override
    public void deleteCacheAd(String adKey, String key) {
        AbAdConfigManager.getInstance().deleteCacheAd(adKey, key);
    }

    @Override
    public CacheAdBean getCacheBean(String adKey) {
        return AbAdConfigManager.getInstance().getCacheBean(adKey);
    }

    @Override
    public Map<String, Map<String, String>> getQRCodeMap() {
        return ABAdSDKManager.getInstance().getQRCodeMap();
    }
}
