/*
 * Final outcome of a load run: a typed list on success, or an error code and message.
 */
package com.ab.ads.abadinterface;

import java.util.List;

/**
 * 一次加载流程的最终结果
 */
public interface ABLogicReturnDataCallback<T> {
    void onLoadSuccess(List<T> dataList);

    void onLoadFail(int errorCode, String message);
}
