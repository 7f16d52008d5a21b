/*
 * Stacks every picked image vertically with no gaps, each cut to its clipTop/clipBottom range.
 * Each seam between neighbours is marked with a line and a tappable label button. refresh computes
 * the source and destination rects, the seam points and the button rects, then re-measures and
 * redraws; onMeasure sums the clipped heights. Touches scroll the view within its parent. A quick
 * tap on a button passes the two images around that seam to the ClickEditListener, and remembers
 * them so that setClips can later copy edited clip values back into them.
 */
package com.lannoren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.lannoren.image.ImagePicker;
import com.lannoren.model.ImageItem;
import com.lannoren.model.SeamlessModel;
import com.lannoren.utils.SplicingUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;

public class SeamlessView extends View {

    /**
     * Last y used for scroll deltas, updated on every move. downX and downY stay fixed at the
     * press point for the tap test.
     */
    int touchY;
    int downX;
    int downY;
    long downTime;
    int maxScroll;
    int parentHeight;
    private Context context;
    private Paint bgPaint;
    private Paint textPaint;
    private Paint linePaint;
    private ArrayList<SeamlessModel> models;
    /**
     * While false, the next ACTION_DOWN recomputes scrollable and maxScroll.
     */
    boolean sizeChecked = false;
    boolean scrollable = false;
    /**
     * Holds one entry per seam, n-1 in all: index i is the seam between models i and i+1.
     * buttonRects uses the same index.
     */
    private Point[] points;
    private RectF[] buttonRects;
    private ClickEditListener listener;
    /**
     * Set only by findClickedPair. setClips writes into them, so a tap must come before it.
     */
    private SeamlessModel selectedTop, selectedBottom;
    private RectF hitRect = new RectF();
    private Rect textBounds = new Rect();
    /**
     * Largest movement, in pixels on each axis, that still counts as a tap.
     */
    private int touchSlop;
    private boolean showButtons = true;

    public SeamlessView(Context context) {
        super(context);
        init(context);
    }

    public SeamlessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeamlessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initPaints must run before refresh, because refresh measures the label with textPaint.
     */
    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadModels();
        initPaints();
        refresh();
    }

    /**
     * The seam arrays are sized for n-1 seams and start empty; refresh fills them.
     */
    private void loadModels() {
        ArrayList<ImageItem> items = ImagePicker.getInstance().getImageItems();
        models = new ArrayList<>(items.size());
        points = new Point[items.size() - 1];
        buttonRects = new RectF[items.size() - 1];
        for (ImageItem item : items) {
            String path = item.path;
            SeamlessModel model = new SeamlessModel(path);
            model.srcBitmap = CompressHelper.getDefault(context).compressToBitmap(new File(path));
            model.init();
            models.add(model);
        }
    }

    /**
     * Only the four clip values are copied onto the stored pair, so the models passed in may be
     * other objects.
     */
    public void setClips(SeamlessModel topModel, SeamlessModel bottomModel) {
        selectedTop.clipTop = topModel.clipTop;
        selectedTop.clipBottom = topModel.clipBottom;
        selectedBottom.clipTop = bottomModel.clipTop;
        selectedBottom.clipBottom = bottomModel.clipBottom;
        refresh();
        // Heights have changed, so the scroll limits are recomputed on the next touch, after layout.
        sizeChecked = false;
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        textPaint.setStrokeWidth(5);
        // Centered alignment makes the x passed to drawText the label's horizontal center.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(SplicingUtils.dip2px(context, 15));
        textPaint.setColor(Color.WHITE);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.BLACK);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
    }

    /**
     * dstTop is a running total. Each model shows srcHeight - clipTop - clipBottom rows, floored
     * at 0, at its natural width. Example: unclipped heights 800 and 600 give destinations 0..800
     * and 800..1400, with seam point 0 at (srcWidth/2, 800).
     */
    private void refresh() {
        int dstTop = 0;
        for (int i = 0; i < models.size(); i++) {
            SeamlessModel model = models.get(i);
            model.srcRect.set(0, model.clipTop, model.srcWidth, model.srcHeight - model.clipBottom);
            int dstHeight = model.srcHeight - model.clipTop - model.clipBottom;
            if (dstHeight <= 0) {
                dstHeight = 0;
            }
            model.dstRect.set(0, dstTop, model.srcWidth, dstTop + dstHeight);
            // dstTop is 0 for the first image, which has no seam above it. It also stays 0 while
            // every image above has zero visible height, and that seam is then skipped.
            if (points != null && dstTop != 0) {
                Point point = points[i - 1];
                if (point == null) {
                    point = new Point();
                    points[i - 1] = point;
                }
                point.set(model.srcWidth / 2, dstTop);
                RectF rectF = buttonRects[i - 1];
                if (rectF == null) {
                    rectF = new RectF();
                    buttonRects[i - 1] = rectF;
                }
                int buttonCenterX = point.x;
                int buttonCenterY = point.y;
                String text = "点击开始编辑图片";
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                int height = textBounds.bottom - textBounds.top;
                int width = textBounds.right - textBounds.left;
                // The button box pads the text bounds by 12dp on each side, 10dp above and 12dp
                // below.
                rectF.set(buttonCenterX - width / 2 - SplicingUtils.dip2px(context, 12),
                        buttonCenterY - height / 2 - SplicingUtils.dip2px(context, 10),
                        buttonCenterX + width / 2 + SplicingUtils.dip2px(context, 12),
                        buttonCenterY + height / 2 + SplicingUtils.dip2px(context, 12));
            }
            dstTop += dstHeight;
        }

        //请求重新测量
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size for width in every mode. The height matches the final dstTop from
        // refresh: for example 1400 for the two images in that example.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = 0;
        for (SeamlessModel seamlessModel : models) {
            int height = seamlessModel.srcHeight - seamlessModel.clipBottom - seamlessModel.clipTop;
            if (height <= 0) {
                height = 0;
            }
            h += height;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (SeamlessModel model : models) {
            //从原图截取指定大小
            canvas.drawBitmap(model.srcBitmap, model.srcRect, model.dstRect, null);
        }
        if (!showButtons) {
            return;
        }
        //绘制按钮
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            RectF rectF = buttonRects[i];
            int x = point.x;
            int y = point.y;
            canvas.drawLine(0, y, SplicingUtils.widthPixels, y, linePaint);
            String text = "点击开始编辑图片";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int height = textBounds.bottom - textBounds.top;
            // RoundRect拐角
            canvas.drawRoundRect(rectF, 10, 10, bgPaint);
            // Adding half the text height to the baseline places the label roughly centered on the
            // seam.
            canvas.drawText(text, x, y + height / 2, textPaint);
        }
    }

    /**
     * A release counts as a tap when it comes within the double-tap timeout and moves less than
     * touchSlop on both axes. The hit test uses the press point, not the release point. Scrolling
     * follows the same clamps as a plain drag: it never goes below 0 or past maxScroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                //记录触点y坐标
                touchY = (int) event.getY();
                downTime = System.currentTimeMillis();
                //检查是否能滑动
                if (!sizeChecked) {
                    sizeChecked = true;
                    updateScrollBounds();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollable) {
                    //手指y坐标
                    int curY = (int) event.getY();
                    //计算偏移量
                    int dy = curY - touchY;
                    //更新界面
                    int nextY = getScrollY() - dy;
                    if (nextY <= 0) {
                        scrollBy(0, 0);
                    } else if (nextY >= maxScroll) {
                        scrollBy(0, maxScroll - getScrollY());
                    } else {
                        scrollBy(0, -dy);
                    }
                    touchY = curY;
                }
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getDoubleTapTimeout()) {
                    boolean click = Math.abs(y - downY) < touchSlop && Math.abs(x - downX) < touchSlop;
                    if (click && findClickedPair()) {
                        if (listener != null) {
                            listener.onClickEdit(selectedTop, selectedBottom);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on the first touch, not at construction, because the view's and the parent's heights
     * are known only after layout. Example: a parent 1000 high and a view bottom of 2400 give
     * maxScroll 1400.
     */
    private void updateScrollBounds() {
        parentHeight = ((View) getParent()).getHeight();
        scrollable = getHeight() > parentHeight;
        //设置最大滑动范围
        maxScroll = Math.abs(parentHeight - getBottom());
    }

    /**
     * Rebuilds each button box the same way refresh does, and tests it in content coordinates.
     * Example: a press at y 300 with scrollY 600 is tested at 900. The first matching seam i
     * selects models i and i+1.
     */
    private boolean findClickedPair() {
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            int buttonCenterX = point.x;
            int buttonCenterY = point.y;
            String text = "点击开始编辑图片";
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int width = textBounds.right - textBounds.left;
            int height = textBounds.bottom - textBounds.top;
            hitRect.set(buttonCenterX - width / 2 - SplicingUtils.dip2px(context, 12),
                    buttonCenterY - height / 2 - SplicingUtils.dip2px(context, 10),
                    buttonCenterX + width / 2 + SplicingUtils.dip2px(context, 12),
                    buttonCenterY + height / 2 + SplicingUtils.dip2px(context, 12));
            if (hitRect.contains(downX, downY + getScrollY())) {
                selectedTop = models.get(i);
                selectedBottom = models.get(i + 1);
                return true;
            }
        }
        return false;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        // Only a redraw is needed; the sizes do not change.
        postInvalidate();
    }

    public void setClickEditListener(ClickEditListener listener) {
        this.listener = listener;
    }

    public interface ClickEditListener {
        void onClickEdit(SeamlessModel topModel, SeamlessModel bottomModel);
    }
}
