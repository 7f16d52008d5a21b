/*
 * Reports SDK initialization: the ready ABAdManager on success, or only a message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABAdManager;

/**
 * 聚合SDK初始化结果
 */
public interface ABInitListener {
    void onInitSuccess(ABAdManager manager);

    void onInitFailed(String msg);
}
