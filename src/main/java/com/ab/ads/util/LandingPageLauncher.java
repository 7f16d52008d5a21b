package com.ab.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.StringDecoder2;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.entity.AdClickInfo;
import com.bellalor.commonlib.utils.StringUtils;

public class LandingPageLauncher {
    /**
     * Landing page listener
     */
    public static ABAdLandingPageListener landingPageListener;

    /**
     * set landing page listener
     *
     * @param l landingPageListener
     */
    public static void setLandingPageListener(ABAdLandingPageListener l) {
        landingPageListener = l;
    }

    /**
     * Intent extra key for the click info
     */
    public static final String extraKey = StringDecoder2.decode(new byte[]{}, "");

    /**
     * start landing page
     *
     * @param mContext  context
     * @param clickInfo click info holding the landing url
     */
    public static void startWebActivity(Context mContext, AdClickInfo clickInfo) {
        if (StringUtils.isEmpty(clickInfo.GetLandingUrl())) {
            return;
        }
        Intent intent = new Intent(mContext, ABAdWebActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(extraKey, clickInfo);
        mContext.startActivity(intent);
    }

    /**
     * start x5 landing page
     *
     * @param mContext  context
     * @param clickInfo click info holding the landing url
     */
    public static void startX5WebActivity(Context mContext, AdClickInfo clickInfo) {
        if (StringUtils.isEmpty(clickInfo.GetLandingUrl())) {
            return;
        }
        Intent intent = new Intent(mContext, ABAdX5WebActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(extraKey, clickInfo);
        mContext.startActivity(intent);
    }

}
