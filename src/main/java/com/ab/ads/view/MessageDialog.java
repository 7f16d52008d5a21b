/*
 * Builds the alert layout as a dialog with its title row hidden, then lets the caller set the
 * message, choose one or two buttons and attach a confirm action. The cancel button only
 * dismisses. The positive button does not dismiss by itself, so a listener that should close the
 * dialog must call dismiss.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.ads.core.R;

/**
 * 网页 alert 使用的提示框：一条消息，一个或两个按钮
 */
public class MessageDialog extends Dialog {

    private final TextView msgView;
    private final Button posButton;
    private final Button negButton;
    private final ImageView lineImage;

    public MessageDialog(Context context) {
        super(context, R.style.AB_AlertDialogStyle);
        setContentView(R.layout.ab_view_alert_dialog);
        // The title is hidden for good; no setter brings it back.
        findViewById(R.id.txt_title).setVisibility(View.GONE);
        msgView = findViewById(R.id.txt_msg);
        posButton = findViewById(R.id.btn_pos);
        negButton = findViewById(R.id.btn_neg);
        lineImage = findViewById(R.id.img_line);
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        msgView.setText(message);
    }

    /**
     * 只有一个按钮时隐藏取消按钮
     */
    public void setButtonCount(int count) {
        // A count of 0 or 1 hides both the cancel button and the divider line; 2 or more shows
        // them.
        int visibility = count > 1 ? View.VISIBLE : View.GONE;
        negButton.setVisibility(visibility);
        lineImage.setVisibility(visibility);
    }

    public void setPositiveButton(String text, final MessageDialogListener listener) {
        // Empty or null text keeps whatever label the layout already gives the button.
        if (!TextUtils.isEmpty(text)) {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button stays clickable but does nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface MessageDialogListener {
        void onConfirm();
    }
}
