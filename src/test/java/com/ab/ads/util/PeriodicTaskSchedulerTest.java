/*
 * Drives PeriodicTaskScheduler on a main-looper Handler and uses Robolectric's paused looper to
 * control time. Counting runs pins when the first run happens and how often later runs follow.
 */
package com.ab.ads.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTaskSchedulerTest {

  @Test public void runsAtOnceWhenAskedThenOncePerPeriod() {
    AtomicInteger runs = new AtomicInteger();
    new PeriodicTaskScheduler(new Handler(Looper.getMainLooper()))
        .schedule(runs::incrementAndGet, 3600000, true);
    // idle runs only tasks due now, so the count of 1 is the immediate run.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, runs.get());
    // With a 3,600,000 ms period, two hours add runs at 1 h and 2 h: 1 + 2 = 3.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
    assertEquals(3, runs.get());
  }

  @Test public void waitsAPeriodWhenNotAskedToRunAtOnce() {
    AtomicInteger runs = new AtomicInteger();
    new PeriodicTaskScheduler(new Handler(Looper.getMainLooper()))
        .schedule(runs::incrementAndGet, 1000, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, runs.get());
    // After exactly one 1000 ms period, the first run is due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(1, runs.get());
  }
}
