/*
 * Covers two ad utilities under Robolectric. Repeated location lookups must leave no extra
 * executor threads alive. An image served over HTTP without a Content-Length must still be written
 * to the image directory. Threads are counted by name prefix, and a local HttpServer serves a PNG
 * generated in the test.
 */
package com.ab.ads.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bellalor.commonlib.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

  /**
   * Counts live threads whose names start with "pool-", the prefix that the Executors default
   * thread factory gives. Executors left running after a call therefore raise the count.
   */
  private static int poolThreads() {
    int count = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.isAlive() && thread.getName().startsWith("pool-")) {
        count++;
      }
    }
    return count;
  }

  @Test public void eachLocationLookupLeavesNoThreadBehind() throws Exception {
    Utils.init(RuntimeEnvironment.getApplication());
    int before = poolThreads();
    for (int i = 0; i < 3; i++) {
      DeviceInfo.getLocationJson();
    }
    // Polls up to 50 times at 100 ms, about 5 seconds in all, so worker threads that are still
    // winding down do not fail the comparison.
    for (int i = 0; i < 50 && poolThreads() > before; i++) {
      Thread.sleep(100);
    }
    assertEquals(before, poolThreads());
  }

  @Test public void anImageSentWithoutItsLengthIsSaved() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The permission's name is one of the hidden strings.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 2×2 ARGB bitmap compressed to PNG gives the small body the server sends.
    Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // Port 0 lets the system pick a free port, which the test reads back with
    // getAddress().getPort().
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/ad.png", exchange -> {
      exchange.sendResponseHeaders(200, 0); // chunked, so no Content-Length
      try (OutputStream body = exchange.getResponseBody()) {
        body.write(png.toByteArray());
      }
    });
    server.start();
    try {
      ImageSaver.saveImage("http://localhost:" + server.getAddress().getPort() + "/ad.png", activity);
    } finally {
      server.stop(0);
    }
    // Exactly one file is expected, so this relies on the image directory holding nothing from
    // earlier runs.
    assertEquals(1, new File(ImageSaver.imageDir).listFiles().length);
  }
}
