package com.dranevo.gifdazzle.http;

/**
 * Payload of AdStatusRsp: the ad switch that SPUtils.saveAdStatus stores ("0" shows ads).
 */
public class AdStatusVo {

    /**
     * Held as text, and null until set.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
