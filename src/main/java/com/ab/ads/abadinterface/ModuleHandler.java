/*
 * Declares what an ad module asks of the host SDK: network version strings, platform switches and
 * removal, registration of report and adapter hooks, the ad cache, device identifiers, splash
 * material and optional user targeting data. The cache and platform methods have the same
 * parameter lists as the matching AbAdConfigManager methods.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.CacheAdBean;

import java.util.List;
import java.util.Map;

/**
 * <br> ClassName:   ModuleHandler
 */
public interface ModuleHandler {
    
    String getTTVersion();
    
    String getKSVersion();
    
    String getGDTVersion();
    
    String getBDVersion();
    
    void removePlatform(AdPlatform adPlatform);
    
    void registerReportHandler(ReportDataInterface adReportHelper);
    
    void registerAdapterMaker(AdapterMakerInterface adapterMakerInterface);

    boolean isNeedTT();

    void setIsNeedTT(boolean isNeedTT);

    boolean isNeedGDT();

    void setIsNeedGDT(boolean isNeedGDT);

    boolean isNeedBD();

    void setIsNeedBD(boolean isNeedBD);

    boolean isNeedKS();

    void setIsNeedKS(boolean isNeedKS);

    void setIsNeedInMobi(boolean isNeedInMobi);

    boolean isHasQbSdk();

    AdEventReporterContract getReportHelper();

    ABShareListener getShareListener();

    /**
     * Same argument order as AbAdConfigManager.putCacheAd: the first string is the placement, the
     * second the key within it.
     */
    void putCacheAd(String abUnitId, String adExposalUrl, CacheAdBean cacheAdBean, AdSlotInfo slotInfo);

    void deleteCacheAd(String placementId, String adExposalUrl);

    /**
     * Same signature as AbAdConfigManager.getCacheBean, which returns null when no unused,
     * unexpired ad exists.
     */
    CacheAdBean getCacheBean(String placementId);

    String getUserAgent();

    String getOAID();

    String getMobileMD5();
    
    String getTestID();
    
    String getTTName();
    
    /**
     * 开屏素材
     */
    Map<String, Map<String, String>> getQRCodeMap();

    ABSplashResoureListener getListener();

    /**
     * 接入方可选：性别
     */
    int getGender();

    /**
     * 接入方可选：出生年份
     */
    int getYob();

    /**
     * 接入方可选：关键词
     */
    List<String> getKeywords();

    /**
     * 接入方可选：用户ID
     */
    String getUserId();

}
