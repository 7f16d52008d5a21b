/*
 * Robolectric tests of the SDK's own screens and data paths: the Unity splash and fullscreen video
 * activities, the message dialog, the GDT fullscreen adapter's launch, click binding on a
 * parcelled native ad, how NativeAdLoader reports empty answers, a reward-video request without a
 * slot, and parcelling of ABAdData. The fullscreen tests call ABFullscreenVideoAdActivity.launch
 * before building the activity from a plain intent, so the screen must take its ad from that
 * earlier call. Parcel round trips go through throughAParcel. Asynchronous results are awaited by
 * idling the main looper.
 */
package com.ab.ads.abnativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.adapter.gdt.GdtFullscreenVideoAd;
import com.ab.ads.bellalor.modulebase.ModuleBaseApplication;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.core.AdSlotTracker;
import com.ab.ads.core.R;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.ABAdFrequencyResult;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.loader.AdLoaderConfig;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.view.MessageDialog;
import com.bellalor.commonlib.utils.Utils;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ad SDK's own screens, native ads and ad answers. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Holds only a platform id and a context; the screens and adapters in these tests need nothing
   * more from the slot.
   */
  private final ABAdSlot slot = new ABAdSlot.Builder().setAbPlatformId("ab-slot").setContext(activity).build();

  /**
   * Writes with flags 0, rewinds to position 0 before reading so that the creator reads from the
   * start, and recycles the parcel afterwards. The result is a new object, so tests compare its
   * fields.
   */
  private static <T extends Parcelable> T throughAParcel(T written, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    written.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    T read = creator.createFromParcel(parcel);
    parcel.recycle();
    return read;
  }

  @Test public void theUnitySplashWithoutAnAdFinishesCleanly() {
    ActivityController<ABUnitySplashExpressActivity> splash = Robolectric.buildActivity(ABUnitySplashExpressActivity.class);
    // Created with no ad, the splash is expected to call finish already during onCreate.
    assertTrue(splash.create().get().isFinishing());
    // destroy runs the rest of the lifecycle, so the teardown of a screen that never showed an ad
    // is exercised too.
    splash.destroy();
  }

  @Test public void theFullscreenVideoOpensWithoutAnOrientationAndItsVoiceButtonToggles() {
    ABAdNative adNative = new ABAdNative();
    // An empty ABAdData has no video URL, so nothing starts playing.
    adNative.setAbAdData(new ABAdData());
    ABFullscreenVideoAdActivity.launch(adNative, new ABFullScreenInfo(), slot, null, new AdSlotInfo());
    ABFullscreenVideoAdActivity screen = Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).create().get();
    // The default ABFullScreenInfo gives no orientation, and the screen is expected to fall back
    // to portrait.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

    // The click report takes the coordinates of the touch that makes the first click too.
    assertNotNull(shadowOf((View) screen.findViewById(R.id.ab_fullscreen_video_bottom_title)).getOnTouchListener());

    ImageView voice = screen.findViewById(R.id.ab_fullscreen_video_voice);
    // One click switches the sound off, which shows as the volume-off drawable.
    voice.performClick();
    assertEquals(R.drawable.ab_ic_native_volume_off, shadowOf(voice.getDrawable()).getCreatedFromResId());
  }

  @Test public void theFullscreenVideoStopsCountingDownWhenItsScreenIsDestroyed() throws Exception {
    ABAdData video = new ABAdData();
    video.setVideoUrl("ad.mp4");
    ABAdNative adNative = new ABAdNative();
    adNative.setAbAdData(video);
    ABFullscreenVideoAdActivity.launch(adNative, new ABFullScreenInfo(), slot, null, new AdSlotInfo());
    ActivityController<ABFullscreenVideoAdActivity> screen = Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).create();
    // Registers a media entry of 10000 ms with no preparation delay with the media player shadow,
    // so that prepare succeeds for this path.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
    MediaPlayer player = new MediaPlayer();
    player.setDataSource("ad.mp4");
    player.prepare();
    // The prepared player is handed to the VideoView's listener, and the rendering-start info then
    // starts the countdown.
    shadowOf((VideoView) screen.get().findViewById(R.id.ab_fullscreen_video_view)).getOnPreparedListener().onPrepared(player);
    shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    TextView secondsLeft = screen.get().findViewById(R.id.ab_fullscreen_progress_text);
    // The screen is destroyed before the clock moves. Idling 2 s afterwards would tick the
    // countdown if it were still running, so the label must stay empty.
    screen.destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("", secondsLeft.getText().toString());
  }

  @Test public void aTwoButtonMessageDialogClosesWithItsCancelButton() {
    MessageDialog dialog = new MessageDialog(activity);
    // Two buttons make the cancel button visible; clicking it must close the shown dialog.
    dialog.setButtonCount(2);
    dialog.show();
    dialog.findViewById(R.id.btn_neg).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test public void aGdtFullscreenVideoOpensItsScreen() {
    // The listener is null and the info is left default; showing is expected to start the GDT
    // fullscreen activity from the passed Activity.
    new GdtFullscreenVideoAd(activity, null, new ABFullScreenInfo(), "app", "unit", "pos", slot, new AdSlotInfo())
        .showFullScreenVideoAd();
    // The shadow records started intents instead of launching them, so the test reads the next one
    // back.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ABGdtFullscreenVideoAdActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test public void aClickOnAParceledNativeAdReachesItsListener() {
    ABAdNative original = new ABAdNative();
    original.setAbAdData(new ABAdData());
    // The binding is made on the copy rebuilt by CREATOR, not on the original, so clicks must
    // still work on parcelled data.
    ABAdNative restored = throughAParcel(original, ABAdNative.CREATOR);

    View image = new View(activity);
    final View[] clicked = {null};
    // The image view is only mapped to ClickType.IMAGE and never added to the container; the
    // binding alone must wire its click.
    restored.bindInteraction(true, false, new FrameLayout(activity), Collections.singletonMap(ClickType.IMAGE, image),
        new AdSlotInfo(), new ABAdInteractionListener() {
          @Override public void onAdClicked(View view, ABAdNativeData data) {
            clicked[0] = view;
          }

          @Override public void onAdShow(ABNativeAd ad) {
          }

          @Override public void onAdExposure() {
          }

          @Override public void onAdDismiss() {
          }
        });
    image.performClick();
    assertEquals(image, clicked[0]);
  }

  @Test public void anEmptyAnswerOrAMissingPlacementIsReportedAsNoAd() throws Exception {
    Utils.init(activity);
    final int[] failure = {0};
    AdSlotTracker.CallbackListener listener = new AdSlotTracker.CallbackListener() {
      @Override public void onStart() {
      }

      @Override public void onError(int code, String msg) {
      }

      @Override public void onSuccess(AdSlotTracker tracker) {
      }

      @Override public void onFailure(AdSlotTracker tracker, int failType, String msg) {
        failure[0] = failType;
      }
    };
    // The first case answers with an empty json object for the single requested slot; this must
    // end as NO_AD_CODE.
    new NativeAdLoader(activity, Collections.singletonList("ab-slot"), false, listener)
        .response(105, new JSONObject(), "", "ab-slot");
    assertEquals(AdErrorCodes.NO_AD_CODE, failure[0]);

    // Reset, so that the second case is checked on its own.
    failure[0] = 0;
    // The answer holds only ab-slot-2, with an empty body, and nothing for ab-slot, and the tag is
    // null; this must also end as NO_AD_CODE.
    new NativeAdLoader(activity, Arrays.asList("ab-slot", "ab-slot-2"), false, listener)
        .response(105, new JSONObject("{\"ab-slot-2\":{}}"), "", null);
    assertEquals(AdErrorCodes.NO_AD_CODE, failure[0]);
  }

  @Test public void aRewardVideoRequestWithoutASlotIsSent() throws Exception {
    Utils.init(activity);
    // What ABAdSDKManager's module start hands each module.
    new ModuleBaseApplication().init(activity, new AdLoaderConfig(), "");
    // Counted down by either response or fail, because the test only checks that some answer
    // arrives.
    final CountDownLatch answered = new CountDownLatch(1);
    new AdRequestManager(new AdResponseCallback() {
      @Override public void response(int requestType, Object data, String msg, Object tag) {
        answered.countDown();
      }

      @Override public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        answered.countDown();
      }
    }).requestRewardVideo("", Collections.singletonList("ab-slot"), false, null, null);
    // Polls up to 100 times, waiting 100 ms and then draining the main looper each time, about 10
    // s in all, so an answer posted to the main thread still gets delivered.
    for (int i = 0; i < 100 && answered.getCount() > 0; i++) {
      answered.await(100, TimeUnit.MILLISECONDS);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(0, answered.getCount());
  }

  @Test public void adDataKeepsItsImagesLayoutAndPlatformOrderThroughAParcel() {
    ABAdFrequencyResult.PlatformPriority priority = new ABAdFrequencyResult.PlatformPriority();
    priority.setPriority(3);
    ABAdFrequencyResult result = new ABAdFrequencyResult();
    result.setPlatformTypeSort(Collections.singletonList(priority));
    Image image = new Image();
    image.setUrl("http://localhost/ad.png");
    ABAdData data = new ABAdData();
    data.setFrequencyResultVO(result);
    data.setImages(Collections.singletonList(image));
    // Gson fills only the type, leaving values and children null, and the parcel must carry that
    // partial tree.
    data.setAdBean(new Gson().fromJson("{\"type\":\"row\"}", ExpressAdBean.class));

    ABAdData restored = throughAParcel(data, ABAdData.CREATOR);
    // The nested priority, the image URL and the layout type are each read back, so every nested
    // object must survive the parcel.
    assertEquals(3, restored.getFrequencyResultVO().getPlatformTypeSort().get(0).getPriority());
    assertEquals("http://localhost/ad.png", restored.getImages().get(0).getUrl());
    assertEquals("row", restored.getAdBean().getType());
  }
}
