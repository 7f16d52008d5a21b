/*
 * Creates the GDT platform adapter and tells callers which platform it serves.
 */
package com.ab.ads.gdt;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.gdt.GdtAdapter;
import com.ab.ads.constants.AdPlatformType;

public class GdtAdapterMaker implements AdapterMakerInterface {
    @Override
    public ABAdInternalFactory createAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyInterface, Object params) {
        // params is ignored; AdFactoryBuilder passes null for both bannerDestroyInterface and
        // params.
        return new GdtAdapter(context, appId, bannerDestroyInterface);
    }

    @Override
    public AdPlatformType getPlatform() {
        // AdFactoryBuilder picks this maker when this type's code equals a sort list entry.
        return AdPlatformType.GDT;
    }
}
