/*
 * Callbacks mirroring four Activity lifecycle stages, driven by LifecycleFragment.
 */
package com.ab.ads.abnativead;

/**
 * 跟随 Activity 生命周期的回调
 */
public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
