// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
