// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
// Only a loaded ad would hold one; the stand-in loads none.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;

import com.qq.e.comm.util.VideoAdValidity;

public interface ExpressRewardVideoAD {
    boolean hasShown();

    VideoAdValidity checkValidity();

    void showAD(Activity activity);
}
