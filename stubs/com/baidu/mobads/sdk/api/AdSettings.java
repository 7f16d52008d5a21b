// Stand-in for the Baidu ad SDK, which no registry serves: only the members the ad adapters call.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    private static final String SDK_VERSION = "stand-in";

    /**
     * Fixed text, not an SDK version as the real SDK gives.
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
