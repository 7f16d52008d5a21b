/*
 * Static helpers for the splicing screens: screen size captured once at start-up, dp conversion,
 * toasts, input length limits, file names of a directory, and a double-tap guard.
 */
package com.lannoren.utils;

import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼图库的工具类：屏幕尺寸、提示、文件名
 */
public class SplicingUtils {

    /**
     * Screen size in pixels, set by {@link #init(Context)} when the library starts.
     */
    public static int widthPixels;
    /**
     * Stays 0 until init runs.
     */
    public static int heightPixels;

    /**
     * Time of the last accepted click. It starts at 0, so the first call is never a fast click.
     */
    private static long lastClickTime;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Copied once, so the values do not follow later rotation or resizing.
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void toastInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 限制输入的最大字符数
     */
    public static void setInputFilter(EditText editText, int maxLength) {
        // Replaces any filters already on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 目录下的文件名（不含后缀）；目录不存在时为空集合
     */
    public static List<String> getFileNamesByDir(String dirPath) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isFile()) {
                String name = file.getName();
                int dot = name.lastIndexOf(".");
                // dot > 0 keeps names that start with a dot whole: ".nomedia" stays as it is, and
                // "a.b.png" gives "a.b".
                names.add(dot > 0 ? name.substring(0, dot) : name);
            }
        }
        return names;
    }

    /**
     * 是否快速点击：距上次有效点击不足500毫秒
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime. With clicks at 0, 300 and 600 ms, the 300 ms
        // click is fast and the 600 ms click is accepted, since it is 600 ms after the last
        // accepted one.
        if (time - lastClickTime < 500) {
            return true;
        }
        // synchronized keeps this check and update together when several threads call in.
        lastClickTime = time;
        return false;
    }
}
