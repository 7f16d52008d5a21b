/*
 * Factory that a platform module supplies: getPlatform names the platform it serves, and
 * createAdapter builds that platform's ABAdInternalFactory.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

import com.ab.ads.constants.AdPlatformType;

/**
 * 平台模块注册的适配器创建者
 */
public interface AdapterMakerInterface {
    ABAdInternalFactory createAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyInterface, Object params);

    AdPlatformType getPlatform();
}
