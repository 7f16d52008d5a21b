/*
 * Robolectric tests that drive each platform adapter over fake platform ads built by sdkAd. A test
 * builds the adapter around a dynamic proxy, pulls out the listener the adapter registered from
 * the recorded calls, fires platform events on that listener, and then checks what the adapter
 * did. The cases are: null interaction listeners, ad validity, splash display in fragment mode and
 * across containers, an audio load with no ads, a native load without a context, layouts without
 * images, and view binding for draw videos. Ks, TT and GDT adapters are covered, plus the SDK's
 * own BellaLor ones.
 */
package com.ab.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.AdAdapter;
import com.ab.ads.adapter.adbrightadapter.BellaLorAdFactoryAdapter;
import com.ab.ads.adapter.adbrightadapter.BellaLorBannerAd;
import com.ab.ads.adapter.adbrightadapter.BellaLorInterstitialAd;
import com.ab.ads.adapter.gdt.GdtDrawExpressVideoAd;
import com.ab.ads.adapter.gdt.GdtDrawNativeVideoAd;
import com.ab.ads.adapter.tt.TTFullScreenVideoAdapter;
import com.ab.ads.adapter.tt.TTInterstitialAdapter;
import com.ab.ads.adapter.tt.TtDrawNativeVideoAdapter;
import com.ab.ads.adapter.tt.TtSplashAdAdapter;
import com.ab.ads.bellalor.modulebase.ModuleBaseApplication;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.loader.AdLoaderConfig;
import com.bellalor.commonlib.utils.Utils;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform adapters over ads that the platform SDKs hand them. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
  /**
   * A FragmentActivity, because the Ks fragment-mode splash needs a fragment manager to add its
   * fragment to.
   */
  private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final ABAdSlot slot = new ABAdSlot.Builder().setAbPlatformId("ab-slot").setContext(activity).build();

  /** A platform SDK's ad: each call is kept by name with its arguments, and answers {@code answer} where it fits. */
  private static <T> T sdkAd(Class<T> type, Map<String, Object[]> calls, Object answer) {
    // Each call overwrites the earlier entry under the same method name, so only the latest
    // arguments are kept. Boolean methods answer true, int methods 0, and any other return type
    // gets answer when answer is an instance of that type, otherwise null, which also covers void.
    // Object's hashCode, equals and toString pass through here too, giving 0, true and null. With
    // a Fragment as answer, a method returning Fragment gets it, while getView gets null.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      // args is null for a method with no arguments, so a recorded entry can be null.
      calls.put(method.getName(), args);
      Class<?> returned = method.getReturnType();
      if (returned == boolean.class) {
        return true;
      }
      if (returned == int.class) {
        return 0;
      }
      return returned.isInstance(answer) ? answer : null;
    }));
  }

  @Test public void closingAnAdWithoutAnInteractionListenerDoesNotCrash() {
    Map<String, Object[]> ks = new HashMap<>();
    KsInterstitialAd ksInterstitial = new KsInterstitialAd(sdkAd(com.kwad.sdk.api.KsInterstitialAd.class, ks, null),
        "app", "source", "pos", activity, slot, new AdSlotInfo());
    // A null listener is the case under test: each platform event fired below must be absorbed
    // without throwing.
    ksInterstitial.setInteractionListener(null);
    ((com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener) ks.get("setAdInteractionListener")[0]).onAdClosed();

    KsFullScreenVideoAd ksVideo = new KsFullScreenVideoAd("app", "source", "pos",
        sdkAd(com.kwad.sdk.api.KsFullScreenVideoAd.class, ks, null), 0, activity, slot, new AdSlotInfo());
    ksVideo.setInteractionListener(null);
    com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener ksVideoEvents =
        (com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) ks.get("setFullScreenVideoAdInteractionListener")[0];
    ksVideoEvents.onVideoPlayError(1, 2);
    ksVideoEvents.onVideoPlayEnd();
    ksVideoEvents.onSkippedVideo();
    ksVideoEvents.onPageDismiss();

    KsSplashAdAdapter ksSplash = new KsSplashAdAdapter(sdkAd(KsSplashScreenAd.class, ks, null), "app", "unit", "pos",
        false, activity, slot, new AdSlotInfo());
    ksSplash.setInteractionListener(null);
    // The splash listener is the second argument the adapter passes to getView, hence index 1.
    KsSplashScreenAd.SplashScreenAdInteractionListener ksSplashEvents =
        (KsSplashScreenAd.SplashScreenAdInteractionListener) ks.get("getView")[1];
    ksSplashEvents.onSkippedAd();
    ksSplashEvents.onAdShowEnd();

    Map<String, Object[]> tt = new HashMap<>();
    // The same check for the TT adapters, recorded into their own map so that their method names
    // cannot overwrite the Ks entries.
    TTFullScreenVideoAdapter ttVideo = new TTFullScreenVideoAdapter("app", "slot", "pos",
        sdkAd(TTFullScreenVideoAd.class, tt, null), activity, slot, new AdSlotInfo());
    ttVideo.setInteractionListener(null);
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener ttVideoEvents =
        (TTFullScreenVideoAd.FullScreenVideoAdInteractionListener) tt.get("setFullScreenVideoAdInteractionListener")[0];
    ttVideoEvents.onVideoComplete();
    ttVideoEvents.onSkippedVideo();
    ttVideoEvents.onAdClose();

    TTInterstitialAdapter ttInterstitial = new TTInterstitialAdapter(sdkAd(TTNativeExpressAd.class, tt, null),
        "app", "slot", "pos", activity, true, slot, new AdSlotInfo());
    ttInterstitial.setInteractionListener(null);
    ((TTNativeExpressAd.AdInteractionListener) tt.get("setExpressInteractionListener")[0]).onAdDismiss();
  }

  @Test public void aKuaishouFullScreenVideoIsOnlyValidWithThePlatformsAd() {
    KsFullScreenVideoAd withoutAd = new KsFullScreenVideoAd("app", "source", "pos", null, 0, activity, slot,
        new AdSlotInfo());
    // Without a platform ad the adapter must report the ad as not valid.
    assertFalse(withoutAd.isAdValid());
    KsFullScreenVideoAd withAd = new KsFullScreenVideoAd("app", "source", "pos",
        sdkAd(com.kwad.sdk.api.KsFullScreenVideoAd.class, new HashMap<>(), null), 0, activity, slot, new AdSlotInfo());
    // With a proxy ad present, whose boolean methods answer true, the adapter must report the ad
    // as valid.
    assertTrue(withAd.isAdValid());
  }

  @Test public void aKuaishouSplashInFragmentModeShowsItsFragment() {
    FrameLayout host = new FrameLayout(activity);
    activity.setContentView(host);
    Fragment fragment = new Fragment();
    // True selects fragment mode, and the proxy hands this fragment to the adapter.
    KsSplashAdAdapter splash = new KsSplashAdAdapter(sdkAd(KsSplashScreenAd.class, new HashMap<>(), fragment),
        "app", "unit", "pos", true, activity, slot, new AdSlotInfo());
    splash.setInteractionListener(null);
    assertTrue(splash.isAdValid());

    splash.showAd(host);
    // Idling lets the fragment transaction commit before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(fragment.isAdded());
    // fragment.getId() is the id of the container it was added to, so the child the adapter put
    // into host must be that container.
    assertEquals(host.getChildAt(0).getId(), fragment.getId());
    // Showing uses the ad up: isAdValid turns false afterwards.
    assertFalse(splash.isAdValid());
  }

  @Test public void aKuaishouSplashThatFailsToShowIsDismissed() {
    Map<String, Object[]> ks = new HashMap<>();
    Map<String, Object[]> events = new HashMap<>();
    new KsSplashAdAdapter(sdkAd(KsSplashScreenAd.class, ks, null), "app", "unit", "pos", false, activity, slot,
        new AdSlotInfo()).setInteractionListener(sdkAd(ABSplashInteractionListener.class, events, null));
    ((KsSplashScreenAd.SplashScreenAdInteractionListener) ks.get("getView")[1]).onAdShowError(1, "");
    // A show error must end in onAdDismiss on the app's listener, which is itself an sdkAd proxy
    // recording its calls.
    assertTrue(events.containsKey("onAdDismiss"));
  }

  @Test public void anAudioLoadAnsweredWithoutAdsReportsNoAd() throws Exception {
    BellaLorAdFactoryAdapter adapter = new BellaLorAdFactoryAdapter(activity, null);
    Map<String, Object[]> events = new HashMap<>();
    adapter.loadAudioAd(slot, new AdSlotInfo(), sdkAd(AudioAdLoadListener.class, events, null));
    // The loader is private, so reflection reads it. The test then fires the loader's own success
    // callback directly, with no answer behind it and so no ads.
    Field loaderField = BellaLorAdFactoryAdapter.class.getDeclaredField("nativeAdLoader");
    loaderField.setAccessible(true);
    NativeAdLoader loader = (NativeAdLoader) loaderField.get(adapter);
    loader.getListener().onSuccess(loader);
    // No ads after a success must come out as CODE_10001, the first argument of onAdLoadError.
    assertEquals(AdErrorCodes.CODE_10001, events.get("onAdLoadError")[0]);
  }

  @Test public void aNativeLoadWithoutItsContextFailsOnceAndStops() throws Exception {
    Utils.init(activity);
    // What ABAdSDKManager's module start hands each module.
    new ModuleBaseApplication().init(activity, new AdLoaderConfig(), "");
    // failures[0] counts the expected onLoadFail and failures[1] every other callback, which must
    // stay at 0.
    final int[] failures = {0, 0};
    new BellaLorAdFactoryAdapter(null, null).loadNativeAd(slot, new AdSlotInfo(), new FeedAdLoadListener() {
      @Override public void onLoadSuccess(List<ABNativeAd> ads, AdSlotInfo info) {
        failures[1]++;
      }

      @Override public void onLoadFail(int code, String message, AdSlotInfo info) {
        failures[0]++;
        assertEquals(AdErrorCodes.CODE_10012, code);
      }

      @Override public void onAdLoadSucceeded(List<ABNativeAd> ads) {
        failures[1]++;
      }

      @Override public void onAdLoadFailed(int code, String message) {
        failures[1]++;
      }
    });
    // Three seconds of 100 ms sleeps, with the main looper drained each time, so a late or
    // repeated callback would also be counted.
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, failures[0]);
    assertEquals(0, failures[1]);
  }

  @Test public void anAdImageOfUnknownSizeStillBuildsTheBannerAndInterstitial() {
    Image image = new Image();
    // An empty URL and width and height left at 0 stand for an unknown size; the test passes if
    // both constructors return without throwing.
    image.setUrl("");
    ABAdData data = new ABAdData();
    data.setImages(Collections.singletonList(image));
    ABAdNative adNative = new ABAdNative();
    adNative.setAbAdData(data);

    new BellaLorBannerAd(adNative, activity, new FrameLayout(activity), slot, null, new AdSlotInfo());
    new BellaLorInterstitialAd(adNative, activity, new FrameLayout(activity), slot, new AdSlotInfo());
  }

  @Test public void drawVideosBindTheirViewsToThePlatformsAd() {
    View title = new View(activity);
    Map<ClickType, View> views = Collections.singletonMap(ClickType.TITLE, title);

    Map<String, Object[]> gdt = new HashMap<>();
    ABAdNativeContainer gdtRoot = new ABAdNativeContainer(activity);
    // The title sits inside the root before binding. The GDT ad is expected to wrap it in a
    // NativeAdContainer and pass that container as the second argument of bindAdToView.
    gdtRoot.addView(title);
    new GdtDrawNativeVideoAd(sdkAd(NativeUnifiedADData.class, gdt, null), "app", "unit", "pos", new AdSlotInfo())
        .registerViewForInteraction(gdtRoot, views, null, null);
    assertTrue(title.getParent() instanceof NativeAdContainer);
    assertSame(title.getParent(), gdt.get("bindAdToView")[1]);

    Map<String, Object[]> tt = new HashMap<>();
    ABAdNativeContainer ttRoot = new ABAdNativeContainer(activity);
    // This root does not contain the title. The TT adapter must forward the root as the first
    // argument and the mapped views, as a list, as the second.
    new TtDrawNativeVideoAdapter(sdkAd(TTDrawFeedAd.class, tt, null), "app", "slot", "pos", slot, new AdSlotInfo())
        .registerViewForInteraction(ttRoot, views, null, null);
    assertSame(ttRoot, tt.get("registerViewForInteraction")[0]);
    assertEquals(Collections.singletonList(title), tt.get("registerViewForInteraction")[1]);
  }

  @Test public void drawExpressAdsKeepTheirClickViewsAndLayOutWithoutImages() {
    Utils.init(activity);
    Map<String, Object[]> gdt = new HashMap<>();
    GdtDrawExpressVideoAd gdtAd = new GdtDrawExpressVideoAd(sdkAd(NativeUnifiedADData.class, gdt, null), "app", "unit",
        "pos", new ABAdSize(320, 480), activity, null, slot, new AdSlotInfo());
    gdtAd.setInteractionListener(null);
    // The click views are recorded when the listener is set; getView may bind again but must keep
    // an equal list.
    List<?> clickViews = (List<?>) gdt.get("bindAdToView")[3];
    gdtAd.getView();
    assertEquals(clickViews, gdt.get("bindAdToView")[3]);

    ABAdData video = new ABAdData();
    video.setVideoUrl("http://localhost/ad.mp4");
    ABAdNative adNative = new ABAdNative();
    adNative.setAbAdData(video);
    // Only a video URL is set, so the layout has no images to place.
    AdAdapter bellaLorAd = new AdAdapter(adNative, activity, new ABAdSize(320, 480), slot, new AdSlotInfo());
    bellaLorAd.setInteractionListener(null);
    ViewGroup view = (ViewGroup) bellaLorAd.getView();
    // Measuring exactly at the 320 by 480 ad size lays the view tree out without any images.
    view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
    // The click report takes the coordinates of the touch that makes the first click too.
    int touchRecorders = 0;
    // Breadth-first walk: the list grows while it is looped over, and each ViewGroup's children
    // are appended, so every descendant is visited once.
    List<View> views = new ArrayList<>(Collections.singletonList(view));
    for (int i = 0; i < views.size(); i++) {
      if (views.get(i) instanceof ViewGroup) {
        for (int child = 0; child < ((ViewGroup) views.get(i)).getChildCount(); child++) {
          views.add(((ViewGroup) views.get(i)).getChildAt(child));
        }
      }
      touchRecorders += shadowOf(views.get(i)).getOnTouchListener() == null ? 0 : 1;
    }
    // Exactly five views in the whole tree must carry a touch listener; adding or removing such a
    // view changes this count.
    assertEquals(5, touchRecorders);
  }

  @Test public void aSplashBuiltIntoOneContainerShowsInAnother() {
    FrameLayout first = new FrameLayout(activity);
    FrameLayout second = new FrameLayout(activity);
    // Built with first as its container, the Ks splash must end up in second when shown there,
    // leaving first empty.
    KsSplashAdAdapter ks = new KsSplashAdAdapter(sdkAd(KsSplashScreenAd.class, new HashMap<>(), new View(activity)),
        "app", "unit", "pos", false, activity, first, slot, new AdSlotInfo());
    ks.setInteractionListener(null);
    ks.showAd(second);
    assertEquals(0, first.getChildCount());
    assertEquals(1, second.getChildCount());

    TtSplashAdAdapter tt = new TtSplashAdAdapter(sdkAd(TTSplashAd.class, new HashMap<>(), new View(activity)),
        "app", "pos", "union", activity, first, slot, new AdSlotInfo());
    tt.showAd(second);
    assertEquals(0, first.getChildCount());
    // second already holds the Ks view from above, so the TT view makes two children, while first
    // stays empty.
    assertEquals(2, second.getChildCount());
  }
}
