/*
 * Three callbacks: the dialog appeared, the user confirmed, or the user cancelled.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 下载确认对话框的显示与选择
 */
public interface ABAdDialogListener {
    void onDialogShow();

    void onDialogComfirm();

    void onDialogCancel();
}
