/*
 * Holds one cached ad response: status code, json body, message, an extra object, a used flag and
 * an expiry time, plus an AdSlotInfo attached afterwards.
 */
package com.ab.ads.entity;

/**
 * 缓存的广告请求结果，按广告位存入 SharedPreferences，过期前可代替一次网络请求
 */
public class CacheAdBean {

    private int code;
    private String json;
    private String message;
    private Object extra;
    //是否已使用过（启动时重置为未使用）
    private boolean used;
    //过期时间
    private long expireTime;
    private AdSlotInfo slotInfo;

    /**
     * slotInfo is not a constructor argument; it stays null until setSlotInfo is called.
     */
    public CacheAdBean(int code, String json, String message, Object extra, boolean used, long expireTime) {
        this.code = code;
        this.json = json;
        this.message = message;
        this.extra = extra;
        this.used = used;
        this.expireTime = expireTime;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * used is the only constructor field that can change after construction.
     */
    public void setUsed(boolean used) {
        this.used = used;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setSlotInfo(AdSlotInfo slotInfo) {
        this.slotInfo = slotInfo;
    }
}
