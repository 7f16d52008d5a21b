// Stand-in for the Pangle ad SDK, which no registry serves: only the members the ad adapters call.
// The dislike dialog that a banner hands to TTNativeExpressAd.setDislikeDialog.
package com.bytedance.sdk.openadsdk.core.dislike.ui;

import android.app.Dialog;
import android.content.Context;

public class c extends Dialog {
    private final String dislikeInfo;

    public c(Context context, String dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
    }
}
