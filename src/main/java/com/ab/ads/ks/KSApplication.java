/*
 * Wires the KS ad platform into the host module system. The report helper goes to KsReportHolder,
 * then a KsReportData handler and a KsAdapterMaker are registered, and initPlatform checks that
 * the SDK class can be loaded. When it loads, a non-empty appId marks KS as needed and KsAdSDK is
 * started. When it does not, KS is marked unneeded and kKSPlatform is removed.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.core.AdModule;
import com.ab.ads.report.KsReportData;
import com.KsStringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KSApplication implements AdModule {



    @Override
    public void init(Context context, ModuleHandler moduleHandler, String appId) {
        LogUtils.e(KsStringDecoder.decode(new byte[]{             }, ""), false);
        // 设置上报结构
        KsReportHolder.getInstance().setReportHelper(moduleHandler.getReportHelper());
        // 注册上报数据
        moduleHandler.registerReportHandler(new KsReportData());
        // 注册适配器
        moduleHandler.registerAdapterMaker(new KsAdapterMaker());
        // 初始化SDK
        initPlatform(context,appId,moduleHandler);
    }


    /**
     * 初始化平台的相关信息
     */
    private void initPlatform(Context context, String appId,ModuleHandler moduleHandler){

        try {
            // Class.forName only serves as a presence check, and a ClassNotFoundException sends
            // control to the removal branch.
            Class.forName(KsStringDecoder.decode(new byte[]{       }, ""));
            if (!StringUtils.isEmpty(appId)) {
                moduleHandler.setIsNeedKS(true);
            }
            initSdk(context,appId);
        } catch (ClassNotFoundException e) {
            //如果没有找到指定的平台SDK，则移除该平台
            moduleHandler.setIsNeedKS(false);
            moduleHandler.removePlatform(AdPlatform.kKSPlatform);
        }

    }

    /*
    * 初始化SDK
     */
    private void initSdk(Context context, String appId) {
        // Nothing here checks appId for null or catches exceptions, so whatever KsAdSDK.init
        // throws, other than the handled ClassNotFoundException, leaves init. The notification and
        // debug flags are always true.
        KsAdSDK.init(context,
                new SdkConfig.Builder()
                        .appId(appId)
                        .showNotification(true) // 是否展示下载通知栏
                        .debug(true) // 是否为调试模式
                        .build());
    }
}
