/*
 * Single callback signaling that the splash material is ready.
 */
package com.ab.ads.abadinterface.listener.adlistener;

/**
 * 开屏素材已就绪
 */
public interface ABSplashResoureListener {
    void onResourceReady();
}
