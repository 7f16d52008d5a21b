/*
 * Opens the about screen, taps both agreement links and checks that each one starts the web-page
 * screen with a bundled asset page as its "url" extra. It then builds that web screen from the
 * second intent to check that its title bar shows the link's title string.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dranevo.gifdazzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifAboutActivityTest {
  @Test public void bothAgreementLinksOpenTheirBundledPage() {
    GifAboutActivity activity = Robolectric.buildActivity(GifAboutActivity.class).setup().get();
    activity.findViewById(R.id.tv_agreement).performClick();
    // getNextStartedActivity removes and returns the oldest recorded intent, so calling it right
    // after each click pairs every click with the intent that click started.
    Intent agreement = shadowOf(activity).getNextStartedActivity();
    activity.findViewById(R.id.tv_protocol).performClick();
    Intent protocol = shadowOf(activity).getNextStartedActivity();

    assertEquals(AgentWebActivity.class.getName(), agreement.getComponent().getClassName());
    assertEquals("file:///android_asset/privacy_agreement.htm", agreement.getStringExtra("url"));
    assertEquals("file:///android_asset/service_protocal.htm", protocol.getStringExtra("url"));
    // The page opens under the link's title.
    AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, protocol).setup().get();
    assertEquals(activity.getString(R.string.protocol),
        ((android.widget.TextView) web.findViewById(R.id.batch_action_title)).getText().toString());
  }
}
