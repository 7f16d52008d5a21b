/*
 * Static helpers for runtime permissions that do nothing before Android M, where permissions are
 * granted at install. One lists which of the given permissions are still missing; the other asks
 * the activity to request them.
 */
package com.lannoren.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives in the activity's onRequestPermissionsResult under this request
            // code.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取没有权限的权限名称集合
     *
     * @param context     context
     * @param permissions 制定了的权限集合
     * @return 未授权的权限数组，全部已授权时为null
     */
    public static String[] getUnGrantedPermission(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> unGrantedPermissions = new ArrayList<>();
            for (String per : permissions) {
                //如果没有权限
                if (context.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissions.add(per);
                }
            }
            // An empty list becomes null, so callers must check for null, not only for length
            // zero.
            if (unGrantedPermissions.size() > 0) {
                //转为String[]返回
                return unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]);
            }
        }
        return null;
    }
}
