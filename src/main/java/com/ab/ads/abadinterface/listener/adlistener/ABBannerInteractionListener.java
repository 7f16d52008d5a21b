/*
 * Receives banner show, click and close events; show and click carry the view and its
 * AdInteractType, and a click also carries the ad's native data.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.AdInteractType;

/**
 * Banner 的展示、点击与关闭
 */
public interface ABBannerInteractionListener {
    void onAdShow(View view, AdInteractType interactType);

    void onAdClicked(View view, AdInteractType interactType, ABAdNativeData data);

    void onClose();
}
