/*
 * Shows two images meeting at a fixed seam halfway down the screen, and lets the user trim them by
 * dragging. setModels decodes both SeamlessModels. refresh maps each model's clipped source rows
 * to a destination rect: the top image ends at the seam and the bottom image starts there.
 * Dragging on the lower half changes the bottom image's clipTop; dragging anywhere else changes
 * the top image's clipBottom. Both values are clamped and followed by refresh. The view is always
 * screen-sized, and a white line marks the seam.
 */
package com.lannoren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lannoren.model.SeamlessModel;
import com.lannoren.utils.SplicingUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;

public class SeamlessEditView extends View {

    int lastY;
    private SeamlessModel topModel;
    private SeamlessModel bottomModel;
    private Context context;
    private Paint linePaint;

    public SeamlessEditView(Context context) {
        super(context);
        init(context);
    }

    public SeamlessEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeamlessEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
    }

    /**
     * Replaces any srcBitmap the models already hold with a fresh CompressHelper decode of their
     * paths, before each init.
     */
    public void setModels(SeamlessModel top, SeamlessModel bottom) {
        this.topModel = top;
        topModel.srcBitmap = CompressHelper.getDefault(context).compressToBitmap(new File(top.path));
        top.init();

        this.bottomModel = bottom;
        bottom.srcBitmap = CompressHelper.getDefault(context).compressToBitmap(new File(bottom.path));
        bottom.init();

        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The images are drawn only once both models are set, but the seam line is always drawn.
        if (topModel != null && bottomModel != null) {
            canvas.drawBitmap(topModel.srcBitmap, topModel.srcRect, topModel.dstRect, null);
            canvas.drawBitmap(bottomModel.srcBitmap, bottomModel.srcRect, bottomModel.dstRect, null);
        }
        canvas.drawLine(0, SplicingUtils.heightPixels / 2, SplicingUtils.widthPixels, SplicingUtils.heightPixels / 2, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(SplicingUtils.widthPixels, SplicingUtils.heightPixels);
    }


    /**
     * Needs both models set; setModels sets them before calling it. Example: halfLine 1000, and
     * top srcHeight 800 with clipTop 100 and clipBottom 200, gives source rows 100..600 drawn at
     * 500..1000. Bottom srcHeight 800 with clipTop 300 gives rows 300..800 drawn at 1000..1500.
     * Heights are kept 1:1, so nothing is stretched vertically.
     */
    public void refresh() {
        int halfLine = SplicingUtils.heightPixels / 2;
        topModel.srcRect.set(0,
                topModel.clipTop,
                topModel.srcWidth,
                topModel.srcHeight - topModel.clipBottom);
        topModel.dstRect.set(0,
                halfLine - (topModel.srcHeight - topModel.clipTop - topModel.clipBottom),
                topModel.srcWidth,
                halfLine);
        Log.i("JuanTop", "refresh--upModel:" + topModel.toString());
        bottomModel.srcRect.set(0,
                bottomModel.clipTop,
                bottomModel.srcWidth,
                bottomModel.srcHeight - bottomModel.clipBottom);
        bottomModel.dstRect.set(0,
                halfLine,
                topModel.srcWidth,
                bottomModel.srcHeight - bottomModel.clipTop - bottomModel.clipBottom + halfLine);
        Log.i("JuanTop", "refresh -- downModel:" + bottomModel.toString());

        postInvalidate();
    }

    /**
     * Every move event passes its own delta to adjustClip. lastY is updated only afterwards, so
     * adjustClip decides the half from the previous touch point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触点y坐标
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) event.getY();
                //计算偏移量
                int dy = curY - lastY;
                //更新界面
                adjustClip(dy);
                //刷新触点
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * Bottom image: dragging down lowers clipTop, down to a minimum of 0. Dragging up raises it to
     * at most srcHeight - clipBottom, where its visible height reaches 0. Top image: dragging down
     * raises clipBottom to at most srcHeight - clipTop; dragging up lowers it to 0. Each limit is
     * checked only in the direction of motion. Example: top srcHeight 800, clipTop 100 gives
     * maxClip 700, so clipBottom 680 with dy 50 becomes 700.
     */
    private void adjustClip(int dy) {
        boolean isBottom = lastY > (SplicingUtils.heightPixels / 2) && lastY < SplicingUtils.heightPixels;
        if (isBottom) {
            int maxClip = bottomModel.srcHeight - bottomModel.clipBottom;
            bottomModel.clipTop = bottomModel.clipTop - dy;
            if (dy > 0 && bottomModel.clipTop < 0) {
                bottomModel.clipTop = 0;
            } else if (dy < 0 && bottomModel.clipTop > maxClip) {
                bottomModel.clipTop = maxClip;
            }
        } else {
            int maxClip = topModel.srcHeight - topModel.clipTop;
            topModel.clipBottom = topModel.clipBottom + dy;
            if (dy > 0 && topModel.clipBottom > maxClip) {
                topModel.clipBottom = maxClip;
            } else if (dy < 0 && topModel.clipBottom < 0) {
                topModel.clipBottom = 0;
            }
        }
        refresh();
    }

}
