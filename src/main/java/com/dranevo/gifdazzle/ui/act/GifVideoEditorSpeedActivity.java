/*
 * Plays a video chosen by the caller, lets the user pick a playback speed from a radio group, and
 * produces a re-timed copy through FunctionWrapper.changeSpeed. After a successful run the screen
 * switches to a preview of the new file, and the OK button returns that file's path to the caller
 * under the "path" extra. The selected state of the back icon doubles as the flag that a generated
 * file exists. backX reads it to choose between offering a reset and simply leaving. The reset
 * restores the original video and deletes the generated file.
 */
package com.dranevo.gifdazzle.ui.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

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
 * 倍速
 **/
@BindLayout(R.layout.activity_editor_speed)
@BindNeadAction(neadAction = false)
public class GifVideoEditorSpeedActivity extends BaseVideoActivity {
    @BindView(R.id.gif_process)
    PlayOptionLayout gif_process;
    @BindView(R.id.iv_gif_back)
    ImageView iv_gif_back;
    @BindView(R.id.speed_radio_group)
    RadioGroup mSpeedRadioGroup;
    @BindView(R.id.tv_fig_save)
    View tv_fig_save;
    @BindView(R.id.tv_gif_ok)
    View tv_gif_ok;
    /**
     * Source video path from the "path" intent extra; the reset in backX replays it.
     */
    private String mVideoPath;
    /**
     * Path of the last generated file. It stays null until a conversion succeeds, and OK refuses
     * to finish while it is empty.
     */
    private String mSpeedPath;

    @Override
    protected void init() {
        mVideoPath = getIntent().getStringExtra("path");
        mVideoView.setIMediaOptionIml(gif_process);
        startVideo(mVideoPath);
    }

    @OnClick({R.id.tv_fig_save, R.id.iv_gif_back, R.id.tv_gif_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fig_save:
                // NO_ID means no speed button is checked, so no conversion starts.
                if (mSpeedRadioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    ToastUtils.toastInfo("暂未选择播放速度");
                    return;
                }
                startSpeed();
                break;
            case R.id.iv_gif_back:
                backX();
                break;
            case R.id.tv_gif_ok:
                if (TextUtils.isEmpty(mSpeedPath)) {
                    ToastUtils.toastInfo("视频出错，请重新生成");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", mSpeedPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void startSpeed() {
        pauseVideo();
        showProgressDialog(true);
        setProgressTip(0, "生成中...");
        File speedFile = new File(FileNameUtils.getSpeedFile(), getNewMp4Name());
        float speed = 1f;
        // Maps the checked button to a factor; any id not listed here keeps the default factor of
        // 1.
        switch (mSpeedRadioGroup.getCheckedRadioButtonId()) {
            case R.id.speed_025x:
                speed = 0.25f;
                break;
            case R.id.speed_05x:
                speed = 0.5f;
                break;
            case R.id.speed_2x:
                speed = 2f;
                break;
            case R.id.speed_4x:
                speed = 4f;
                break;
            case R.id.speed_15x:
                speed = 1.5f;
                break;
        }
        FunctionWrapper.changeSpeed(mVideoPath, speedFile.getAbsolutePath(), speed, true, new FunctionResultListener() {
            @Override
            public void onProgress(int progress, String message) {
                // Rescales the converter's 0–100 into 20–99 on the dialog using integer
                // arithmetic. For example, 0 gives 20, 1 gives 0 + 20 = 20, 50 gives 40 + 20 = 60,
                // and 100 gives 100, which is capped to 99.
                progress = progress * 4 / 5 + 20;
                if (progress >= 100) {
                    progress = 99;
                }
                setProgressTip(progress, "生成中...");
            }

            @Override
            public void onSuccess(String filePath) {
                showProgressDialog(false);
                speedSuccess(filePath);
            }

            @Override
            public void onError(String error) {
                // On failure only the dialog closes; mSpeedPath and the UI keep their previous
                // state, so no preview is shown.
                showProgressDialog(false);
            }
        });
    }

    private void speedSuccess(String filePath) {
        mSpeedPath = filePath;
        // Switches into preview mode, where only OK and back stay usable. The selected back icon
        // marks that a generated file exists.
        tv_gif_ok.setVisibility(View.VISIBLE);
        mSpeedRadioGroup.setVisibility(View.GONE);
        tv_fig_save.setVisibility(View.GONE);
        iv_gif_back.setImageResource(R.mipmap.ic_gif_back_x);
        iv_gif_back.setSelected(true);
        startVideo(filePath, false);
    }

    @Override
    public void onBackPressed() {
        backX();
    }

    private void backX() {

        // Selected means a generated file is showing; otherwise back leaves the screen normally.
        if (iv_gif_back.isSelected()) {
            GifMsgDialog gifMsgDialog = new GifMsgDialog(this);
            gifMsgDialog.setTitle("提示");
            gifMsgDialog.setMsg("是否重新编辑？");
            gifMsgDialog.setLeftMsg("重新编辑");
            gifMsgDialog.setRightMsg("继续编辑");
            gifMsgDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifMsgDialog.dismiss();
                    tv_gif_ok.setVisibility(View.GONE);
                    mSpeedRadioGroup.setVisibility(View.VISIBLE);
                    tv_fig_save.setVisibility(View.VISIBLE);
                    iv_gif_back.setImageResource(R.mipmap.ic_gif_back);
                    // The left choice undoes the conversion: it restores the picker, replays the
                    // source and deletes the generated file. Toggling the selection returns the
                    // back icon to unselected, so the next back exits directly.
                    startVideo(mVideoPath, false);
                    FileUtils.deleteFile(mSpeedPath);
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
        } else {
            super.onBackPressed();
        }
    }

}
