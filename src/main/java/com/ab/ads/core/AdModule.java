package com.ab.ads.core;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

/**
 * 广告模块入口，AbAdConfigManager.initModule 按类名加载各模块并调用 init
 */
public interface AdModule {

    /**
     * @param context 上下文
     * @param handler 模块与 SDK 交互的接口
     * @param appId   模块所属平台的 appid
     */
    void init(Context context, ModuleHandler handler, String appId);
}
