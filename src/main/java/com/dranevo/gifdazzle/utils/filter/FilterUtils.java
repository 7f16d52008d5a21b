/*
 * Builds the filter list shown to the user and maps a list position back to its filter type. Three
 * parallel arrays hold the type, label and icon of each entry at the same index.
 */
package com.dranevo.gifdazzle.utils.filter;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.bean.GifFilterBean;
import com.marvhong.videoeffect.helper.MagicFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters the filter screen offers, in list order; position 0 is the unfiltered original.
 */
public class FilterUtils {
    /**
     * TYPES, NAMES and ICONS must stay the same length and order. The loop runs over TYPES.length,
     * and index i is one filter in all three arrays.
     */
    private static final MagicFilterType[] TYPES = {MagicFilterType.NONE, MagicFilterType.GRAYSCALE,
            MagicFilterType.SEPIA, MagicFilterType.WARM, MagicFilterType.COOL, MagicFilterType.INVERT};
    private static final String[] NAMES = {"原图", "黑白", "怀旧", "暖色", "冷色", "反色"};
    private static final int[] ICONS = {R.drawable.ic_filter_none, R.drawable.ic_filter_gray,
            R.drawable.ic_filter_sepia, R.drawable.ic_filter_warm, R.drawable.ic_filter_cool,
            R.drawable.ic_filter_invert};

    public static List<GifFilterBean> getGifFilterList() {
        List<GifFilterBean> list = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // Index i is passed as the third argument, so a bean's position equals its index in
            // TYPES.
            list.add(new GifFilterBean(ICONS[i], NAMES[i], i));
        }
        return list;
    }

    public static MagicFilterType getFilterType(int position) {
        // Inverse of the list built above: positions 0 to 5 map to TYPES, and any other value
        // throws ArrayIndexOutOfBoundsException.
        return TYPES[position];
    }
}
