/*
 * Holds the settings and the outcome of one ad network request: URL, ids, token, headers, payload,
 * retry limit, callback, and a result code, message and success flag. Apart from timeout and
 * timestamps, the fields have setters but no getters in this class. getIntervalAt chooses a delay
 * from a list of timestamps.
 */
package com.ab.ads.entity;

import com.ab.ads.event.core.AdCallback;

import java.util.HashMap;
import java.util.List;

public class AdRequestParams {
    private String url;
    private int count;
    private String adId;
    private int code;
    private String message;
    private boolean success;
    private String token;
    private int timeout;
    private int maxRetry;
    private List<Long> timestamps;
    private HashMap<String, String> headers;
    private Object payload;
    private AdCallback response;
    private HashMap<String, Object> extras;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public void setResponse(AdCallback response) {
        this.response = response;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    /**
     * 返回指定 i 对应的 时间戳
     *
     * @param i          指定次数
     * @param timestamps 时间戳列表
     * @return           对应的时间戳，超出范围时取最后一个，列表为空时返回 3000
     */
    public Long getIntervalAt(int i, List<Long> timestamps) {
        // Works only on the list passed in and never reads the timestamps field; pass
        // getTimestamps() to use the stored list.
        Long defaultValue= 3000L;

        if(timestamps == null)return defaultValue;

        if(timestamps.size() == 0)return defaultValue;

        // With the list [1000, 2000, 5000], i=1 returns 2000, while i=5 gives 6 > 3 and returns
        // the last entry, 5000. A negative i reaches timestamps.get and throws
        // IndexOutOfBoundsException.
        if(i+1 > timestamps.size()) return timestamps.get(timestamps.size()-1);

        return timestamps.get(i);
    }
}
