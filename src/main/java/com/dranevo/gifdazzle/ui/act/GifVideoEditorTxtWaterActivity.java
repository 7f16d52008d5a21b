/*
 * Lets the user place text stickers over a playing video, then burns them into a copy of the video
 * as a watermark image. A transparent bitmap sized like the video is laid over the video surface
 * once playback first starts, and IMGView draws the stickers on it. The sticker callbacks and the
 * controls share selectSticker, which decides whether text, color and orientation edits apply to
 * the selected sticker or to the next new one. On OK the sticker layer is rendered to a bitmap and
 * saved as an image file. That file is passed with the source to FunctionWrapper.addWaterMark, and
 * the output path is returned to the caller.
 */
package com.dranevo.gifdazzle.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.ui.act.base.BaseVideoActivity;
import com.dranevo.gifdazzle.ui.dialog.GifMsgDialog;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.FileUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.HanderUtils;
import com.saima.library.utils.ResourceUtils;
import com.saima.library.utils.SoftUtils;
import com.saima.library.utils.ToastUtils;

import java.io.File;

import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGStickerTextView;
import me.alnerix.imaging.view.IMGView;
import me.alnerix.imaging.view.NoEmojiEditText;

/**
 * 水印
 **/
@BindLayout(R.layout.activity_editor_txt_water)
@BindNeadAction(neadAction = false)
public class GifVideoEditorTxtWaterActivity extends BaseVideoActivity {
    @BindView(R.id.path_view)
    IMGView path_view;
    @BindView(R.id.tv_gif_ok)
    View tv_gif_ok;
    @BindView(R.id.iv_gif_back)
    View iv_gif_back;
    private String mVideoPath;
    @BindView(R.id.et_water_txt)
    NoEmojiEditText et_water_txt;
    @BindView(R.id.iv_h_select)
    ImageView iv_h_select;
    @BindView(R.id.iv_s_select)
    ImageView iv_s_select;
    @BindView(R.id.ll_h_select)
    View ll_h_select;
    @BindView(R.id.ll_s_select)
    View ll_s_select;
    @BindView(R.id.tv_add_txt)
    TextView tv_add_txt;
    @BindView(R.id.mTopContainer)
    RelativeLayout mTopContainer;
    @BindView(R.id.cg_colors)
    IMGColorGroup cgColors;
    /**
     * Passed to addStickerTextView for each new sticker and then incremented; editing an existing
     * sticker does not advance it.
     */
    private int index;
    /**
     * Makes the overlay alignment run only on the first onVideoStart, not on every resume.
     */
    private boolean isNeadAdjust = true;
    /**
     * Sticker being edited, or null when the controls describe a new one. It is set by
     * addStickerView and cleared by onRemove.
     */
    private IMGStickerTextView selectSticker;
    private int currentColor=ResourceUtils.getColor(R.color.image_color_black);
    /**
     * Read from the intent with -1 as the default. Only the value 1 swaps the video's width and
     * height when the overlay is sized.
     */
    private int cameraSwitch;

    @Override
    protected void init() {
        // Horizontal orientation is the starting choice for new text.
        iv_h_select.setSelected(true);
        iv_s_select.setSelected(false);
        path_view.setOnClickCallback(new IMGStickerTextView.OnClickCallback() {
            @Override
            public void onRemove() {
                selectSticker = null;
                et_water_txt.setText("");
                iv_s_select.setSelected(false);
                iv_h_select.setSelected(true);
                tv_add_txt.setText("添加");
                currentColor=ResourceUtils.getColor(R.color.image_color_black);
                cgColors.setCheckColor(currentColor);
            }

            @Override
            public void addStickerView(IMGStickerTextView view) {
                selectSticker = view;
                setUi(view.getText());
            }
        });
        cgColors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The new color becomes the default for new text. If a sticker is selected, the
                // color is also applied to it right away.
                currentColor=cgColors.getCheckColor();
                if (selectSticker!=null) {
                    selectSticker.getText().setColor(currentColor);
                    selectSticker.showText();
                }
            }
        });
        mVideoPath = getIntent().getStringExtra("path");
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
                if (isNeadAdjust) {
                    isNeadAdjust = false;
                    // Alignment runs once, 200 ms after the first start, and reads the surface
                    // position at that moment.
                    HanderUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adjustCanvasImgView();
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

    //调整ImageView的宽高和视频大小一致，使涂鸦的view和视频贴合在一起
    private void adjustCanvasImgView() {
        // A blank bitmap with the video's pixel size gives the overlay the video's aspect ratio.
        // With cameraSwitch 1 the two sides are swapped, so a 1280x720 report yields a 720x1280
        // bitmap.
        Bitmap bitmap;
        if (cameraSwitch == 1) {
            int[] ints = mVideoView.getVideoWidthHeight();
            bitmap = Bitmap.createBitmap(ints[1], ints[0], Bitmap.Config.ARGB_8888);
        } else {
            int[] ints = mVideoView.getVideoWidthHeight();
            bitmap = Bitmap.createBitmap(ints[0], ints[1], Bitmap.Config.ARGB_8888);
        }
        path_view.setImageBitmap(bitmap);
        Rect rect = this.mVideoView.getSurfaceViewLocation(mTopContainer.getHeight());
        int[] resultLocation = new int[2];
        mTopContainer.getLocationOnScreen(resultLocation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) path_view.getLayoutParams();
        // Margins are the surface's offsets inside the container, in screen coordinates. For
        // example, a container at x 0 that is 1080 wide, with the surface at left 90 and right
        // 990, gives 90 on both sides.
        int leftMargin = rect.left - resultLocation[0];
        int rightMargin = resultLocation[0] + mTopContainer.getMeasuredWidth() - rect.right;
        int topMargin = rect.top - resultLocation[1];
        int bottomMargin = resultLocation[1] + mTopContainer.getMeasuredHeight() - rect.bottom;
        // Unequal side margins are replaced by the left one, so both sides use the left offset.
        if (leftMargin != rightMargin) {
            rightMargin = leftMargin;
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        path_view.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.tv_gif_ok, R.id.iv_gif_back, R.id.ll_h_select, R.id.ll_s_select, R.id.tv_add_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gif_ok:
                // The empty check comes first, so pressing OK without stickers never reaches
                // rendering or conversion.
                if (path_view.isWaterEmpty()) {
                    ToastUtils.toastInfo("当前暂未添加水印");
                    return;
                }
                Bitmap bitmap = path_view.saveBitmap();
                if (bitmap == null) {
                    ToastUtils.toastInfo("水印生成异常");
                    return;
                }
                Log.d("watersize", "bitmap  width:" + bitmap.getWidth() + "    height" + ":" + bitmap.getHeight());
                Log.d("watersize", "video  width:" + mVideoView.getVideoWidthHeight()[0] + "    height" + ":" +
                        mVideoView.getVideoWidthHeight()[1]);
                // The rendered layer is written to the photo directory, and that file is what
                // addWaterMark overlays. If writing fails, no conversion starts.
                File picFile = new File(FileNameUtils.getPhotoSortFile(), getPicName());
                String picPath = picFile.getAbsolutePath();
                if (FileUtils.saveBitmapToLocal(bitmap, picPath)) {
                    showProgressDialog(true);
                    setProgressTip(0, "生成中...");
                    FunctionWrapper.addWaterMark(mVideoPath, picPath,
                            new File(FileNameUtils.getWaterFile(), getNewMp4Name()).getAbsolutePath(),
                            new FunctionResultListener() {
                                @Override
                                public void onProgress(int progress, String message) {
                                    setProgressTip(progress, "生成中...");
                                }

                                @Override
                                public void onSuccess(String filePath) {
                                    showProgressDialog(false);
                                    Intent intent = new Intent();
                                    intent.putExtra("path", filePath);
                                    setResult(RESULT_OK, intent);
                                    // The new watermarked file is handed back under "path".
                                    finish();
                                }

                                @Override
                                public void onError(String error) {
                                    // On failure only the dialog closes, and the activity stays
                                    // open for another try.
                                    showProgressDialog(false);
                                }
                            });
                } else {
                    ToastUtils.toastInfo("水印生成异常");
                }
                break;
            case R.id.iv_gif_back:
                back();
                break;
            case R.id.ll_h_select:
                // With a sticker selected, pressing the orientation it already has returns early
                // and leaves the icons alone. With none selected, only the icons change, and they
                // set the orientation of the next added text.
                if (selectSticker != null) {
                    if (selectSticker.getText().isVertical()) {
                        selectSticker.getText().setVertical(false);
                        selectSticker.showText();
                    } else {
                        return;
                    }
                }
                iv_s_select.setSelected(false);
                iv_h_select.setSelected(true);
                break;
            case R.id.ll_s_select:
                // Mirror of the horizontal case, for vertical text.
                if (selectSticker != null) {
                    if (!selectSticker.getText().isVertical()) {
                        selectSticker.getText().setVertical(true);
                        selectSticker.showText();
                    } else {
                        return;
                    }
                }
                iv_s_select.setSelected(true);
                iv_h_select.setSelected(false);
                break;
            case R.id.tv_add_txt:
                // Input is trimmed, so whitespace-only text is rejected.
                SoftUtils.hideSoftKeyboard(et_water_txt);
                String text = et_water_txt.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.toastInfo("文字内容不能为空");
                    return;
                }
                // A selected sticker is edited in place, and no new sticker is added.
                if (selectSticker != null) {
                    selectSticker.getText().setText(text);
                    selectSticker.showText();
                    return;
                }
                // A new sticker takes the current color, and the vertical icon's selected state as
                // its orientation.
                path_view.addStickerTextView(index, new IMGText(text,currentColor, iv_s_select.isSelected()));
                index++;
                break;

        }
    }

    /**
     * Loads a sticker into the controls, moves the cursor to the end of its text and switches the
     * button to modify mode.
     */
    private void setUi(IMGText sticker) {
        et_water_txt.setText(sticker.getText());
        et_water_txt.setSelection(et_water_txt.length());
        iv_s_select.setSelected(sticker.isVertical());
        iv_h_select.setSelected(!sticker.isVertical());
        tv_add_txt.setText("修改");
        currentColor=sticker.getColor();
        cgColors.setCheckColor(currentColor);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // With no stickers there is nothing to lose, so back exits without asking.
        if (path_view.isWaterEmpty()) {
            super.onBackPressed();
            return;
        }
        GifMsgDialog gifMsgDialog = new GifMsgDialog(this);
        gifMsgDialog.setTitle("提示");
        gifMsgDialog.setMsg("尚未保存，是否退出？");
        gifMsgDialog.setLeftMsg("退出编辑");
        gifMsgDialog.setRightMsg("继续编辑");
        gifMsgDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifMsgDialog.dismiss();
                // Calls the base class's onBackPressed directly, because this class's override
                // routes back here and would reopen the dialog.
                GifVideoEditorTxtWaterActivity.super.onBackPressed();
            }
        });
        gifMsgDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifMsgDialog.dismiss();
            }
        });
        gifMsgDialog.show();
    }
}
