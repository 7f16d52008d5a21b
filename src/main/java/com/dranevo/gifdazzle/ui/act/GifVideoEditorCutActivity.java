/*
 * Lets the user drag a crop rectangle over a playing video, crops the video to that rectangle
 * through FunctionWrapper, plays the result back and returns its path to the caller. init reads
 * the "path" and "cameraSwitch" extras and starts playback. The first playback start reveals the
 * crop overlay. Save runs cutVideo, which turns the overlay rectangle into pixel offsets and sizes
 * of the source video. On success cutSuccess stores mCutpath and switches to preview mode. A
 * selected back button marks that a cut exists, so backX asks before leaving, and OK returns
 * mCutpath with RESULT_OK.
 */
package com.dranevo.gifdazzle.ui.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.dialog.GifMsgDialog;
import com.dranevo.gifdazzle.ui.widget.GifCutView;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.FileUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.HanderUtils;
import com.saima.library.utils.ToastUtils;

import java.io.File;

@BindLayout(R.layout.activity_editor_cut)
@BindNeadAction(neadAction = false)
public class GifVideoEditorCutActivity extends BaseVideoActivity {
    /**
     * Source video from the "path" extra; it is cropped in cutVideo and replayed when the user
     * chooses to edit again.
     */
    private String mVideoPath;
    /**
     * Defaults to -1 when the extra is absent; only the value 1 adds the swapped-dimension check
     * in cutVideo.
     */
    private int cameraSwitch;
    @BindView(R.id.gif_ct_view)
    GifCutView gif_ct_view;
    @BindView(R.id.iv_gif_back)
    ImageView iv_gif_back;
    @BindView(R.id.gif_process)
    PlayOptionLayout playOptionLayout;
    @BindView(R.id.mTopContainer)
    FrameLayout mTopContainer;
    @BindView(R.id.tv_fig_save)
    View tv_fig_save;
    @BindView(R.id.tv_gif_ok)
    View tv_gif_ok;
    /**
     * Set at creation and again on re-edit, cleared on the first start, so later starts (resume,
     * replay of the cut file) do not re-show the overlay.
     */
    private boolean isNeadAdjust = true;
    /**
     * Stays null until a crop succeeds, and OK refuses to finish while it is empty.
     */
    private String mCutpath;

    @Override
    protected void init() {
        mVideoPath = getIntent().getStringExtra("path");
        cameraSwitch = getIntent().getIntExtra("cameraSwitch", -1);
        mVideoView.setIMediaOptionIml(playOptionLayout);
        mVideoView.setVideoStateListener(new IjkVideoView.VideoStateListener() {
            @Override
            public void progress(long currentTime, long durationTime, int progress) {

            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoStart() {
                // After cutSuccess this flag is false, so replaying the cut file leaves the hidden
                // overlay hidden.
                if (isNeadAdjust) {
                    isNeadAdjust = false;
                    // The overlay appears 200 ms after playback starts rather than at once.
                    HanderUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCropView();
                        }
                    }, 200);
                }
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
        startVideo(mVideoPath);
    }


    //调整裁剪区域
    private void showCropView() {
        gif_ct_view.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.iv_gif_back, R.id.tv_fig_save, R.id.tv_gif_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gif_back:
                backX();
                break;
            case R.id.tv_fig_save:
                cutVideo();
                break;
            case R.id.tv_gif_ok:
                // Guards OK pressed before any successful cut, or after a failed one.
                if (TextUtils.isEmpty(mCutpath)) {
                    ToastUtils.toastInfo("视频出错，请重新生成");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", mCutpath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void cutVideo() {
        // Indices 0 to 3 are read as left, top, right, bottom in the overlay's own pixel
        // coordinates.
        float[] cutArr = gif_ct_view.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];

        //view的宽度
        int rectWidth = gif_ct_view.getRectWidth();
        int rectHeight = gif_ct_view.getRectHeight();
        // Float division turns each edge into a fraction of the overlay, e.g. left 250 on a
        // 1000-wide rect gives 0.25, which on a 1920-wide video gives startW 480.
        left = left / rectWidth;
        top = top / rectHeight;
        right = right / rectWidth;
        bottom = bottom / rectHeight;

        int[] videoWidthHeight = mVideoView.getVideoWidthHeight();
        int startW = (int) (videoWidthHeight[0] * left);
        int startH = (int) (videoWidthHeight[1] * top);

        int newWidth;
        int newHeight;
        // For cameraSwitch 1 the full-frame test uses width and height swapped; only its early
        // return has effect, because both sizes are computed again below in any case.
        if (cameraSwitch == 1) {
            newWidth = (int) ((right - left) * videoWidthHeight[1]);
            newHeight = (int) ((bottom - top) * videoWidthHeight[0]);
            if (newWidth == videoWidthHeight[1] && newHeight == videoWidthHeight[0]) {
                ToastUtils.toastInfo("请选择要裁剪的区间");
                return;
            }
        }
        // E.g. fractions 0.25 to 0.75 on a 1920x1080 video give 960x540. A rect covering the whole
        // frame yields the full video size, which would crop nothing, so the user is told to pick
        // a region.
        newWidth = (int) ((right - left) * videoWidthHeight[0]);
        newHeight = (int) ((bottom - top) * videoWidthHeight[1]);
        if (newWidth == videoWidthHeight[0] && newHeight == videoWidthHeight[1]) {
            ToastUtils.toastInfo("请选择要裁剪的区间");
            return;
        }

        // Playback is paused before the crop and the progress dialog starts at 0.
        pauseVideo();

        showProgressDialog(true);
        setProgressTip(0, "生成中...");

        // The output goes to FileNameUtils.getWidthHeightFile() under a name from getNewMp4Name(),
        // and startW and startH give the crop's top-left corner.
        FunctionWrapper.cropVideo(mVideoPath, new File(FileNameUtils.getWidthHeightFile(), getNewMp4Name()).getAbsolutePath(),
                newWidth, newHeight, startW, startH, new FunctionResultListener() {
                    @Override
                    public void onProgress(int progress, String progressInfo) {
                        // Integer math maps 0..100 onto 20..100, e.g. 50 gives 40 + 20 = 60.
                        // Anything reaching 100 is held at 99, so full progress only shows as the
                        // dialog closes in onSuccess.
                        int progress1 = progress * 4 / 5 + 20;
                        if (progress1 >= 100) {
                            progress1 = 99;
                        }
                        setProgressTip(progress1, "生成中...");
                    }

                    @Override
                    public void onSuccess(String targetPath) {
                        showProgressDialog(false);
                        cutSuccess(targetPath);
                    }

                    @Override
                    public void onError(String message) {
                        // A failure only closes the dialog; mCutpath and the UI keep their state,
                        // so Save can be pressed again.
                        showProgressDialog(false);

                    }
                });
    }

    /**
     * Switches to preview mode: OK replaces Save, the overlay is hidden, and the selected back
     * icon tells backX that a cut file exists.
     */
    private void cutSuccess(String targetPath) {
        this.mCutpath = targetPath;
        tv_gif_ok.setVisibility(View.VISIBLE);
        tv_fig_save.setVisibility(View.GONE);
        gif_ct_view.setVisibility(View.GONE);
        iv_gif_back.setImageResource(R.mipmap.ic_gif_back_x);
        iv_gif_back.setSelected(true);
        startVideo(targetPath, false);
    }

    @Override
    public void onBackPressed() {
        backX();
    }

    private void backX() {
        // Selected means a cut file is being previewed, so leaving asks first. Otherwise back
        // simply closes the screen.
        if (iv_gif_back.isSelected()) {
            GifMsgDialog gifMsgDialog = new GifMsgDialog(this);
            gifMsgDialog.setTitle("提示");
            gifMsgDialog.setMsg("是否重新编辑？");
            gifMsgDialog.setLeftMsg("重新编辑");
            gifMsgDialog.setRightMsg("继续编辑");
            gifMsgDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifMsgDialog.dismiss();//重新编辑
                    // Re-arming the flag lets the next playback start show the overlay again.
                    isNeadAdjust = true;
                    tv_gif_ok.setVisibility(View.GONE);
                    tv_fig_save.setVisibility(View.VISIBLE);
                    gif_ct_view.setVisibility(View.VISIBLE);
                    iv_gif_back.setImageResource(R.mipmap.ic_gif_back);
                    //重播
                    startVideo(mVideoPath, false);
                    // The discarded cut file is passed to FileUtils.deleteFile. mCutpath still
                    // holds its path, so OK is not blocked until the next cut replaces it.
                    FileUtils.deleteFile(mCutpath);
                    // Flips the selected state from true back to false, so the next back press
                    // leaves without a dialog.
                    iv_gif_back.setSelected(!iv_gif_back.isSelected());
                }
            });
            gifMsgDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifMsgDialog.dismiss();
                }
            });
            gifMsgDialog.show();
            return;
        }
        super.onBackPressed();
    }
}
