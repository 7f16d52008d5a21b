/*
 * Holds the camera and recorder state and the setup shared by the concrete recorder. It tracks the
 * preview surface through SurfaceHolder callbacks and configures Camera.Parameters in initCamera.
 * It also builds the MediaRecorder in initMediaRecorder. A main-looper handler serves two
 * messages: 1 for progress ticks and 2 for the end callback. The flags isSurfaceCreated,
 * isRecordStarted, isStartPreview and idle are read and written by both this class and its
 * subclass to decide when preview and recording may start.
 */
package com.dranevo.gifdazzle.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class GifMediaBaseRecorder implements Camera.PreviewCallback, SurfaceHolder.Callback,GifIMediaRecorderIml {

    protected List<Camera.Size> supportedPreviewSizes;
    /**
     * Requested preview and video size. initCamera may lower width to 720, and initMediaRecorder
     * then records at that same size.
     */
    private int width = 1280;
    private int height = 720;
    public Camera.Parameters parameters = null;
    protected int currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;

    protected SurfaceHolder mSurfaceHolder;
    protected MediaRecorder mediaRecorder;
    /**
     * Preview frame rate chosen by initCamera, 15 until then.
     */
    private int fps = 15;
    /**
     * Cap in milliseconds for the progress ticks. A value of zero or less sends no ticks, and the
     * cap does not stop the recording itself.
     */
    protected int maxRecordTime;
    protected GifIMediaRecorderIml.RecProcessCalback recProcessCallback;
    protected GifIMediaRecorderIml.RecEndCallback recEndCallback;
    public Camera mCamera;
    protected boolean isSurfaceCreated;
    protected int mProgress;
    protected boolean isRecordStarted;
    protected boolean isStartPreview;
    /**
     * True whenever no recording is running. startRecord clears it, while stopRecord and the error
     * listener set it.
     */
    protected boolean idle = true;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // progress tick every 30 ms while recording
                    if (recProcessCallback!=null&&!idle&&maxRecordTime>0&&mProgress<maxRecordTime) {
                        // Progress counts ticks in 30 ms steps rather than measured time. With
                        // maxRecordTime 3000, the last value reported is 3000. With 3010, it is
                        // 3030, since 3000 is still below the cap.
                        mProgress += 30;
                        recProcessCallback.recProcess(mProgress);
                        sendEmptyMessageDelayed(1, 30);
                    }
                    break;
                case 2:
                    if (recEndCallback != null) {
                        recEndCallback.recEnd(outputPath);
                    }
                    break;
            }
        }
    };
    public String outputPath;

    /**
     * The caller must first load parameters and supportedPreviewSizes from the open camera, and it
     * applies the result afterwards with setParameters.
     */
    protected void initCamera() {
        if (parameters == null) {
            return;
        }
        List<Integer> supportedPreviewFrameRates = this.parameters.getSupportedPreviewFrameRates();
        if (supportedPreviewFrameRates != null) {
            // Uses 25 fps if supported. Otherwise it takes the largest supported rate at or below
            // 25, since the list is sorted descending. If none qualify, it keeps the current value,
            // 15 at first.
            if (!supportedPreviewFrameRates.contains(25)) {
                Collections.sort(supportedPreviewFrameRates, Collections.reverseOrder());
                for (int i = 0; i < supportedPreviewFrameRates.size(); i++) {
                    if (supportedPreviewFrameRates.get(i) <= 25) {
                        fps = supportedPreviewFrameRates.get(i);
                        break;
                    }
                }
            } else {
                fps = 25;
            }
        }
        parameters.getPreviewSize();
        parameters.setPreviewFrameRate(fps);
        // A match needs only an equal pixel area, not equal sides. 1280x720 gives 921600. Without
        // a match, width becomes 720, so the size becomes 720x720, and later calls compare against
        // 518400.
        int picSize = 0;
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            if (size.height*size.width == width * height){
                picSize = 1;
            }
        }
        Log.d("SAM", "===>>> width : height" + width+" : "+height);
        if (picSize != 0) {
            parameters.setPreviewSize(width, height);
        } else {
            width = 720;
            parameters.setPreviewSize(width, height);
        }
        // NV21 is the preview format Camera guarantees on every device.
        parameters.setPreviewFormat(ImageFormat.NV21);
        String focusMode = getFocusMode();
        if (!TextUtils.isEmpty(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (isContain(parameters.getSupportedWhiteBalance(), "auto")) {
            parameters.setWhiteBalance("auto");
        }
        if ("true".equals(parameters.get("video-stabilization-supported"))) {
            parameters.set("video-stabilization", "true");
        }
        // Vendor camera-mode keys are set on every model except these. Matching is by substring of
        // the trimmed model name.
        if (!isCurrentModel("GT-N7100", "GT-I9308", "GT-I9300")) {
            parameters.set("cam_mode", 1);
            parameters.set("cam-mode", 1);
        }
    }

    public boolean hasFlashFeature(Context context) {
        // Reports flash only for the back camera.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Picks, in order, continuous-picture for the listed models, then continuous-video, then auto.
     * It returns null when none is supported, and the caller then leaves focus unchanged.
     */
    private String getFocusMode() {
        if (parameters == null) {
            return null;
        }
        String focusMode = null;
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if ((Build.MODEL.startsWith("GT-I950")
                || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith("MEIZU MX3"))
                && isContain(supportedFocusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (isContain(supportedFocusModes,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (isContain(supportedFocusModes,
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return focusMode;
    }

    private boolean isContain(List<String> list, String value) {
        if (list != null) {
            return list.contains(value);
        } else {
            return false;
        }
    }

    /**
     * Substring matching, so "GT-I9300" also matches a model named "GT-I9300T".
     */
    private boolean isCurrentModel(String... models) {
        String model = getModel();
        if (models != null && model != null) {
            for (String string : models) {
                if (model.contains(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.trim();
    }


    /**
     * MediaRecorder requires this order: video source before output format, and format before
     * encoder, size and rate. The output file must be set before prepare. mCamera must already be
     * unlocked, and mSurfaceHolder must be non-null.
     */
    protected void initMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(onErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        // When the 480p profile's bitrate exceeds 2097152, that value is used; otherwise 1048576
        // is. A profile at 2500000 gives 2097152, and one at 1500000 gives 1048576.
        if (camcorderProfile.videoBitRate > 1024 * 1024 * 2) {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024 * 2);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
        // Rotates the saved video to match the portrait preview. The front camera needs 270
        // because it is mirrored.
        if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mediaRecorder.setOrientationHint(90);
        } else {
            mediaRecorder.setOrientationHint(270);
        }
        mediaRecorder.setVideoSize(this.width, this.height);
        setOutPutPath(outputPath);
        mediaRecorder.setOutputFile(this.outputPath);
    }

    /**
     * Uses the default locale and time zone. Two calls within the same second give the same name.
     */
    public String getMp4Name() {
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    }




    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // On a recorder error, recording ends: the progress ticks stop, and since the reset
            // recorder can't be stopped, stopRecord hands on no broken file.
            idle = true;
            if (mr != null) {
                try {
                    mr.reset();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onPreviewFrame(byte[] pData, Camera pCamera) {
        pCamera.addCallbackBuffer(pData);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        isSurfaceCreated = true;
        if (isRecordStarted&&!isStartPreview) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        isSurfaceCreated = false;
    }


}
