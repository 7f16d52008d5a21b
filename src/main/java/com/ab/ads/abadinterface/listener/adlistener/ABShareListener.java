/*
 * Hands a landing-page share request to the host app with the share data and the Activity to share
 * from.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdShareData;

/**
 * 落地页的分享请求，由接入方完成分享
 */
public interface ABShareListener {
    void onShareResource(ABAdShareData shareData, Activity activity);
}
