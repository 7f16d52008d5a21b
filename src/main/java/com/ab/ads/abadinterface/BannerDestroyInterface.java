/*
 * Shared flag given to an adapter when it is created, read and written through these two methods.
 */
package com.ab.ads.abadinterface;

/**
 * Banner 是否已被关闭销毁，关闭后不再轮播刷新
 */
public interface BannerDestroyInterface {
    boolean isDestroy();

    void setIsDestroy(boolean isDestroy);
}
