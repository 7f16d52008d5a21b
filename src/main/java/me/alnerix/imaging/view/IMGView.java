/*
 * Keeps doodles in image pixel coordinates and maps them to the screen through one fit-centre
 * matrix, so the same strokes draw on screen in onDraw and at full size in saveBitmap. Stickers
 * are child views placed by translation; saveBitmap uses the inverse matrix to carry their screen
 * positions into image pixels. The canvas handles touch only in DOODLE mode; each sticker has its
 * own StickerTouch, which reports picks and removals through the callback.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;

/**
 * The editing canvas: shows an image, draws doodles on it in DOODLE mode, and holds text and picture
 * stickers that can be dragged, picked (tap) and removed (long press). saveBitmap draws all of it at
 * the image's own size.
 */
public class IMGView extends FrameLayout {
    private Bitmap image;
    /**
     * Image pixels to view pixels; identity until there is both an image and a laid-out size.
     */
    private final Matrix imageToView = new Matrix();
    private final List<Doodle> doodles = new ArrayList<>();
    /**
     * The stroke the finger is drawing; null between gestures.
     */
    private Doodle currentDoodle;
    private final Paint doodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private IMGMode mode = IMGMode.NONE;
    private DoodleMode doodleMode = DoodleMode.LINE;
    private int penColor = Color.BLACK;
    /**
     * Stroke width in view pixels; converted to image pixels when each stroke starts.
     */
    private float doodleWidth = 20;

    private IMGStickerTextView.OnClickCallback onClickCallback;
    /**
     * The text sticker last tapped, which addStickerText edits; cleared when it is removed or on
     * reset.
     */
    private IMGStickerTextView selectedSticker;
    private final int touchSlop;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this the image and doodles would not be
        // drawn.
        setWillNotDraw(false);
        doodlePaint.setStrokeCap(Paint.Cap.ROUND);
        doodlePaint.setStrokeJoin(Paint.Join.ROUND);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.image = bitmap;
        updateMatrix();
        invalidate();
    }

    public void setMyLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public DoodleMode getDoodleMode() {
        return doodleMode;
    }

    public void setDoodleMode(DoodleMode doodleMode) {
        this.doodleMode = doodleMode;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setDoodleWidth(float doodleWidth) {
        this.doodleWidth = doodleWidth;
    }

    public void setOnClickCallback(IMGStickerTextView.OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Removes every sticker and doodle; the image stays.
     */
    public void reset() {
        removeAllViews();
        doodles.clear();
        currentDoodle = null;
        selectedSticker = null;
        invalidate();
    }

    public boolean isWaterEmpty() {
        // Any child view counts as a sticker, so a single sticker or stroke makes the canvas
        // non-empty.
        return getChildCount() == 0 && doodles.isEmpty();
    }

    public void addStickerTextView(int index, IMGText text) {
        addSticker(index, new IMGStickerTextView(getContext(), text));
    }

    /**
     * Gives the picked text sticker the edited text.
     */
    public void addStickerText(IMGText text) {
        if (selectedSticker != null && text != null) {
            selectedSticker.setText(text);
        }
    }

    public void addStickerPicView(int index, Bitmap bitmap) {
        ImageView sticker = new ImageView(getContext());
        sticker.setImageBitmap(bitmap);
        sticker.setAdjustViewBounds(true);
        // Picture stickers are capped at half the shorter side, keeping their aspect through
        // adjustViewBounds: an 800 x 1200 canvas allows 400 x 400. The floor of 1 covers a canvas
        // not yet laid out, whose size is 0.
        int maxSide = Math.max(1, Math.min(getWidth(), getHeight()) / 2);
        sticker.setMaxWidth(maxSide);
        sticker.setMaxHeight(maxSide);
        addSticker(index, sticker);
    }

    private void addSticker(int index, View sticker) {
        // Each sticker gets its own listener because StickerTouch keeps the state of one gesture;
        // the tag holds the caller's index.
        sticker.setTag(index);
        sticker.setOnTouchListener(new StickerTouch());
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    private void removeSticker(View sticker) {
        removeView(sticker);
        // Only removing the picked sticker clears the pick and tells the callback.
        if (sticker == selectedSticker) {
            selectedSticker = null;
            if (onClickCallback != null) {
                onClickCallback.onRemove();
            }
        }
    }

    private void pickSticker(View sticker) {
        // Picture stickers can be dragged and removed but never picked.
        if (sticker instanceof IMGStickerTextView) {
            selectedSticker = (IMGStickerTextView) sticker;
            if (onClickCallback != null) {
                onClickCallback.addStickerView(selectedSticker);
            }
        }
    }

    /**
     * The image with its doodles and stickers, at the image's size; null without an image.
     */
    public Bitmap saveBitmap() {
        // Without a laid-out size the matrix is identity and could not place the stickers, so
        // nothing is produced.
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The image and doodles are drawn unscaled, since both are already in image coordinates.
        canvas.drawBitmap(image, 0, 0, imagePaint);
        drawDoodles(canvas);
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        // From here on, drawing is in view coordinates. Example: a 2000 x 1000 image in a 1000 x
        // 1000 view is scaled 0.5 with 250 px bars above and below, so a sticker at view (100,
        // 300) lands at image (200, 100).
        canvas.concat(viewToImage);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            // View.draw does not apply the child's position, so its layout offset and drag
            // translation are applied here.
            canvas.translate(child.getLeft() + child.getTranslationX(), child.getTop() + child.getTranslationY());
            child.draw(canvas);
            canvas.restore();
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    // Fits the image into the view, centred.
    private void updateMatrix() {
        imageToView.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect and centres the image, leaving bars on one axis.
            imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.save();
        // The stickers, as children, are drawn after onDraw, so they always sit above the image
        // and doodles.
        canvas.concat(imageToView);
        canvas.drawBitmap(image, 0, 0, imagePaint);
        drawDoodles(canvas);
        canvas.restore();
    }

    // Draws in image coordinates.
    private void drawDoodles(Canvas canvas) {
        for (Doodle doodle : doodles) {
            doodle.draw(canvas, doodlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside DOODLE mode, or with no image, the canvas behaves like a plain FrameLayout.
        if (mode != IMGMode.DOODLE || image == null) {
            return super.onTouchEvent(event);
        }
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] point = {event.getX(), event.getY()};
        // Each touch point is mapped back into image coordinates, the space the doodles are stored
        // in.
        viewToImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke width is set on screen; in the image it scales with the fit.
                float scale = viewToImage.mapRadius(1f);
                // Example: a 2000-wide image shown 1000 wide maps one view pixel to 2 image
                // pixels, so width 20 becomes 40 and still looks 20 on screen.
                currentDoodle = new Doodle(doodleMode, penColor, doodleWidth * scale, point[0], point[1]);
                // Added on down, so the stroke shows while it is being drawn.
                doodles.add(currentDoodle);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentDoodle != null) {
                    currentDoodle.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentDoodle = null;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the down is what brings the moves and the up here.
        return true;
    }

    /**
     * Drags a sticker; a tap picks it, a long press removes it.
     */
    private class StickerTouch implements OnTouchListener {
        private float downX;
        private float downY;
        private float startTranslationX;
        private float startTranslationY;
        private boolean dragging;
        private View touched;
        /**
         * Fires after the long-press timeout unless a drag or a lift cancels it; clearing touched
         * first keeps the following up from also picking the removed sticker.
         */
        private final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                if (!dragging && touched != null) {
                    View sticker = touched;
                    touched = null;
                    removeSticker(sticker);
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touched = v;
                    // Raw screen coordinates, since the sticker moves under the finger and its
                    // local coordinates would shift with each move.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = v.getTranslationX();
                    startTranslationY = v.getTranslationY();
                    dragging = false;
                    v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts only past the touch slop, and from then on the long press can
                    // no longer fire.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        v.removeCallbacks(longPress);
                    }
                    if (dragging) {
                        // Set from the translation at down plus the total movement since then, not
                        // accumulated move by move.
                        v.setTranslationX(startTranslationX + dx);
                        v.setTranslationY(startTranslationY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.removeCallbacks(longPress);
                    // A lift without a drag, before the long press fired, is a tap.
                    if (!dragging && touched != null) {
                        pickSticker(v);
                    }
                    touched = null;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(longPress);
                    touched = null;
                    return true;
                // Other actions, such as a second finger, are not consumed.
                default:
                    return false;
            }
        }
    }

    /**
     * One stroke in image coordinates.
     */
    private static class Doodle {
        private final DoodleMode mode;
        private final int color;
        private final float width;
        /**
         * Holds every move point, but only freehand strokes draw it.
         */
        private final Path path = new Path();
        /**
         * Shapes use only the start and the latest point.
         */
        private final PointF start;
        private final PointF end;

        Doodle(DoodleMode mode, int color, float width, float x, float y) {
            this.mode = mode;
            this.color = color;
            this.width = width;
            this.start = new PointF(x, y);
            this.end = new PointF(x, y);
            path.moveTo(x, y);
        }

        void moveTo(float x, float y) {
            path.lineTo(x, y);
            end.set(x, y);
        }

        /**
         * The shared paint is set to this stroke's colour, width and style each time, so no stroke
         * inherits another's settings.
         */
        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            // Only the filled rectangle and oval fill; every other shape is stroked.
            paint.setStyle(mode == DoodleMode.SHAPE5 || mode == DoodleMode.SHAPE6 ? Paint.Style.FILL : Paint.Style.STROKE);
            // Normalised so a shape dragged up or left still gets a proper box.
            RectF box = new RectF(Math.min(start.x, end.x), Math.min(start.y, end.y),
                    Math.max(start.x, end.x), Math.max(start.y, end.y));
            switch (mode) {
                case SHAPE1:
                    canvas.drawLine(start.x, start.y, end.x, end.y, paint);
                    break;
                case SHAPE2:
                case SHAPE5:
                    canvas.drawRect(box, paint);
                    break;
                case SHAPE3:
                case SHAPE6:
                    canvas.drawOval(box, paint);
                    break;
                case SHAPE4:
                    canvas.drawLine(start.x, start.y, end.x, end.y, paint);
                    double angle = Math.atan2(end.y - start.y, end.x - start.x);
                    // Arrowhead: two barbs three widths long at ±150° from the shaft's direction;
                    // a width of 10 gives 30 px barbs.
                    float head = width * 3;
                    for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                        canvas.drawLine(end.x, end.y, end.x + (float) (head * Math.cos(angle + side)),
                                end.y + (float) (head * Math.sin(angle + side)), paint);
                    }
                    break;
                case SHAPE7:
                    // A circle centred on the start, reaching out to the current end point.
                    canvas.drawCircle(start.x, start.y, (float) Math.hypot(end.x - start.x, end.y - start.y), paint);
                    break;
                case LINE:
                default:
                    canvas.drawPath(path, paint);
                    break;
            }
        }
    }
}
