/*
 * Implements a video trimming bar: a horizontal strip of thumbnails sits under a tinted cover that
 * spans the selected range, with a draggable pointer at each end and optional time labels above.
 * Thumbnails come from an ExtractThumbThread and reach the strip through MessageHandler on the UI
 * thread. A touch picks a pointer or the cover. Each move shifts layout margins, with exponential
 * damping past the limits. On release, a short animation snaps the pointers back inside the
 * limits, then their pixel positions become mStartTime and mEndTime and OnVideoSeekListener is
 * told. setVideoInfo must run before touches, setInterval or seek callbacks take effect. The
 * cover, pointers and indicator exist only after the first global layout of the strip.
 */
package com.dranevo.gifdazzle.ui.widget.thum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are added in a fixed order: time labels, the frame list, then the indicator, the cover
 * and the two pointers. Later children draw on top, so the pointers sit over the cover and the
 * cover sits over the thumbnails.
 */
public class VideoThumbnailView extends FrameLayout {
    private static final String TAG = "VideoThumbnailView";

    /**
     * Values of mCurrentMode that record which part a gesture started on. NOT_START means that no
     * part is being moved.
     */
    private static final int CLICK_LEFT = 0;
    private static final int CLICK_MIDDLE = CLICK_LEFT + 1;
    private static final int CLICK_RIGHT = CLICK_LEFT + 2;

    /**
     * NOT_START is also written into mTouchDownX when a gesture ends or misses every target.
     */
    private static final int NOT_START = -999;
    /**
     * Values of the vtv_pointerStyle attribute. getPointerBitmap returns null for any other value,
     * so the pointer ImageViews then show no image.
     */
    private static final int POINTER_ARROW = 0;
    private static final int POINTER_SIMPLE = POINTER_ARROW + 1;
    private static final int POINTER_SIMPLE2 = POINTER_ARROW + 2;
    private static final int POINTER_CIRCLE = POINTER_ARROW + 3;

    private Context mContext;
    private View mIndicatorView;
    private RelativeLayout mFramesCover;
    private ImageView mLeftPointer;
    private ImageView mRightPointer;
    private ImageView mDisableView;
    private TextView mLeftTimeView;
    private TextView mRightTimeView;
    private ValueAnimator mIndicatorAnimator;
    /**
     * The list is shared with mFrameAdapter and grows only on the UI thread, in MessageHandler, up
     * to mFrameCount entries. setVideoInfo and reset clear it.
     */
    private List<VideoFrameInfo> mFrames = new ArrayList<>();
    private RecyclerView mFrameListView;
    private VideoFrameAdapter mFrameAdapter;
    /**
     * Created in the field initializer, so the handler binds to the Looper of the thread that
     * constructs the view.
     */
    private MessageHandler mMessageHandler = new MessageHandler(this);
    private ExtractThumbThread mExtractThumbThread;
    private OnVideoSeekListener mVideoSeekListener;
    private VideoStatusCallback mVideoStatusCallback;
    private DisplayMetrics mDisplayMetrics;
    /**
     * mPaddingLeft and mAvailableWidth are captured once, in generateCoverView. Every pixel
     * position on the track is measured from mPaddingLeft, and the track runs from mPaddingLeft to
     * mPaddingLeft + mAvailableWidth.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mAvailableWidth;
    /**
     * mStartTime and mEndTime are the current selection. mOriginStartTime and mOriginEndTime are
     * the bounds passed to setVideoInfo, and mDuration is their difference. All time-to-pixel
     * conversions scale by mAvailableWidth / mDuration.
     */
    private long mStartTime;
    private long mEndTime;
    private long mOriginStartTime;
    private long mOriginEndTime;
    private long mDuration;
    private int mCurrentMode = NOT_START;
    private int mFrameCount;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Shortest selection in milliseconds. setVideoInfo turns it into the pixel gap mMinDistance.
     */
    private float mMinMillis = 1000;
    private int mTimeColor;
    private int mCoverColor;
    private int mPointerColor;
    private int mIndicatorColor;
    private int mScaledTouchSlop;
    private int mPointerStyle;
    /**
     * Overshoot damping length in pixels, used as the divisor in Math.exp. A smaller value makes
     * dragging past a limit stiffer.
     */
    private int mOSD;
    /**
     * Stays 0 except for the circle style, where it is used as negative padding on the pointers.
     */
    private int mPointerOffset;
    private String mVideoPath;
    /**
     * Minimum pixel gap kept between the left pointer's left edge and the right pointer's right
     * edge.
     */
    private int mMinDistance;
    /**
     * When true, pushing one pointer past the other collapses the view onto the selected range
     * through resetToBothSides, instead of animating the pointer back.
     */
    private boolean mReset = false;
    private boolean mShowTime = true;

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        initCustomAttrs(mContext, attrs);
        initView(mContext);
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoThumbnailView);
        // Clamped to at least 1, so the division that gives mFrameWidth in onGlobalLayout can
        // never divide by zero.
        mFrameCount = ta.getInt(R.styleable.VideoThumbnailView_vtv_frameCount, 1);
        mFrameCount = mFrameCount < 1 ? 1 : mFrameCount;

        int defHeight = dp2px(16);
        // Frame height is never below 16dp. Pointer, cover and indicator heights all derive from
        // it.
        mFrameHeight = (int) ta.getDimension(R.styleable.VideoThumbnailView_vtv_frameHeight, defHeight);
        mFrameHeight = mFrameHeight < defHeight ? defHeight : mFrameHeight;

        mCoverColor = ta.getColor(R.styleable.VideoThumbnailView_vtv_coverColor,
                Color.parseColor("#7f7697ff"));
        mPointerColor = ta.getColor(R.styleable.VideoThumbnailView_vtv_pointerColor,
                Color.parseColor("#7697ff"));
        mTimeColor = ta.getColor(R.styleable.VideoThumbnailView_vtv_timeColor,
                Color.parseColor("#7697ff"));
        mIndicatorColor = ta.getColor(R.styleable.VideoThumbnailView_vtv_indicatorColor,
                Color.parseColor("#FFFFFF"));
        defHeight = dp2px(16);
        // The overshoot distance is also clamped to at least 16dp, which keeps the damping divisor
        // positive.
        mOSD = (int) ta.getDimension(R.styleable.VideoThumbnailView_vtv_overshootDistance,
                defHeight);
        mOSD = mOSD < defHeight ? defHeight : mOSD;
        mShowTime = ta.getBoolean(R.styleable.VideoThumbnailView_vtv_showTime, true);
        mReset = ta.getBoolean(R.styleable.VideoThumbnailView_vtv_reset, false);
        mPointerStyle = ta.getInt(R.styleable.VideoThumbnailView_vtv_pointerStyle, POINTER_ARROW);

        // Only the circle style needs an offset; the other styles keep mPointerOffset at 0.
        if (mPointerStyle == POINTER_CIRCLE) {
            mPointerOffset = dp2px(12);
        }
        ta.recycle();
    }

    /**
     * Starting value before any gesture. ACTION_DOWN overwrites it before any move reads it.
     */
    private float mTouchDownX = -9.9865395E08F;

    private void initView(Context context) {
        // Movement beyond this slop, in raw pixels from the down point, turns a press into a drag.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mLeftTimeView = new TextView(context);
        mLeftTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mLeftTimeView.setTextColor(mTimeColor);
        mLeftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Each label is 55x16dp in the top row. The 20dp top margin given to the strip and
        // overlays leaves room for that row when times are shown.
        LayoutParams params = new LayoutParams(dp2px(55), dp2px(16));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        addView(mLeftTimeView, params);
        mLeftTimeView.setVisibility(mShowTime ? VISIBLE : GONE);

        mRightTimeView = new TextView(context);
        mRightTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mRightTimeView.setTextColor(mTimeColor);
        mRightTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        params = new LayoutParams(dp2px(55), dp2px(16));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(mRightTimeView, params);
        mRightTimeView.setVisibility(mShowTime ? VISIBLE : GONE);

        mFrameListView = new RecyclerView(mContext);
        mFrameListView.setBackgroundColor(Color.parseColor("#9F9F9F"));
        mFrameListView.setOverScrollMode(OVER_SCROLL_NEVER);
        mFrameListView.setVerticalScrollBarEnabled(false);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, mFrameHeight);
        // With the time row hidden, the strip sits at the top of this view.
        params.topMargin = mShowTime ? dp2px(20) : 0;
        addView(mFrameListView, params);
        // Freezing the layout and intercepting every item touch keep the thumbnail list from
        // scrolling or reacting to gestures itself.
        mFrameListView.setLayoutFrozen(true);
        mFrameListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }
        });
        mFrameListView.setHasFixedSize(true);
        mFrameListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Widths are known only after layout, so the cover, pointers and adapter are built here.
        // The listener removes itself first so the setup runs once. For example, a 1000px list
        // with 10 frames gives 100px per frame, and any remainder of the integer division is left
        // empty.
        mFrameListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFrameListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                generateCoverView(mFrameListView);
                mFrameWidth = mFrameListView.getWidth() / mFrameCount;
                mFrameAdapter = new VideoFrameAdapter(context,
                        mFrameWidth,
                        mFrameHeight,
                        mFrames);
                mFrameListView.setAdapter(mFrameAdapter);
            }
        });
    }

    /**
     * Reads this view's padding and width, then adds the indicator, the cover and the two pointers
     * over the strip. All of them share the strip's top margin, so they line up with the
     * thumbnails.
     */
    private void generateCoverView(View parent) {
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        // For example, a 1080px view with 20px padding on each side gives a 1040px track.
        mAvailableWidth = getWidth() - mPaddingRight - mPaddingLeft;
        Log.d(TAG, "generateCoverView: AvailableWidth=" + mAvailableWidth + ", PaddingLeft="
                + mPaddingLeft + ", PaddingRight=" + mPaddingRight);
        int timeRowOffset = dp2px(20);
        mIndicatorView = new View(mContext);
        mIndicatorView.setBackgroundColor(mIndicatorColor);
        // The indicator stays hidden until indicatorAnim runs on playback start.
        mIndicatorView.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(dp2px(2), mFrameHeight);
        params.topMargin = mShowTime ? timeRowOffset : 0;
        addView(mIndicatorView, params);

        mFramesCover = new RelativeLayout(mContext);
        mFramesCover.setBackgroundColor(mCoverColor);
        // The cover starts at full width, so the whole range begins selected.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, mFrameHeight);
        params.topMargin = mShowTime ? timeRowOffset : 0;
        addView(mFramesCover, params);

        mLeftPointer = new ImageView(mContext);
        // Pointers are 24dp wide, with gravity LEFT and RIGHT. Later code places them with
        // leftMargin and rightMargin or direct layout() calls.
        mLeftPointer.setImageBitmap(getPointerBitmap(mPointerStyle, dp2px(24), mFrameHeight, true));
        // The negative padding moves the drawn image outward by mPointerOffset, which is nonzero
        // only for the circle style. The right pointer mirrors this with negative right padding.
        mLeftPointer.setPadding(-mPointerOffset, 0, 0, 0);
        params = new LayoutParams(dp2px(24), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = mShowTime ? timeRowOffset : 0;
        addView(mLeftPointer, params);

        mRightPointer = new ImageView(mContext);
        mRightPointer.setImageBitmap(getPointerBitmap(mPointerStyle, dp2px(24), mFrameHeight, false));
        mRightPointer.setPadding(0, 0, -mPointerOffset, 0);
        params = new LayoutParams(dp2px(24), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.topMargin = mShowTime ? timeRowOffset : 0;
        addView(mRightPointer, params);
    }

    /**
     * Dispatches on the attribute value. The flag isLeft mirrors each drawing so that the bar sits
     * on the pointer's outer side.
     */
    private Bitmap getPointerBitmap(int style, int width, int height, boolean isLeft) {
        switch (style) {
            case POINTER_ARROW:
                return getArrowPointerBitmap(width, height, isLeft);
            case POINTER_SIMPLE:
                return getSimplePointerBitmap(width, height, isLeft);
            case POINTER_SIMPLE2:
                return getSimple2PointerBitmap(width, height, isLeft);
            case POINTER_CIRCLE:
                return getCirclePointerBitmap(width, height, isLeft);
            default:
                return null;
        }
    }

    /**
     * Draws a 4dp bar that is r (16dp) taller than the strip. In the extra part below the strip it
     * adds a triangle from the bar at y=height, out to three times the bar width at height + r/2,
     * and back to the bar at height + r, pointing toward the inside of the selection.
     */
    private Bitmap getArrowPointerBitmap(int width, int height, boolean isLeft) {
        int sp4 = dp2px(4);
        int r = dp2px(16);
        int realHeight = height + r;

        Bitmap bitmap = Bitmap.createBitmap(width, realHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(mPointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float l = isLeft ? 0 : width - sp4;
        float r1 = isLeft ? sp4 : width;
        float d = realHeight;
        canvas.drawRect(l, 0, r1, d, paint);

        Path path = new Path();
        float pl = isLeft ? sp4 : width - sp4;
        path.moveTo(pl, height);
        float pbl = isLeft ? sp4 * 3 : width - sp4 * 3;
        path.lineTo(pbl, height + r * 0.5f);
        float pbr = isLeft ? sp4 : width - sp4;
        path.lineTo(pbr, d);
        canvas.drawPath(path, paint);

        return bitmap;
    }

    /**
     * Draws only a 4dp bar along the outer edge, with the same height as the strip.
     */
    private Bitmap getSimplePointerBitmap(int width, int height, boolean isLeft) {
        int sp4 = dp2px(4);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(mPointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float l = isLeft ? 0 : width - sp4;
        float r1 = isLeft ? sp4 : width;
        canvas.drawRect(l, 0, r1, height, paint);
        return bitmap;
    }

    /**
     * Draws a 12dp bar with two white grip marks spanning 3/8 to 5/8 of the height. With b=36px,
     * the marks cover x 9–15 and 21–27 for the left pointer, and the same offsets from width - b
     * for the right one.
     */
    private Bitmap getSimple2PointerBitmap(int width, int height, boolean isLeft) {
        int b = dp2px(12);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(mPointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float l = isLeft ? 0 : width - b;
        float r = isLeft ? b : width;
        canvas.drawRect(l, 0, r, height, paint);

        paint.setColor(Color.WHITE);

        float a = height * 3f / 8;
        float c = height * 5f / 8;

        float a1, b1, a2, b2;
        if (isLeft) {
            a1 = b / 4f;
            b1 = b * 5f / 12;
            b2 = b * 7f / 12;
            a2 = b * 3f / 4;
        } else {
            a1 = width - b + b / 4f;
            b1 = width - b + b * 5f / 12;
            b2 = width - b + b * 7f / 12;
            a2 = width - b + b * 3f / 4;
        }

        canvas.drawRect(a1, a, b1, c, paint);
        canvas.drawRect(b2, a, a2, c, paint);

        return bitmap;
    }

    /**
     * Draws a 4dp stem centred 8dp from the outer edge, reaching height + 8dp, and a circle of
     * radius 8dp centred at height + 4dp + 8dp. The bitmap is height + 4dp + 16dp tall, so the
     * circle's bottom meets the bitmap's bottom edge.
     */
    private Bitmap getCirclePointerBitmap(int width, int height, boolean isLeft) {
        int sp4 = dp2px(4);
        int sp8 = dp2px(8);
        int realHeight = height + sp4;

        Bitmap bitmap = Bitmap.createBitmap(width, realHeight + sp8 * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(mPointerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float cx, cy;
        if (isLeft) {
            canvas.drawRect(sp8 - sp4 / 2, 0, sp8 + sp4 / 2, height + sp8, paint);
            cx = sp8;
            cy = realHeight + sp8;
        } else {
            int l = width - sp8 - sp4 / 2;
            canvas.drawRect(l, 0, l + sp4, height + sp8, paint);
            cx = width - sp8;
            cy = realHeight + sp8;
        }


        canvas.drawCircle(cx, cy, sp8, paint);
        return bitmap;
    }

    /**
     * Builds a bitmap the size of the track, filled with a horizontal three-stop gradient and
     * closed by 4dp bars at both ends. For the arrow style it adds the same r-tall extension and
     * inward triangles as getArrowPointerBitmap, so the shape lines up with the arrow pointers.
     */
    private Bitmap getDisableViewBitmap(int width, int height) {
        int sp4 = dp2px(4);
        int r = dp2px(16);
        boolean hasTail = mPointerStyle == POINTER_ARROW;
        int realHeight = hasTail ? height + r : height;
        Bitmap bitmap = Bitmap.createBitmap(width, realHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int color1 = Color.parseColor("#787399");
        // The gradient runs across the full width at mid height and clamps outside it. The outer
        // two stops share one colour, so both ends match.
        paint.setShader(new LinearGradient(0, height / 2, width, height / 2,
                new int[]{color1, Color.parseColor("#3A4570"), color1},
                null,
                Shader.TileMode.CLAMP));
        float w = width;
        float h = height;
        canvas.drawRect(0, 0, w, h, paint);

        paint = new Paint();
        paint.setColor(Color.parseColor("#3A4570"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        float a = sp4;
        float b = hasTail ? height + r : h;
        canvas.drawRect(0, 0, a, b, paint);

        float a2 = width - sp4;
        float b2 = hasTail ? height + r : h;
        canvas.drawRect(a2, 0, w, b2, paint);

        if (hasTail) {
            Path path = new Path();
            path.moveTo(a, h);
            float al = sp4 * 3;
            float bl = height + r * 0.5f;
            path.lineTo(al, bl);
            float cl = height + r;
            path.lineTo(a, cl);
            canvas.drawPath(path, paint);

            Path path2 = new Path();
            path2.moveTo(a2, h);
            final float bl2 = height + r * 0.5f;
            float c2 = width - sp4 * 3;
            path2.lineTo(c2, bl2);
            path2.lineTo(a2, cl);
            canvas.drawPath(path2, paint);
        }
        return bitmap;
    }

    /**
     * Acts only when mDisableView exists. Disabling shows it, blanks any visible time labels and
     * gives it a touch listener that returns true, so it consumes touches. Enabling hides it and
     * removes that listener.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mDisableView != null) {
            mDisableView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            if (enabled) {
                mDisableView.setOnTouchListener(null);
            } else {
                if (mLeftTimeView != null && mLeftTimeView.getVisibility() == View.VISIBLE) {
                    mLeftTimeView.setText("");
                }
                if (mRightTimeView != null && mRightTimeView.getVisibility() == View.VISIBLE) {
                    mRightTimeView.setText("");
                }

                mDisableView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            }
        }
    }

    // Moves the touched pointer(s) by the drag distance, damping the movement past the limits
    private void trackTouchEvent(MotionEvent event) {
        // Raw screen X is used, so moving pointers inside this view does not change the measured
        // distance. mTouchDownX holds the last processed X, which makes distance the change since
        // the previous event.
        float x = event.getRawX();
        float distance = x - mTouchDownX;
        Log.i("HAHA", "=================>>> trackTouchEvent leftClick rawX = " + x + ", mTouchDownX = " + mTouchDownX
                + ", distance = " + distance);
        // Moves under 1px return before mTouchDownX is updated, so they add up across events until
        // they reach a full pixel.
        if (Math.abs(distance) < 1) {
            return;
        }

        switch (mCurrentMode) {
            case CLICK_LEFT: {
                //控制左点在右点左侧，否则不允许移动
                FrameLayout.LayoutParams lp = (LayoutParams) mLeftPointer.getLayoutParams();
                float newLeftMargin = lp.leftMargin;
                Log.i("HAHA", "=================>>> trackTouchEvent leftClick leftMargin 11111111111 = " + lp.leftMargin);
                newLeftMargin += distance;
                Log.i("HAHA", "=================>>> trackTouchEvent leftClick leftMargin newLeftMargin = " + newLeftMargin
                        + ", mRightPointer leftPos = " + (mRightPointer.getRight() - mMinDistance));
                //1、屏幕左边起始处或者控制点超过了滑动条最右边超过屏幕边距时引入阻尼效果
                //if not statisfied, the new margin will out of screen
                if (distance < 0) {
                    // Past the left edge, distance is scaled by exp(newLeftMargin / mOSD), which
                    // shrinks as the margin goes further negative. With mOSD 48 and newLeftMargin
                    // -48, the factor is about 0.37, so a -10px move becomes about -3.7px.
                    if (newLeftMargin < mPaddingLeft) {
                        distance *= Math.exp(newLeftMargin / mOSD);
                        // A move damped to 0.8px or less is dropped. The break still reaches the
                        // mTouchDownX update below, so the dropped part is not carried over.
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                } else {
                    //2、左点部分到看不到
                    if (newLeftMargin > mRightPointer.getRight() - mMinDistance) {
                        // The limit here is the right pointer's right edge minus mMinDistance.
                        // With that edge at 900 and mMinDistance 100, a margin of 848 is 48px past
                        // the limit of 800, which gives a factor of e^-1 when mOSD is 48.
                        distance *= Math.exp((mRightPointer.getRight() - mMinDistance - newLeftMargin) / mOSD);
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                }
                // Margins are whole pixels, so the damped distance is rounded before it is
                // applied.
                int margin = Math.round(distance);
                lp.leftMargin += margin;
                Log.i("HAHA", "=================>>> trackTouchEvent leftClick leftMargin = " + lp.leftMargin);
                mLeftPointer.setLayoutParams(lp);

                //3、左点没有全部覆盖右点时再显示选中的区域
                FrameLayout.LayoutParams lrp = (LayoutParams) mRightPointer.getLayoutParams();
                // The cover follows the left pointer only while the two margins fit within the
                // track, that is, while the pointers have not crossed.
                if (lp.leftMargin + lrp.rightMargin <= mAvailableWidth) {
                    FrameLayout.LayoutParams cp = (LayoutParams) mFramesCover.getLayoutParams();
                    cp.leftMargin = lp.leftMargin;
                    mFramesCover.setLayoutParams(cp);
                }

                // The new leftMargin is passed as the position; onUpdateTrackingTouch subtracts
                // mPaddingLeft from it.
                onUpdateTrackingTouch(mCurrentMode, distance, lp.leftMargin);
                break;
            }
            case CLICK_MIDDLE: {
                //同时移动，不管方向，只要没到尽头就同时移动
                if (distance < 0) {
                    // Damping depends on the leading side: the left pointer's left edge when
                    // moving left, and the right pointer's right edge when moving right.
                    float left = mLeftPointer.getLeft();
                    float newLeft = left + distance;
                    if (newLeft < mPaddingLeft) {
                        distance *= Math.exp(newLeft / mOSD);
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                    // The time update is sent before the views move and uses the predicted edge.
                    // In middle mode, onUpdateTrackingTouch reads only the distance.
                    onUpdateTrackingTouch(mCurrentMode, distance, (left + distance));
                } else {
                    float right = mRightPointer.getRight();
                    float newRight = right + distance;
                    if (newRight > mPaddingLeft + mAvailableWidth) {
                        distance *= Math.exp(((mPaddingLeft + mAvailableWidth) - newRight) / mOSD);
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                    onUpdateTrackingTouch(mCurrentMode, distance, (right + distance));
                }
                // Both pointers and the cover shift by the same rounded amount. The left margin
                // grows as the right margin shrinks, so the selected width stays the same.
                int margin = Math.round(distance);
                FrameLayout.LayoutParams lp = (LayoutParams) mLeftPointer.getLayoutParams();
                lp.leftMargin += margin;
                mLeftPointer.setLayoutParams(lp);

                lp = (LayoutParams) mRightPointer.getLayoutParams();
                lp.rightMargin -= margin;
                mRightPointer.setLayoutParams(lp);

                lp = (LayoutParams) mFramesCover.getLayoutParams();
                lp.leftMargin += margin;
                lp.rightMargin -= margin;
                mFramesCover.setLayoutParams(lp);
                break;
            }
            case CLICK_RIGHT: {
                //控制右点在左点右侧，否则不允许移动
                FrameLayout.LayoutParams lp = (LayoutParams) mRightPointer.getLayoutParams();
                // Right mode starts from the right pointer's actual layout position. It then
                // rebuilds rightMargin from that position rather than adding to the old margin.
                int right = mRightPointer.getRight();
                float newRight = right + distance;
                if (distance < 0) {
                    // The right edge may not come closer than mMinDistance to the left pointer's
                    // left edge. Past that point the move is damped the same way as the left
                    // pointer.
                    if (newRight < mLeftPointer.getLeft() + mMinDistance) {
                        distance *= Math.exp((newRight - mLeftPointer.getLeft() - mMinDistance) / mOSD);
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                } else {
                    if (newRight > mPaddingLeft + mAvailableWidth) {
                        distance *= Math.exp(((mPaddingLeft + mAvailableWidth) - newRight) / mOSD);
                        if (Math.abs(distance) <= 0.8) {
                            break;
                        }
                    }
                }

                int margin = Math.round(distance);
                right += margin;
                // rightMargin is the distance from the track's right end. With mPaddingLeft 20,
                // mAvailableWidth 1040 and right 960, it becomes 100.
                lp.rightMargin = mPaddingLeft + mAvailableWidth - right;
                mRightPointer.setLayoutParams(lp);

                FrameLayout.LayoutParams llp = (LayoutParams) mLeftPointer.getLayoutParams();
                FrameLayout.LayoutParams rrp = (LayoutParams) mRightPointer.getLayoutParams();
                // The same crossing check as in left mode guards the cover's right margin.
                if (llp.leftMargin + rrp.rightMargin <= mAvailableWidth) {
                    lp = (LayoutParams) mFramesCover.getLayoutParams();
                    lp.rightMargin = mPaddingLeft + mAvailableWidth - right;
                    mFramesCover.setLayoutParams(lp);
                }

                onUpdateTrackingTouch(mCurrentMode, distance, right);
                break;
            }
        }

        // Saving X after every processed event, including dropped ones, keeps the next distance
        // incremental.
        mTouchDownX = x;
    }

    /**
     * Picks the snap-back for the part that was dragged. NOT_START matches no case, so nothing
     * runs.
     */
    private void reset(int mode) {
        switch (mode) {
            case CLICK_LEFT:
                resetLeft();
                break;
            case CLICK_MIDDLE:
                resetMiddle();
                break;
            case CLICK_RIGHT:
                resetRight();
                break;
        }
    }

    /**
     * True while a snap-back animation runs. onTouchEvent reads it.
     */
    private boolean isAnimate = false;

    /**
     * Runs after a left-pointer drag. A pointer left of mPaddingLeft animates right by the
     * overshoot. A pointer past the right pointer's right edge minus mMinDistance animates left
     * back to that limit, or, with mReset, jumps there and hands over to resetToBothSides. For
     * example, fromLeft 10 with padding 20 gives an offset of 10 and an animation to 20.
     */
    private void resetLeft() {
        int fromLeft = mLeftPointer.getLeft();
        int offset = 0;
        boolean recovery = false;
        // canReset is used only as a flag: null means no jump, and true means place the pointer at
        // the limit first.
        Boolean canReset = null;
        if (fromLeft < mPaddingLeft) {
            offset = mPaddingLeft - fromLeft;
        }
        if (fromLeft > mRightPointer.getRight() - mMinDistance) {
            offset = fromLeft - (mRightPointer.getRight() - mMinDistance);
            recovery = true;
            if (mReset) {
                offset = 0;
                canReset = true;
            }
        }
        // An offset of zero or less means no animation is needed, so the final times are computed
        // at once.
        if (offset <= 0) {
            if (mReset) {
                if (canReset != null) {
                    // The pointer is placed exactly at the limit first, because resetToBothSides
                    // reads getLeft to find the offset it collapses.
                    mLeftPointer.layout(mRightPointer.getRight() - mMinDistance,
                            mLeftPointer.getTop(),
                            mRightPointer.getRight() - mMinDistance + mLeftPointer.getMeasuredWidth(),
                            mLeftPointer.getBottom());
                }
                resetToBothSides();
            } else {
                onFinalStopTrackingTouch();
            }
            return;
        }

        isAnimate = true;
        ValueAnimator animator = ValueAnimator.ofInt(0, offset);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final boolean finalRecovery = recovery;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = (int) valueAnimator.getAnimatedValue();
                // recovery moves the pointer left by the animated amount; otherwise it moves
                // right. The cover's left edge follows each frame.
                int fl = finalRecovery ? fromLeft - offset : fromLeft + offset;

                mLeftPointer.layout(fl, mLeftPointer.getTop(),
                        fl + mLeftPointer.getMeasuredWidth(), mLeftPointer.getBottom());
                mFramesCover.layout(fl, mFramesCover.getTop(),
                        mRightPointer.getRight(), mFramesCover.getBottom());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
                if (mReset && finalRecovery) {
                    onFinalStopTrackingTouch(fromLeft - mPaddingLeft < 0 ? fromLeft - mPaddingLeft : 0, 0);
                } else {
                    onFinalStopTrackingTouch();
                }
            }
        });
        animator.start();
    }

    private void resetRight() {
        // Mirrors resetLeft. recover starts true, which animates an overshoot past the track's
        // right end back to the left. It becomes false when the pointer sits closer than
        // mMinDistance to the left pointer, which animates it right.
        int fromRight = mRightPointer.getRight();
        int offset = 0;
        boolean recover = true;
        Boolean canReset = null;
        if (fromRight > mPaddingLeft + mAvailableWidth) {
            offset = fromRight - (mPaddingLeft + mAvailableWidth);
        }
        if (fromRight < mLeftPointer.getLeft() + mMinDistance) {
            offset = mLeftPointer.getLeft() + mMinDistance - fromRight;
            recover = false;
            if (mReset) {
                offset = 0;
                canReset = true;
            }
        }
        if (offset <= 0) {
            if (mReset) {
                if (canReset != null) {
                    // Places the right pointer's right edge at the left pointer's left edge plus
                    // mMinDistance before resetToBothSides reads it.
                    mRightPointer.layout(mLeftPointer.getLeft() + mMinDistance - mRightPointer.getMeasuredWidth(),
                            mRightPointer.getTop(),
                            mLeftPointer.getLeft() + mMinDistance,
                            mRightPointer.getBottom());
                }
                resetToBothSides();
            } else {
                onFinalStopTrackingTouch();
            }
            return;
        }

        isAnimate = true;
        ValueAnimator animator = ValueAnimator.ofInt(0, offset);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final boolean finalRecover = recover;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = (int) valueAnimator.getAnimatedValue();
                int toRight = finalRecover ? fromRight - offset : fromRight + offset;
                mRightPointer.layout(toRight - mRightPointer.getMeasuredWidth(),
                        mRightPointer.getTop(),
                        toRight,
                        mRightPointer.getBottom());
                mFramesCover.layout(mLeftPointer.getLeft(), mFramesCover.getTop(),
                        toRight, mFramesCover.getBottom());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
                // With mReset set, the final times use zero offsets on both sides instead of the
                // pointer positions.
                if (mReset && finalRecover) {
                    onFinalStopTrackingTouch(0, 0);
                } else {
                    onFinalStopTrackingTouch();
                }
            }
        });
        animator.start();
    }

    /**
     * Moves both pointers and the cover back as one. Overshoot on the left gives a positive
     * offset, which moves them right. Overshoot on the right sets forward, and the offset is
     * negated so they move left.
     */
    private void resetMiddle() {
        int originLeft = mLeftPointer.getLeft();
        int originRight = mRightPointer.getRight();

        int offset = 0;
        boolean forward = false;
        if (originLeft < mPaddingLeft) {
            offset = mPaddingLeft - originLeft;
        }
        if (originRight > mPaddingLeft + mAvailableWidth) {
            offset = originRight - (mPaddingLeft + mAvailableWidth);
            forward = true;
        }
        if (offset <= 0) {
            onFinalStopTrackingTouch();
            return;
        }

        isAnimate = true;
        ValueAnimator animator = ValueAnimator.ofInt(0, offset);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final boolean finalForward = forward;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = (int) valueAnimator.getAnimatedValue();
                if (finalForward) {
                    offset = -offset;
                }
                mLeftPointer.layout(originLeft + offset, mLeftPointer.getTop(),
                        originLeft + offset + mLeftPointer.getMeasuredWidth(), mLeftPointer.getBottom());

                mRightPointer.layout(originRight + offset - mRightPointer.getMeasuredWidth(),
                        mRightPointer.getTop(),
                        originRight + offset,
                        mRightPointer.getBottom());

                mFramesCover.layout(originLeft + offset, mFramesCover.getTop(),
                        originRight + offset, mFramesCover.getBottom());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
                onFinalStopTrackingTouch();
            }
        });
        animator.start();
    }

    private void resetToBothSides() {
        // originLeft is the left pointer's distance from the track start. originRight is the right
        // pointer's distance from the track end. When both are 0, the pointers already sit at the
        // ends.
        int originLeft = mLeftPointer.getLeft() - mPaddingLeft;
        int originRight = mAvailableWidth - mRightPointer.getRight() + mPaddingLeft;
        Log.i(TAG, "resetToBothSides: originLeft=" + originLeft + ", originRight=" + originRight);
        if (originLeft == 0 && originRight == 0) {
            onFinalStopTrackingTouch();
            return;
        }

        isAnimate = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();

                if (originLeft != 0) {
                    // The distances shrink linearly with the animated fraction. An originLeft of
                    // 200 is at 100 halfway through and at 0 at the end.
                    int offset = Math.round((1 - fraction) * originLeft);
                    mLeftPointer.layout(offset, mLeftPointer.getTop(),
                            offset + mLeftPointer.getMeasuredWidth(), mLeftPointer.getBottom());
                }

                if (originRight != 0) {
                    int offset = Math.round((1 - fraction) * originRight);
                    int r = mPaddingLeft + mAvailableWidth - offset;
                    mRightPointer.layout(r - mRightPointer.getMeasuredWidth(),
                            mRightPointer.getTop(),
                            r,
                            mRightPointer.getBottom());
                }

                // The cover is re-laid between the pointers on every frame, so it tracks whichever
                // side is moving.
                mFramesCover.layout(mLeftPointer.getLeft(),
                        mFramesCover.getTop(),
                        mRightPointer.getRight(),
                        mFramesCover.getBottom());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
                // The pre-animation distances are passed on. They turn the range the pointers
                // marked into the new times, which onFinalStopTrackingTouch then feeds to
                // setVideoInfo as the new full range.
                onFinalStopTrackingTouch(originLeft, originRight);
            }
        });
        animator.start();
    }

    private boolean mIsDragging;

    /**
     * Marks the strip pressed, notifies the seek start, applies this first move and asks the
     * parent not to intercept the rest of the gesture.
     */
    private void startDrag(MotionEvent event) {
        mFrameListView.setPressed(true);
        onStartTrackingTouch();
        trackTouchEvent(event);
        attemptClaimDrag();
    }

    private void attemptClaimDrag() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Package-private hooks that frame one gesture. The listener hears about a seek only after
     * setVideoInfo.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;

        if (isVideoSetted && mVideoSeekListener != null) {
            mVideoSeekListener.onSeekStart();
        }
    }

    /**
     * The snap-back runs while mCurrentMode still names the dragged part, and the mode is cleared
     * only afterwards. Snap-back animations finish later, when the mode already reads NOT_START.
     */
    void onStopTrackingTouch() {
        mIsDragging = false;
        reset(mCurrentMode);
        mCurrentMode = NOT_START;
    }

    void onFinalStopTrackingTouch() {
        // Posted, so the times are read from the pointers' positions once the current event or
        // animation callback has returned.
        post(new Runnable() {
            @Override
            public void run() {
                // The time comes from the pointer's pixel offset using long arithmetic. With a
                // duration of 10000ms and a width of 1000px, a left edge at mPaddingLeft + 250
                // gives 2500ms after the origin start.
                mStartTime = mOriginStartTime + mDuration * (mLeftPointer.getLeft() - mPaddingLeft) / mAvailableWidth;
                // Adding half a pixel before rounding biases the end upward. A right edge at the
                // track end gives 10000 * 1000.5 / 1000 = 10005, which the clamp below brings back
                // to mOriginEndTime.
                mEndTime = mOriginStartTime + Math.round(mDuration * ((mRightPointer.getRight() - mPaddingLeft) + 0.5) / mAvailableWidth);
                if (mEndTime > mOriginEndTime) {
                    mEndTime = mOriginEndTime;
                }
                if (mStartTime < mOriginStartTime){
                   mStartTime = mOriginStartTime;
                }
                Log.i(TAG, "final: start time=" + mStartTime + ", end time=" + mEndTime + ", mDuration="
                        + mDuration + ", toLeft=" + mRightPointer.getRight() + ", mPaddingLeft=" + mPaddingLeft
                        + ", mAvailableWidth=" + mAvailableWidth);
                // Views moved with layout() would go back to their margins on the next layout
                // pass. Writing the positions into the margins keeps them.
                saveLayout2Margin();

                if (isVideoSetted && mVideoSeekListener != null
                        && (isVideoSetted || mCurrentMode != CLICK_MIDDLE)) {
                    mVideoSeekListener.onSeekStop();
                }
            }
        });
    }

    void onFinalStopTrackingTouch(int left, int right) {
        // left is pixels from the track start. With left 200, a width of 1000 and a duration of
        // 10000, the start is 2000ms after the origin start.
        mStartTime = mOriginStartTime + mDuration * left / mAvailableWidth;
        // right is the right pointer's distance from the track's right edge, so width - right is
        // its offset from the left padding; with right 0 and width 1000 this gives origin start + duration.
        mEndTime = mOriginStartTime +  Math.round(mDuration * ((mAvailableWidth - right) + 0.5) / mAvailableWidth);
        Log.i(TAG, "final2: start time=" + mStartTime + ", end time=" + mEndTime + ", mDuration="
                + mDuration + ", toLeft=" + mRightPointer.getRight() + ", mPaddingLeft=" + mPaddingLeft
                + ", mAvailableWidth=" + mAvailableWidth);
        saveLayout2Margin();

        // Re-running setVideoInfo makes the computed range the new origin range. It restarts
        // thumbnail extraction for that range and resets the minimum gap.
        if (isVideoSetted) {
            if (!TextUtils.isEmpty(mVideoPath)) {
                setVideoInfo(mVideoPath, mStartTime, mEndTime);
            }
            if (mVideoSeekListener != null) {
                mVideoSeekListener.onSeekStop();
            }
        }
    }

    void onUpdateTrackingTouch(int mode, float distance, float toPos) {
        // After damping, moves under 1.5px cause no time update and no seek callback.
        if (Math.abs(distance) < 1.5) {
            return;
        }
        long position = 0;
        switch (mode) {
            case CLICK_LEFT: {
                // Converts the pointer's pixel position into a time on the track, with negatives
                // clamped to 0. With toPos at mPaddingLeft + 300, a width of 1000 and a duration
                // of 10000, the start becomes the origin start + 3000.
                float f = toPos - mPaddingLeft;
                if (f < 0) {
                    f = 0;
                } else if (Float.compare(f, mAvailableWidth) >= 0) {
                }
                mStartTime = mOriginStartTime + Math.round(mDuration * f / mAvailableWidth);
                position = mStartTime;
                break;
            }
            case CLICK_RIGHT: {
                float f = toPos - mPaddingLeft;
                if (f < 0) {
                    f = 0;
                } else if (Float.compare(f, mAvailableWidth) >= 0) {
                }
                mEndTime = mOriginStartTime + Math.round(mDuration * f / mAvailableWidth);
                // Only the end time is clamped to the origin bounds in this mode.
                if (mEndTime > mOriginEndTime) {
                    mEndTime = mOriginEndTime;
                }
                position = mEndTime;
                break;
            }
            case CLICK_MIDDLE: {
                // In middle mode the pixel distance becomes a time shift. The shift is clipped so
                // the range stays inside the origin bounds, and a zero shift returns without a
                // callback.
                long off = Math.round(mDuration * distance / mAvailableWidth);
                boolean forward = true;
                if (off > 0) {
                    forward = true;
                    if (mEndTime + off > mOriginEndTime) {
                        off = mOriginEndTime - mEndTime;
                    }
                } else {
                    forward = false;
                    if (mStartTime + off < mOriginStartTime) {
                        off = mOriginStartTime - mStartTime;
                    }
                }
                if (off == 0) {
                    return;
                }

                mEndTime += off;
                mStartTime += off;

                if (mStartTime < 0) {
                    mStartTime = 0;
                }
                // The reported position is the leading edge: the end when moving forward and the
                // start when moving back.
                position = forward ? mEndTime : mStartTime;
                break;
            }
        }
        if (isVideoSetted && mVideoSeekListener != null) {
            mVideoSeekListener.onSeekUpdate((int) position);
        }
    }

    /**
     * Uses the view's global visible rect, which is in screen coordinates like getRawX and
     * getRawY. With square set, the horizontal extent is replaced by one as wide as the rect is
     * tall, centred on the view. A pointer 24px wide and 60px tall then gets a 60px-wide hit area.
     */
    private boolean isTouchPointInView(View view, float x, float y, boolean square) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (square) {
            int halfHeight = (rect.bottom - rect.top) / 2;
            int centerX = (rect.right + rect.left) / 2;
            rect.left = centerX - halfHeight;
            rect.right = centerX + halfHeight;
        }
        Log.i(TAG, "isTouchPointInView: Bounds=" + rect.toString() + ", x=" + x + ", y=" + y);
        return rect.contains(Math.round(x), Math.round(y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("SPA", "=====>> onTouchEvent isAnimate = " + isAnimate + ", isVideoSetted = " + isVideoSetted);
        // Touches go unconsumed only while no snap-back is running and no video has been set.
        if (!isAnimate && !isVideoSetted) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.i("SPA", "=====>> ACTION_DOWN");
                float x = event.getRawX();
                float y = event.getRawY();
                Rect rectLP = new Rect();
                Rect rectRP = new Rect();
                mLeftPointer.getGlobalVisibleRect(rectLP);
                mRightPointer.getGlobalVisibleRect(rectRP);
                // When the pointers overlap and the start time lies past two thirds of the
                // duration, the left pointer is tested first. In this branch a touch on neither
                // pointer leaves mCurrentMode unchanged.
                if (rectLP.right > rectRP.left && mStartTime > mDuration * 2 / 3) {
                    //选中左点部分到看不到
                    if (isTouchPointInView(mLeftPointer, x, y, true)) {
                        mTouchDownX = x;
                        mCurrentMode = CLICK_LEFT;
                    } else if (isTouchPointInView(mRightPointer, x, y, true)) {
                        //选中右点部分过多，看不到左点
                        mTouchDownX = x;
                        mCurrentMode = CLICK_RIGHT;
                    }
                    return true;
                }

                // Otherwise the order is right pointer, left pointer, then cover, so overlapping
                // pointers favour the right one.
                if (isTouchPointInView(mRightPointer, x, y, true)) {
                    mTouchDownX = x;
                    mCurrentMode = CLICK_RIGHT;
                } else if (isTouchPointInView(mLeftPointer, x, y, true)) {
                    mTouchDownX = x;
                    mCurrentMode = CLICK_LEFT;
                } else if (isTouchPointInView(mFramesCover, x, y, false)) {
                    mTouchDownX = x;
                    mCurrentMode = CLICK_MIDDLE;
                } else {
                    // A touch outside all three targets sets NOT_START, so the following moves and
                    // the release are ignored.
                    mTouchDownX = NOT_START;
                    mCurrentMode = NOT_START;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                Log.i("SPA", "=====>> ACTION_MOVE");
                // Nothing moves until the finger travels past the touch slop. After that,
                // startDrag makes the following moves track directly.
                if (mCurrentMode != NOT_START) {
                    if (mIsDragging) {
                        trackTouchEvent(event);
                    } else if (Math.abs(event.getRawX() - mTouchDownX) > mScaledTouchSlop) {
                        startDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                Log.i("SPA", "=====>> ACTION_UP");
                if (mCurrentMode != NOT_START) {
                    if (mIsDragging) {
                        trackTouchEvent(event);
                        onStopTrackingTouch();

                        mFrameListView.setPressed(false);
                        mTouchDownX = NOT_START;
                    } else {
                        // A tap with no drag still runs a full start, track and stop cycle. It
                        // applies any snap-back and recomputes the final times.
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        onStopTrackingTouch();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                Log.i("SPA", "=====>> ACTION_CANCEL");
                if (mCurrentMode == NOT_START) {
                    return true;
                }

                // A cancel before dragging started leaves the mode as it is and does nothing.
                if (!mIsDragging) {
                    return true;
                }

                onStopTrackingTouch();
                mFrameListView.setPressed(false);
                mTouchDownX = NOT_START;
                break;
            }
        }
        return true;
    }

    /**
     * Ignored when the time row is hidden, because the labels are GONE.
     */
    public void setLeftTime(String time) {
        if (mShowTime) {
            mLeftTimeView.setText(time);
        }
    }

    public void setRightTime(String time) {
        if (mShowTime) {
            mRightTimeView.setText(time);
        }
    }

    private void indicatorAnim(long fromTime) {
        if (mIndicatorView.getVisibility() != View.VISIBLE) {
            mIndicatorView.setVisibility(View.VISIBLE);
        }
        final LayoutParams params = (LayoutParams) mIndicatorView.getLayoutParams();

        // Animates the indicator's leftMargin linearly from the pixel for fromTime to the pixel
        // for mEndTime, less the 2dp indicator width, over mEndTime - fromTime ms. It therefore
        // moves in real time with playback. With a duration of 10000, a width of 1000 and padding
        // 20, going from 2000ms to 6000ms after the origin moves it from 220 to 620 minus 2dp over
        // 4000ms.
        int from = time2leftMargin(fromTime - mOriginStartTime);
        int stop = time2leftMargin(mEndTime - mOriginStartTime) - dp2px(2);
        Log.i(TAG, "indicatorAnim: startMargin=" + from
                + ", endMargin=" + stop + ", mStartTime=" + fromTime + ", mEndTime=" + mEndTime
                + ", mOriginStartTime=" + mOriginStartTime);
        mIndicatorAnimator = ValueAnimator.ofInt(from, stop);
        mIndicatorAnimator.setDuration(mEndTime - fromTime);
        mIndicatorAnimator.setInterpolator(new LinearInterpolator());
        mIndicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int margin = (int) valueAnimator.getAnimatedValue();
                params.leftMargin = margin;
                mIndicatorView.setLayoutParams(params);
            }
        });
        mIndicatorAnimator.start();
    }

    /**
     * Cancels any running indicator animation. A new one starts only if start lies before the
     * selection end.
     */
    public void onVideoStart(long start) {
        mIndicatorView.clearAnimation();
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
        }
        if (start < mEndTime) {
            indicatorAnim(start);
        }
    }

    /**
     * Only pos is read. When playback reaches or passes the selection end, the status callback is
     * asked to pause.
     */
    public void onVideoProgressUpdate(long pos, long duration, int percent) {
        if (pos >= mEndTime) {
            if (mVideoStatusCallback != null) {
                mVideoStatusCallback.onNeedVideoPause();
            }
        }
    }

    /**
     * onVideoPause and onVideoComplete both hide the indicator and stop its animation without
     * resetting its position.
     */
    public void onVideoPause() {
        if (mIndicatorView.getVisibility() == View.VISIBLE) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
        mIndicatorView.clearAnimation();
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
        }
    }

    public void onVideoComplete() {
        if (mIndicatorView.getVisibility() == View.VISIBLE) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
        mIndicatorView.clearAnimation();
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
        }
    }

    /**
     * Has no effect until setVideoInfo has run. Otherwise it sets the selection directly and
     * places the pointers and cover at the matching pixels.
     */
    public void setInterval(long startTime, long endTime) {
        if (!isVideoSetted) {
            return;
        }
        mStartTime = startTime;
        mEndTime = endTime;

        // Pixel positions include the left padding, as the other methods add mPaddingLeft.
        final int l = Math.round((startTime - mOriginStartTime) * mAvailableWidth / mDuration) + mPaddingLeft;
        final int r = Math.round((endTime - mOriginStartTime) * mAvailableWidth / mDuration) + mPaddingLeft;
        // Positions are set with layout() for immediate effect, and then saved into the margins by
        // saveLayout2Margin.
        mLeftPointer.layout(l,
                mLeftPointer.getTop(),
                l + mLeftPointer.getMeasuredWidth(),
                mLeftPointer.getBottom());
        mRightPointer.layout(r - mRightPointer.getMeasuredWidth(),
                mRightPointer.getTop(),
                r,
                mRightPointer.getBottom());
        mFramesCover.layout(l,
                mFramesCover.getTop(),
                r,
                mFramesCover.getBottom());
        setLeftTime(Utils.formatDateTime(mStartTime));
        setRightTime(Utils.formatDateTime(mEndTime));

        saveLayout2Margin();
    }

    public void setVideoInfo(String videoPath, long startTime, long endTime) {
        Log.d(TAG, "===========>>>> onPrepared  videoPath = " + videoPath + ", start = "
                + startTime + ", end = " + (endTime));
        // Stops the previous extraction through its exit flag and drops thumbnails still queued
        // from it. It then empties the strip, so frames from the old range are not mixed with new
        // ones.
        if (mExtractThumbThread != null) {
            mExtractThumbThread.exit = true;
            mExtractThumbThread = null;
            mMessageHandler.removeMessages(ExtractThumbThread.MSG_SAVE_A_THUMB_SUCCESS);
            mFrames.clear();
            // mFrameAdapter is created only after the first global layout, so it may still be
            // null here.
            if (mFrameAdapter != null) {
                mFrameAdapter.notifyDataSetChanged();
            }
        }

        mVideoPath = videoPath;
        // The new thread extracts mFrameCount thumbnails of the current frame size for the given
        // range and posts each to mMessageHandler.
        mExtractThumbThread = new ExtractThumbThread(mFrameWidth,
                mFrameHeight,
                mMessageHandler,
                videoPath,
                startTime,
                endTime,
                mFrameCount);
        mExtractThumbThread.start();

        // The current selection and the origin bounds are both set to the given range, so the
        // whole range starts selected.
        mStartTime = startTime;
        mEndTime = endTime;
        mOriginStartTime = startTime;
        mOriginEndTime = endTime;
        mDuration = endTime - startTime;
        // Converts mMinMillis into pixels. A width of 1000 and a duration of 10000 give 100px.
        // When the duration is 1000ms or less, the gap is the whole track.
        mMinDistance = (mDuration <= mMinMillis ? mAvailableWidth :
                Math.round(mAvailableWidth * mMinMillis / mDuration));
        Log.d(TAG, "setVideoInfo: video=" + videoPath + ", start=" + startTime + ", end=" + endTime
                + ", duration=" + mDuration + ", Min Distance=" + mMinDistance);
        setLeftTime(Utils.formatDateTime(mStartTime));
        setRightTime(Utils.formatDateTime(mEndTime));

        // From here on, touches are handled and seek callbacks fire.
        isVideoSetted = true;
    }

    public void setOnVideoSeekListener(OnVideoSeekListener l) {
        mVideoSeekListener = l;
    }

    public void setVideoStatusCallback(VideoStatusCallback callback) {
        mVideoStatusCallback = callback;
    }

    /**
     * Returns the view to its empty state: it stops extraction, clears the thumbnails, hides the
     * indicator, places the pointers and cover at the ends, and zeroes all times. isVideoSetted
     * becomes false, so touches and setInterval are ignored until the next setVideoInfo.
     */
    public void reset() {
        mLeftTimeView.setText("");
        mRightTimeView.setText("");

        if (mExtractThumbThread != null) {
            mExtractThumbThread.exit = true;
            mExtractThumbThread = null;
        }
        mMessageHandler.removeMessages(ExtractThumbThread.MSG_SAVE_A_THUMB_SUCCESS);
        mFrames.clear();

        if (mFrameAdapter != null) {
            mFrameAdapter.notifyDataSetChanged();
        }

        if (mIndicatorView != null) {
            LayoutParams params = (LayoutParams) mIndicatorView.getLayoutParams();
            params.leftMargin = 0;
            mIndicatorView.setLayoutParams(params);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }

        if (mLeftPointer != null) {
            mLeftPointer.layout(0,
                    mLeftPointer.getTop(),
                    mLeftPointer.getMeasuredWidth(),
                    mLeftPointer.getBottom());

            LayoutParams params = (LayoutParams) mLeftPointer.getLayoutParams();
            params.leftMargin = 0;
            mLeftPointer.setLayoutParams(params);
        }

        if (mRightPointer != null) {
            mRightPointer.layout(mPaddingLeft + mAvailableWidth,
                    mRightPointer.getTop(),
                    mPaddingLeft + mAvailableWidth + mRightPointer.getMeasuredWidth(),
                    mRightPointer.getBottom());

            LayoutParams params = (LayoutParams) mRightPointer.getLayoutParams();
            params.rightMargin = 0;
            mRightPointer.setLayoutParams(params);
        }

        if (mFramesCover != null) {
            mFramesCover.layout(0,
                    mFramesCover.getTop(),
                    mRightPointer.getRight(),
                    mFramesCover.getBottom());

            LayoutParams params = (LayoutParams) mFramesCover.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            mFramesCover.setLayoutParams(params);
        }

        mStartTime = 0;
        mEndTime = 0;
        mOriginStartTime = 0;
        mOriginEndTime = 0;
        mDuration = 0;
        mMinDistance = 0;
        isVideoSetted = false;
    }

    private boolean isVideoSetted = false;

    /**
     * Returns the current selection as {start, end}, in the same time units passed to
     * setVideoInfo.
     */
    public long[] getCutInterval() {
        return new long[]{mStartTime, mEndTime};
    }

    /**
     * layout() moves views only until the next layout pass. This copies the current positions into
     * the layout params so a later requestLayout keeps them. Right-side margins are measured from
     * the track end, mPaddingLeft + mAvailableWidth.
     */
    private void saveLayout2Margin() {
        if (mLeftPointer != null) {
            LayoutParams lp = (LayoutParams) mLeftPointer.getLayoutParams();
            lp.leftMargin = Math.abs(mLeftPointer.getLeft());
            mLeftPointer.setLayoutParams(lp);
        }

        if (mRightPointer != null) {
            LayoutParams lp = (LayoutParams) mRightPointer.getLayoutParams();
            lp.rightMargin = mPaddingLeft + mAvailableWidth - mRightPointer.getRight();
            mRightPointer.setLayoutParams(lp);
        }

        if (mFramesCover != null) {
            LayoutParams lp = (LayoutParams) mFramesCover.getLayoutParams();
            lp.leftMargin = mLeftPointer.getLeft();
            lp.rightMargin = mPaddingLeft + mAvailableWidth - mRightPointer.getRight();
            mFramesCover.setLayoutParams(lp);
        }
    }

    /**
     * Converts dp to whole pixels with the display density captured in init.
     */
    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, mDisplayMetrics));
    }

    /**
     * Takes an sp value; scales with the user's font size as well as
     * density, unlike dp2px.
     */
    private int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, mDisplayMetrics));
    }

    /**
     * Converts a time measured from the origin start into a pixel position that includes the left
     * padding. A zero duration returns 0 instead of dividing. With a width of 1000, a time of 2500
     * and a duration of 10000, it gives 250 + mPaddingLeft.
     */
    private int time2leftMargin(long time) {
        if (mDuration <= 0) {
            return 0;
        }
        return Math.round(mAvailableWidth * time / mDuration) + mPaddingLeft;
    }

    /**
     * Holds the view through a WeakReference, so queued messages do not keep a detached view
     * alive. It ignores messages once the view is gone.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<VideoThumbnailView> mView;

        MessageHandler(VideoThumbnailView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoThumbnailView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case ExtractThumbThread.MSG_SAVE_A_THUMB_SUCCESS: {
                    // A thumbnail is appended only after the adapter exists and while fewer than
                    // mFrameCount frames are shown. Frames arriving earlier or beyond the count
                    // are dropped.
                    if (view.mFrameAdapter != null &&
                            view.mFrames.size() < view.mFrameCount) {
                        view.mFrames.add((VideoFrameInfo) msg.obj);
                        view.mFrameAdapter.notifyItemInserted(view.mFrames.size() - 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * onSeekStart fires when a gesture starts tracking. onSeekUpdate receives the moving edge's
     * time during a drag. onSeekStop fires after the final times are computed. None of them fires
     * before setVideoInfo.
     */
    public interface OnVideoSeekListener {
        void onSeekStart();

        void onSeekUpdate(int pos);

        void onSeekStop();
    }

    /**
     * Asked to pause playback once a progress update reaches the selection end.
     */
    public interface VideoStatusCallback {
        void onNeedVideoPause();
    }
}
