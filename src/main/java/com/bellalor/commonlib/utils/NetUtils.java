/*
 * Reports connectivity through system services that are created lazily, held in static fields and
 * obtained from Utils.getContext(). getNetWorkStatus reads the active network, maps Wi-Fi to 1 and
 * mobile to the generation from getNetWorkClass, and caches the answer in sCurrNetworkType.
 * isNetConnected and getOperatorName query the services afresh on each call.
 */
package com.bellalor.commonlib.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.StringCrypto;

public class NetUtils {

    private static ConnectivityManager sConnectivityManager;
    private static TelephonyManager sTelephonyManager;

    /**
     * -1 means not yet computed; getNetWorkStatus returns any other value, including 0, without a
     * new query, and because the field is public other code can set it back to -1 to force a fresh
     * query.
     */
    public static int sCurrNetworkType = -1;

    /**
     * 获得移动网络的类型
     *
     * @return 0 未知, 2 2G, 3 3G, 4 4G, 5 5G
     */
    public static int getNetWorkClass() {
        checkTelephonyManager();
        if (sTelephonyManager == null) {
            return 0;
        }
        // For example, NETWORK_TYPE_HSPAP maps to 3 and LTE to 4; any type not listed, including
        // unknown, maps to 0.
        int networkType = sTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2; // 2G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3; // 3G
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4; // 4G
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5; // 5G
            default:
                return 0;
        }
    }

    private static void checkTelephonyManager() {
        // The service is kept after the first non-null result; Utils.getContext() must already
        // return a context when this first runs.
        if (null == sTelephonyManager) {
            sTelephonyManager = (TelephonyManager) Utils.getContext()
                    .getApplicationContext()
                    .getSystemService(StringCrypto.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 0 网络不可用, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G
     */
    public static int getNetWorkStatus() {
        if (sCurrNetworkType != -1) {
            return sCurrNetworkType;
        }
        int netWorkStatus = 0;
        checkConnectivityManager();
        NetworkInfo info = sConnectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, leaves the status at 0.
        if (info != null && info.isConnected()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {// 当前是Wifi状态
                netWorkStatus = 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    || CheckPermissionUtils.check(Utils.getContext(), StringCrypto.decrypt(new byte[]{}, "")))) {
                // 当前是移动网络，Android 11 起需已授予权限才获取具体是哪个网络
                netWorkStatus = getNetWorkClass();
            }
        }
        // A 0 result is cached as well, so later calls keep returning it until the field is reset
        // to -1.
        sCurrNetworkType = netWorkStatus;
        return netWorkStatus;
    }

    private static void checkConnectivityManager() {
        if (null == sConnectivityManager) {
            sConnectivityManager = (ConnectivityManager) Utils.getContext()
                    .getApplicationContext()
                    .getSystemService(StringCrypto.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * 获取运营商的名字
     */
    public static String getOperatorName() {
        checkTelephonyManager();
        if (sTelephonyManager == null) {
            return "";
        }
        // The empty string is returned only when the service is missing; otherwise the value is
        // whatever the TelephonyManager reports for the SIM.
        return sTelephonyManager.getSimOperatorName();
    }

    public static boolean isNetConnected() {
        checkConnectivityManager();
        if (sConnectivityManager != null) {
            NetworkInfo info = sConnectivityManager.getActiveNetworkInfo();
            // Requires both isConnected and an explicit CONNECTED state; if either fails, or the
            // manager is missing, the result is false.
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
