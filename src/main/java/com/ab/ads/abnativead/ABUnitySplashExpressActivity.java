/*
 * Hosts a splash ad in a full-screen activity with no title bar. Callers set the static splashAd
 * and interactionListener before starting it; if splashAd is missing, the activity finishes at
 * once. When the window attaches, the ad is shown into the root layout once, with a listener that
 * forwards events to the caller's listener. A dismiss that arrives while the activity is not
 * resumed waits for the next onResume. finish clears both statics.
 */
package com.ab.ads.abnativead;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

public class ABUnitySplashExpressActivity extends AppCompatActivity {

    /**
     * Shared by every instance and cleared in finish, so each launch needs these values set again.
     */
    public static ABSplashAd splashAd;
    public static ABSplashInteractionListener interactionListener;
    private FrameLayout rootLayout;
    /**
     * resumed follows onResume and onPause; dismissPending stores a dismiss that came while not
     * resumed; attachPending makes showAd run only on the first window attach.
     */
    boolean resumed = false;
    boolean dismissPending = false;
    boolean attachPending = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate is still called before finishing, because an Activity that skips it
        // throws.
        if (splashAd == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_unity_splash);
        rootLayout = findViewById(R.id.fl_root);
    }

    private void dismissAndFinish() {
        if (null != interactionListener) {
            interactionListener.onAdDismiss();
        }
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachPending) {
            splashAd.setInteractionListener(new ABSplashInteractionListener() {
                @Override
                public void onAdClicked(View view, ABAdNativeData mediationAdNativeData) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(view, mediationAdNativeData);
                    }
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow();
                    }
                }

                @Override
                public void onAdExposure() {
                    if (interactionListener != null) {
                        interactionListener.onAdExposure();
                    }
                }

                @Override
                public void onAdDismiss() {
                    // If the ad is dismissed while another screen is in front, finishing waits
                    // until this activity is resumed again.
                    if (resumed) {
                        dismissAndFinish();
                    } else {
                        dismissPending = true;
                    }
                }
            });
            splashAd.showAd(rootLayout);
            attachPending = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (dismissPending) {
            dismissPending = false;
            dismissAndFinish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; clearing the statics
        // afterwards drops the ad and listener, so a later launch without new values finishes at
        // once.
        overridePendingTransition(0, 0);
        splashAd = null;
        interactionListener = null;
    }
}
