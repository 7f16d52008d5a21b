/*
 * A static facade that hands SDK setup, targeting data and ad-factory creation to the
 * ABAdSDKManager singleton. Every initSdk overload ends in the same manager init call, and any
 * platform id an overload does not take is passed as null. The setters store user data such as
 * OAID, birth year, gender, keywords, user id and a mobile hash, and dataClear resets part of that
 * data. Private helpers can show an express splash ad in its own activity, add a positioned
 * overlay container to an activity's content view, and show toasts.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.abnativead.ABUnitySplashExpressActivity;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.util.List;

public class ABAdSDK {

    @Deprecated
    public static void initSdk(Context context, String abAppId,
                               String abDomain, ABInitListener abInitListener) {
        // Only the AB app id and domain reach init. Every third-party platform id is null, so only
        // the AB source can be set up through this overload.
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, null, null, null, null, null, null, abInitListener);
    }

    @Deprecated
    public static void initSdk(Context context, String abAppId,
                               String abDomain, String ttAppId,
                               String ttAppName, ABInitListener abInitListener) {
        // Passes the tt id and name through, and leaves the gdt, bd, inmobi and ks ids null.
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, ttAppId, ttAppName, null, null, null, null, abInitListener);
    }

    @Deprecated
    public static void initSdk(Context context, String abAppId,
                               String abDomain, String ttAppId,
                               String ttAppName, String gdtAppId, ABInitListener abInitListener) {
        ABAdSDKManager.getInstance().init(context, abAppId, abDomain, ttAppId, ttAppName, gdtAppId, null, null, null, abInitListener);
    }

    /**
     * 初始化聚合SDK
     *
     * @param context          Context
     * @param abAdInfo         AB广告需要配置的数据
     * @param abInitListener   初始化回调接口
     */
    public static void initSdk(Context context,
                               ABAdInfo abAdInfo,
                               ABInitListener abInitListener) {
        // abAdInfo is read through its getters without a null check, so a null argument throws
        // before init runs. Each id goes to init in the same slot the deprecated overloads fill
        // positionally.
        ABAdSDKManager.getInstance().init(context,
                abAdInfo.getAbAppId(), abAdInfo.getAbDomain(),
                abAdInfo.getTtAppId(), abAdInfo.getTtAppName(),
                abAdInfo.getGdtAppId(), abAdInfo.getBdAppId(),
                abAdInfo.getInmobiAppId(), abAdInfo.getKsAppId(),
                abInitListener);
    }

    private static ABAdManager getManager() {
        // Looked up from the singleton on every call rather than cached, so createAdFactory uses
        // whatever manager the singleton holds at that moment.
        return ABAdSDKManager.getInstance().getManager();
    }


    public static void setLogDebug(boolean enableDebug) {
        LogUtils.enable(enableDebug);
    }

    public static void setTestId(int testId) {
        ABAdSDKManager.getInstance().setTestID(testId);
    }

    /**
     * 设置OAID
     */
    public static void setOAID(String renewId) {
        ABAdSDKManager.getInstance().setOAID(renewId);
    }

    public static String getOAID() {
        return ABAdSDKManager.getInstance().getDeviceOAID();
    }

    /**
     * 设置出生年份
     */
    public static void setYearOfBirth(int year_of_birth) {
        ABAdSDKManager.getInstance().setYearOfBirth(year_of_birth);
    }

    /**
     * 设置性别
     */
    public static void setGender(Integer gender) {
        ABAdSDKManager.getInstance().setGender(gender);
    }

    /**
     * 设置兴趣词，以List<String>方式传入
     */
    public static void setKeywords(List<String> keywords) {
        ABAdSDKManager.getInstance().setKeywords(keywords);
    }

    public static void setUserId(String user_id) {
        ABAdSDKManager.getInstance().setUserId(user_id);
    }

    public static void setMobileMD5(String mobile_md5) {
        ABAdSDKManager.getInstance().setMobileMD5(mobile_md5);
    }

    public static void setListener(ABSplashResoureListener splashResoureListener) {
        ABAdSDKManager.getInstance().setListener(splashResoureListener);
    }

    /**
     * 设置分享接口回调
     */
    public static void setShareListener(ABShareListener shareListener) {
        ABAdSDKManager.getInstance().setShareListener(shareListener);
    }

    /**
     * 设置点击跳转的系统节点scheme
     */
    public static void setSchemeUrl(String schemeUrl) {
        ABAdSDKManager.getInstance().setSchemeUrl(schemeUrl);
    }

    public static ABAdFactory createAdFactory(Context context) {
        return getManager().createAdFactory(context);
    }

    /**
     * Returns null when the activity is null, when the content view is not a ViewGroup, or when
     * its first child is not a FrameLayout. Otherwise it returns a full-width, wrap-content
     * FrameLayout that has already been attached.
     */
    private static ViewGroup newFrameLayout(Activity activity, int mExpressContainerGravity) {
        if (activity != null) {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView instanceof ViewGroup) {
                ViewGroup decorView = (ViewGroup) contentView;
                if (decorView.getChildCount() > 0 && decorView.getChildAt(0) instanceof FrameLayout) {
                    ViewGroup frameLayout = new FrameLayout(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // 0: top, 1: center, 2 and others: bottom
                    if (mExpressContainerGravity == 0) {
                        layoutParams.gravity = Gravity.TOP;
                    } else if (mExpressContainerGravity == 1) {
                        layoutParams.gravity = Gravity.CENTER;
                    } else if (mExpressContainerGravity == 2) {
                        layoutParams.gravity = Gravity.BOTTOM;
                    } else {
                        layoutParams.gravity = Gravity.BOTTOM;
                    }
                    frameLayout.setLayoutParams(layoutParams);
                    ((FrameLayout) decorView.getChildAt(0)).addView(frameLayout);
                    return frameLayout;
                }
            }
        }
        return null;
    }

    /**
     * 展示splash模板广告，通过a_callBack向外回捗展示、点击、跳过等行为
     *
     * @param ad             模板广告
     * @param a_callBack 动作监测接口
     */
    private static void showExpressSplashAd(Activity activity, final ABSplashAd ad, ABSplashInteractionListener a_callBack) {
        // The ad and listener reach the activity through static fields, not Intent extras. They
        // must be assigned before startActivity, and a second call before the activity reads them
        // replaces the first pair.
        ABUnitySplashExpressActivity.splashAd = ad;
        ABUnitySplashExpressActivity.interactionListener = a_callBack;
        activity.startActivity(new Intent(activity, ABUnitySplashExpressActivity.class));
        // Passing 0 for both animations turns off the window transition, so the splash appears
        // without an animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * isLong picks showLong over show on the shared ToastUtils instance. The activity argument is
     * not used.
     */
    private static void showToast(Activity activity, String msg, boolean isLong) {
        if (isLong) {
            ToastUtils.getInstance().showLong(msg);
        } else {
            ToastUtils.getInstance().show(msg);
        }
    }

    /**
     * get sdk version
     *
     * @return sdk version string
     */
    public static String getSDKVersion() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    /**
     * 获取 SDK 唯一标识
     *
     * @param context 活动中的上下文 Context
     * @return sdk 唯一标识
     */
    public static String getDeviceUid(Context context) {
        return ABAdSDKManager.getInstance().getDeviceUid(context);
    }

    /**
     * Resets only keywords, mobile hash, birth year and gender. User id, OAID, test id, listeners
     * and scheme URL keep their values.
     */
    public static void dataClear() {
        ABAdSDKManager.getInstance().setKeywords(null);
        ABAdSDKManager.getInstance().setMobileMD5("");
        ABAdSDKManager.getInstance().setYearOfBirth(0);
        ABAdSDKManager.getInstance().setGender(0);
    }

}
