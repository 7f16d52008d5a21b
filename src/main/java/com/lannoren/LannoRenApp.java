package com.lannoren;

import android.content.Context;

import com.lannoren.constant.SplicingConstant;
import com.lannoren.utils.SplicingUtils;

/**
 * Starts the splicing library from the application: reads the screen size and applies the folder
 * defaults.
 */
public class LannoRenApp {

    public static void init(Context context) {
        // SplicingUtils.widthPixels stays 0 until this runs, and DelDialog sizes itself from it.
        SplicingUtils.init(context);
        SplicingConstant.applyDefaults(context);
    }
}
