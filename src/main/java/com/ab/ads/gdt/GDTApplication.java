/*
 * Wires the GDT ad platform into the host module system. init hands the host's report helper to
 * GdtReportHolder, registers a GdtReportData handler and a GdtAdapterMaker, then initPlatform
 * checks by name whether the SDK class can be loaded. If it loads, a non-empty appId marks GDT as
 * needed and initSdk starts GDTADManager. If it does not load, or the SDK init throws,
 * kGDTPlatform is removed from the handler. Both registrations happen before that check, so the
 * handler receives them even when the platform is removed afterwards.
 */
package com.ab.ads.gdt;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.core.AdModule;
import com.ab.ads.report.GdtReportData;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.qq.e.comm.managers.GDTADManager;

public class GDTApplication implements AdModule {

    private String logTag = this.getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String appId) {
        LogUtils.e(StringDecryptor2.decode(new byte[]{       }, ""), false);
        // The helper goes into the process-wide holder first, so any later reader of
        // GdtReportHolder gets this instance.
        GdtReportHolder.getInstance().setReportHelper(moduleHandler.getReportHelper());
        // 注册报告数据
        moduleHandler.registerReportHandler(new GdtReportData());
        // 注册适配层
        moduleHandler.registerAdapterMaker(new GdtAdapterMaker());
        initPlatform(context,appId,moduleHandler);
    }


    /**
     * 初始化平台的相关信息
     */
    private void initPlatform(Context context, String appId, ModuleHandler moduleHandler){
        try {
            // The loaded class is discarded; only a ClassNotFoundException matters, as the sign
            // that the SDK is absent.
            Class.forName(StringDecryptor2.decode(new byte[]{    }, ""));
            if (!StringUtils.isEmpty(appId)) {
                moduleHandler.setIsNeedGDT(true);
            }
            // Runs for an empty appId too, because initSdk skips only null, so an empty string
            // still reaches initWith.
            initSdk(context,appId,moduleHandler);
        } catch (ClassNotFoundException e) {
            //如果没有找到指定的平台SDK，则移除该平台
            moduleHandler.setIsNeedGDT(false);
            moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
        }
    }

    /*
    * 初始化SDK
     */
    private void initSdk(Context context, String appId,ModuleHandler moduleHandler) {
        if (appId != null) {
            try {
                GDTADManager.getInstance().initWith(context,appId);
            } catch (Exception e) {
                LogUtils.w(logTag, StringDecryptor2.decode(new byte[]{       }, "") + e, false);
                // This path removes the platform but leaves in place the setIsNeedGDT(true)
                // already set by initPlatform.
                moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
            }
        }
    }
}
