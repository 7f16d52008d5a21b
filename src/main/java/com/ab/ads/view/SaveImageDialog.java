/*
 * Shows a dialog built from ab_dialog_save_img with a save button and a background area. A tap on
 * the save button calls onSave on the optional listener, a tap on the background calls onCancel,
 * and either tap then dismisses the dialog.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.ads.core.R;

public class SaveImageDialog extends Dialog {

    private Context context;

    //自定义监听器
    public OnSaveImageListener listener;

    public SaveImageDialog(Context context) {
        // A theme id of 0 lets Dialog fall back to its default theme.
        this(context, 0);
    }

    public SaveImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取布局
        setContentView(R.layout.ab_dialog_save_img);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        // A tap on the background layout counts as cancel.
        findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens whether or not a listener is set.
                if (getListener() != null) {
                    getListener().onCancel();
                }
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onSave();
                }
                //监听响应，dialog消失
                dismiss();
            }
        });

        // Gravity is applied after the content is set, so the dialog shows centered in the window.
        if (null != getWindow()) {
            getWindow().setGravity(Gravity.CENTER);
        }

    }

    /**
     * Each tap that closes the dialog calls exactly one of these two methods.
     */
    public interface OnSaveImageListener {

        void onSave();

        void onCancel();

    }


    public OnSaveImageListener getListener() {
        return listener;
    }

    public void setListener(OnSaveImageListener listener) {
        this.listener = listener;
    }

}
