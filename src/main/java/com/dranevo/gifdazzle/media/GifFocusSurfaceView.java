/*
 * Turns a finger lift on the preview into a camera focus request. setTouchFocus supplies the
 * recorder whose camera is focused; until then touches are swallowed but ignored. focus maps the
 * tap into the camera's focus-area coordinates and sets one focus area when the camera supports
 * it. It then restarts autofocus and logs any camera error.
 */
package com.dranevo.gifdazzle.media;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Collections;

/**
 * Camera preview surface that focuses the recorder's camera on the point the user taps.
 */
public class GifFocusSurfaceView extends SurfaceView {
    private static final String TAG = "GifFocusSurfaceView";
    /**
     * Half the side of the focus square, in the camera's -1000..1000 area coordinates.
     */
    private static final int AREA_HALF = 100;
    /**
     * Null until setTouchFocus runs. The camera is fetched from it on each tap, so a reopened
     * camera is picked up.
     */
    private GifIMediaRecorderIml mediaRecorder;

    public GifFocusSurfaceView(Context context) {
        super(context);
    }

    public GifFocusSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifFocusSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchFocus(GifIMediaRecorderIml mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mediaRecorder != null) {
            focus(event.getX(), event.getY());
        }
        // Returning true keeps the gesture coming through to ACTION_UP, the only action used.
        return true;
    }

    /**
     * The preview is shown rotated by 90 degrees, so the view's vertical axis is the sensor's
     * horizontal one.
     */
    private void focus(float x, float y) {
        Camera camera = mediaRecorder.getCamera();
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            // View y gives camera x, and view x, reversed, gives camera y. Example: a tap at the
            // left edge halfway down gives cx = 0 and cy = 1000, clamped to 900, so the area is
            // (-100, 800, 100, 1000).
            int cx = clamp((int) (y / getHeight() * 2000 - 1000));
            int cy = clamp((int) ((1 - x / getWidth()) * 2000 - 1000));
            Rect area = new Rect(cx - AREA_HALF, cy - AREA_HALF, cx + AREA_HALF, cy + AREA_HALF);
            Camera.Parameters parameters = camera.getParameters();
            // A camera without focus-area support still gets the cancel and autofocus below, and
            // focuses on its default area.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            // Cancelling first stops any running focus pass, so the new parameters apply to a
            // fresh one.
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.d(TAG, "focus fail: " + e.getMessage());
        }
    }

    /**
     * Keeps the centre at least 100 from each edge, so the whole 200-wide square stays inside
     * -1000..1000, the range Camera.Area accepts.
     */
    private static int clamp(int value) {
        return Math.max(-1000 + AREA_HALF, Math.min(1000 - AREA_HALF, value));
    }
}
