/*
 * Loops a video and offers five edit tools plus conversion of the current video to GIF. Each tool
 * activity is started with request code 100 and receives the current path and cameraSwitch. A
 * successful result replaces the path and restarts playback, so edits chain onto one another.
 * "Next" asks for a name, then converts the whole video with FFmpegManager, hides the progress
 * dialog, registers the GIF with the media scanner and opens GifResultActivity.
 */
package com.dranevo.gifdazzle.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.helper.OneHelper;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.dialog.GifProgressDialog;
import com.dranevo.gifdazzle.ui.dialog.GifRenameDialog;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FFmpegManager;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.lannoren.image.ImageUtil;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.UiUtils;

import java.io.File;

@BindLayout(R.layout.activity_editor)
@BindNeadAction(neadAction = false)
public class GifVideoEditorActivity extends BaseVideoActivity {

    private String mVideoPath;
    private String oneType;
    /**
     * Forwarded to the tools; it is set to -1 once any tool returns an edited video.
     */
    private int cameraSwitch;

    @Override
    protected void init() {
        mVideoPath = getIntent().getStringExtra("path");
        oneType = getIntent().getStringExtra("oneType");
        cameraSwitch = getIntent().getIntExtra("cameraSwitch", -1);
        mVideoView.setVideoStateListener(new IjkVideoView.VideoStateListener() {
            @Override
            public void progress(long currentTime, long durationTime, int progress) {

            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            // Completion is the only state handled: restarting here makes the preview loop.
            @Override
            public void onVideoComplete() {
                startVideo();
            }
        });
        startVideo(mVideoPath);
    }

    @OnClick({R.id.batch_action_back, R.id.tv_next, R.id.fl_gif_cut, R.id.fl_gif_filter, R.id.fl_gif_speed, R.id.fl_gif_txt, R.id.fl_gif_df})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.batch_action_back) {
            // Unlike the cut screen, back here finishes at once, without confirmation.
            finish();
        } else if (v.getId() == R.id.tv_next) {
            toGif();
        } else {
            // Tools get path and cameraSwitch but not oneType, which stays here for the GIF step.
            Bundle bundle = new Bundle();
            bundle.putString("path", mVideoPath);
            bundle.putInt("cameraSwitch", cameraSwitch);
            switch (v.getId()) {

                case R.id.fl_gif_cut://剪切画面
                    // Every tool uses request code 100, so onActivityResult handles all their
                    // results the same way.
                    UiUtils.startActivity(this, GifVideoEditorCutActivity.class, bundle, 100);
                    break;


                case R.id.fl_gif_speed://视频变速
                    UiUtils.startActivity(this, GifVideoEditorSpeedActivity.class, bundle, 100);
                    break;

                case R.id.fl_gif_df://视频方位
                    UiUtils.startActivity(this, GifVideoEditorUpendActivity.class, bundle, 100);
                    break;

                case R.id.fl_gif_filter://滤镜作用
                    UiUtils.startActivity(this, GifVideoEditorFilterActivity.class, bundle, 100);
                    break;
                case R.id.fl_gif_txt:
                    UiUtils.startActivity(this, GifVideoEditorTxtWaterActivity.class, bundle, 100);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed tool results leave the current path and playback untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                cameraSwitch = -1;
                // The edited file becomes the source for further tools and for GIF conversion.
                mVideoPath = data.getStringExtra("path");
                startVideo(mVideoPath, false);
            }
        }
    }

    //转成 gif
    private void toGif() {
        new GifRenameDialog(this).setCallback(new GifRenameDialog.RenameCallback() {
            @Override
            public void rename(String name) {
                // The dialog's name gets the extension appended, so "party" becomes "party.gif".
                toGif(name + ".gif");
            }
        }).show();
    }

    private void toGif(String name) {
        OneHelper.createClipFile(oneType);
        // The GIF is written into the directory from FileNameUtils.getGifFile under the chosen
        // name.
        File gifFile = new File(FileNameUtils.getGifFile(), name);
        showProgressDialog(true, GifProgressDialog.PROGRESS_BAR);
        final String filePath = gifFile.getAbsolutePath();
        // Converts from 0 to the full player duration, so the whole current video becomes the GIF.
        // When toGIF returns false, the dialog opened above is closed right here.
        if (!FFmpegManager.getInstance().toGIF(mVideoPath, filePath, 0, mVideoView.getDuration(), new FFmpegExecuteResponseHandler() {
            @Override
            public void onSuccess(String message) {
                showProgressDialog(false);
                // The new file is passed to the media scanner so other apps can list it.
                ImageUtil.notifyScanFile(GifVideoEditorActivity.this, new File(filePath));
                Bundle bundle = new Bundle();
                bundle.putString("path", filePath);
                // isSplic is false for this path, and typeGif carries the oneType received at
                // launch.
                bundle.putBoolean("isSplic", false);
                bundle.putString("typeGif", oneType);
                UiUtils.startActivity(GifVideoEditorActivity.this, GifResultActivity.class, bundle);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // onFinish also closes the dialog, so after success or failure
                // showProgressDialog(false) can run twice.
                showProgressDialog(false);
            }

            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onFailure(String message) {
                showProgressDialog(false);
            }
        })) {
            showProgressDialog(false);
        }
    }
}
