/*
 * A panel of editing controls sits beside an IMGView canvas that is attached later through
 * setCanvasImgView. Its doodle, text and picture buttons switch the canvas mode, and
 * updateModeButtons then shows the matching child panel. The radio groups feed pen color, line
 * width and shape to the canvas. Picture stickers are PNG files in Util.picstickerPath, shown in a
 * horizontal list. Picking a sticker image or writing text launches another activity, so the host
 * activity must forward its results to onActivityResult. The static index is handed to each new
 * sticker and counts up after every add.
 */
package me.alnerix.imaging.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.nanchen.compresshelper.CompressHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.alnerix.imaging.GlideEngine;
import me.alnerix.imaging.IMGTextEditActivity;
import me.alnerix.imaging.R;
import me.alnerix.imaging.Util;
import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGView;

public class ImgEditOptionsLayout extends FrameLayout implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so every instance shares one counter. A sticker add reads it and then increments it,
     * so a failed add leaves it unchanged. reset puts it back to 1.
     */
    public static int index = 1;
    private Activity mActivity;// 当前所在activity
    protected PictureSelectionModel imagePicker;
    private CompressHelper compressHelper;
    private IMGView imgView;
    private LinearLayout modesLayout;
    private FrameLayout optionLayout;
    private TextView picBtn;
    private TextView doodleBtn;
    private TextView textBtn;
    private ImageView addpicstickerBtn;
    private RecyclerView picListview;
    private LinearLayoutManager linearLayoutManager;
    private TextView textVerticalBtn, textHorizontalBtn;
    private IMGColorGroup doodleColors;
    private RadioGroup doodlelineRadiogroup, doodleshapeRadiogroup;

    private void onLineDoodleSelected() {

    }

    private void onShapeDoodleSelected() {

    }

    public ImgEditOptionsLayout(Context context) {
        this(context, null);
    }

    public ImgEditOptionsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgEditOptionsLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, because it starts pickers and the text editor and shows
        // toasts. Any other context throws ClassCastException here.
        mActivity = (Activity) context;
        // Children are inflated into this view right away. The fields are bound later, in
        // initViews.
        inflate(context, R.layout.image_edit_opt_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        // The framework calls this once this view and its children have been inflated from XML.
        // initViews therefore runs only after the children from the constructor exist.
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        modesLayout = findViewById(R.id.rg_modes);
        optionLayout = findViewById(R.id.optionLayout);
        doodleBtn = findViewById(R.id.btn_doodle);
        picBtn = findViewById(R.id.btn_pic);
        textBtn = findViewById(R.id.btn_text);
        addpicstickerBtn = findViewById(R.id.btn_addpicsticker);
        picListview = findViewById(R.id.pic_listview);
        textVerticalBtn = findViewById(R.id.btn_textVertical);
        textHorizontalBtn = findViewById(R.id.btn_textHorizontal);
        doodleColors = findViewById(R.id.doodle_colors);
        doodlelineRadiogroup = findViewById(R.id.doodleline_radiogroup);
        doodleshapeRadiogroup = findViewById(R.id.doodleshape_radiogroup);
        // Both sticker and watermark directories are created up front, so the listing in loadImages
        // finds an existing directory. Without them it would get null and show nothing.
        File file = new File(Util.picstickerPath);
        // mkdirs returns false when the directory already exists, which is harmless here.
        file.mkdirs();
        file = new File(Util.watermarkPath);
        file.mkdirs();
        initImagePicker();
        CompressHelper.Builder builder
                = new CompressHelper.Builder(mActivity);
        // These settings apply to compressToBitmap when it turns a picked gallery image into a
        // sticker: PNG output, at most 500 by 500, quality 100.
        builder.setCompressFormat(Bitmap.CompressFormat.PNG).setMaxWidth(500f).setMaxHeight(500f).setQuality(100);
        compressHelper = builder.build();
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        picListview.setLayoutManager(linearLayoutManager);
        // The list is filled at startup without scrolling. An empty directory leaves it without an
        // adapter.
        loadImages(false);
        doodleColors.setOnCheckedChangeListener(this);
        doodlelineRadiogroup.setOnCheckedChangeListener(this);
        doodleshapeRadiogroup.setOnCheckedChangeListener(this);
        addpicstickerBtn.setOnClickListener(this);
        textHorizontalBtn.setOnClickListener(this);
        textVerticalBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        picBtn.setOnClickListener(this);
        doodleBtn.setOnClickListener(this);
        // The doodle button is marked selected before any canvas is attached. updateModeButtons
        // later keeps it in step with the canvas mode.
        doodleBtn.setSelected(true);
    }

    private void initImagePicker() {
        // Sets up multiple selection of 1 to 9 images, with free-form cropping and no camera
        // button. Only openImagePicker uses it.
        imagePicker = PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isMaxSelectEnabledMask(true)// 选择数到了时是否开启蒙层
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true);
    }

    /**
     * Opens the picker set up in initImagePicker; the picked images come back to the activity under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void openImagePicker() {
        // The same start as forResult(int), whose overloads need androidx.activity's result API.
        imagePicker.forResult(PictureConfig.CHOOSE_REQUEST,
                PictureSelectionConfig.windowAnimationStyle.activityEnterAnimation,
                com.luck.picture.lib.R.anim.picture_anim_fade_in);
    }

    private void loadImages(boolean scrollFront) {
        // list() returns null if the path is missing or unreadable. It returns an empty array for
        // an empty directory. Either case returns early and keeps the previous adapter.
        String[] piclist = new File(Util.picstickerPath).list();
        if (piclist == null || piclist.length == 0) {
            return;
        }
        List<String> items = Arrays.asList(piclist);
        // Arrays.asList is backed by the array, so the reversal happens in place. The list shows
        // the listing's order reversed and cut to 20. For example, 25 names give the last 20 of
        // the listing, last first.
        Collections.reverse(items);
        if (items.size() > 20)
            items = items.subList(0, 20);
        picListview.setAdapter(new ImageEditAdapter(items
                , new OnImageItemClickListener() {
            @Override
            public void onImageClick(String fname) {
                try {
                    // If the file can't be opened, or no canvas is set yet, the exception is only
                    // printed and index is not advanced.
                    imgView.addStickerPicView(index, BitmapFactory.decodeStream(new FileInputStream(Util.picstickerPath + fname)));
                    index++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Set after a new file is saved, so the list jumps back to its first entry.
        if (scrollFront) {
            linearLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Must be called before any mode change, click or radio change. Those paths use imgView
     * without a null check.
     */
    public void setCanvasImgView(IMGView canvasView) {
        this.imgView = canvasView;
    }

    public void reset() {
        if (imgView != null) {
            // Sticker numbering restarts for the cleared canvas. The current control choices are
            // then pushed back onto it.
            index = 1;
            imgView.reset();
            imgView.setPenColor(doodleColors.getCheckColor());
            imgView.setDoodleWidth(getDoodleWidth(doodlelineRadiogroup.getCheckedRadioButtonId()));
            imgView.setDoodleMode(getDoodleMode(doodleshapeRadiogroup.getCheckedRadioButtonId()));
            setImageViewMode(IMGMode.DOODLE);
        }
    }

    public boolean isWaterEmpty() {
        // With no canvas attached, the watermark counts as empty.
        return imgView == null || imgView.isWaterEmpty();
    }

    public Bitmap getCanvasBitmap() {
        if (imgView == null) {
            return null;
        }
        return imgView.saveBitmap();
    }

    public ViewGroup.LayoutParams getCanvasLayoutParams() {
        return imgView != null ? imgView.getLayoutParams() : null;
    }

    public void setCanvasLayoutParams(ViewGroup.LayoutParams params) {
        if (imgView != null) {
            imgView.setMyLayoutParams(params);
        }
    }

    public void setCanvasImgParams(int[] params) {
        // params holds width then height and needs at least two entries. The log line reads both
        // before the size check.
        Log.d("setCanvasImgParams", "w:" + params[0] + "   h:" + params[1]);
        if (imgView != null && params[0] > 0 && params[1] > 0) {
            // A blank bitmap becomes the drawing surface. For 1080 by 720 that is 1080 × 720 × 4
            // bytes, about 3.1 MB. A zero or negative side skips the whole block.
            imgView.setImageBitmap(Bitmap.createBitmap(params[0], params[1], Bitmap.Config.ARGB_8888));
            imgView.setPenColor(doodleColors.getCheckColor());
            imgView.setDoodleWidth(getDoodleWidth(doodlelineRadiogroup.getCheckedRadioButtonId()));
            imgView.setDoodleMode(getDoodleMode(doodleshapeRadiogroup.getCheckedRadioButtonId()));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The canvas is shown and hidden together with this panel.
        super.setVisibility(visibility);
        if (imgView != null)
            imgView.setVisibility(visibility);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 18 is the single-image Matisse pick started from btn_addpicsticker.
                case 18:// 图库图片选择
                    // 图片选择结果回调
                    String filepath = Matisse.obtainPathResult(data).get(0);
                    if (!TextUtils.isEmpty(filepath)) {
                        File inputfile = new File(filepath);
                        if (!inputfile.exists()) {
                            Toast.makeText(mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Bitmap bitmap = compressHelper.compressToBitmap(inputfile);
                        if (bitmap == null) {
                            Toast.makeText(mActivity, "图片有问题，请重选！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A timestamp name gives each saved sticker its own file. The sticker is
                        // read back from this file rather than from the bitmap in memory.
                        filepath = Util.picstickerPath + System.currentTimeMillis() + ".png";
                        Util.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, new File(filepath));
                        // The list refreshes before the sticker is added, so the new file shows at
                        // the front even if decoding fails.
                        loadImages(true);
                        try {
                            imgView.addStickerPicView(index, BitmapFactory.decodeStream(new FileInputStream(filepath)));
                            index++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code 19 returns a new text from IMGTextEditActivity, started by either
                // text-direction button.
                case 19:// 文本编辑返回数据
                    IMGText imgText = (IMGText) data.getSerializableExtra("imgtext");
                    if (null != imgText) {
                        imgView.addStickerTextView(index, imgText);
                        index++;
                    }
                    break;
                case 20:// 更新文字
                    // Code 20 passes the extra on to addStickerText without a null check.
                    imgView.addStickerText((IMGText) data.getSerializableExtra("imgtext"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pic) {
            setImageViewMode(IMGMode.PIC);
        } else if (id == R.id.btn_doodle) {
            setImageViewMode(IMGMode.DOODLE);
        } else if (id == R.id.btn_text) {
            setImageViewMode(IMGMode.TEXT);
        } else if (id == R.id.btn_addpicsticker) {
            // The result comes back under request code 18, which onActivityResult handles.
            Matisse.from(mActivity)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Image_MyMatisseStyle)
                    .capture(false)//设置是否开启拍照功能 Boolean true：开启false：不开启
                    .maxSelectable(1)//最大选择数量
                    .countable(true)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                    .forResult(18);
        } else if (id == R.id.btn_textVertical) {
            Intent intent = new Intent(mActivity, IMGTextEditActivity.class);
            // An empty path and the vertical flag are passed to the editor. The horizontal button
            // sends false.
            intent.putExtra("path", "");
            intent.putExtra("isvertical", true);
            mActivity.startActivityForResult(intent, 19);
        } else if (id == R.id.btn_textHorizontal) {
            Intent intent = new Intent(mActivity, IMGTextEditActivity.class);
            intent.putExtra("path", "");
            intent.putExtra("isvertical", false);
            mActivity.startActivityForResult(intent, 19);
        }
    }

    /**
     * 0 is doodle, 1 is text and 2 is picture. Any other value, such as 5, falls back to doodle.
     */
    public void setMode(int modeIdx) {
        switch (modeIdx) {
            case 0:
                setImageViewMode(IMGMode.DOODLE);
                break;
            case 1:
                setImageViewMode(IMGMode.TEXT);
                break;
            case 2:
                setImageViewMode(IMGMode.PIC);
                break;
            default:
                setImageViewMode(IMGMode.DOODLE);
        }
    }

    public void setImageViewMode(IMGMode mode) {
        // The buttons are refreshed only when the mode actually changes. Asking for the current
        // mode does nothing, even after reset.
        if (imgView.getMode() != mode) {
            imgView.setMode(mode);
            updateModeButtons();
        }
    }

    /**
     * Maps the checked line radio to a pen width. When nothing is checked (-1) or the id is
     * unknown, it returns 20, the same as lineradio_3.
     */
    private float getDoodleWidth(int checkedId) {
        if (checkedId == R.id.lineradio_1) {
            return 5;
        }
        if (checkedId == R.id.lineradio_2) {
            return 10;
        }
        if (checkedId == R.id.lineradio_3) {
            return 20;
        }
        if (checkedId == R.id.lineradio_4) {
            return 30;
        }
        if (checkedId == R.id.lineradio_5) {
            return 40;
        }
        return 20;
    }

    /**
     * Maps the checked shape radio to a DoodleMode. When nothing is checked or the id is unknown,
     * it returns LINE.
     */
    private DoodleMode getDoodleMode(int checkedId) {
        if (checkedId == R.id.doodleshape_0) {
            return DoodleMode.LINE;
        }
        if (checkedId == R.id.doodleshape_1) {
            return DoodleMode.SHAPE1;
        }
        if (checkedId == R.id.doodleshape_2) {
            return DoodleMode.SHAPE2;
        }
        if (checkedId == R.id.doodleshape_3) {
            return DoodleMode.SHAPE3;
        }
        if (checkedId == R.id.doodleshape_4) {
            return DoodleMode.SHAPE4;
        }
        if (checkedId == R.id.doodleshape_5) {
            return DoodleMode.SHAPE5;
        }
        if (checkedId == R.id.doodleshape_6) {
            return DoodleMode.SHAPE6;
        }
        if (checkedId == R.id.doodleshape_7) {
            return DoodleMode.SHAPE7;
        }
        return DoodleMode.LINE;
    }

    public void updateModeButtons() {
        // All three buttons are cleared first, so at most one stays selected.
        picBtn.setSelected(false);
        textBtn.setSelected(false);
        doodleBtn.setSelected(false);
        switch (imgView.getMode()) {
            case PIC:
                onShapeDoodleSelected();
                // Entering picture mode re-reads the sticker directory without scrolling the list.
                loadImages(false);
                picBtn.setSelected(true);
                setOptionLayout(2);
                break;
            case TEXT:
                onShapeDoodleSelected();
                textBtn.setSelected(true);
                setOptionLayout(1);
                break;
            case DOODLE:
                if (imgView.getDoodleMode() == DoodleMode.LINE) {
                    onLineDoodleSelected();
                } else {
                    onShapeDoodleSelected();
                }
                doodleBtn.setSelected(true);
                setOptionLayout(0);
                break;
            // NONE selects no button and hides the option panel entirely.
            case NONE:
                onShapeDoodleSelected();
                setOptionLayout(-1);
                break;
            default:
                break;
        }
    }

    /**
     * childIndex is a child index of optionLayout: 0 for doodle, 1 for text and 2 for picture, so the
     * layout needs at least three children. A negative value hides the whole panel.
     */
    private void setOptionLayout(int childIndex) {
        if (childIndex < 0) {
            optionLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // getChildAt returns null past the last child, and this call would then throw.
        optionLayout.getChildAt(childIndex).setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three radio groups share this listener, and the group id tells them apart. Each
        // change goes straight to the canvas.
        if (group.getId() == R.id.doodle_colors) {
            imgView.setPenColor(doodleColors.getCheckColor());
        } else if (group.getId() == R.id.doodleline_radiogroup) {
            imgView.setDoodleWidth(getDoodleWidth(checkedId));
        } else if (group.getId() == R.id.doodleshape_radiogroup) {
            imgView.setDoodleMode(getDoodleMode(checkedId));
            // Only the shape group needs to know whether the new mode is plain line or a shape.
            if (getDoodleMode(checkedId) == DoodleMode.LINE) {
                onLineDoodleSelected();
            } else {
                onShapeDoodleSelected();
            }
        }
    }


    /**
     * Passes the tapped sticker's file name, relative to Util.picstickerPath.
     */
    interface OnImageItemClickListener {
        void onImageClick(String fname);
    }

    class ImageEditHolder extends RecyclerView.ViewHolder {
        ImageView picview;

        public ImageEditHolder(View itemView) {
            super(itemView);
            picview = itemView.findViewById(R.id.picview);
        }
    }

    /**
     * The adapter holds file names, not files. Each bind builds the full path from
     * Util.picstickerPath.
     */
    class ImageEditAdapter extends RecyclerView.Adapter<ImageEditHolder> {
        private List<String> items;
        private OnImageItemClickListener listener;

        ImageEditAdapter(List<String> items, OnImageItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ImageEditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageEditHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_piclist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageEditHolder holder, int position) {
            File file = new File(Util.picstickerPath + items.get(holder.getAdapterPosition()));
            // centerInside scales the whole image to fit the cell without cropping.
            Glide.with(mActivity).load(file).apply(new RequestOptions().centerInside()).into(holder.picview);
            holder.picview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onImageClick(items.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }

}
