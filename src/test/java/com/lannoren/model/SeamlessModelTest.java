/*
 * Round-trips a SeamlessModel through a Parcel and its CREATOR, checking that the path, the 30 by
 * 40 source size, the bitmap, both rectangles and both clip values come back equal.
 */
package com.lannoren.model;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeamlessModelTest {
  @Test public void parcelRoundTripKeepsPathSizesRectsAndClips() {
    SeamlessModel model = new SeamlessModel("/sdcard/a.png");
    model.srcBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
    model.init();
    model.srcRect.set(0, 5, 30, 38);
    model.dstRect.set(0, 100, 30, 133);
    model.clipTop = 5;
    model.clipBottom = 2;

    Parcel parcel = Parcel.obtain();
    model.writeToParcel(parcel, 0);
    // Writing leaves the read position at the end of the data, so it is reset to 0 before
    // createFromParcel starts reading.
    parcel.setDataPosition(0);
    SeamlessModel copy = SeamlessModel.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    assertEquals("/sdcard/a.png", copy.path);
    assertEquals(30, copy.srcWidth);
    assertEquals(40, copy.srcHeight);
    assertEquals(30, copy.srcBitmap.getWidth());
    assertEquals(model.srcRect, copy.srcRect);
    assertEquals(model.dstRect, copy.dstRect);
    assertEquals(5, copy.clipTop);
    assertEquals(2, copy.clipBottom);
  }
}
