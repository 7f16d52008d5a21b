/*
 * Plays the video passed under the "path" extra, reverses it with FunctionWrapper into a new MP4
 * in the upend folder, and lets the user preview and return the reversed file. The save button
 * starts the job behind a progress dialog. On success, reverseSuccess records the output path,
 * swaps the save button for the confirm button, marks the back button selected and plays the
 * result. The back button's selected state flags that a reversed result is shown: back then asks
 * whether to discard it, while an unselected back simply closes the screen. Confirming sends the
 * reversed path back as the "path" result extra.
 */
package com.dranevo.gifdazzle.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.dialog.GifMsgDialog;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.FileUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.ToastUtils;

import java.io.File;

/**
 * 视频倒放
 */
@BindLayout(R.layout.activity_editor_upend)
@BindNeadAction(neadAction = false)
public class GifVideoEditorUpendActivity extends BaseVideoActivity {

    @BindView(R.id.gif_process)
    PlayOptionLayout gif_process;

    @BindView(R.id.tv_fig_save)
    View tv_fig_save;

    @BindView(R.id.tv_gif_ok)
    View tv_gif_ok;

    @BindView(R.id.iv_gif_back)
    ImageView iv_gif_back;

    private String mVideoPath;

    /**
     * Output of the last successful reversal. It stays null until onSuccess, so confirm refuses to
     * return anything before a result exists.
     */
    private String mReversePath;

    @Override
    protected void init() {
        mVideoPath = getIntent().getStringExtra("path");
        mVideoView.setIMediaOptionIml(gif_process);
        startVideo(mVideoPath);
    }

    @OnClick({R.id.iv_gif_back, R.id.tv_fig_save,R.id.tv_gif_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gif_back:
                backX();
                break;
            case R.id.tv_fig_save:

                pauseVideo();
                showProgressDialog(true);
                setProgressTip(0, "生成中...");
                FunctionWrapper.reverseVideo(mVideoPath,
                        new File(FileNameUtils.getUpendFile(), getNewMp4Name()).getAbsolutePath(), false
                        , new FunctionResultListener() {
                            @Override
                            public void onProgress(int progress, String progressInfo) {
                                // Maps the tool's 0-100 progress onto 20-99 with integer
                                // arithmetic. For example, 0 gives 20, 50 gives 40+20=60, and 100
                                // gives 80+20=100, which is clamped to 99 so the dialog does not
                                // show completion before onSuccess.
                                int tempProgress = progress * 4 / 5 + 20;
                                if (tempProgress >= 100) {
                                    tempProgress = 99;
                                }
                                setProgressTip(
                                        tempProgress, "生成中...");
                            }

                            @Override
                            public void onSuccess(String result) {
                                showProgressDialog(false);
                                reverseSuccess(result);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // On failure only the dialog closes; the buttons stay in their
                                // pre-save state and mReversePath keeps its previous value.
                                showProgressDialog(false);
                            }
                        });
                break;
            case R.id.tv_gif_ok:
                if (TextUtils.isEmpty(mReversePath)) {
                    ToastUtils.toastInfo("视频出错，请重新生成");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", mReversePath);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void reverseSuccess(String reversePath) {
        mReversePath = reversePath;
        tv_gif_ok.setVisibility(View.VISIBLE);
        tv_fig_save.setVisibility(View.GONE);
        iv_gif_back.setImageResource(R.mipmap.ic_gif_back_x);
        // Selecting the back button switches backX into its discard-confirmation branch.
        iv_gif_back.setSelected(true);
        startVideo(mReversePath, false);
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the on-screen back button, so leaving while a
        // reversed result is shown prompts first.
        backX();
    }

    private void backX() {
        if (iv_gif_back.isSelected()) {
            final GifMsgDialog gifMsgDialog = new GifMsgDialog(GifVideoEditorUpendActivity.this);
            gifMsgDialog.setTitle("提示");
            gifMsgDialog.setMsg("是否重新编辑？");
            gifMsgDialog.setLeftMsg("重新编辑");
            gifMsgDialog.setRightMsg("继续编辑");
            // Discard restores the pre-save buttons and icon, replays the source video, deletes
            // the reversed file and clears the selected flag, so the next back press leaves the
            // screen.
            gifMsgDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifMsgDialog.dismiss();
                    tv_gif_ok.setVisibility(View.GONE);
                    tv_fig_save.setVisibility(View.VISIBLE);
                    iv_gif_back.setImageResource(R.mipmap.ic_gif_back);
                    startVideo(mVideoPath, false);
                    FileUtils.deleteFile(mReversePath);
                    iv_gif_back.setSelected(!iv_gif_back.isSelected());
                }
            });
            // Keep editing just closes the dialog and leaves the reversed result and the confirm
            // button in place.
            gifMsgDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifMsgDialog.dismiss();
                }
            });
            gifMsgDialog.show();
        } else {
            super.onBackPressed();
        }
    }

}
