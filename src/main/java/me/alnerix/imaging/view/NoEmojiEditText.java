/*
 * Strips emoji-like code points from text as it enters an AppCompatEditText. The one- and
 * two-argument constructors chain to the three-argument one, which appends a single EmojiFilter
 * after whatever input filters the widget already has. The filter walks the inserted range one
 * code point at a time and returns either a copy with the matching code points removed or null to
 * accept the input unchanged.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that drops emoji (and other pictographs) from what is typed or pasted.
 */
public class NoEmojiEditText extends AppCompatEditText {

    public NoEmojiEditText(Context context) {
        this(context, null);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The new filter is appended rather than replacing the array, so filters set earlier keep
        // running and run before this one.
        InputFilter[] filters = getFilters();
        InputFilter[] withEmojiFilter = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmojiFilter, 0, filters.length);
        withEmojiFilter[filters.length] = new EmojiFilter();
        setFilters(withEmojiFilter);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null until the first dropped code point, so input with nothing to drop is
            // never copied, and returning null tells the framework to accept the source as it is.
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        // Seeds the copy with everything before the first dropped code point: for
                        // a, b, an emoji, c it starts as "ab", and the loop then appends "c".
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(codePoint);
                }
                i += length;
            }
            return kept;
        }

        private static boolean isEmoji(int codePoint) {
            // codePointAt joins valid surrogate pairs, so SURROGATE only matches an unpaired half.
            // OTHER_SYMBOL also takes symbols such as ©. 0xFE0F (variation selector 16) and 0x200D
            // (zero-width joiner) are the glue inside emoji sequences.
            int type = Character.getType(codePoint);
            return type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                    || codePoint == 0xFE0F || codePoint == 0x200D;
        }
    }
}
