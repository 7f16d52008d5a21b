// Stand-in for the Pangle ad SDK, which no registry serves: only the members the ad adapters call.
// Only a loaded ad would hold one; the stand-in loads none.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap icon, int size);
}
