/*
 * Builds and shows a simple alert dialog with an optional title, message and up to two buttons,
 * inflated from the ab_view_alert_dialog layout. The constructor captures the default display,
 * build() inflates the views and creates the Dialog, the setters fill in text and record what was
 * supplied in the has* flags, and show() turns those flags into visibility and button backgrounds
 * just before displaying. build() must run before any setter, cancel option or show(), because
 * those write straight into views and the Dialog that build() creates. Every button click
 * dismisses the dialog, after the caller's listener when one was given.
 */
package com.ab.ads.abnativead;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.ads.core.R;
import com.StringDecoder;

public class ActionDialogBuilder {
    private Context context;
    private Display display;
    private Dialog dialog;
    /**
     * Set by the setters, cleared by reset(), and read only by updateViews() when show() runs.
     */
    private boolean hasTitle = false, hasMessage = false, hasPositive = false,
            hasNegative = false;
    private LinearLayout bgLayout;
    private TextView titleView, msgView;
    private Button posButton, negButton;
    private ImageView lineImage;

    /**
     * The display is kept so that build() can size the dialog as a fraction of the screen width.
     */
    public ActionDialogBuilder(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        display = wm.getDefaultDisplay();
    }

    /**
     * Inflates the layout, hides every optional part through reset(), and wraps the view in a
     * Dialog themed with AB_AlertDialogStyle. Calling it again replaces the views and the Dialog,
     * so text, listeners and cancel options set earlier are lost and must be set again.
     */
    public ActionDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ab_view_alert_dialog, null);
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        msgView = (TextView) view.findViewById(R.id.txt_msg);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        lineImage = (ImageView) view.findViewById(R.id.img_line);
        reset();

        dialog = new Dialog(context, R.style.AB_AlertDialogStyle);
        dialog.setContentView(view);
        // The background width is 85 percent of the display width, truncated to an int: on a
        // 1080-pixel-wide display this is (int)(1080 * 0.85) = 918 pixels, with the height
        // wrapping the content.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Views are hidden only once build() has created them. The flags are then cleared, so the next
     * show() displays only what is set again afterwards. Text and click listeners already assigned
     * stay on the views.
     */
    public ActionDialogBuilder reset() {
        if (bgLayout != null) {
            titleView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            negButton.setVisibility(View.GONE);
            posButton.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }
        hasTitle = false;
        hasMessage = false;
        hasPositive = false;
        hasNegative = false;
        return this;
    }


    /**
     * The flag is set even for empty text, so an empty title still keeps the title view visible on
     * show().
     */
    public ActionDialogBuilder setTitle(String title) {
        hasTitle = true;
        if (TextUtils.isEmpty(title)) {
            titleView.setText(StringDecoder.decode(new byte[]{}, ""));
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * A null or empty message still marks the message as present, so the message view is shown
     * with no text rather than hidden.
     */
    public ActionDialogBuilder setMessage(String msg) {
        hasMessage = true;
        if (TextUtils.isEmpty(msg)) {
            msgView.setText("");
        } else {
            msgView.setText(msg);
        }
        return this;
    }

    /**
     * Both cancel options act on the Dialog directly, so they need build() first and are not
     * undone by reset().
     */
    public ActionDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Delegates to the three-argument form with -1 as the color.
     */
    public ActionDialogBuilder setPositiveButton(String text,
                                                        final View.OnClickListener listener) {

        return setPositiveButton(text, -1, listener);
    }

    /**
     * The caller's listener is wrapped so that the dialog always closes after it runs; a null
     * listener just closes the dialog.
     */
    public ActionDialogBuilder setPositiveButton(String text, int color,
                                                        final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            posButton.setText("");
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        return this;
    }

    /**
     * Delegates to the three-argument form with -1 as the color.
     */
    public ActionDialogBuilder setNegativeButton(String text,
                                                        final View.OnClickListener listener) {

        return setNegativeButton(text, -1, listener);
    }

    /**
     * Mirrors setPositiveButton for the negative button, with the same wrapping that dismisses
     * after the listener.
     */
    public ActionDialogBuilder setNegativeButton(String text, int color,
                                                        final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            negButton.setText("");
        } else {
            negButton.setText(text);
        }

        negButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        return this;
    }

    /**
     * Called only from show(). It only ever makes views visible, so anything that must stay hidden
     * relies on reset() having run in build() or since.
     */
    private void updateViews() {

        // With neither a title nor a message, an empty title view is still shown so the title area
        // stays in place.
        if (!hasTitle && !hasMessage) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasMessage) {
            msgView.setVisibility(View.VISIBLE);
        }

        // With no buttons set, the positive button becomes a default with no text that only
        // dismisses the dialog and uses the single-button background. Its earlier listener, if
        // any, is replaced.
        if (!hasPositive && !hasNegative) {
            posButton.setText("");
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
            posButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
        }

        // 两个按钮
        if (hasPositive && hasNegative) {
            // With both buttons set, they take the right and left selector backgrounds and the
            // divider line between them is shown.
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_right_selector);

            negButton.setVisibility(View.VISIBLE);
            negButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_left_selector);

            lineImage.setVisibility(View.VISIBLE);
        }

        // 一个按钮
        if (hasPositive && !hasNegative) {
            // A lone button, positive or negative, uses the same full selector as the default
            // button.
            posButton.setVisibility(View.VISIBLE);
            posButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }

        if (!hasPositive && hasNegative) {
            negButton.setVisibility(View.VISIBLE);
            negButton
                    .setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }
    }

    /**
     * View state is rebuilt from the flags on every call, so setters called between two shows take
     * effect on the next one.
     */
    public void show() {
        updateViews();
        dialog.show();
    }

    /**
     * Does nothing when build() has not yet created the Dialog; the button wrappers call this
     * after each click.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
