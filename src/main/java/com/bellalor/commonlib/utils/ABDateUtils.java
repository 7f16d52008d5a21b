package com.bellalor.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the ad SDK's caches.
 */
public class ABDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    // How long a saved scheme URL stays fresh
    private static final long MIN_DEF_MILLIS = 30L * 60 * 1000;

    private ABDateUtils() {
    }

    public static String getNowTime() {
        // Locale.US keeps the digits ASCII, so getTimeDef can parse this text whatever the device
        // locale.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Whole days from one time of getNowTime()'s form to another; 0 when either can't be read.
     */
    public static long getTimeDef(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            // Integer division truncates toward zero: 47 hours gives 1, and an end 47 hours before
            // the start gives -1.
            return (format.parse(endTime).getTime() - format.parse(startTime).getTime()) / DAY_MILLIS;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Whether more than the fresh span lies between two times in milliseconds.
     */
    public static boolean getTimeMinDef(long startMillis, long endMillis) {
        // Exactly 30 minutes does not count as past; 30 minutes and 1 ms does.
        return endMillis - startMillis > MIN_DEF_MILLIS;
    }
}
