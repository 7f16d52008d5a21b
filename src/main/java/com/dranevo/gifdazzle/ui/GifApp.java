/*
 * Sets up process-wide state when the app starts. It keeps a static reference to the application
 * for code that has no Context, initializes two helper libraries, and then starts the ad SDK with
 * an app ID for each ad network. The SDK reports its result asynchronously through the listener,
 * which only writes a log line either way.
 */
package com.dranevo.gifdazzle.ui;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.lannoren.LannoRenApp;
import com.saima.library.utils.LibUtils;

public class GifApp extends MultiDexApplication {
    /**
     * Assigned in onCreate right after super.onCreate, so getAppContext returns null if it is
     * called before then.
     */
    private static Context mcontext;
    private static final String TT_APPNAME = "GIF炫图";
    private static final String TT_APPID = "YOUR_TT_APP_ID";
    private static final String GDT_APPID = "YOUR_GDT_APP_ID";
    private static final String AB_APPID = "YOUR_AB_APP_ID";
    private static final String AB_DOMAIN = "https://ads.example";
    private static final String BD_APPID = "YOUR_BD_APP_ID";
    private static final String KS_APPID = "YOUR_KS_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        LibUtils.init(this);
        LannoRenApp.init(this);
        // The builder gathers every network's ID into one ABAdInfo, and initSdk receives only that
        // built object.
        ABAdInfo adInfo = new ABAdInfo.Builder()
                .setABAppId(AB_APPID)//AB平台的AppId
                .setABDomain(AB_DOMAIN)//AB平台的domain
                .setGDTAppId(GDT_APPID)//广点通的AppId
                .setTTAppId(TT_APPID)//今日头条AppId
                .setTTAppName(TT_APPNAME)//今日头条的AppName
                .setBDAppId(BD_APPID)//百度的AppId
                .setKSAppId(KS_APPID)//快手的AppId
                .build();
        // 初始化SDK
        ABAdSDK.initSdk(this, adInfo, new ABInitListener() {
            @Override
            public void onInitSuccess(ABAdManager abAdManager) {
                Log.e("TAG", "初始化成功");
            }

            @Override
            public void onInitFailed(String msg) {
                Log.e("TAG", "初始化失败");
            }
        });
    }

    /**
     * Returns the application object itself, so the reference outlives any single activity.
     */
    public static Context getAppContext() {
        return mcontext;
    }
}
