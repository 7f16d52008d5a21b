/*
 * Builds a centred dialog from a shared layout with an optional title, content text, custom child
 * layout and two buttons. Setters only store values; onCreate reads them when the dialog is first
 * created and shows or hides each part, so they must be called before then. The window is sized to
 * the screen width minus a fixed margin and cannot be cancelled by back or outside touch.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.DeviceUtil;

public class BaseDialog extends Dialog {

    private TextView titleText;
    private String title = null;

    private TextView contentText;
    private CharSequence content = null;

    /**
     * -1 means no child layout, and the container is hidden.
     */
    private int containerId = -1;
    private FrameLayout container;

    protected TextView leftBtn;
    private String leftBtnString = null;
    private View.OnClickListener leftClickListener;

    protected TextView rightBtn;
    private String rightBtnString = null;
    private View.OnClickListener rightClickListener;

    public BaseDialog(Context context) {
        super(context, R.style.MaterialDesignDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_base);


        titleText = findViewById(R.id.dlg_title);
        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }

        contentText = findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            // Lets clickable spans in the content respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(content);
        }

        container = findViewById(R.id.dlg_container);
        if (containerId == -1) {
            container.setVisibility(View.GONE);
        } else {
            // Inflated with no parent, so layout params on the child's root are dropped;
            // workLayout then lets a subclass bind the child's views.
            View inflate = LayoutInflater.from(getContext()).inflate(containerId, null);
            container.addView(inflate);
            workLayout(inflate);
        }


        leftBtn = findViewById(R.id.dlg_left_btn);
        // With no text set, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(leftBtnString)) {
            leftBtn.setText(leftBtnString);
        }
        if (leftClickListener != null) {
            leftBtn.setOnClickListener(leftClickListener);
        }

        rightBtn = findViewById(R.id.dlg_right_btn);
        if (!TextUtils.isEmpty(rightBtnString)) {
            rightBtn.setText(rightBtnString);
        }
        if (rightClickListener != null) {
            rightBtn.setOnClickListener(rightClickListener);
        }

        setGravity();

        // Back and outside taps do nothing, so only button listeners can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setGravity() {
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Full width minus the value of dip2px(64); if that gives 192, a 1080 wide screen gets an
        // 888 wide dialog.
        params.width = DeviceUtil.widthPixels - DeviceUtil.dip2px(64);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;


        window.setAttributes(params);
    }

    /**
     * Only stores the text; it is applied in onCreate, and calls made after the dialog was created
     * do not update the view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setLeftBtn(String leftBtn, View.OnClickListener l) {
        this.leftBtnString = leftBtn;
        this.leftClickListener = l;
    }

    public void setRightBtn(String rightBtn, View.OnClickListener l) {
        this.rightBtnString = rightBtn;
        this.rightClickListener = l;
    }

    /**
     * Hook for subclasses to bind views of the child layout; it runs only when containerId is not
     * -1.
     */
    public void workLayout(View rootView) {
        //子布局们
    }
}
