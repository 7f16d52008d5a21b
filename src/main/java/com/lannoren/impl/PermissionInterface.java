package com.lannoren.impl;

/***
 * 权限动态申请回调
 */
public interface PermissionInterface {

    /*** 权限申请的请求码  */
    public int getRequestCode();

    /**
     * 申请权限的组信息
     */
    public String[] getPermissions();

    /**
     * 已经允许后执行的操作
     */
    public void onPermissionGranted();

    /**
     * 不允许后的操作
     */
    public void onPermissionDenied();

    /**
     * 不允许且选择了不再提示后的操作
     */
    public void onPermissionDeniedNeverAskAgain();
}
