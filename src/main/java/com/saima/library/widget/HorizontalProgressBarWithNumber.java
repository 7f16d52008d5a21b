/*
 * Draws a thin horizontal progress line with the percentage text at the progress point. onMeasure
 * fits the height to the taller of the text and the line, and onDraw lays out, from the left, the
 * reached segment, the text, then the unreached segment, shifting the text left so it never runs
 * past the right edge.
 */
package com.saima.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with the percentage drawn after the reached part:
 * reached line, "NN%", then the unreached line.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private static final int REACHED_COLOR = 0xFFFF6A3D;
    private static final int UNREACHED_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textSize;
    private final int textOffset;
    private final int barHeight;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = sp2px(12);
        textOffset = dp2px(6);
        barHeight = dp2px(2);
        paint.setTextSize(textSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = paint.descent() - paint.ascent();
        // Takes whatever width is offered; the height is the text's full height or the bar,
        // whichever is taller, plus vertical padding, then reconciled with the parent's spec.
        int height = (int) Math.max(textHeight, barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical centre, so every line below is
        // drawn at y = 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float ratio = getMax() == 0 ? 0 : getProgress() * 1.0f / getMax();
        // Integer percentage, rounded down: progress 37 of max 120 gives 3700 / 120 = 30, so
        // "30%"; a max of 0 is treated as 1 so nothing divides by zero.
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        float textWidth = paint.measureText(text);
        float progressPosX = (int) (realWidth * ratio);
        boolean noNeedUnreached = false;
        // When the text would cross the right edge it is pinned there and no unreached line is
        // drawn: with realWidth 300, ratio 0.95 and text 30 wide, 285 + 30 > 300, so the text
        // starts at 270.
        if (progressPosX + textWidth > realWidth) {
            progressPosX = realWidth - textWidth;
            noNeedUnreached = true;
        }

        // The reached line stops half the gap before the text and is skipped when that leaves
        // nothing, as at 0%.
        float endX = progressPosX - textOffset / 2f;
        if (endX > 0) {
            paint.setColor(REACHED_COLOR);
            paint.setStrokeWidth(barHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }

        paint.setColor(REACHED_COLOR);
        // Baseline that centres the text on y = 0.
        float textY = -(paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, progressPosX, textY, paint);

        if (!noNeedUnreached) {
            float start = progressPosX + textOffset / 2f + textWidth;
            paint.setColor(UNREACHED_COLOR);
            paint.setStrokeWidth(barHeight);
            canvas.drawLine(start, 0, realWidth, 0, paint);
        }
        canvas.restore();
    }

    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
