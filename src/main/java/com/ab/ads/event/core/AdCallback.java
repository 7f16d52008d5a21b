package com.ab.ads.event.core;

/**
 * HttpHelper 的网络请求回调
 */
public interface AdCallback {

    /**
     * 收到服务器响应
     *
     * @param requestType 请求类型
     * @param requestObj  请求时带上的对象
     * @param body        响应内容
     * @param isFile      响应已存为文件时为 true，此时 body 为空
     */
    void onResponse(int requestType, Object requestObj, String body, boolean isFile);

    /**
     * 请求出错
     */
    void onError(int requestType, Object requestObj, int errorCode, Exception exception);
}
