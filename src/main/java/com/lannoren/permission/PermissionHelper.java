/*
 * Runs one runtime permission request for an activity and turns its outcome into one of three
 * callback calls. requestPermissions asks only for permissions not yet granted, or calls
 * onPermissionGranted at once; the activity must then pass its result to
 * onRequestPermissionsResult, which checks the request code and picks granted, denied, or denied
 * with no more prompts.
 */
package com.lannoren.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lannoren.impl.PermissionInterface;

/***
 * 权限帮助类
 */
public class PermissionHelper {
    private Activity activity;
    private PermissionInterface callback;


    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 权限检测
     */
    public void requestPermissions() {

        // Null here means nothing is missing, including on versions before Android M where
        // PermissionUtil checks nothing, so the granted branch runs.
        String[] unGrantedPermissions = PermissionUtil.getUnGrantedPermission(activity, callback.getPermissions());
        if (unGrantedPermissions != null && unGrantedPermissions.length > 0) {
            PermissionUtil.requestPermissions(activity, unGrantedPermissions, callback.getRequestCode());
        } else {
            callback.onPermissionGranted();
        }
    }

    /**
     * 权限申请结果处理
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        int realRequestCode = callback.getRequestCode();
        // False tells the caller this result belongs to another request and is not handled.
        if (requestCode != realRequestCode) {
            return false;
        }
        //是否授权
        boolean allPermissionIsGranted = true;
        // An empty grantResults array counts as all granted.
        for (int gr : grantResults) {
            if (gr == PackageManager.PERMISSION_DENIED) {
                allPermissionIsGranted = false;
                break;
            }
        }
        //allPermissionIsGranted为true，则直接回调，return true
        if (allPermissionIsGranted) {
            callback.onPermissionGranted();
            return true;
        }
        //没有允许,继续判断是否有用户选中不在提示
        boolean neverAskAgainSelected = false;
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // For a denied permission, no rationale to show means the system will not ask again;
            // one such permission is enough to choose the never-ask callback.
            boolean isShouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, per);
            if (!isShouldShowRequest) {
                neverAskAgainSelected = true;
                break;
            }
        }
        //弹出说明
        if (!neverAskAgainSelected) {
            callback.onPermissionDenied();
        } else {
            callback.onPermissionDeniedNeverAskAgain();
        }
        return true;
    }

}
