package com.ab.ads.util;

import com.tencent.smtt.sdk.WebView;

/**
 * 分享时向落地页注入取标题、描述和图片的脚本（交给页面里注册的 Android 对象），脚本由 WebViewUrlLoader 载入
 */
public class JsBridgeLoader {

    public static void loadScript(WebView webView) {
        // The view is only handed on; the script itself is loaded by WebViewUrlLoader.
        WebViewUrlLoader.load(webView);
    }
}
