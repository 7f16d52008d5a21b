/*
 * Shows a message dialog with a title, message and two buttons whose text and click handlers come
 * from chained setters. init pushes all stored values into the views, so setters must run before
 * it; values set later only change the fields.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.saima.library.anotate.BindLayout;

@BindLayout(R.layout.dialog_msg)
public class GifMsgDialog extends com.saima.library.dialog.BaseDialog {
    private String title;
    private String msg;
    private String leftMsg;
    private String rightMsg;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_left;
    private TextView tv_right;
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;

    public GifMsgDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_left.setText(leftMsg);
        tv_right.setText(rightMsg);

        // A null listener leaves the button with no click handler, and nothing here dismisses the
        // dialog on click.
        tv_left.setOnClickListener(leftClick);
        tv_right.setOnClickListener(rightClick);

        setCenter(0.75f);
    }

    public GifMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public GifMsgDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public GifMsgDialog setLeftMsg(String leftMsg) {
        this.leftMsg = leftMsg;
        return this;
    }

    public GifMsgDialog setRightMsg(String rightMsg) {
        this.rightMsg = rightMsg;
        return this;
    }

    public GifMsgDialog setLeftClick(View.OnClickListener listener) {
        this.leftClick = listener;
        return this;
    }

    public GifMsgDialog setRightClick(View.OnClickListener listener) {
        this.rightClick = listener;
        return this;
    }
}
