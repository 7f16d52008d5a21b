/*
 * Records video from the legacy Camera API through a MediaRecorder, using the shared state and
 * setup kept in GifMediaBaseRecorder. setSurfaceHolder registers this object for surface events,
 * and start() marks recording as wanted. Preview then opens once both that flag and a created
 * surface exist, whichever comes last. startRecord unlocks the camera, builds and starts the
 * recorder, and begins the base handler's progress ticks. stopRecord releases the recorder and,
 * 500 ms later, reports the output path to recEndCallback. changeCamera and openCamera switch
 * facing by tearing the preview down and reopening it.
 */
package com.dranevo.gifdazzle.media;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dranevo.gifdazzle.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Camera-based video recorder.
 */
public class GifIMediaRecorder extends GifMediaBaseRecorder {

    public static final String TAG = "GifIMediaRecorder";

    private GifMediaCameraSwitchCallback cameraSwitchCallback;

    public void setCameraSwitchCallback(GifMediaCameraSwitchCallback cameraSwitchCallback) {
        this.cameraSwitchCallback= cameraSwitchCallback;
    }

    public void setRecProcessCallback(RecProcessCalback callback) {
        this.recProcessCallback= callback;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    /**
     * Returns true without restarting when a recording is already running. Any failure in unlock,
     * setup, prepare or start is caught and returns false, leaving idle true.
     */
    public boolean startRecord() {
        if (!idle) {
            return true;
        }
        try {
            if (mCamera == null) {
                return false;
            }
            // The camera must be unlocked before MediaRecorder can take it over in
            // initMediaRecorder.
            mCamera.unlock();
            initMediaRecorder();
            mediaRecorder.prepare();
            mediaRecorder.start();
            idle = false;
            mProgress = 0;
            // Message 1 starts the handler's self-repeating 30 ms progress loop.
            mHandler.sendEmptyMessage(1);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * idle is set first so the next progress tick stops the loop. If stop() throws, the finally
     * block still releases the recorder, but the exception skips the delayed end message, so
     * recEndCallback is not called.
     */
    public void stopRecord() {
        idle = true;
        try {
            if (mediaRecorder != null) {
                // Detaching the listener keeps the error handler from resetting this recorder
                // while it is being torn down.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                mHandler.sendEmptyMessageDelayed(2, 500L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setRecEndCallback(RecEndCallback callback) {
        recEndCallback= callback;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void startPreview() {
        // Preview opens at most once, and only after a surface is attached and start() has been
        // called.
        if (isStartPreview || mSurfaceHolder == null || !isRecordStarted) {
            return;
        }
        isStartPreview = true;
        int frontCameraId = -1;
        int backCameraId = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // When several cameras share a facing, the last index wins: with ids 0 back, 1 front and 2
        // back, backCameraId ends as 2.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }
        try {
            // If the wanted facing is missing, no camera is opened and mCamera keeps its prior
            // value.
            if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK && backCameraId != -1) {
                mCamera = Camera.open(backCameraId);
                // Rotates the preview by 90 degrees for portrait display.
                mCamera.setDisplayOrientation(90);
                if (cameraSwitchCallback !=null){
                    cameraSwitchCallback.cameraSwitch(currentCameraType);
                }
            } else if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCameraId != -1) {
                mCamera = Camera.open(frontCameraId);
                mCamera.setDisplayOrientation(90);
                cameraSwitchCallback.cameraSwitch(currentCameraType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startPreview fail :" + e.getMessage());
        }
        if (mCamera == null) {
            isStartPreview = false;
            return;
        }
        // Only IOException is caught here; a missing camera returns before this point.
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            parameters = mCamera.getParameters();
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            initCamera();
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "startPreview fail :" + e.getMessage());
        }
    }

    /**
     * Toggles torch mode and returns true only when the torch was just turned on. It returns false
     * when the torch was turned off, there is no camera, or hasFlashFeature says no flash, as it
     * always does for the front camera.
     */
    public boolean openOrCloseFlash(Context context) {
        boolean isFlashOn = false;
        if (mCamera != null && hasFlashFeature(context)) {
            Camera.Parameters parameters = mCamera.getParameters();
            String flashMode = parameters.getFlashMode();
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                isFlashOn = true;
            }
            mCamera.setParameters(parameters);

        }
        return isFlashOn;
    }


    /**
     * Ignored while recording. Any facing other than back switches to back.
     */
    public void changeCamera() {
        if (!idle) {
            return;
        }
        if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

    /**
     * The callback is told before the switch. stopPreview releases the camera and clears
     * isStartPreview, so the following startPreview is not skipped by its guard.
     */
    public void openCamera(int camera) {
        cameraSwitchCallback.cameraSwitch(camera);
        currentCameraType = camera;
        stopPreview();
        startPreview();
    }

    public void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                Log.d(TAG, "stopPreview...");
            }
        }
        isStartPreview = false;
    }

    /**
     * After this, both start() and a newly created surface are needed before preview runs again.
     */
    public void releaseCamera() {
        stopPreview();
        mSurfaceHolder = null;
        isRecordStarted = false;
        isSurfaceCreated = false;
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * If the surface does not exist yet, surfaceCreated in the base class starts the preview
     * later.
     */
    public void start() {
        isRecordStarted = true;
        if (isSurfaceCreated) {
            startPreview();
        }
    }

    /**
     * An empty or null path becomes a timestamped .mp4 in FileUtils.outputPath. initMediaRecorder
     * passes the current outputPath here, so the name chosen for the first recording is kept for
     * later ones until this is called with another path.
     */
    @Override
    public void setOutPutPath(String outputPath) {
        try {
            if (TextUtils.isEmpty(outputPath)) {
                this.outputPath = new File(FileUtils.outputPath, getMp4Name()).getAbsolutePath();
            } else {
                this.outputPath = outputPath;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
