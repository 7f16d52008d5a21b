/*
 * Fixed codes 1 to 4 for why a request produced no ad: none, refused, timeout or crash.
 */
package com.ab.ads.constants;

/**
 * 广告请求结果类型（上报用）
 */
public enum AdResultType {
    NOT_AD(1),
    REFUSED_AD(2),
    TIME_OUT(3),
    CRASH(4);

    private final int adType;

    AdResultType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
