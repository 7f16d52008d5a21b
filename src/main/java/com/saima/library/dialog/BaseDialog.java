package com.saima.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.saima.library.anotate.AnotateHelper;

/**
 * Dialog whose content is the layout named by its class's {@link com.saima.library.anotate.BindLayout};
 * subclasses look up their views in {@link #init()}, which runs once when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subclasses must carry BindLayout; without it the id is 0 and inflating it fails.
        setContentView(AnotateHelper.getBindLayout(this));
        // Clears the window's default background so the layout's own shape and corners show
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after setContentView, so findViewById in init finds the layout's views.
        init();
    }

    protected abstract void init();

    /**
     * Centres the dialog, as wide as the given fraction of the screen width.
     */
    protected void setCenter(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, 0.8 on a screen 1080 pixels wide gives 864 pixels.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Puts the dialog at the bottom of the screen, full width.
     */
    protected void setBottom() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Whether back and touches outside the dialog close it.
     */
    protected void cancelable(boolean cancelable) {
        setCancelable(cancelable);
        // Turning outside-touch cancelling on also makes the dialog cancelable, so both are set to
        // keep them in step.
        setCanceledOnTouchOutside(cancelable);
    }
}
