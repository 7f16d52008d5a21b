// Stand-in for the Baidu ad SDK, which no registry serves: only the members the ad adapters call.
// Only a loaded ad would hold one; the stand-in loads none.
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.webkit.WebView;

import java.util.List;

public interface NativeResponse {
    int ACTION_TYPE_APP_DOWNLOAD = 2;

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    String getAdMaterialType();

    int getAdActionType();

    WebView getWebView();

    void handleClick(View view, boolean useDownloadFrame);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
