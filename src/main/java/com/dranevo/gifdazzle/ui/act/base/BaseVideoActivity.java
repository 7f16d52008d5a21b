package com.dranevo.gifdazzle.ui.act.base;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.ui.dialog.GifProgressDialog;

/**
 * Base of the video screens: plays the layout's video view (id video_view) and shows the progress
 * dialog while a video is being written.
 */
public abstract class BaseVideoActivity extends BaseActivity {
    protected IjkVideoView mVideoView;
    private GifProgressDialog progressDialog;

    /**
     * setContentView calls this, so mVideoView is set before binding and init. A layout without
     * video_view leaves it null.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mVideoView = findViewById(R.id.video_view);
    }

    /**
     * Plays the video at path from its start.
     */
    protected void startVideo(String path) {
        startVideo(path, true);
    }

    /**
     * Plays the video at path from its start. setVideoPath drops a video already playing, so
     * isFirst changes nothing.
     */
    protected void startVideo(String path, boolean isFirst) {
        // Throws if the layout has no video_view.
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    /**
     * Resumes the current video.
     */
    protected void startVideo() {
        mVideoView.start();
    }

    protected void pauseVideo() {
        mVideoView.pause();
    }

    protected void seekVideo(int position) {
        mVideoView.seekTo(position);
    }

    protected String getPicName() {
        return "IMG_" + System.currentTimeMillis() + ".png";
    }

    protected void showProgressDialog(boolean show) {
        showProgressDialog(show, GifProgressDialog.PROGRESS_CIRCLE_BAR);
    }

    /**
     * Shows the progress dialog as the given GifProgressDialog type, or hides it.
     */
    protected void showProgressDialog(boolean show, int type) {
        // Created lazily on first use.
        if (progressDialog == null) {
            progressDialog = new GifProgressDialog(this);
        }
        if (show) {
            // The type is set on every show, so a dialog that is already open can switch type.
            progressDialog.setType(type);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setProgressTip(int progress, String tip) {
        // Before the first showProgressDialog call there is no dialog, and the tip is dropped.
        if (progressDialog != null) {
            progressDialog.setProTip(progress, tip);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and playback stopped before super.onDestroy unbinds the views.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
