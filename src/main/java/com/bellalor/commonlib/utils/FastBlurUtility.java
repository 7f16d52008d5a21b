/*
 * Produces blurred bitmaps, either of the current activity window or of a frame from a video
 * source. Both routes end in startBlurBackground, which shrinks the image to a quarter of each
 * side, runs a stack blur of radius 10 on the small copy, and scales it back up four times. The
 * blur therefore costs about a sixteenth of full-size work while spreading over a wider area.
 * fastblur works on a mutable copy and leaves its input unchanged.
 */
package com.bellalor.commonlib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;

import com.StringDecryptor3;

import java.io.IOException;
import java.util.HashMap;

public class FastBlurUtility {
    /**
     * Needs a laid-out window, since the capture reads the decor view's drawing cache.
     */
    public static Bitmap getBlurBackgroundDrawer(final Activity activity) {
        return startBlurBackground(takeScreenShot(activity));
    }

    private static Bitmap takeScreenShot(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // The cache is built before it is read and destroyed only after the crop, so the crop
        // never reads a released cache.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // Crops from the top-left to the display's width and height; createBitmap throws
        // IllegalArgumentException if the decor view is smaller than that.
        final Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, 0, activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        decorView.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap getNetVideoBitmap(final String dataSource) {
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap frameAtTime = null;
        try {
            // An empty header map is passed with the source string. An IllegalArgumentException
            // from the source is logged and leaves frameAtTime null.
            mediaMetadataRetriever.setDataSource(dataSource, new HashMap());
            // With no time argument the retriever picks a representative frame, and it may return
            // null when none can be decoded.
            frameAtTime = mediaMetadataRetriever.getFrameAtTime();
        }
        catch (IllegalArgumentException ex) {
            LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
        }
        finally {
            try {
                // Released in finally, so the retriever is freed even when setDataSource fails;
                // other runtime exceptions still propagate after release.
                mediaMetadataRetriever.release();
            }
            catch (IOException ex) {
                LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
            }
        }
        // A missing frame yields null rather than a blurred bitmap.
        return frameAtTime == null ? null : startBlurBackground(frameAtTime);
    }

    public static Bitmap startBlurBackground(final Bitmap bitmap) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Keep the radius at 1 or more: fastblur returns null below that, and big would then fail
        // on it.
        final Bitmap fastblur = fastblur(small(bitmap), 10);
        // Logs the elapsed milliseconds for shrink plus blur; the upscale happens outside the
        // timed span.
        Log.i(StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], "") + (System.currentTimeMillis() - currentTimeMillis));
        return big(fastblur);
    }

    private static Bitmap big(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        matrix.postScale(4.0f, 4.0f);
        // The scale of 4 undoes the 0.25 in small, so 1080x1920 goes to 270x480 and back. The
        // filter flag gives smoothed sampling when enlarging.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap small(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        matrix.postScale(0.25f, 0.25f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    private static Bitmap fastblur(final Bitmap bitmap, final int radius) {
        // The copy is made with mutable true, so setPixels below changes only the copy; a radius
        // below 1 returns null rather than the copy.
        Bitmap blurred = bitmap.copy(bitmap.getConfig(), true);
        if (radius >= 1) {
            final int width = blurred.getWidth();
            final int height = blurred.getHeight();
            final int pixelCount = width * height;
            final int[] pixels = new int[pixelCount];
            blurred.getPixels(pixels, 0, width, 0, 0, width, height);
            final int maxX = width - 1;
            final int maxY = height - 1;
            // The window holds diameter pixels; with radius 10 that is 21.
            final int diameter = radius + radius + 1;
            final int[] reds = new int[pixelCount];
            final int[] greens = new int[pixelCount];
            final int[] blues = new int[pixelCount];
            // Holds clamped neighbour offsets: column indices in the horizontal pass, then row
            // starts times width in the vertical pass, so it is sized for the longer side.
            final int[] edgeOffsets = new int[Math.max(width, height)];
            // Weights rise from 1 at the window ends to radius+1 at the centre, and their total is
            // halfDiameter squared. For radius 10, halfDiameter is (21+1)>>1 = 11, and 1 through
            // 10 twice plus 11 gives 121, the divisor.
            final int halfDiameter = diameter + 1 >> 1;
            final int divisor = halfDiameter * halfDiameter;
            // Lookup table replacing the division of a weighted sum by the total weight
            final int[] divideTable = new int[divisor * 256];
            // Any weighted sum is at most 255 times the divisor, which is below divisor*256, so
            // every sum indexes inside the table; with divisor 121 the table has 30976 entries.
            for (int i = 0; i < divisor * 256; ++i) {
                divideTable[i] = i / divisor;
            }
            // Circular buffer of the colours currently in the window, one red/green/blue triple
            // per slot.
            final int[][] stack = new int[diameter][3];
            int pixelIndex = 0;
            final int radiusPlusOne = radius + 1;
            int rowOffset = 0;
            // Horizontal pass
            for (int y = 0; y < height; ++y, rowOffset += width) {
                // Sum is the triangle-weighted total. outSum holds the centre and the left half of
                // the window and inSum the right half, so each slide updates every weight by
                // adding and subtracting these.
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                for (int offset = -radius; offset <= radius; ++offset) {
                    // Positions before 0 or past maxX are clamped, so edge pixels repeat to fill
                    // the window.
                    final int pixel = pixels[rowOffset + Math.min(maxX, Math.max(offset, 0))];
                    final int[] entry = stack[offset + radius];
                    entry[0] = (pixel & 0xFF0000) >> 16;
                    entry[1] = (pixel & 0xFF00) >> 8;
                    entry[2] = (pixel & 0xFF);
                    final int weight = radiusPlusOne - Math.abs(offset);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (offset > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    }
                    else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < width; ++x, ++pixelIndex) {
                    // The averages go into the channel arrays while pixels stays unchanged in this
                    // pass, so its alpha is still there for the vertical pass.
                    reds[pixelIndex] = divideTable[redSum];
                    greens[pixelIndex] = divideTable[greenSum];
                    blues[pixelIndex] = divideTable[blueSum];
                    // Subtracting outSum lowers by one every weight on the half that is leaving.
                    final int redBase = redSum - redOutSum;
                    final int greenBase = greenSum - greenOutSum;
                    final int blueBase = blueSum - blueOutSum;
                    // Slot of the oldest pixel, at x - radius; it is removed from outSum, then
                    // overwritten with the incoming pixel.
                    final int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                    final int remainingRedOut = redOutSum - entry[0];
                    final int remainingGreenOut = greenOutSum - entry[1];
                    final int remainingBlueOut = blueOutSum - entry[2];
                    if (y == 0) {
                        // The incoming column, x+radius+1 clamped to the last column, depends only
                        // on x, so it is computed on the first row and reused for every later row.
                        edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                    }
                    final int incoming = pixels[rowOffset + edgeOffsets[x]];
                    entry[0] = (incoming & 0xFF0000) >> 16;
                    entry[1] = (incoming & 0xFF00) >> 8;
                    entry[2] = (incoming & 0xFF);
                    final int newRedIn = redInSum + entry[0];
                    final int newGreenIn = greenInSum + entry[1];
                    final int newBlueIn = blueInSum + entry[2];
                    // Adding the new inSum raises by one every weight on the entering side,
                    // completing the move to x+1.
                    redSum = redBase + newRedIn;
                    greenSum = greenBase + newGreenIn;
                    blueSum = blueBase + newBlueIn;
                    ++stackPointer;
                    // The slot after the pointer is the new centre, and it moves from the in half
                    // to the out half.
                    final int[] nextEntry = stack[stackPointer % diameter];
                    redOutSum = remainingRedOut + nextEntry[0];
                    greenOutSum = remainingGreenOut + nextEntry[1];
                    blueOutSum = remainingBlueOut + nextEntry[2];
                    redInSum = newRedIn - nextEntry[0];
                    greenInSum = newGreenIn - nextEntry[1];
                    blueInSum = newBlueIn - nextEntry[2];
                }
            }
            // Vertical pass
            for (int x = 0; x < width; ++x) {
                int offset = -radius;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                // Starts radius rows above the top; Math.max clamps those reads to row 0.
                int columnOffset = -radius * width;
                while (offset <= radius) {
                    final int index = Math.max(0, columnOffset) + x;
                    final int[] entry = stack[offset + radius];
                    entry[0] = reds[index];
                    entry[1] = greens[index];
                    entry[2] = blues[index];
                    final int weight = radiusPlusOne - Math.abs(offset);
                    redSum += reds[index] * weight;
                    greenSum += greens[index] * weight;
                    blueSum += blues[index] * weight;
                    if (offset > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    }
                    else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    // Stops advancing at the last row, so short columns repeat it. With height 5
                    // and radius 10, the read reaches row 4 at offset 4 and stays there for
                    // offsets 5 to 10.
                    if (offset < maxY) {
                        columnOffset += width;
                    }
                    ++offset;
                }
                int pixelPosition = x;
                int stackPointer = radius;
                for (int y = 0; y < height; ++y, pixelPosition += width) {
                    // Keeps the original alpha from pixels and packs the averaged red, green and
                    // blue into it.
                    pixels[pixelPosition] = ((pixels[pixelPosition] & 0xFF000000) | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum]);
                    final int redBase = redSum - redOutSum;
                    final int greenBase = greenSum - greenOutSum;
                    final int blueBase = blueSum - blueOutSum;
                    final int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                    final int remainingRedOut = redOutSum - entry[0];
                    final int remainingGreenOut = greenOutSum - entry[1];
                    final int remainingBlueOut = blueOutSum - entry[2];
                    if (x == 0) {
                        // Reuses edgeOffsets as the start index of row y+radius+1, clamped to the
                        // last row, computed on the first column only.
                        edgeOffsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                    }
                    final int sourceIndex = x + edgeOffsets[y];
                    entry[0] = reds[sourceIndex];
                    entry[1] = greens[sourceIndex];
                    entry[2] = blues[sourceIndex];
                    final int newRedIn = redInSum + entry[0];
                    final int newGreenIn = greenInSum + entry[1];
                    final int newBlueIn = blueInSum + entry[2];
                    redSum = redBase + newRedIn;
                    greenSum = greenBase + newGreenIn;
                    blueSum = blueBase + newBlueIn;
                    ++stackPointer;
                    final int[] nextEntry = stack[stackPointer % diameter];
                    redOutSum = remainingRedOut + nextEntry[0];
                    greenOutSum = remainingGreenOut + nextEntry[1];
                    blueOutSum = remainingBlueOut + nextEntry[2];
                    redInSum = newRedIn - nextEntry[0];
                    greenInSum = newGreenIn - nextEntry[1];
                    blueInSum = newBlueIn - nextEntry[2];
                }
            }
            blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        else {
            blurred = null;
        }
        return blurred;
    }
}
