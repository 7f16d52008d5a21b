/*
 * Identifies which platform an adapter belongs to and the app id it uses there.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.constants.AdPlatformType;

/**
 * 适配器所属的平台及其 appId
 */
public interface ABFactoryPlatformInterface {
    AdPlatformType getPlatform();

    String getAppId();
}
