package com.saima.library.adapter.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page of a {@link com.saima.library.adapter.FmtBaseAdapter}: the fragment, its tab title and
 * the arguments it gets.
 */
public class FmtModel {
    public Fragment fragment;
    public String title;
    public Bundle bundle;

    /**
     * The fragment is handed out as is; the bundle becomes its arguments only if it has none yet.
     */
    public FmtModel(Fragment fragment, String title, Bundle bundle) {
        this.fragment = fragment;
        this.title = title;
        this.bundle = bundle;
    }
}
