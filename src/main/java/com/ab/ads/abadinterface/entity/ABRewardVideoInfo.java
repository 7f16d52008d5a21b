/*
 * Two write-only strings, a unique id and a json parameter string, both null until set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频请求中透传给服务端的参数（序列化为 json）
 */
public class ABRewardVideoInfo {
    private String uniqueId;
    private String jsonParam;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }
}
