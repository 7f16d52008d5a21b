/*
 * Holds process-wide ad SDK settings in one lazily created instance: the app id for each network,
 * the set of enabled platforms, platform priority lists, and a cache of preloaded ads that is kept
 * in shared preferences. Callers set the app ids and the context first. They then call
 * buildPlatform, so the priority lookups have platforms to keep, and initModule, so each loaded
 * module receives its app id. The cache is written out as JSON on each put and on each successful
 * delete, and initCacheAd reads it back. Maps passed to the update methods replace the current
 * ones and are not copied.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.core.AdModule;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.CacheAdBean;
import com.ab.ads.loader.AdLoaderConfig;
import com.ab.ads.util.DeviceInfo;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <br> ClassName:   AbAdConfigManager
 * <br> Description: 配置管理者
 */
public class AbAdConfigManager {

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    
    private static AbAdConfigManager mInstance;
    
    /**
     * Placement id mapped to cached ads keyed by a second id. Only the outer map is concurrent;
     * the inner maps are plain HashMaps created in putCacheAd.
     */
    private Map<String, Map<String, CacheAdBean>> adCacheMap = new ConcurrentHashMap<>();
    
    /**
     * Ad index mapped to platform ordinals in priority order; getListByAdIdx filters these through
     * platformSet.
     */
    private Map<Integer, List<Integer>> sortMap = new ConcurrentHashMap<>();
    
    /**
     * Same shape as sortMap but keyed by placement id string; read by getListByAdPlacementId.
     */
    private Map<String, List<Integer>> mFrequencySortMap = new ConcurrentHashMap<>();
    
    private Map methodMap = new ConcurrentHashMap<>();
    
    private Map placementSortMap = new ConcurrentHashMap<>();
    
    //开关控制的平台
    private Set<AdPlatform> platformSet = new HashSet<>();
    //配置中的所有平台ID
    private Map<Integer, String> unionAppIdMap = new HashMap<>();
    
    private List<ReportDataInterface> moduleReportDataList = new ArrayList<>();
    private List<AdapterMakerInterface> mAdapterMakerInterfaceList = new ArrayList<>();
    
    private String mUserAgent;

    /**
     * AB的appid
     */
    private String abAppid;

    /**
     * 穿山甲的appid
     */
    private String ttAppId;

    /**
     * 优量汇的appid
     */
    private String gdtId;

    /**
     * 快手的appid
     */
    private String ksAppId;

    /**
     * 百度的appid
     */
    private String bdAppId;
    
    /**
     * InMobi的appid
     */
    private String inmobiAppId;

    private String adMarkUrl;

    private boolean isNeedTT;
    private boolean isNeedGDT;
    private boolean isNeedBD;
    private boolean isNeedKS;
    private boolean isNeedInMobi;
    private boolean hasQbSdk;

    private Context mContext;
    
    private String ttAppName;

    public Map<Integer, String> getUnionAppIdMap() {
        return unionAppIdMap;
    }

    public List<AdapterMakerInterface> getAdapterMakerInterfaceList() {
        return mAdapterMakerInterfaceList;
    }

    public List<ReportDataInterface> getModuleReportDataList() {
        return moduleReportDataList;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    //单例模式
    private AbAdConfigManager() {
    }

    /**
     * Creates the instance on first call; later calls return the same one.
     */
    public static AbAdConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (AbAdConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AbAdConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Returns a filtered copy, so the stored list is never changed. An unknown index gives an
     * empty list. Example: stored [1, 3, 5] with only ordinals 1 and 5 in platformSet gives [1,
     * 5]. Until buildPlatform runs, platformSet is empty and every id is dropped.
     */
    public List<Integer> getListByAdIdx(int adIndex) {
        List<Integer> list = sortMap.get(adIndex);
        if (list == null) {
            return new ArrayList();
        }

        List<Integer> copyList = new ArrayList<>(list);

        if (platformSet != null) {
            // Walks from the end so that removing an element does not shift the ones still to be
            // checked.
            for (int i = copyList.size(); i > 0; i--) {
                Integer pId = copyList.get(i - 1);
                boolean isContain = false;
                for (AdPlatform adPlatform : platformSet) {
                    if (adPlatform.ordinal() == pId) {
                        isContain = true;
                        break;
                    }
                }

                if (!isContain) {
                    // pId is an Integer, so this calls remove(Object) and removes by value, not by
                    // position.
                    copyList.remove(pId);
                }
            }
        }

        return copyList;
    }
    
    /**
     * 根据广告位返回平台优先级
     */
    public List<Integer> getListByAdPlacementId(String adType) {

        if (mFrequencySortMap == null) {
            return new ArrayList();
        }

        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adType, true);

        // A null or empty placement gives an empty list; otherwise the same platform filtering as
        // getListByAdIdx applies.
        if (StringUtils.isEmpty(adType)) {
            return new ArrayList();
        }

        List<Integer> list = mFrequencySortMap.get(adType);
        if (list == null) {
            return new ArrayList();
        }

        List<Integer> copyList = new ArrayList<>(list);

        if (platformSet != null) {
            for (int i = copyList.size(); i > 0; i--) {
                Integer pId = copyList.get(i - 1);
                boolean isContain = false;
                for (AdPlatform adPlatform : platformSet) {
                    if (adPlatform.ordinal() == pId) {
                        isContain = true;
                        break;
                    }
                }

                if (!isContain) {
                    copyList.remove(pId);
                }
            }
        }

        return copyList;
    }
    
    /**
     * Stores a cached ad under placement and inner key, attaching the slot info to the bean before
     * it is stored.
     */
    public void putCacheAd(String placementId, String unionAppWallId, CacheAdBean bean, AdSlotInfo slotInfo) {
        
        Map<String, CacheAdBean> map = adCacheMap.get(placementId);
        if (map == null) {
            map = new HashMap<>();
            adCacheMap.put(placementId, map);
        }
        
        // The first bean for a key wins; later puts with the same key are ignored and nothing is
        // written to storage.
        if (map.get(unionAppWallId) != null) {
            return;
        }
        
        bean.setSlotInfo(slotInfo);
        map.put(unionAppWallId, bean);
        
        // Serializes the whole cache, all placements, on every successful put.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + unionAppWallId, true);
    }

    /**
     * Storage is rewritten only when both ids are non-empty and an entry was actually removed.
     */
    public void deleteCacheAd(String placementId, String cacheAdId) {

        if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(cacheAdId)) {
            Map<String, CacheAdBean> map = adCacheMap.get(placementId);
            if (map != null) {
                if (map.remove(cacheAdId) != null) {

                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + cacheAdId, true);
                }
            }
        }
    }

    /**
     * Hands out at most one unused, unexpired ad for the placement and marks it used, so the next
     * call skips it. Which ad comes first depends on HashMap iteration order. Returns null for an
     * empty id, an unknown placement, or when nothing qualifies.
     */
    public CacheAdBean getCacheBean(String placementId) {

        if (!TextUtils.isEmpty(placementId)) {

            Map<String, CacheAdBean> map = adCacheMap.get(placementId);
            if (map != null) {
                //将超时的槽位缓存剔除
                Iterator<Map.Entry<String, CacheAdBean>> iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, CacheAdBean> entry = iterator.next();
                    CacheAdBean bean = entry.getValue();
                    String cachePlatform = entry.getKey();

                    //若当前缓存的广告已使用过，则跳过
                    if (bean.isUsed()) {
                        continue;
                    }

                    long outTime = bean.getExpireTime();
                    long now = System.currentTimeMillis();

                    // Expired ads are dropped from memory only; the stored JSON keeps them until
                    // the next put or delete rewrites it.
                    if (now > outTime) {
                        iterator.remove();
                        continue;
                    }

                    bean.setUsed(true);
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Restores the cache from storage and clears every used flag, so restored ads can be handed
     * out again. Parse errors are logged and leave the cache unchanged.
     */
    public void initCacheAd() {

        String cacheMapStr = SharePreferUtil.getString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, "");
        if (!TextUtils.isEmpty(cacheMapStr)) {
            try {
                Map<String, Map<String, CacheAdBean>> map = new Gson().fromJson(cacheMapStr, new TypeToken<Map<String, Map<String, CacheAdBean>>>() {
                }.getType());

                if (map != null) {
                    Iterator<Map<String, CacheAdBean>> it = map.values().iterator();

                    while (it.hasNext()) {
                        Map<String, CacheAdBean> separateMap = it.next();

                        for (CacheAdBean b : separateMap.values()) {
                            b.setUsed(false);
                        }

                    }
                    // putAll replaces any in-memory placement that has the same key with the
                    // restored one.
                    adCacheMap.putAll(map);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        }
    }

    public boolean isPlatformContain(AdPlatform platform) {
        return platformSet.contains(platform);
    }

    public void initUserAgent() {
        mUserAgent = DeviceInfo.getUserAgent2();
    }
    
    /**
     * Uses mContext, so setContext must be called before this.
     */
    public void initOtherSdk() {
        getQbSdkClass(mContext);
    }

    /**
     * 动态加载module模块
     */
    public void initModule() {
        // A single loader config is shared by every module that is initialized here.
        AdLoaderConfig adLoaderConfig = new AdLoaderConfig();

        String list[] = {
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, "")};
        
        // Each fixed class name is tried in turn. Only instances of AdModule are initialized, and
        // a missing class is logged and skipped.
        for (String packageName : list) {
            
            try {
                Class<?> cls = Class.forName(packageName);

                Object obj = cls.newInstance();
                if (obj instanceof AdModule) {
                    String appId = "";

                    // The lowercased class name is checked against each network marker in order;
                    // the first match chooses the app id, and a name with no match gets an empty
                    // string.
                    if (packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = gdtId;
                    } else if (packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = ttAppId;
                    } else if (packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = bdAppId;
                    } else if (packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = ksAppId;
                    } else if (packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = inmobiAppId;
                    } else if (!packageName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        //其余模块中属于AB联盟内部平台的类，利用AB联盟的appid进行赋值
                        byte[] bs = {7, 85, 90, 64, 92, 94, 14, 69};
                        // Reached only for names that fail the previous check; those matching this
                        // marker receive the AB app id.
                        if (packageName.toLowerCase().contains(StringDecryptor.decrypt(bs, ""))) {
                            appId = abAppid;
                        }
                    }
                    
                    ((AdModule) obj).init(mContext, adLoaderConfig, appId);
                }

            } catch (ClassNotFoundException e) {
                // Only these three checked exceptions are caught; a runtime exception thrown by a
                // module's init stops the loop.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private void initQbSdk(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        QbSdk.initTbsSettings(map);

        // Initialization is asynchronous; the callback only logs whether the X5 core was used.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + isX5, true);
            }
        });
    }

    /**
     * Checks whether the class can be loaded. When it can, the SDK is initialized and hasQbSdk is
     * set true; any exception leaves hasQbSdk false.
     */
    private void getQbSdkClass(Context context) {
        String className = StringDecryptor.decrypt(new byte[]{}, "");
        try {
            Class.forName(className);
            initQbSdk(context);
            hasQbSdk = true;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        } catch (Exception e) {
            hasQbSdk = false;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        }
    }
    
    /**
     * Rebuilds the enabled set from scratch. The AB platform is always included, and each network
     * is added only when its app id is non-empty, so the setters must run first. unionAppIdMap is
     * not cleared and keeps ids from earlier builds.
     */
    public void buildPlatform() {

        platformSet = new HashSet<>();
        platformSet.add(AdPlatform.kABPlatform);

        if (gdtId != null && !gdtId.isEmpty()) {
            platformSet.add(AdPlatform.kGDTPlatform);
            unionAppIdMap.put(AdPlatform.kGDTPlatform.ordinal(), gdtId);
        }

        if (ttAppId != null && !ttAppId.isEmpty()) {
            platformSet.add(AdPlatform.kTTPlatform);
            unionAppIdMap.put(AdPlatform.kTTPlatform.ordinal(), ttAppId);
        }

        if (bdAppId != null && !bdAppId.isEmpty()) {
            platformSet.add(AdPlatform.kBDPlatform);
            unionAppIdMap.put(AdPlatform.kBDPlatform.ordinal(), bdAppId);
        }

        if (inmobiAppId != null && !inmobiAppId.isEmpty()) {
            platformSet.add(AdPlatform.kInMobiPlatform);
            unionAppIdMap.put(AdPlatform.kInMobiPlatform.ordinal(), inmobiAppId);
        }

        if (ksAppId != null && !ksAppId.isEmpty()) {
            platformSet.add(AdPlatform.kKSPlatform);
            unionAppIdMap.put(AdPlatform.kKSPlatform.ordinal(), ksAppId);
        }

    }
    
    /**
     * Later priority lookups drop this platform's ordinal until buildPlatform runs again.
     */
    public void removePlatform(AdPlatform adPlatform) {
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.name() + StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.ordinal(), true);
        platformSet.remove(adPlatform);
    }
    
    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * A non-null map becomes the live map, shared with the caller; null clears the current map
     * instead. The next three update methods follow the same rule.
     */
    public void updateSortList(Map<Integer, List<Integer>> map) {
        if (map != null) {
            sortMap = map;
        } else {
            sortMap.clear();
        }
    }

    public void updateFrequencySortList(Map<String, List<Integer>> map) {
        if (map != null) {
            mFrequencySortMap = map;
        } else {
            mFrequencySortMap.clear();
        }
    }
    
    public void setPlacementSortMap(Map map) {
        if (map != null) {
            placementSortMap = map;
        } else {
            placementSortMap.clear();
        }
    }
    
    public Map getPlacementSortMap() {
        return placementSortMap;
    }
    
    public void updateMethodMap(Map map) {
        if (map != null) {
            methodMap = map;
        } else {
            methodMap.clear();
        }
    }
    
    public Map getMethodMap() {
        return methodMap;
    }

    public String getAbAppid() {
        return abAppid;
    }

    public void setAbAppid(String mAbAppid) {
        abAppid = mAbAppid;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getGdtId() {
        return gdtId;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }
    
    public String getInmobiAppId() {
        return inmobiAppId;
    }
    
    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    /**
     * Also passes the URL on to AdMarkUrlSetter, so the two values stay in step.
     */
    public void setAdMarkUrl(String adMarkUrl) {
        this.adMarkUrl = adMarkUrl;
        AdMarkUrlSetter.setMarkUrl(adMarkUrl);
    }

    public boolean isNeedTT() {
        return isNeedTT;
    }

    public void setNeedTT(boolean needTT) {
        isNeedTT = needTT;
    }

    public boolean isNeedGDT() {
        return isNeedGDT;
    }

    public void setNeedGDT(boolean needGDT) {
        isNeedGDT = needGDT;
    }

    public boolean isNeedBD() {
        return isNeedBD;
    }

    public void setNeedBD(boolean needBD) {
        isNeedBD = needBD;
    }

    public boolean isNeedKS() {
        return isNeedKS;
    }

    public void setNeedKS(boolean needKS) {
        isNeedKS = needKS;
    }

    public boolean isNeedInMobi() {
        return isNeedInMobi;
    }

    public void setNeedInMobi(boolean needInMobi) {
        isNeedInMobi = needInMobi;
    }

    public boolean isHasQbSdk() {
        return hasQbSdk;
    }
    
    /**
     * Overrides the value found by getQbSdkClass.
     */
    public void setHasQbSdk(boolean hasX5Sdk) {
        hasQbSdk = hasX5Sdk;
    }
    
}
