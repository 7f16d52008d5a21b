/*
 * Confirmation dialog with a cancel and a confirm view. Both close the dialog, and only confirm
 * then calls the listener set with setClickSureListener. Its window is centred and sized from the
 * screen width that SplicingUtils recorded.
 */
package com.lannoren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lannoren.R;
import com.lannoren.utils.SplicingUtils;

/**
 * 删除确认对话框
 */
public class DelDialog extends Dialog {

    private ClickSureListener listener;

    public DelDialog(@NonNull Context context) {
        super(context, R.style.PermissionDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del);
        // Runs after setContentView, when the window and its attributes are ready to be changed.
        init();
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener can show other UI
                // or start work with this dialog already gone.
                dismiss();
                if (listener != null) {
                    listener.clickSure();
                }
            }
        });
    }

    private void init() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 70% of SplicingUtils.widthPixels: 1080 px gives 756. That field is 0 until
            // SplicingUtils.init has run, so init must come first.
            lp.width = (int) (SplicingUtils.widthPixels * 0.7); // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
            dialogWindow.setAttributes(lp);
        }
    }

    public void setClickSureListener(ClickSureListener listener) {
        this.listener = listener;
    }

    public interface ClickSureListener {
        void clickSure();
    }
}
