package com.ab.ads.request.callback;

/**
 * 接口请求结果回调，由 RequestDispatcher 在主线程调用
 */
public interface AdResponseCallback {

    /**
     * 请求成功
     *
     * @param requestType 请求类型
     * @param data        接口返回的数据
     * @param msg         信息
     * @param tag         请求时带上的对象
     */
    void response(int requestType, Object data, String msg, Object tag);

    /**
     * 请求失败
     */
    void fail(int code, String msg, int requestType, Object tag, Exception e);
}
