/*
 * A ViewPager whose swipe handling can be switched off with setPagingEnabled. When it is off,
 * touches are neither intercepted nor consumed by the pager, so they go only to the page's own
 * views.
 */
package com.dranevo.gifdazzle.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits when paging is disabled. ViewPager then never sees the event and returns
        // false, so no drag can start.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets children keep every touch stream instead of the pager stealing
        // it for a swipe.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
