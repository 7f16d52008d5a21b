package com.ab.ads.abadinterface;

import android.content.Context;

/**
 * 初始化成功后交给接入方的管理对象
 */
public interface ABAdManager {
    /**
     * 创建广告工厂
     */
    ABAdFactory createAdFactory(Context context);
}
