/*
 * Checks runtime permissions and asks for storage access when it is missing. Only an activity
 * context can ask; other contexts only get the answer.
 */
package com.bellalor.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks of the ad SDK.
 */
public class CheckPermissionUtils {
    /**
     * The request code the activity receives in its permission result callback for this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private CheckPermissionUtils() {
    }

    public static boolean check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether storage may be written; when not, asks for it (from an activity) and answers false.
     */
    public static boolean verifyStoragePermissions(Context context) {
        // Only write access is checked, although the request below asks for read and write
        // together.
        if (check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        // Permissions can only be requested from an activity; for any other context this just
        // answers false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        // False even after a request is made, since the user's answer comes later through the
        // activity; callers must check again after it.
        return false;
    }
}
