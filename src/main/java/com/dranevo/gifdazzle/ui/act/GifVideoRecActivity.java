/*
 * Records a short video from the camera and hands it to GifVideoCutActivity. init builds the
 * GifIMediaRecorder first, because the surface view's touch focus and the record button callbacks
 * both use it. The record button drives startRecord and stopRecord, and the recorder feeds its
 * progress back into the button. When the recorder reports the saved file, the activity opens the
 * cut screen with that path and the last reported camera type, then finishes. Preview follows the
 * lifecycle: it starts in onResume, stops in onPause, and the camera is released in onDestroy.
 */
package com.dranevo.gifdazzle.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.media.GifFocusSurfaceView;
import com.dranevo.gifdazzle.media.GifIMediaRecorder;
import com.dranevo.gifdazzle.media.GifIMediaRecorderIml;
import com.dranevo.gifdazzle.media.GifMediaCameraSwitchCallback;
import com.dranevo.gifdazzle.media.GifRecordedButton;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.ToastUtils;
import com.saima.library.utils.UiUtils;

import java.io.File;

@BindLayout(R.layout.activity_video_rec)
@BindNeadAction(neadAction = false)
public class GifVideoRecActivity extends BaseActivity {

    @BindView(R.id.gif_sfv)
    GifFocusSurfaceView gif_sfv;

    @BindView(R.id.iv_change_camera)
    ImageView iv_change_camera;

    @BindView(R.id.iv_change_flash)
    ImageView iv_change_flash;

    @BindView(R.id.rb_start)
    GifRecordedButton rb_start;

    private GifIMediaRecorder mediaRecorder;

    /**
     * Last camera type reported by the recorder's switch callback, forwarded to the cut screen
     * with the clip; it holds 0 until the callback first fires.
     */
    private int cameraSwitch;

    @Override
    protected void init() {

        initMedia();

        gif_sfv.setTouchFocus(mediaRecorder);

        // The button range matches setMaxRecordTime(10000) in initMedia, so values passed from
        // recProcess fill the button at the recording cap.
        rb_start.setMax(10000);
        rb_start.setProgress(0.0F);
        rb_start.setOnGestureListener(new GifRecordedButton.OnGestureListener() {
            @Override
            public void onRecordStart() {
                // A false return from startRecord is reported with a toast about camera
                // permission; the button is not reset here.
                if (!mediaRecorder.startRecord()) {
                    ToastUtils.toastInfo("录像失败，请查看是否发开摄像头权限");
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRecordStop() {
                mediaRecorder.stopRecord();
            }

            // Unlike onRecordStop, the button's own finishRecord is called before the recorder is
            // stopped.
            @Override
            public void onRecordFinish() {
                rb_start.finishRecord();
                mediaRecorder.stopRecord();
            }
        });
    }

    private void initMedia() {
        mediaRecorder = new GifIMediaRecorder();
        mediaRecorder.setCameraSwitchCallback(new GifMediaCameraSwitchCallback() {
            @Override
            public void cameraSwitch(int cameraType) {
                cameraSwitch = cameraType;
            }
        });
        // The output path is fixed once per activity instance: a getNewMp4Name file in the
        // recording folder.
        mediaRecorder.setOutPutPath(new File(FileNameUtils.getRecFile(), getNewMp4Name()).getAbsolutePath());
        mediaRecorder.setRecProcessCallback(new GifIMediaRecorderIml.RecProcessCalback() {
            @Override
            public void recProcess(int currentPosition) {
                rb_start.setProgress(currentPosition);
            }
        });
        mediaRecorder.setRecEndCallback(new GifIMediaRecorderIml.RecEndCallback() {
            @Override
            public void recEnd(String savePath) {

                Bundle bundle = new Bundle();
                bundle.putString("path", savePath);
                bundle.putString("oneType", "oneRec");
                bundle.putInt("cameraSwitch", cameraSwitch);
                UiUtils.startActivity(GifVideoRecActivity.this, GifVideoCutActivity.class, bundle);
                // Finishing removes the recorder from the back stack, so back from the cut screen
                // does not return here.
                finish();
            }
        });
        mediaRecorder.setMaxRecordTime(10000);
        // The surface holder is set before start, which is the last configuration step.
        mediaRecorder.setSurfaceHolder(gif_sfv.getHolder());
        mediaRecorder.start();
    }

    @OnClick({R.id.iv_change_camera, R.id.iv_change_flash})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_camera:
                mediaRecorder.changeCamera();
                // After a camera switch the flash icon is always reset to the closed image.
                iv_change_flash.setImageResource(R.mipmap.ic_gif_flash_close);
                break;
            case R.id.iv_change_flash:
                // The icon follows openOrCloseFlash's return value: true shows the open icon,
                // false the closed one.
                if (mediaRecorder.openOrCloseFlash(GifVideoRecActivity.this)) {
                    iv_change_flash.setImageResource(R.mipmap.ic_gif_flash_open);
                } else {
                    iv_change_flash.setImageResource(R.mipmap.ic_gif_flash_close);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaRecorder.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaRecorder.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaRecorder.releaseCamera();
    }
}
