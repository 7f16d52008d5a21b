/*
 * Adds a pair of calls for the landing page opening and closing.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 带落地页打开与关闭的交互回调
 */
public interface ABAdLandingPageListener extends ABAdInteractionListener {
    void onAdLandingPageShow();

    void onAdLandingPageDismiss();
}
