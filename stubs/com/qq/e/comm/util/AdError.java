// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
// Loads of this stand-in answer with NO_AD.
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_AD = 5004;
    public static final String NO_AD_MSG = "no ad";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, NO_AD_MSG);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
