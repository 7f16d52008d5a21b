/*
 * Web screen started through launchAgentWebActivity, which puts a title string resource and a URL
 * into the intent. onCreate sets the action bar title from that resource and makes the back button
 * finish the screen. It then loads the URL in a WebView that keeps navigation in place, and the
 * WebView is destroyed with the activity.
 */
package com.dranevo.gifdazzle.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.GifActionBar;

/**
 * Shows a web page, such as the service protocol or privacy policy in the assets, under a titled
 * action bar.
 */
public class AgentWebActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private WebView webView;

    /**
     * title is a string resource id, not text. onCreate reads it as an int extra, with 0 when it
     * is missing.
     */
    public static void launchAgentWebActivity(Activity activity, @StringRes int title, String url) {
        Intent intent = new Intent(activity, AgentWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        GifActionBar actionBar = findViewById(R.id.web_action_bar);
        actionBar.setActionTitle(getIntent().getIntExtra(EXTRA_TITLE, 0));
        actionBar.setBackClickListeler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
