// Stand-in for the Pangle ad SDK, which no registry serves: only the members the ad adapters call.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    private static final String SDK_VERSION = "stand-in";

    /**
     * A fixed string here, not the version the SDK reports.
     */
    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
