/*
 * Native draw video ad whose assets (title, icon, description, images, creative type and
 * interaction type) the app lays out itself. The app registers the views that respond to clicks
 * and gets a video view built under an ABAdNativeVideoPolicy.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;

import java.util.List;
import java.util.Map;

/**
 * Draw 原生视频广告
 */
public interface ABDrawNativeVideoAd extends BaseAttributeInterface {
    /**
     * Each ClickType key marks which asset its view stands for; customController is a second group
     * passed beside the container.
     */
    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews,
                                    ABDrawNativeAdInteractionListener listener, ViewGroup customController);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setPauseIcon(Bitmap bitmap);

    String getTitle();

    String getIconUrl();

    String getDesc();

    List<Image> getImageList();

    AdInteractType getInteractType();

    AdCreativeType getCreativeType();

    View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy);

    void resume();

    void destroyNativeAd();
}
