/*
 * Draws a round record button and turns its touches into record gestures. A press arms
 * longPressRunnable with the system long-press timeout. If it fires, recording begins and
 * onRecordStart is reported; a later lift or cancel reports onRecordStop, and a lift before the
 * timeout reports onClick. The caller feeds setProgress while recording; once progress reaches max
 * the listener gets onRecordFinish. finishRecord clears the recording state, so the later lift
 * reports nothing.
 */
package com.dranevo.gifdazzle.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Record button: holding it starts a recording (onRecordStart), releasing it stops it
 * (onRecordStop), and a short tap is a click. A ring shows progress towards the maximum; reaching
 * the maximum while recording reports onRecordFinish.
 */
public class GifRecordedButton extends View {
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 1 so the sweep in onDraw has a non-zero divisor before setMax runs.
     */
    private float max = 1;
    private float progress;
    /**
     * Set once the long press has fired in the current gesture. It keeps a lift after a recording
     * that finishRecord already ended from also counting as a click.
     */
    private boolean pressedLong;
    private boolean recording;
    private OnGestureListener onGestureListener;

    /**
     * Runs on the UI thread through postDelayed, so it shares state with onTouchEvent without
     * locking.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            pressedLong = true;
            recording = true;
            invalidate();
            if (onGestureListener != null) {
                onGestureListener.onRecordStart();
            }
        }
    };

    public GifRecordedButton(Context context) {
        this(context, null);
    }

    public GifRecordedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifRecordedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke and text sizes are given in dp and scaled to pixels here; for example, 5 dp at
        // density 3 makes a 15 px ring.
        float density = getResources().getDisplayMetrics().density;
        outerPaint.setColor(Color.WHITE);
        innerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(5 * density);
        progressPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        // Reported on every call made while recording with progress at or past max. finishRecord
        // clears recording, which stops the repeats.
        if (recording && progress >= max && onGestureListener != null) {
            onGestureListener.onRecordFinish();
        }
    }

    /**
     * Ends the recording state, so releasing the finger afterwards reports nothing more.
     */
    public void finishRecord() {
        recording = false;
        invalidate();
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on each press, so a long press from an earlier gesture cannot suppress
                // this gesture's click.
                pressedLong = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable means a lift before the timeout never starts a
                // recording.
                removeCallbacks(longPressRunnable);
                // There are three outcomes. A live recording is stopped; a short tap gives
                // onClick; and a lift after finishRecord, or a cancel without recording, reports
                // nothing.
                if (recording) {
                    recording = false;
                    invalidate();
                    if (onGestureListener != null) {
                        onGestureListener.onRecordStop();
                    }
                } else if (!pressedLong && event.getAction() == MotionEvent.ACTION_UP
                        && onGestureListener != null) {
                    onGestureListener.onClick();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off the radius so the ring, which is centred on that radius,
        // stays inside the view.
        float radius = Math.min(cx, cy) - progressPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, outerPaint);
        // The inner dot shrinks from three quarters to half of the outer circle while recording.
        canvas.drawCircle(cx, cy, recording ? radius * 0.5f : radius * 0.75f, innerPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to progress,
        // capped at max. For example, progress 5 of max 10 gives 180 degrees.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        // Shifts the baseline by half of ascent plus descent so the label is centred vertically on
        // cy.
        float y = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(recording ? "松开" : "按住录制", cx, y, textPaint);
    }

    public interface OnGestureListener {
        void onRecordStart();

        void onClick();

        void onRecordStop();

        void onRecordFinish();
    }
}
