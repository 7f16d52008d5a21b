/*
 * Shows a landing page in a full-screen WebView: onCreate reads the AdClickInfo extra and loads
 * its landing url, back presses walk the page history before leaving, and onDestroy releases the
 * WebView.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.util.LandingPageLauncher;

/**
 * 系统 WebView 打开广告落地页
 */
public class ABAdWebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        AdClickInfo clickInfo = (AdClickInfo) getIntent().getSerializableExtra(LandingPageLauncher.extraKey);
        // The WebView already exists at this point, so finishing early on a missing extra still
        // leaves onDestroy a view to destroy.
        if (clickInfo == null) {
            finish();
            return;
        }
        webView.loadUrl(clickInfo.GetLandingUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
