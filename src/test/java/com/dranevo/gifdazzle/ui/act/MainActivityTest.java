/*
 * Robolectric tests that drive MainActivity through its first-run consent dialog, the policy link
 * inside that dialog, declining consent, switching tabs with the bottom radio buttons, and the
 * double back press to exit. Consent is read back through SPUtils, requested permissions and
 * started intents through the activity's shadow, and the selected tab through the static
 * Constants.mSelectedFragment. That field is static and is changed by the tab test, so setUp puts
 * it back to 0 before each test.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.Constants;
import com.dranevo.gifdazzle.utils.SPUtils;

import me.alnerix.imaging.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The Robolectric application, used as the context for reading the stored first-open flag.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Before public void setUp() {
    Constants.mSelectedFragment = 0;
  }

  @Test public void agreeingStoresConsentAndAsksForPermissions() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // No first-open flag is stored yet, so the dialog the start just showed is the consent dialog.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.dlg_right_btn).performClick();
    // Runs the work the click posted to the main looper before the checks below.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dialog.isShowing());
    assertFalse(SPUtils.isFirstOpen(context));
    // Agreeing leads to a permission request, and the camera must be among the permissions it asks
    // for.
    assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.CAMERA));
    // Consent stays: the next start shows no dialog.
    Robolectric.buildActivity(MainActivity.class).setup();
    // A new dialog would replace the latest one, so an unchanged latest dialog proves the second
    // start showed none.
    assertEquals(dialog, ShadowDialog.getLatestDialog());
  }

  @Test public void thePolicyLinkOpensTheBundledPage() throws Exception {
    // lastClickTime is a private static field, so it is zeroed through reflection; a value left by
    // another test would otherwise carry into this one.
    Field lastClickTime = Util.class.getDeclaredField("lastClickTime");
    lastClickTime.setAccessible(true);
    lastClickTime.setLong(null, 0);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content);
    Spanned text = (Spanned) content.getText();
    // Only the span covering the bracketed policy title is clicked; any other link in the consent
    // text is skipped.
    for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
      if ("《隐私政策》".contentEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)))) {
        link.onClick(content);
      }
    }

    // Robolectric does not launch the started screen, so the captured intent is used to build
    // AgentWebActivity by hand.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
    assertEquals("file:///android_asset/privacy_agreement.htm",
        shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    assertEquals(web.getString(R.string.agreement),
        ((TextView) web.findViewById(R.id.batch_action_title)).getText().toString());
  }

  @Test public void decliningClosesWithoutConsent() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.dlg_left_btn).performClick();

    assertTrue(activity.isFinishing());
    // Declining leaves the flag at first-open, so the next start shows the dialog again.
    assertTrue(SPUtils.isFirstOpen(context));
  }

  @Test public void radioButtonsSwitchTheTabs() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.vp_viePager);
    RadioGroup group = activity.findViewById(R.id.rg_bottom);
    assertEquals(0, pager.getCurrentItem());

    // Tapping the second button must move the pager to page 1, check that button and record 1 in
    // the static field; the first button brings all three back to 0.
    activity.findViewById(R.id.rb_my).performClick();
    assertEquals(1, pager.getCurrentItem());
    assertEquals(R.id.rb_my, group.getCheckedRadioButtonId());
    assertEquals(1, Constants.mSelectedFragment);

    activity.findViewById(R.id.rb_recommend).performClick();
    assertEquals(0, pager.getCurrentItem());
    assertEquals(0, Constants.mSelectedFragment);
  }

  @Test public void backLeavesOnlyOnASecondPress() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

    // The first press only shows the exit hint, and an immediate second press finishes the
    // activity.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
