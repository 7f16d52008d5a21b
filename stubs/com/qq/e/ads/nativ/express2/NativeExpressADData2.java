// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
// Only a loaded ad would hold one; the stand-in loads none.
package com.qq.e.ads.nativ.express2;

import android.view.View;

public interface NativeExpressADData2 {
    View getAdView();

    void setAdEventListener(AdEventListener listener);

    void render();

    void destroy();
}
