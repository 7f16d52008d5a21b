/*
 * Adds the ad mark image to a container, reusing one ImageView per tracker across calls.
 */
package com.ab.ads.loader;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.cache.ABImageLoaderUtils;
import com.bellalor.commonlib.utils.StringUtils;

/**
 * 在广告视图上显示广告标识（角标）
 */
public class AdEventTracker {

    private ImageView markView;

    /**
     * @param markUrl   广告标识图片地址
     * @param container 显示标识的容器
     */
    public void bindView(String markUrl, ViewGroup container) {
        if (container == null || StringUtils.isEmpty(markUrl)) {
            return;
        }
        // A view can have only one parent, so a reused mark is detached first; addView would
        // otherwise throw IllegalStateException.
        if (markView == null) {
            markView = new ImageView(container.getContext());
        } else if (markView.getParent() instanceof ViewGroup) {
            ((ViewGroup) markView.getParent()).removeView(markView);
        }
        // The mark is 24 by 14 dp converted to pixels for the container's screen; no gravity or
        // margins are set, so the container's own layout decides where it sits.
        int width = DensityUtils.dip2px(container.getContext(), 24);
        int height = DensityUtils.dip2px(container.getContext(), 14);
        container.addView(markView, new ViewGroup.LayoutParams(width, height));
        ABImageLoaderUtils.getInstance().setImageViewFromBitmap(markView, markUrl);
    }
}
