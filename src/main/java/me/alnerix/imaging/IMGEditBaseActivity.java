/*
 * Drives one watermark session: onCreate wires the canvas view into the options layout and calls
 * openImagePicker, onActivityResult collects the picked paths and sizes the canvas to the first
 * one, and save burns the canvas into every picked file. The source path list is shared between
 * those steps, so save works on whatever the last picker result left. Subclasses take over through
 * quitWaterMark and saveWaterMark.
 */
package me.alnerix.imaging;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.view.IMGView;
import me.alnerix.imaging.widget.ImgEditOptionsLayout;

/**
 * The watermark editor. It opens the picker of ImgEditOptionsLayout, shows the first picked image
 * under a blank canvas of its size, and on save draws the canvas (texts, doodles, picture stickers)
 * over every picked image and writes each as a new PNG under IMAGE_SAVE_PATH. Subclasses decide what
 * follows a save and what leaving with unsaved edits does.
 */
public abstract class IMGEditBaseActivity extends AppCompatActivity implements View.OnClickListener {
    // Longest side the picked images are worked on at
    private static final float MAX_SIDE = 1920f;

    /**
     * Folder the results are written to, read from the IMAGE_SAVE_PATH extra; save stops when it
     * is empty.
     */
    private String savePath;
    /**
     * Refilled on each picker result; only the first path is previewed, but every path is
     * watermarked.
     */
    private final List<String> sourcePaths = new ArrayList<>();
    private FrameLayout canvasContainer;
    private ImageView previewView;
    private ImgEditOptionsLayout optionsLayout;

    /**
     * Called on leaving while the canvas holds edits.
     */
    public abstract void quitWaterMark();

    /**
     * Called with the paths of the saved images.
     */
    public abstract void saveWaterMark(List<String> paths);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit_activity);
        savePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        canvasContainer = findViewById(R.id.image_canvas_container);
        previewView = findViewById(R.id.image_preview);
        IMGView canvasView = findViewById(R.id.image_canvas);
        optionsLayout = findViewById(R.id.image_options);
        optionsLayout.setCanvasImgView(canvasView);
        optionsLayout.reset();
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.image_save).setOnClickListener(this);
        optionsLayout.openImagePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests belong to the options layout, so they are passed on untouched.
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            optionsLayout.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Cleared before the result code is checked, so a cancelled pick leaves an empty list and
        // the activity closes below.
        sourcePaths.clear();
        if (resultCode == RESULT_OK) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // A cropped image uses its crop; otherwise the real path when there is one,
                // falling back to the plain path; empty paths are dropped.
                String path = media.isCut() ? media.getCutPath()
                        : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
                if (!TextUtils.isEmpty(path)) {
                    sourcePaths.add(path);
                }
            }
        }
        // Only the first image is decoded, with CompressHelper's defaults, for the preview; a
        // failed decode or an empty list ends the activity.
        Bitmap preview = sourcePaths.isEmpty() ? null : CompressHelper.getDefault(this).compressToBitmap(new File(sourcePaths.get(0)));
        if (preview == null) {
            // Nothing to edit
            finish();
            return;
        }
        previewView.setImageBitmap(preview);
        final int width = preview.getWidth();
        final int height = preview.getHeight();
        optionsLayout.setCanvasImgParams(new int[]{width, height});
        // Posted so the fit runs after layout, when the container has its measured size; run
        // straight away, its width and height could still be 0.
        canvasContainer.post(new Runnable() {
            @Override
            public void run() {
                fitCanvas(width, height);
            }
        });
    }

    // Lays the canvas exactly over the image as the preview shows it (fitted and centred).
    private void fitCanvas(int width, int height) {
        // Fits the image inside the container keeping its aspect: a 1000 x 2000 image in a 1080 x
        // 1500 container gives scale min(1.08, 0.75) = 0.75, so the canvas is 750 x 1500, centred.
        float scale = Math.min((float) canvasContainer.getWidth() / width, (float) canvasContainer.getHeight() / height);
        optionsLayout.setCanvasLayoutParams(new FrameLayout.LayoutParams(
                Math.round(width * scale), Math.round(height * scale), Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            onBackPressed();
        } else if (v.getId() == R.id.image_save) {
            save();
        }
    }

    @Override
    public void onBackPressed() {
        // With no edits the usual back handling runs; otherwise leaving is up to the subclass's
        // quitWaterMark.
        if (optionsLayout.isWaterEmpty()) {
            super.onBackPressed();
        } else {
            quitWaterMark();
        }
    }

    /**
     * Leaves the editor, dropping the edits.
     */
    public void continueEdit() {
        finish();
    }

    private void save() {
        if (optionsLayout.isWaterEmpty()) {
            Toast.makeText(this, R.string.image_water_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap watermark = optionsLayout.getCanvasBitmap();
        if (watermark == null || TextUtils.isEmpty(savePath)) {
            Toast.makeText(this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each source is decoded again for output, as PNG at quality 100 and capped at MAX_SIDE
        // per side, since the preview used default settings.
        CompressHelper compressor = new CompressHelper.Builder(this).setCompressFormat(Bitmap.CompressFormat.PNG)
                .setMaxWidth(MAX_SIDE).setMaxHeight(MAX_SIDE).setQuality(100).build();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ArrayList<String> saved = new ArrayList<>();
        // One timestamp per save plus the source index keeps names unique within a save, e.g.
        // IMG_<time>_0.png, IMG_<time>_1.png; a skipped source leaves a gap in the numbering.
        long time = System.currentTimeMillis();
        for (int i = 0; i < sourcePaths.size(); i++) {
            Bitmap source = compressor.compressToBitmap(new File(sourcePaths.get(i)));
            if (source == null) {
                continue;
            }
            // A Canvas needs a mutable bitmap, so the decoded image is copied into a mutable
            // ARGB_8888 one before drawing.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            // The watermark is stretched over the whole image, whatever that image's size or
            // aspect.
            new Canvas(result).drawBitmap(watermark, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
            File file = new File(savePath, "IMG_" + time + "_" + i + ".png");
            if (Util.saveBitmap(result, Bitmap.CompressFormat.PNG, 100, file)) {
                saved.add(file.getAbsolutePath());
            }
        }
        // Failure means no file at all was written; a partial result still goes to saveWaterMark
        // with the files that were written.
        if (saved.isEmpty()) {
            Toast.makeText(this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        saveWaterMark(saved);
    }
}
