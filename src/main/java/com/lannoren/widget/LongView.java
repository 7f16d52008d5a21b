/*
 * Builds one tall picture from the images held by the ImagePicker singleton, loading one LongModel
 * per picked image when the view is constructed. onMeasure stacks the models top to bottom and
 * stores each one's rect from the margin, the gap between images and each display size. onDraw
 * paints the background and then each displayBitmap into its rect. The setters change margin, gap,
 * corner radius or background and then call refresh, which re-measures and redraws. Touches scroll
 * the view inside its parent, but only when it is taller than the parent.
 */
package com.lannoren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lannoren.image.ImagePicker;
import com.lannoren.model.ImageItem;
import com.lannoren.model.LongModel;
import com.lannoren.utils.SplicingUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LongView extends View {

    private Paint paint;
    private ArrayList<LongModel> models;
    private Context context;
    private int padding;
    private int margin;
    private int backgroundColorRes;
    /**
     * Set on the first ACTION_DOWN, so parentHeight, scrollable and maxScroll are computed only
     * once, from the layout at that moment.
     */
    boolean initialized = false;
    boolean scrollable = false;
    int lastY;
    int maxScroll;
    int parentHeight;

    public LongView(Context context) {
        super(context);
        init(context);
    }

    public LongView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        loadModels();
        initPaint();
    }

    /**
     * Each item is prepared, then decoded through CompressHelper; if that gives null, the file is
     * decoded with BitmapFactory instead. srcBitmap is assigned before model.init() runs.
     */
    private void loadModels() {
        ArrayList<ImageItem> items = ImagePicker.getInstance().getImageItems();
        models = new ArrayList<>(items.size());
        for (ImageItem item : items) {
            item.prepare(context);
            String path = item.path;
            LongModel model = new LongModel(path);
            model.srcBitmap = CompressHelper.getDefault(context).compressToBitmap(new File(path));
            if (model.srcBitmap == null) {
                model.srcBitmap = BitmapFactory.decodeFile(path);
            }
            model.init();
            models.add(model);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Width is always SplicingUtils.widthPixels, whatever the specs. Height is 2*margin +
     * (n-1)*padding + the sum of displayHeight. Example: three images 500 high, margin 20, padding
     * 10 give 40 + 20 + 1500 = 1560, with rect tops at 20, 530 and 1040. Rects are only updated
     * here, so any change must trigger a new measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = SplicingUtils.widthPixels;
        int height = 0;

        //init size
        height += margin * 2;
        height += (models.size() - 1) * padding;

        int currLeft = margin;
        int currTop = 0;

        for (LongModel model : models) {
            height += model.displayHeight;
            // currTop is 0 only before the first image, which therefore gets the margin above it;
            // every later image gets the padding gap.
            if (currTop == 0) {
                currTop += margin;
            } else {
                currTop += padding;
            }
            model.rect.set(currLeft, currTop, currLeft + model.displayWidth, currTop + model.displayHeight);
            currTop += model.displayHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundColorRes == 0) {
            canvas.drawColor(Color.WHITE);
        } else {
            // backgroundColorRes is a color resource id; 0 means the default white.
            canvas.drawColor(context.getResources().getColor(backgroundColorRes));
        }
        for (LongModel model : models) {
            // A null source rect draws the whole displayBitmap, scaled to fit the rect computed in
            // onMeasure.
            canvas.drawBitmap(model.displayBitmap, null, model.rect, null);
        }
    }

    /**
     * Reused by setAngle for every model instead of being allocated per image.
     */
    RectF rect = new RectF();
    Paint roundPaint = new Paint();

    /**
     * Returns true for every event so that ACTION_MOVE keeps arriving. Example: a parent 1000 high
     * and a view whose bottom is 1560 give maxScroll 560. Dragging up by 30 at scrollY 0 gives
     * nextY 30, so the view scrolls by 30. If nextY is at or below 0, the view does not move. Past
     * maxScroll, the scroll is clamped to exactly maxScroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触点y坐标
                lastY = (int) event.getY();
                if (!initialized) {
                    initialized = true;
                    parentHeight = ((View) getParent()).getHeight();
                    scrollable = getHeight() > parentHeight;
                    maxScroll = Math.abs(parentHeight - getBottom());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollable) {
                    int curY = (int) event.getY();
                    //计算偏移量
                    int dy = curY - lastY;
                    //更新界面
                    int nextY = getScrollY() - dy;
                    if (nextY <= 0) {
                        scrollBy(0, 0);
                    } else if (nextY >= maxScroll) {
                        scrollBy(0, maxScroll - getScrollY());
                    } else {
                        scrollBy(0, -dy);
                    }
                    //刷新触点
                    lastY = curY;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The margin is also passed to each model's setPadding before the layout is redone.
     */
    public void setMargin(int margin) {
        this.margin = margin;
        for (LongModel longModel : models) {
            longModel.setPadding(margin);
        }
        refresh();
    }

    /**
     * This overloads View.setPadding with a single value. It only sets the vertical gap used
     * between images in onMeasure.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        refresh();
    }

    /**
     * For each model, draws an anti-aliased rounded rect on a new ARGB_8888 bitmap at source size.
     * It then draws srcBitmap over it with SRC_IN, so only pixels inside the rounded shape remain.
     * The result becomes displayBitmap. A radius of 0 gives square corners.
     */
    public void setAngle(int radius) {
        for (LongModel model : models) {
            // reset clears the SRC_IN mode left by the previous image, so the mask itself is drawn
            // normally.
            roundPaint.reset();
            roundPaint.setAntiAlias(true);
            Bitmap bitmap = Bitmap.createBitmap(model.srcWidth, model.srcHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rect.set(0, 0, model.srcWidth, model.srcHeight);
            canvas.drawRoundRect(rect, radius, radius, roundPaint);
            roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(model.srcBitmap, 0, 0, roundPaint);
            model.displayBitmap = bitmap;
        }
        refresh();
    }

    public void setColor(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        refresh();
    }

    /**
     * requestLayout reruns onMeasure, which rebuilds the rects. invalidate repaints with them.
     */
    private void refresh() {
        requestLayout();
        invalidate();
    }
}
