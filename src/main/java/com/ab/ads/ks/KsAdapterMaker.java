/*
 * Adapter factory registered by KSApplication. Every call returns a new KsAdapter built from the
 * context, appId and banner-destroy callback, params is ignored, and the platform it reports is
 * always AdPlatformType.KS.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.KsAdapter;
import com.ab.ads.constants.AdPlatformType;

public class KsAdapterMaker implements AdapterMakerInterface {
    @Override
    public ABAdInternalFactory createAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyInterface, Object params) {
        return new KsAdapter(context, appId, bannerDestroyInterface);
    }

    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.KS;
    }
}
