/*
 * Loads one decoded URL, kept in a static field, into either a com.tencent.smtt WebView or the
 * platform WebView through two identical overloads.
 */
package com.ab.ads.util;

import com.StringDecoder2;
import com.tencent.smtt.sdk.WebView;

public class WebViewUrlLoader {
    private static String url = StringDecoder2.decode(new byte[]{}, "");

    public static void load(WebView webView) {
        webView.loadUrl(url);
    }

    public static void load(android.webkit.WebView webView) {
        webView.loadUrl(url);
    }

}
