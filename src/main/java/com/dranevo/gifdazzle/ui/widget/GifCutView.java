/*
 * Crop-box view that draws a white rectangle inside fixed margins, with a rule-of-thirds grid and
 * thick corner marks. A touch near an edge drags that edge and a touch elsewhere moves the whole
 * box. Edges are clamped to the margins and to a minimum size of twice the handle radius. Sizes
 * and the full-area box are taken on the first measure with a non-zero width, or when setMargins
 * is called. getCutArr reports the box relative to the inner area, whose size getRectWidth and
 * getRectHeight give.
 */
package com.dranevo.gifdazzle.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranevo.gifdazzle.R;

public class GifCutView extends View {
    private Paint mPaint;
    private int lineStrokeWidth;
    private int rectStrokeWidth;

    /**
     * Last touch position; it is updated after every move, so each move applies only the change
     * since the previous event.
     */
    private float startX, startY;
    float touchOffsetX, touchOffsetY;
    /**
     * Edges grabbed by the current gesture; one horizontal and one vertical edge can be grabbed
     * together at a corner, and dragMove means no edge was within reach.
     */
    boolean dragLeft, dragRight, dragTop, dragBottom, dragMove;
    /**
     * One tenth of the measured width, used as touch tolerance, corner mark length and half the
     * minimum box size; it is 0 until resetSize runs.
     */
    private int handleRadius;
    private float marginBottom;
    private float marginTop;
    private float marginRight;
    private float marginLeft;

    /**
     * Box edges in view pixels.
     */
    private float top;
    private float left;
    private float right;
    private float bottom;

    /**
     * Cached measured size; a width of 0 means resetSize has not yet run with a real size.
     */
    private int measuredWidth;
    private int measuredHeight;

    public GifCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GifCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifCutView(Context context) {
        super(context);
        init();
    }
    private void init(){
        // Each margin defaults to 30dp, truncated to whole pixels.
        marginLeft = (int) getResources().getDimension(R.dimen.base30dp);
        marginRight = (int) getResources().getDimension(R.dimen.base30dp);
        marginTop = (int) getResources().getDimension(R.dimen.base30dp);
        marginBottom = (int) getResources().getDimension(R.dimen.base30dp);


        lineStrokeWidth = (int) getResources().getDimension(R.dimen.base3dp);
        rectStrokeWidth = (int) getResources().getDimension(R.dimen.base1dp);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event ) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                startX = event.getX();
                startY = event.getY();
                // Left is tested before right, so when the box is narrower than twice the handle
                // radius a touch near both grabs the left edge.
                if (Math.abs(left - startX) < handleRadius) {
                    dragLeft = true;
                } else if (Math.abs(right - startX) < handleRadius) {
                    dragRight = true;
                }
                if (Math.abs(top - startY) < handleRadius) {
                    dragTop = true;
                } else if (Math.abs(bottom - startY) < handleRadius) {
                    dragBottom = true;
                }

                // A touch away from every edge, including inside the box, moves the whole box.
                if (!dragLeft && !dragTop && !dragRight && !dragBottom) {
                    dragMove = true;
                }
                break ;

            case MotionEvent.ACTION_MOVE :
                final float cx = event.getX() ;
                final float cy = event.getY() ;

                // Movement since the previous event plus the touch offset fields.
                float offsetX = cx - startX + touchOffsetX;
                float offsetY = cy - startY + touchOffsetY;

                if (dragMove) {
                    left = left + offsetX;
                    right = right + offsetX;
                    top = top + offsetY;
                    bottom = bottom + offsetY;
                    // Each axis of a move is undone if any edge would cross a margin, so the box
                    // stops where it was instead of sliding flush; with margin 30 and left 40, a
                    // step of -15 gives 25, which is below 30, so left stays at 40.
                    if (left < marginLeft || right > measuredWidth - marginRight) {
                        left = left - offsetX;
                        right = right - offsetX;
                    }

                    if (top < marginTop || bottom > measuredHeight - marginBottom) {
                        top = top - offsetY;
                        bottom = bottom - offsetY;
                    }
                } else {
                    if (dragLeft) {
                        left = left + offsetX;
                        // The margin clamp comes first, then the minimum size; width 1000 gives
                        // handleRadius 100, so with right at 600 left cannot pass 400.
                        if (left < marginLeft) left = marginLeft;

                        if (left > right - 2 * handleRadius) {
                            left = right - 2 * handleRadius;
                        }
                    } else if (dragRight) {
                        right = right + offsetX;
                        // The right edge is limited to the inner area and kept at least two handle
                        // radii right of left.
                        if (right > measuredWidth - marginRight) right = measuredWidth - marginRight;
                        if (right < left + 2 * handleRadius) {
                            right = left + 2 * handleRadius;
                        }
                    }

                    if (dragTop) {
                        top = top + offsetY;
                        // Vertical edges follow the same order: margin clamp, then minimum height
                        // of two handle radii.
                        if (top < marginTop) top = marginTop;
                        if (top > bottom - 2 * handleRadius) {
                            top = bottom - 2 * handleRadius;
                        }
                    } else if (dragBottom) {
                        bottom = bottom+ offsetY;
                        if (bottom > measuredHeight - marginBottom) bottom = measuredHeight - marginBottom;
                        if (bottom < top + 2 * handleRadius) {
                            bottom = top + 2 * handleRadius;
                        }
                    }


                }
                invalidate();
                // The start point advances so the next move event is measured from here.
                startX = cx;
                startY = cy;
                break ;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP :
                // All drag flags are cleared on up or cancel so the next gesture decides its mode
                // afresh.
                dragLeft = false;
                dragRight = false;
                dragTop = false;
                dragBottom = false;
                dragMove = false;

                break ;
        }

        // Every event is consumed, so this view keeps receiving the move and up events of a
        // gesture it started.
        return true ;
    }

    public float[] getCutArr() {
        float[] arr = new float[4];
        //截取坐标偏移
        arr[0]= left - marginLeft;
        arr[1]= top - marginTop;
        arr[2]= right - marginLeft;
        arr[3]= bottom - marginTop;
        return arr;
    }

    public int getRectWidth() {
        // Size of the area inside the margins, the same space getCutArr coordinates use.
        return (int) (measuredWidth - marginLeft - marginRight);
    }

    public int getRectHeight() {
        return (int) (measuredHeight - marginTop - marginBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure with a real width resets the box, so later re-measures keep the
        // user's crop.
        if (measuredWidth == 0) {
            resetSize();
        }

    }

    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;

        if (marginLeft != marginRight) {
            marginRight = left;
        }

        // The box is reset to the full inner area, discarding any crop, using the last measured
        // size.
        resetSize();
        //刷新绘制
        invalidate();
    }

    private void resetSize() {
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // A width of 1000 gives a handle radius of 100.
        handleRadius = measuredWidth / 10;
        left = marginLeft;
        right = measuredWidth - marginRight;
        top = marginTop;
        bottom = measuredHeight - marginBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制矩形框
        mPaint.setStrokeWidth(rectStrokeWidth);
        // The outer frame uses the thin rectangle stroke.
        canvas.drawRect(left, top, right, bottom, mPaint);

        drawCanvas(canvas, left, top, right, bottom);
    }

    private void drawCanvas(Canvas canvas, float left, float top, float right, float bottom) {
        //细线
        mPaint.setStrokeWidth(1);
        //绘制三分格每一小格平均长度得竖线
        canvas.drawLine(left + (right - left) / 3, top, left + (right - left) / 3, bottom, mPaint);
        canvas.drawLine(left + (right - left) / 3 * 2, top, left + (right - left) / 3 * 2, bottom, mPaint);
        //绘制三分格每一小格平均长度得横线
        canvas.drawLine(left, top + (bottom - top) / 3, right, top + (bottom - top) / 3, mPaint);
        canvas.drawLine(left, top + (bottom - top) / 3*2, right, top + (bottom - top) / 3*2, mPaint);
        //四角加粗加宽绘制
        mPaint.setStrokeWidth(lineStrokeWidth);
        //左上
        canvas.drawLine(left - lineStrokeWidth/2, top, left + handleRadius, top, mPaint); //横线
        canvas.drawLine(left, top, left, top + handleRadius, mPaint); //竖线
        //右上
        canvas.drawLine(right + lineStrokeWidth/2 , top, right - handleRadius, top, mPaint);//横线
        canvas.drawLine(right, top, right, top + handleRadius, mPaint);//竖线
        //左下
        canvas.drawLine(left , bottom , left, bottom- handleRadius, mPaint); //竖线
        canvas.drawLine(left - lineStrokeWidth/2, bottom, left + handleRadius, bottom, mPaint);//横线
        //右下
        canvas.drawLine(right + lineStrokeWidth/2 , bottom , right - handleRadius, bottom , mPaint); //横线
        canvas.drawLine(right , bottom, right, bottom - handleRadius, mPaint); //竖线
    }
}
