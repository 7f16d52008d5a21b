/*
 * Forwards the host Activity's start, resume, pause and destroy events to the registered
 * LifecycleListeners in registration order, each time after the fragment's own super call; destroy
 * also drops every listener.
 */
package com.ab.ads.abnativead;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment，把所在 Activity 的生命周期转发给注册的监听
 */
public class LifecycleFragment extends Fragment {

    private final List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Iterating over a copy lets a listener register others during the callback without a
        // ConcurrentModificationException; listeners added this way are first called on the next
        // event.
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onDestroy();
        }
        // Cleared after notifying, so a destroyed fragment keeps no references to its listeners.
        listeners.clear();
    }
}
