package com.ab.ads.util;

import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 向落地页注入脚本：取页面标题、描述和第一张图片，交给页面里注册的 Android 对象（ABAdX5WebActivity.Android.setUrlInfo）分享
 */
public class JsBridgeLoader {

    public static void loadScript(WebView webView) {
        String bridge = ABAdX5WebActivity.Android.class.getSimpleName();
        webView.loadUrl("javascript:(function(){"
                + "var m=document.querySelector('meta[name=\"description\"]');"
                + "var i=document.querySelector('img');"
                + bridge + ".setUrlInfo(document.title,m?m.content:'',i?i.src:'');"
                + "})()");
    }
}
