// Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad adapters call.
// Every load answers onError with the no-ad error, posted on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Each load method ignores its scene and wraps the listener's onError as the private
 * ErrorListener, so the shared answerNoAd can post the no-ad error. No request is made, and
 * onRequestResult and the load callbacks are never called.
 */
public class KsLoadManager {
    public static final int NO_AD = 40003;
    public static final String NO_AD_MSG = "no ad";

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    private void answerNoAd(final ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        answerNoAd(listener::onError);
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        answerNoAd(listener::onError);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }
}
