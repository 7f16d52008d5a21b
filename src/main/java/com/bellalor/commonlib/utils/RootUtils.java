package com.bellalor.commonlib.utils;

import android.os.Build;

import java.io.File;

/**
 * Whether the device is rooted: a build signed with test keys, or an su binary in a usual place.
 */
public class RootUtils {
    private static final String[] SU_DIRS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"
    };

    private RootUtils() {
    }

    public static boolean isRoot() {
        // A null TAGS counts as no test keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : SU_DIRS) {
            // Only the existence of a file named su is checked, not whether it can run.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
