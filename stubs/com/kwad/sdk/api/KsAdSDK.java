// Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad adapters call.
// Init always succeeds; the load manager answers every load with the no-ad error.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final String SDK_VERSION = "stand-in";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private static Context appContext;
    private static SdkConfig config;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        appContext = context.getApplicationContext();
        config = sdkConfig;
        return true;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
