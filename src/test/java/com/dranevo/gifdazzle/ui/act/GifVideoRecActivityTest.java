/*
 * Drives the GIF video recording screen under Robolectric with two fake cameras: a back camera at
 * id 0 and a front camera at id 1, each with a 480p profile. Helpers fire the preview surface
 * callbacks, press and release the record button while advancing main-looper time, and read
 * private recorder fields by reflection. The tests cover several cases. A finished recording
 * starts the cut screen with the clip path and the camera used. Camera switching is blocked only
 * while recording. A failed start shows a toast and opens nothing.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.media.GifMediaBaseRecorder;
import com.dranevo.gifdazzle.utils.FileNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifVideoRecActivityTest {
    private GifVideoRecActivity activity;

    @Before
    public void cameras() {
        // Cameras and profiles are registered before buildActivity, so they already exist for the
        // lifecycle that setup() runs.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        for (int id = 0; id < 2; id++) {
            // The profile gives 30 s duration and 480p quality, MPEG-4 with H.264 at 2,500,000
            // bps, 30 fps at 720×480, and AAC at 96,000 bps, 44,100 Hz, one channel.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P,
                            MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                            2500000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
        activity = Robolectric.buildActivity(GifVideoRecActivity.class).setup().get();
    }

    /** The device creates the preview surface, which opens the camera. */
    private void surfaceCreated() {
        SurfaceView sfv = activity.findViewById(R.id.gif_sfv);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sfv).getFakeSurfaceHolder();
        // Callbacks are copied to an array first, so a callback that changes the holder's list
        // during surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
    }

    /** Holds the record button down for the given time, then lets go. */
    private void holdRecordButton(long millis) {
        touchRecordButton(MotionEvent.ACTION_DOWN);
        // Runs every main-looper task that falls due within that time, as if the button were
        // really held that long.
        idle(millis);
        touchRecordButton(MotionEvent.ACTION_UP);
    }

    private void touchRecordButton(int action) {
        long t = SystemClock.uptimeMillis();
        // Both down time and event time are the current uptime, and the touch lands at (10,10)
        // inside the button with no meta state.
        activity.findViewById(R.id.rb_start).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordingHandsTheClipToTheCutScreen() {
        surfaceCreated();
        // Camera 0, the back one, opens first as the default.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.iv_change_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // 1.5 s of recording, then 600 ms more of idle time. This lets the work after release run
        // before the started intent is read.
        holdRecordButton(1500);
        idle(600);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifVideoCutActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        // The path doubles as the assertion message, so a failure prints the actual value.
        assertTrue(path, path.startsWith(FileNameUtils.getRecFile().getAbsolutePath()) && path.endsWith(".mp4"));
        assertEquals("oneRec", next.getStringExtra("oneType"));
        // cameraSwitch carries the id of the camera that recorded, here 1 after the switch to the
        // front camera.
        assertEquals(1, next.getIntExtra("cameraSwitch", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingCameraWhileRecordingIsIgnored() {
        surfaceCreated();
        touchRecordButton(MotionEvent.ACTION_DOWN);
        idle(1000);
        activity.findViewById(R.id.iv_change_camera).performClick();
        // Still camera 0: the click during recording opened no other camera, and the intent below
        // reports 0 as well.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        touchRecordButton(MotionEvent.ACTION_UP);
        idle(600);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("cameraSwitch", -1));
    }

    /** A field of the given class, read from the object. */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // Looking the field up on the given class rather than the owner's runtime class reaches
        // private fields declared in a superclass such as GifMediaBaseRecorder.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aRecorderErrorEndsTheRecording() throws Exception {
        surfaceCreated();
        touchRecordButton(MotionEvent.ACTION_DOWN);
        idle(1000);
        // The device's MediaRecorder reports an error.
        Object recorder = field(GifVideoRecActivity.class, activity, "mediaRecorder");
        MediaRecorder mediaRecorder = (MediaRecorder) field(GifMediaBaseRecorder.class, recorder, "mediaRecorder");
        ((MediaRecorder.OnErrorListener) field(GifMediaBaseRecorder.class, recorder, "onErrorListener"))
                .onError(mediaRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);

        // Switching the camera is ignored only while recording.
        activity.findViewById(R.id.iv_change_camera).performClick();
        // idle(0) runs the tasks already queued on the main looper, so work posted by the error
        // handler or the click finishes before the check.
        idle(0);
        // Camera 1 opening shows the error ended the recording, because a switch during recording
        // is ignored.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void stoppingWhenRecordingCouldNotStartOpensNothing() {
        // No preview surface, so no camera is open when the button is held.
        holdRecordButton(1500);
        idle(600);

        // With no camera open, recording never starts and this failure text is the latest toast.
        assertEquals("录像失败，请查看是否发开摄像头权限", ShadowToast.getTextOfLatestToast());
        // No next screen starts, and the activity stays open for another attempt.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
