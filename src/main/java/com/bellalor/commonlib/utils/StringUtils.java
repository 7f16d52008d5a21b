package com.bellalor.commonlib.utils;

/**
 * String checks of the ad SDK.
 */
public class StringUtils {
    private StringUtils() {
    }

    /**
     * Null and whitespace-only strings both count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Whether a JSON value taken for a report holds nothing: no text, a JSON null, an empty object or array.
     */
    public static boolean isEmptyForReport(String s) {
        if (isEmpty(s)) {
            return true;
        }
        String value = s.trim();
        return "null".equals(value) || "{}".equals(value) || "[]".equals(value);
    }

    /**
     * Splits a colour such as "rgba(255, 128, 0, 0.5)" into its four parts (red, green, blue, alpha);
     * null when there are not four.
     */
    public static String[] replaceAndSplit(String color) {
        if (isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        int open = value.indexOf('(');
        int close = value.lastIndexOf(')');
        // Without '(' the whole string is split, so "1,2,3,4" also gives four parts. Without a
        // closing ')', everything after '(' is kept.
        if (open >= 0) {
            value = value.substring(open + 1, close > open ? close : value.length());
        }
        // Parts are not trimmed: "rgba(255, 128, 0, 0.5)" gives "255", " 128", " 0" and " 0.5".
        String[] parts = value.split(",");
        return parts.length == 4 ? parts : null;
    }
}
