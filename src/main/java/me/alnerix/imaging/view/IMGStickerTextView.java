package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import android.widget.FrameLayout;
import android.widget.TextView;

import me.alnerix.imaging.core.IMGText;

/**
 * A text sticker on the canvas. It shows its IMGText; a vertical one stacks the characters.
 */
public class IMGStickerTextView extends FrameLayout {
    /**
     * The size is in sp, so the text follows the user's font-scale setting.
     */
    private static final float TEXT_SIZE_SP = 24;

    private final TextView textView;
    private IMGText text;

    /**
     * The text must not be null, because showText reads it straight away.
     */
    public IMGStickerTextView(Context context, IMGText text) {
        super(context);
        this.text = text;
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Converts 4 dp to pixels, and the cast truncates; for example, density 2.75 gives 11 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showText();
    }

    public IMGText getText() {
        return text;
    }

    public void setText(IMGText text) {
        this.text = text;
        showText();
    }

    /**
     * Shows the sticker's current text, colour and orientation.
     */
    public void showText() {
        // A null string shows as an empty sticker instead of throwing.
        String value = text.getText() != null ? text.getText() : "";
        if (text.isVertical()) {
            StringBuilder stacked = new StringBuilder();
            // This steps by code point, not by char, so a surrogate pair stays whole on one line.
            // "ab" becomes "a\nb", with no leading or trailing break.
            for (int i = 0; i < value.length(); ) {
                int codePoint = value.codePointAt(i);
                if (stacked.length() > 0) {
                    stacked.append('\n');
                }
                stacked.appendCodePoint(codePoint);
                i += Character.charCount(codePoint);
            }
            value = stacked.toString();
        }
        textView.setText(value);
        textView.setTextColor(text.getColor());
    }

    /**
     * Told when the user picks a sticker (to edit it) and when the picked one is removed.
     */
    public interface OnClickCallback {
        void onRemove();

        void addStickerView(IMGStickerTextView view);
    }
}
