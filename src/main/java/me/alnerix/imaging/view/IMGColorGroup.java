/*
 * Builds a horizontal radio group of round colour swatches, each button tagged with its resolved
 * colour int; getCheckColor and setCheckColor read and match those tags rather than view ids.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import me.alnerix.imaging.R;

/**
 * A row of colour choices. Declared empty in a layout it fills itself with the editor's palette,
 * black checked first.
 */
public class IMGColorGroup extends RadioGroup {
    /**
     * Resource ids resolved to colours at fill time; this order is the order of the buttons, and
     * the first entry is the one checked.
     */
    private static final int[] PALETTE = {
            R.color.image_color_black, R.color.image_color_white, R.color.image_color_red,
            R.color.image_color_yellow, R.color.image_color_green, R.color.image_color_blue,
            R.color.image_color_purple
    };

    public IMGColorGroup(Context context) {
        this(context, null);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills only when the layout declared no children; onFinishInflate runs only after
        // inflation, so a group built in code stays empty.
        if (getChildCount() == 0) {
            // 28dp per swatch with a quarter of that as margin: at density 3.0 that is 84 px
            // buttons with 21 px margins.
            int size = (int) (28 * getResources().getDisplayMetrics().density);
            int margin = size / 4;
            for (int colorRes : PALETTE) {
                int color = ContextCompat.getColor(getContext(), colorRes);
                RadioButton button = new RadioButton(getContext());
                // Generated ids let check() and getCheckedRadioButtonId work on buttons made in
                // code.
                button.setId(View.generateViewId());
                button.setTag(color);
                // The radio circle is removed so the swatch background is all that shows.
                button.setButtonDrawable(null);
                button.setBackground(swatch(color, size));
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                addView(button, params);
            }
            check(getChildAt(0).getId());
        }
    }

    // A round swatch of the colour; the checked one gets a wide ring.
    private StateListDrawable swatch(int color, int size) {
        int ring = ContextCompat.getColor(getContext(), R.color.image_color_ring);
        int checkedRing = ContextCompat.getColor(getContext(), R.color.image_color_selected);
        StateListDrawable drawable = new StateListDrawable();
        // The checked ring is a seventh of the size wide, 12 px for an 84 px swatch, against a 2
        // px ring otherwise; the empty state set goes last because StateListDrawable takes the
        // first state that matches.
        drawable.addState(new int[]{android.R.attr.state_checked}, circle(color, checkedRing, size / 7, size));
        drawable.addState(new int[]{}, circle(color, ring, 2, size));
        return drawable;
    }

    private static GradientDrawable circle(int color, int strokeColor, int strokeWidth, int size) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(strokeWidth, strokeColor);
        circle.setSize(size, size);
        return circle;
    }

    /**
     * The colour of the checked choice; black when none is checked.
     */
    public int getCheckColor() {
        // With nothing checked the id is -1 and no view is found, so black is returned.
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked != null && checked.getTag() instanceof Integer) {
            return (Integer) checked.getTag();
        }
        return ContextCompat.getColor(getContext(), R.color.image_color_black);
    }

    /**
     * Checks the choice of that colour; with none of it, the checked one stays.
     */
    public void setCheckColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The tag is unboxed, so colours compare by value; the first matching button wins.
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == color) {
                check(child.getId());
                return;
            }
        }
    }
}
