/*
 * Eagerly built singleton holding the device's imei and oaid strings; both stay null until their
 * setters run.
 */
package com.ab.ads.entity;

/**
 * 保存设备标识（数据库中读出的 imei、oaid），供设备信息上报使用
 */
public class AdEntityHolder {

    private static final AdEntityHolder instance = new AdEntityHolder();

    private String imei;
    private String oaid;

    private AdEntityHolder() {
    }

    public static AdEntityHolder getInstance() {
        return instance;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
