/*
 * Single shared entry point that starts the ad SDK: init checks its arguments and permissions,
 * records device identifiers, hands the platform ids to AbAdConfigManager, and then creates the
 * AdManager and the AdRequestManager and schedules an hourly refresh. As the AdResponseCallback it
 * receives request results; for request type 104 it stores the returned JSON and turns it, in
 * getJsonData, into per-placement sort lists and a method map pushed into AbAdConfigManager.
 * checkHasInitJson replays the stored JSON during init, so sorting exists before a new answer
 * arrives. A small SQLite table holds an OAID/IMEI row that queryAndUpdateDB reconciles with
 * current values. Callers must run init before anything that uses mContext or mPresenter.
 */
package com.ab.ads.abadinterface;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.crash.CrashHandler;
import com.ab.ads.database.helper.DatabaseHelper;
import com.ab.ads.entity.AdEntityHolder;
import com.ab.ads.constants.AdType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.manager.AdManager;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.DownloadManagerHelper;
import com.ab.ads.util.PeriodicTaskScheduler;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.commonlib.utils.UuidUtils;
import com.bellalor.commonlib.utils.cache.ABImageLoaderUtils;
import com.bellalor.devicesdk.ABDeviceSDK;
import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.StringDecryptor.decrypt;

/**
 * -
 * - 对外接口
 * -
 * - 用在初始化SDK内，进行各种初始化操作
 */

public class ABAdSDKManager implements AdResponseCallback {
    public static final String TAG = ABAdSDKManager.class.getSimpleName();

    /**
     * Default ad-mark URL, used when the preference file named by kInitPreference has no value
     * under kLogoKey; response stores the server's URL there for later launches.
     */
    private static final String kAdMarkUrl = decrypt(new byte[]{
    }, "");
    private static final String kInitPreference = decrypt(new byte[]{
    }, "");
    private static final String kLogoKey = decrypt(new byte[]{
    }, "");
    /**
     * Null until init passes every check; it is what onInitSuccess hands to the caller.
     */
    private AdManager manager;
    private Context mContext;

    /**
     * Created late in init; startHandler and uploadCrashLog dereference it, so both must run after
     * it is assigned.
     */
    private AdRequestManager mPresenter;
    private Gson gson;
    /**
     * Targeting values set by the host app; within this class they are only stored and returned.
     */
    private List<String> keywords = new ArrayList<>();
    private int gender;
    private int yob;
    private String userId;
    /**
     * Zero means unset, and getTestID then returns null instead of "0".
     */
    private int testID;

    /**
     * OAID is set by the caller, while deviceOAID is filled asynchronously by the device SDK
     * callback; getOAID prefers the caller's value.
     */
    private String OAID;
    private String deviceOAID;
    /**
     * All three maps are replaced on each setSchemeUrl call, so they stay null until the first
     * call.
     */
    private Map<String, Map<String, String>> mQRCodeMap;
    private Map<String, Map<String, String>> mQRCacheCodeMap;
    private Map<String, String> mTmpMap;
    private String IMEI;
    private String mQRCodeId;
    private String mSchemeUrl;
    private String mQRCodePlacementId;
    private String mobileMD5;
    /**
     * Listeners are only held here for other code to fetch through the getters.
     */
    ABSplashResoureListener mResoureListener;
    ABShareListener mShareListener;

    //私有构造函数
    private ABAdSDKManager() {
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily and, by JVM
     * class initialization rules, only once.
     */
    public static ABAdSDKManager getInstance() {
        return SingletonHolder.instance;
    }


    //主动获取Manager
    protected synchronized ABAdManager getManager() {
        // Returns null until init has built the manager.
        return manager;
    }

    public String getOAID() {
        // Lookup order is the caller-set OAID, then the asynchronously fetched device OAID, then a
        // fixed fallback returned by decrypt; for example, OAID empty and deviceOAID "x" gives
        // "x".
        if (StringUtils.isEmpty(OAID)) {
            if (!StringUtils.isEmpty(deviceOAID)) {
                return deviceOAID;
            }
            return decrypt(new byte[]{
            }, "");
        } else {
            return OAID;
        }
    }

    public void setOAID(String oaid) {
        this.OAID = oaid;
    }

    public String getTestID() {
        // Only nonzero ids are turned into text, so setTestID(0) makes this return null.
        if (testID == 0) {
            return null;
        }
        return String.valueOf(testID);
    }

    /**
     * With the checked permission granted the id comes from UuidUtils; otherwise a random UUID is
     * created once and kept in preferences, so later calls return that same stored value.
     */
    public String getDeviceUid(Context context) {
        String uuidS = null;
        if (CheckPermissionUtils.check(context, decrypt(new byte[]{
        }, ""))) {
            uuidS = UuidUtils.init();
        } else {
            if (TextUtils.isEmpty(uuidS = SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S))) {
                uuidS = UUID.randomUUID().toString();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.UUID_S, uuidS);
            }
        }
        return uuidS;
    }

    public String getMobileMD5() {
        return this.mobileMD5;
    }

    public void setMobileMD5(String mobileMD5) {
        this.mobileMD5 = mobileMD5;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public void setYearOfBirth(int yob) {
        this.yob = yob;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getYob() {
        return this.yob;
    }

    public int getGender() {
        return this.gender;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public String getUserId() {
        return this.userId;
    }

    //异步获取设备OAID
    private void initDeviceOaid(Context context) {
        // The OAID arrives through a callback, so deviceOAID may still be null when init reaches
        // queryAndUpdateDB; in that case the value stored in the database is used.
        ABDeviceSDK.getInstance().init(context);
        ABDeviceSDK.getInstance().getOAIDAsync(new GetOAIDListener() {
            @Override
            public void onOAIDCallback(String oaid) {
                // Written on the callback's thread without synchronization while init and getOAID
                // read it elsewhere.
                deviceOAID = oaid;
                LogUtils.e(decrypt(new byte[]{
                }, ""), decrypt(new byte[]{
                }, "") + deviceOAID, true);
            }
        });
    }

    public String getDeviceOAID() {
        return deviceOAID;
    }

    /**
     * -
     * - 初始化
     * -
     *
     * @param context          上下文
     * @param abAppId          ab平台分配appid
     * @param baseUrl          服务器地址
     * @param baiduId          百度id
     * @param togadId          头条id(appid）
     * @param adAppName      头条应用名
     * @param initListener     初始化回调
     */
    protected synchronized void init(Context context, String abAppId, String baseUrl, String togadId, String adAppName, String gdtId, String baiduId, String inmobiId, String kshowId, ABInitListener initListener) {

        // Debug logging is turned off before any other init step writes a log line.
        LogUtils.DEBUG_MODE = false;
        this.mContext = context;
        this.gson = new Gson();
        // The crash handler is registered before any other step; uploadCrashLog later in init
        // sends a log left behind by an earlier run.
        CrashHandler.getInstance().register(context);
        Utils.init(context);

        DownloadManagerHelper.loadDownloadStatus();
        AbAdConfigManager.getInstance().initCacheAd();
        //每7天清理一次视频缓存
        clearVideoCache();
        try {
            //创建数据库
            createDB(context);
            // Only true when an earlier init already built a manager; the caller is told at once
            // and may be told again at the end of this run.
            if (manager != null && initListener != null) {
                initListener.onInitSuccess(manager);
            }
            ABImageLoaderUtils.getInstance().clearCache();
            initDeviceOaid(mContext);
            // Each validation failure below logs a message from decrypt, reports onInitFailed and
            // returns, leaving manager as it was.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                String errorMsg = decrypt(new byte[]{
                }, "")
                ;
                LogUtils.e(TAG, errorMsg, false);
                if (initListener != null) {
                    initListener.onInitFailed(errorMsg);
                }
                return;
            }
            if (context == null) {
                String errorMsg = decrypt(new byte[]{
                }, "")
                ;
                LogUtils.e(TAG, errorMsg, false);
                if (initListener != null) {
                    initListener.onInitFailed(errorMsg);
                }
                return;
            }

            if (StringUtils.isEmpty(baseUrl)) {
                String errorMsg = decrypt(new byte[]{
                }, "")
                ;
                LogUtils.e(TAG, errorMsg, false);
                if (initListener != null) {
                    initListener.onInitFailed(errorMsg);
                }
                return;
            } else {
                // The base URL is stored globally before the app id is checked, so it stays set
                // even if a later check fails.
                ABConstants.setBaseUrl(baseUrl);
            }

            if (StringUtils.isEmpty(abAppId)) {
                String errorMsg = decrypt(new byte[]{
                }, "")
                ;
                LogUtils.e(TAG, errorMsg, false);
                if (initListener != null) {
                    initListener.onInitFailed(errorMsg);
                }
                return;
            } else {
                // This permission check gates the whole setup; when it fails, control falls
                // through to the onInitFailed call after this block, while the inner check only
                // writes a debug line.
                if (CheckPermissionUtils.check(mContext, decrypt(new byte[]{
                }, ""))) {
                    if (!CheckPermissionUtils.check(mContext, decrypt(new byte[]{
                    }, ""))) {
                        LogUtils.d(TAG, decrypt(new byte[]{
                        }, ""), false);
                    }

                    // Called for its side effect of creating or loading the stored UUID; the
                    // returned value is not used here.
                    getDeviceUid(mContext);
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_ID_S, abAppId);

                    //从manifest获取真实版本号
                    try {
                        // The version name comes from the package manager; any failure only logs a
                        // warning, and the previously stored version stays.
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_VERSION, packageInfo.versionName);
                    } catch (Exception e) {
                        LogUtils.w(TAG, decrypt(new byte[]{
                        }, "") + e.toString(), false);
                    }

                    // IMEI is read from the device only when none is stored and the permission is
                    // granted, so the field can remain an empty string.
                    IMEI = SharePreferUtil.getString(ABConstants.AB_SP_KEY.IMEI, "");

                    if (TextUtils.isEmpty(IMEI)) {
                        if (CheckPermissionUtils.check(mContext, decrypt(new byte[]{
                        }, ""))) {
                            SharePreferUtil.putString(ABConstants.AB_SP_KEY.IMEI, DeviceInfo.getImei());
                            IMEI = DeviceInfo.getImei();
                        }
                    }

                    //读取数据库缓存数据
                    queryAndUpdateDB();

                    //获取自定义UA,手机每次切换系统系统回自动更新一次UA
                    if (TextUtils.isEmpty(SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT)) || !SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT).contains((decrypt(new byte[]{
                    }, "") )+ DeviceInfo.getOsVersion2())) {
                        // The user agent is rebuilt when none is stored or when the stored one no
                        // longer contains the prefix plus the current OS version, so a system
                        // update triggers a fresh value.
                        String userAgent = DeviceInfo.getUserAgent2();
                        SharePreferUtil.putString(ABConstants.AB_SP_KEY.USER_AGENT, userAgent);
                        LogUtils.d(TAG, (decrypt(new byte[]{
                        }, "")), true);
                    }

                    LocationInfoUtils.getInstance().init(mContext);

                    //从sp里获取图标（若上一次没缓存成功，则使用默认图标）
                    String adMarkUrl = this.mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE).getString(kLogoKey, kAdMarkUrl);
                    // The logged value is either the URL saved by an earlier response or the
                    // default kAdMarkUrl.
                    LogUtils.w(TAG, decrypt(new byte[]{
                    }, "") + adMarkUrl, true);

                    //开始做初始化工作
                    AbAdConfigManager helper = AbAdConfigManager.getInstance();
                    // The platform ids and the ad-mark URL are set before buildPlatform, which
                    // comes after every setter.
                    helper.setContext(context);
                    helper.setBdAppId(baiduId);
                    helper.setGdtId(gdtId);
                    helper.setKsAppId(kshowId);
                    helper.setInmobiAppId(inmobiId);
                    helper.setTtAppId(togadId);
                    helper.setTtAppName(adAppName);
                    helper.setAdMarkUrl(adMarkUrl);
                    helper.setAbAppid(abAppId);
                    helper.buildPlatform();
                    // The manager is created only after the platforms are built and before the
                    // cached JSON is replayed.
                    manager = new AdManager();

                    //检查初始化本地缓存的json
                    checkHasInitJson();

                    // Runs after checkHasInitJson, so any cached sort lists have already been
                    // handed to AbAdConfigManager.
                    helper.initModule();
                    helper.initUserAgent();

                    //实例化Presenter
                    mPresenter = new AdRequestManager(this);
                    //启动定时任务
                    startHandler();

                    // Other platform SDKs start only after the periodic task is scheduled.
                    helper.initOtherSdk();

                    // Needs mPresenter, which is why it follows the presenter's creation.
                    uploadCrashLog(context);
                    if (initListener != null) {
                        initListener.onInitSuccess(manager);
                    }
                    // The success path returns here, so the failure report below runs only when
                    // the permission check fails.
                    return;
                }
                // Reached only when the outer permission check fails.
                String errorMsg = decrypt(new byte[]{
                }, "");
                LogUtils.e(TAG, errorMsg, false);
                if (initListener != null) {
                    initListener.onInitFailed(errorMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any exception getContext returns null, although manager and other fields set
            // before the failure keep their values.
            mContext = null;
            LogUtils.e(TAG, decrypt(new byte[]{
            }, ""), false);
            LogUtils.e(TAG, decrypt(new byte[]{
            }, "") + e.getMessage(), false);
            if (initListener != null) {
                initListener.onInitFailed(decrypt(new byte[]{
                }, ""));
            }
        }
    }

    private void startHandler() {
        // Device info is cached first; the task then runs on the main looper every 3600000 ms,
        // which is one hour, calling mPresenter.initCallback. Each init call creates another
        // scheduler.
        DeviceInfo.cacheDeviceInfo();
        PeriodicTaskScheduler pts = new PeriodicTaskScheduler(new Handler(Looper.getMainLooper()));
        pts.schedule(new Runnable() {
                         @Override
                         public void run() {
                             mPresenter.initCallback();
                         }
                     }, 3600000,
                //1h
                true);
    }

    private void clearVideoCache() {
        // The window is 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an int. When lastTime
        // is 0 on first launch nothing is deleted and only the time is stored, so the first
        // cleanup comes a week later.
        long now = System.currentTimeMillis();
        long lastTime = SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0L);
        if (now - lastTime > 7 * 24 * 3600 * 1000) {//7 days
            if (lastTime != 0 && this.mContext.getExternalCacheDir() != null) {
                String pathname = this.mContext.getExternalCacheDir().getAbsolutePath() + DownloadManagerHelper.cacheSubDir;
                File file = new File(pathname);
                if (file.exists() && file.isDirectory()) {
                    try {
                        deleteFolder(file);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e), true);
                    }
                }
            }
            SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, now);
        }
    }

    public void deleteFolder(File folder) {
        // Deletes children depth first so the folder is empty when it is deleted itself; the
        // results of delete are ignored.
        if (!folder.exists()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }
        }
        folder.delete();
    }

    private void uploadCrashLog(Context context) {
        // The log lives in the app cache dir under a path from decrypt plus CRASH_LOG_NAME; it is
        // parsed as JSON into a HashMap and sent with requestReport.
        File logFile = new File(context.getCacheDir() + decrypt(new byte[]{
        }, "") + ABAdConstans.CRASH_LOG_NAME);
        if (logFile.exists()) {
            String logs = readFileContent(logFile.getAbsolutePath());
            if (!TextUtils.isEmpty(logs)) {
                try {
                    Gson gson = new Gson();
                    HashMap hashMap = gson.fromJson(logs, HashMap.class);
                    mPresenter.requestReport(hashMap);
                    //删除本地文件
                    logFile.delete();
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), true);
                }
            }
        }
    }

    public static String readFileContent(String path) {
        BufferedReader reader = null;
        File file = new File(path);
        // Lines are appended with their line breaks dropped, so the result is the file's text
        // joined into one string.
        StringBuffer strBuffer = new StringBuffer();
        // 数据流读取
        try {
            reader = new BufferedReader(new FileReader(file));
            String dataTemp = null;
            while ((dataTemp = reader.readLine()) != null) {
                strBuffer.append(dataTemp);
            }
            reader.close();
            // Setting reader to null after the close keeps the finally block from closing it a
            // second time.
            reader = null;
            return strBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException; it returns whatever was read before the failure,
        // possibly an empty string.
        return strBuffer.toString();
    }

    // 检查本地缓存的json
    private void checkHasInitJson() {
        // The JSON was stored by response for type 104, so on startup the last server config is
        // applied before a new one arrives; nothing is stored on the first launch.
        String json = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_INIT_JSON);
        LogUtils.e(TAG, decrypt(new byte[]{
        }, "") + json, true);
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                LogUtils.e(TAG, decrypt(new byte[]{
                }, "") + obj, true);
                getJsonData(obj);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            }
        }
    }

    @Override
    public synchronized void response(int requestType, Object obj, String msg, Object object) {
        // Type 104 carries a JSONObject config, while 121 is only logged.
        if (requestType == 104) {
            LogUtils.d(TAG, decrypt(new byte[]{
            }, "") + (JSONObject) obj, true);
            try {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject != null) {
                    // The raw JSON is saved before parsing, so checkHasInitJson can replay it on
                    // the next init even if parsing below throws.
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_INIT_JSON, jsonObject.toString());
                    String url = jsonObject.optString(decrypt(new byte[]{
                    }, ""));

                    //保存adMark到sharedpreference
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE).edit();
                    // commit writes synchronously, so the URL is on disk before parsing starts.
                    editor.putString(kLogoKey, url);
                    editor.commit();

                    //将url传递
                    AbAdConfigManager.getInstance().setAdMarkUrl(url);
                    //保存每个位置的优先级
                    getJsonData(jsonObject);
                }
            } catch (Exception e) {
                // Any failure while handling the config clears the sort lists by passing null.
                AbAdConfigManager.getInstance().updateSortList(null);
            }
        } else if (requestType == 121) {
            LogUtils.d(TAG, decrypt(new byte[]{
            }, ""), true);
        }
    }

    private void getJsonData(JSONObject jsonObject) {
        // Builds a map from ad-type id to a list of sort ids, plus a method map. The report domain
        // and auto flag are saved first, and a missing or non-object placement entry means
        // updateSortList(null).
        String reportDomain = jsonObject.optString(decrypt(new byte[]{
        }, ""));
        boolean autoEcpm = jsonObject.optBoolean(decrypt(new byte[]{
        }, ""));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, reportDomain);
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM, autoEcpm);
        if (!jsonObject.has(decrypt(new byte[]{
        }, ""))) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        JSONObject placement = jsonObject.optJSONObject(decrypt(new byte[]{
        }, ""));
        if (null == placement) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        boolean rejectRule = placement.optBoolean(decrypt(new byte[]{
        }, ""));
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, rejectRule);
        boolean reviewRejectUnion = placement.optBoolean(decrypt(new byte[]{
        }, ""));
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REVIEW_REJECT_UNION, reviewRejectUnion);
        // 默认所有广告类型使用同一套排序
        List<Integer> originPlacementSortList = getOrderList(placement);
        Map methodSortMap = getMethodMap(placement);
        Map<Integer, List<Integer>> placementSortMap = new ConcurrentHashMap<>();
        // Keys run from 1 to the number of AdType values; with 5 values currentIndex is 6 and keys
        // 1 to 5 get the default list.
        int currentIndex = AdType.values().length + 1;
        for (int i = 1; i < currentIndex; i++) {
            // Every key points at the same list instance, not a copy.
            placementSortMap.put(i, originPlacementSortList);
        }
        if (placement.has(decrypt(new byte[]{
        }, ""))) {
            JSONArray array = placement.optJSONArray(decrypt(new byte[]{
            }, ""));
            if (null == array || array.length() == 0) {
                // A present but empty array clears the map, so updateSortList later gets an empty
                // map rather than null.
                placementSortMap.clear();
            } else {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    int placementId = object.optInt(decrypt(new byte[]{
                    }, ""));
                    // break rather than continue, so every entry after the first out-of-range id
                    // is skipped as well.
                    if (placementId >= currentIndex) {
                        break;
                    }
                    JSONArray sortArray = object.optJSONArray(decrypt(new byte[]{
                    }, ""));
                    List<Integer> sortIdArray = new ArrayList<>();
                    // An empty sort array maps that id to an empty list.
                    if (sortArray.length() == 0) {
                        placementSortMap.put(placementId, new ArrayList<>());
                    } else {
                        for (int i = 0; i < sortArray.length(); i++) {
                            sortIdArray.add(sortArray.optInt(i));
                        }
                        placementSortMap.put(placementId, sortIdArray);
                    }
                    //解析方法排序，如果有的话
                    JSONObject methodSortObj = object.optJSONObject(decrypt(new byte[]{
                    }, ""));
                    // When several entries carry a method object, the last one wins, since each
                    // replaces the previous map.
                    if (methodSortObj != null) {
                        methodSortMap.clear();
                        methodSortMap = gson.fromJson(methodSortObj.toString(), Map.class);
                    }
                }
            }
        }

        if (placement.has(decrypt(new byte[]{
        }, ""))) {
            JSONObject overrideConfig = placement.optJSONObject(decrypt(new byte[]{
            }, ""));
            if (null != overrideConfig) {
                // A present override object throws away all per-id lists built above and maps
                // every id to the override's single list and method map.
                placementSortMap.clear();
                originPlacementSortList = getOrderList(overrideConfig.optJSONObject(decrypt(new byte[]{
                }, "")));
                methodSortMap = getMethodMap(overrideConfig.optJSONObject(decrypt(new byte[]{
                }, "")));
                for (int j = 1; j < currentIndex; j++) {
                    placementSortMap.put(j, originPlacementSortList);
                }
            }
        }

        if (placement.has(decrypt(new byte[]{
        }, ""))) {
            JSONObject pl = placement.optJSONObject(decrypt(new byte[]{
            }, ""));
            // Converting with Gson into a raw Map turns JSON numbers into Double values.
            AbAdConfigManager.getInstance().setPlacementSortMap(gson.fromJson(pl.toString(), Map.class));
        }

        // Both results are pushed only at the end, so AbAdConfigManager never sees a half-built
        // map from this call.
        AbAdConfigManager.getInstance().updateSortList(placementSortMap);
        AbAdConfigManager.getInstance().updateMethodMap(methodSortMap);
    }

    private List<Integer> getOrderList(JSONObject placement) {
        // optJSONArray returns null when the key is absent, and the loop then throws
        // NullPointerException; response and checkHasInitJson catch it.
        JSONArray sortArray = placement.optJSONArray(decrypt(new byte[]{
        }, ""));
        List<Integer> originPlacementSortList = new ArrayList<>();
        for (int i = 0; i < sortArray.length(); i++) {
            originPlacementSortList.add(sortArray.optInt(i));
        }
        return originPlacementSortList;
    }

    private Map getMethodMap(JSONObject placement) {
        // The same null case applies to the method object; Gson turns its numbers into Double
        // values.
        JSONObject methodObj = placement.optJSONObject(decrypt(new byte[]{
        }, ""));
        return gson.fromJson(methodObj.toString(), Map.class);
    }

    @Override
    public synchronized void fail(int statusCode, String msg, int requestType, Object object, Exception e) {
        // A failed type 104 request clears the sort lists the same way a bad response does; type
        // 121 failures are only logged.
        if (requestType == 104) {
            LogUtils.e(TAG, msg + decrypt(new byte[]{
            }, "") + e.getMessage(), false);
            AbAdConfigManager.getInstance().updateSortList(null);
        } else if (requestType == 121) {
            LogUtils.e(TAG, decrypt(new byte[]{
            }, "") + Log.getStackTraceString(e), true);
        }
    }

    private void createDB(Context context) {
        // Opening a writable database once makes the helper create the file and schema at init
        // time.
        DatabaseHelper mOpenHelper = new DatabaseHelper(context, decrypt(new byte[]{
        }, ""));
        mOpenHelper.getWritableDatabase();
    }

    //插入OAID和IMEI
    private void insertDB(String oaId, String imei) {
        // Inserts the single identifier row and then pushes both values into AdEntityHolder.
        DatabaseHelper mOpenHelper = new DatabaseHelper(getContext(), decrypt(new byte[]{
        }, ""), 1);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(decrypt(new byte[]{
        }, ""), oaId);
        values.put(decrypt(new byte[]{
        }, ""), imei);
        db.insert(decrypt(new byte[]{
        }, ""), null, values);
        setDeviceOAID(oaId);
        setDeviceImei(imei);
        db.close();
    }

    //更新OAID和IMEI
    private void updateDB(String id, String oaId, String imei) {
        DatabaseHelper mOpenHelper = new DatabaseHelper(getContext(), decrypt(new byte[]{
        }, ""), 1);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(decrypt(new byte[]{
        }, ""), oaId);
        values.put(decrypt(new byte[]{
        }, ""), imei);

        // The row is chosen by the where clause from decrypt, bound to the row id read in
        // queryAndUpdateDB.
        db.update(decrypt(new byte[]{
        }, ""), values, decrypt(new byte[]{
        }, ""), new String[]{
                id
        });
        db.close();
    }

    //查询更新OAID和IMEI
    private void queryAndUpdateDB() {
        // Reads every row, and only the last row's values remain after the loop. An empty table
        // gets the current values inserted; otherwise each stored value is kept or replaced by its
        // current counterpart.
        DatabaseHelper mOpenHelper = new DatabaseHelper(getContext(), decrypt(new byte[]{
        }, ""), 1);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String id = null, oaId = null, imei = null;
        Cursor cursor = db.query(decrypt(new byte[]{
        }, ""), new String[]{
                decrypt(new byte[]{
                }, ""), decrypt(new byte[]{
                }, ""), decrypt(new byte[]{
                }, "")
        }, null, null, null, null, null);

        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(decrypt(new byte[]{
            }, "")));
            oaId = cursor.getString(cursor.getColumnIndex(decrypt(new byte[]{
            }, "")));
            imei = cursor.getString(cursor.getColumnIndex(decrypt(new byte[]{
            }, "")));
        }

        if (id == null) {
            //表内没有数据，则插入当前oaid和imei
            insertDB(getDeviceOAID(), IMEI);
            return;
        }

        if (!StringUtils.isEmpty(oaId)) {
            if (oaId.equals(getDeviceOAID())) {
                // A matching stored OAID is used unchanged and no write is needed.
                setDeviceOAID(oaId);//数据库已有oaid，且和当前oaid相同，直接使用
            } else {
                //当前oaid非空
                if (getDeviceOAID() != null) {
                    //更新oaid，且使用当前oaid
                    updateDB(id, getDeviceOAID(), imei);
                    oaId = getDeviceOAID();
                    setDeviceOAID(getDeviceOAID());
                } else {
                    //当前oaid为空，则使用库中数据
                    setDeviceOAID(oaId);
                }
            }
        } else {
            //库中无oaid，存入
            updateDB(id, getDeviceOAID(), imei);
            // oaId is reassigned so the IMEI update below writes the reconciled OAID, not the
            // stale one.
            oaId = getDeviceOAID();
            setDeviceOAID(getDeviceOAID());
        }

        if (!StringUtils.isEmpty(imei)) {
            if (imei.equals(IMEI)) {
                setDeviceImei(imei);
            } else {
                // The IMEI follows the same rule: a differing non-null current value is written,
                // and a null one keeps the stored value.
                if (IMEI != null) {
                    updateDB(id, oaId, IMEI);
                    setDeviceImei(IMEI);
                } else {
                    setDeviceImei(imei);
                }
            }
        } else {
            // With no stored IMEI the current one is written, even when it is an empty string or
            // null.
            updateDB(id, oaId, IMEI);
            setDeviceImei(IMEI);
        }

        db.close();
    }

    private void setDeviceImei(String imei) {
        // Both setters forward to AdEntityHolder, which is where the rest of the SDK reads
        // identifiers from.
        AdEntityHolder.getInstance().setImei(imei);
    }

    private void setDeviceOAID(String oaid) {
        AdEntityHolder.getInstance().setOaid(oaid);
    }

    //闪屏资源回调
    public void setListener(ABSplashResoureListener listener) {
        this.mResoureListener = listener;
    }

    public ABSplashResoureListener getListener() {
        return mResoureListener;
    }

    //分享回调
    public void setShareListener(ABShareListener listener) {
        this.mShareListener = listener;
    }

    public ABShareListener getShareListener() {
        return mShareListener;
    }

    public void setSchemeUrl(String schemeUrl) {
        // Each call rebuilds all maps. The URL is split on a separator from decrypt and continues
        // only when it gives exactly two parts, the original URL and a code id.
        mQRCodeMap = new HashMap<>();
        mTmpMap = new HashMap<>();
        mQRCacheCodeMap = new HashMap<>();
        mSchemeUrl = schemeUrl;
        Uri uri = Uri.parse(mSchemeUrl);
        if (uri != null) {
            String host = uri.getHost();
            String[] strArr = mSchemeUrl.split(decrypt(new byte[]{
            }, ""));
            //拆分为原始URL和自定义参数两部分
            if (strArr.length == 2) {
                ToastUtils.getInstance().show(decrypt(new byte[]{
                }, ""));
                //原始URL
                String originUrl = strArr[0];
                //拿到自定义参数
                mQRCodeId = strArr[1];
                mTmpMap.put(decrypt(new byte[]{
                }, ""), mQRCodeId);
                if (decrypt(new byte[]{
                }, "") .equals(host)) {
                    // Parameter names come from the original URL part, but the values are read
                    // from the full scheme URI.
                    Set<String> keys = Uri.parse(originUrl).getQueryParameterNames();
                    for (String key : keys) {
                        if (decrypt(new byte[]{
                        }, "") .equals(key)) {
                            // One chosen parameter becomes the placement key; if it is missing,
                            // the key is null.
                            mQRCodePlacementId = uri.getQueryParameter(key);
                        } else {
                            mTmpMap.put(key, uri.getQueryParameter(key));
                        }
                    }
                    // mQRCodeMap and mQRCacheCodeMap hold the same mTmpMap instance, so the two
                    // entries added next also appear in mQRCodeMap.
                    mQRCodeMap.put(mQRCodePlacementId, mTmpMap);

                    //补充需要保存到SharedPreferences的数据
                    mTmpMap.put(decrypt(new byte[]{
                    }, ""), decrypt(new byte[]{
                    }, ""));
                    mTmpMap.put(decrypt(new byte[]{
                    }, ""), "" + System.currentTimeMillis());

                    mQRCacheCodeMap.put(mQRCodePlacementId, mTmpMap);
                    // The cache map is stored as JSON, replacing any earlier stored value.
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, new Gson().toJson(mQRCacheCodeMap));
                }
            }
        }
    }

    public Map<String, Map<String, String>> getQRCodeMap() {
        // Null until setSchemeUrl has been called at least once.
        return mQRCodeMap;
    }

    //静态内部类实现单例对象
    private static class SingletonHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        static ABAdSDKManager instance = new ABAdSDKManager();
    }

    private static final int kGDTRatio = 30;
    private static final int kTTRatio = 60;
    /**
     * Computed during class initialization, equal to the number of AdPlatform constants.
     */
    private static final int kAdTypeCount = AdPlatform.values().length;
}
