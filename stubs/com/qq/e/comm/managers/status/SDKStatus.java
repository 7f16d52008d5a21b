// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private static final String SDK_VERSION = "stand-in";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
