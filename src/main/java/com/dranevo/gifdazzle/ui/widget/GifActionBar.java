/*
 * Shared title bar view that inflates view_action into itself on a white background. It lets
 * callers set the title, the back click handler and an optional right-hand text button. It can
 * also add a custom view into a frame slot. Each setter works on child views found once in init,
 * apart from the back button and frame, which are looked up per call.
 */
package com.dranevo.gifdazzle.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dranevo.gifdazzle.R;

/**
 * 统一Toolbar标题布局
 */

public class GifActionBar extends RelativeLayout {

    private LayoutInflater mInflater;
    private TextView batchActionTitle;
    private TextView rightBtn;


    public GifActionBar(Context context) {
        this(context, null);
    }

    public GifActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        // attachToRoot true adds the layout's children directly into this RelativeLayout, so
        // findViewById below finds them.
        mInflater.inflate(R.layout.view_action, this, true);
        batchActionTitle = findViewById(R.id.batch_action_title);
        rightBtn = findViewById(R.id.tv_right);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setActionTitle(@StringRes int titleRes){
        // A resource id of 0 means none, and the current title is left unchanged.
        if(titleRes != 0){
            batchActionTitle.setText(titleRes);
        }
    }

    /**
     * 设置返回响应事件
     */
    public void setBackClickListeler(OnClickListener listener){
        // The back view is looked up on each call rather than cached.
        findViewById(R.id.batch_action_back).setOnClickListener(listener);
    }

    public void setRightBtn(String rightName, OnClickListener rightListener) {
        rightBtn.setText(rightName);
        rightBtn.setOnClickListener(rightListener);
        // The text and listener are always applied, but visibility is only switched on for a
        // non-empty name; an empty name does not hide a button that is already shown.
        if(!TextUtils.isEmpty(rightName)){
            rightBtn.setVisibility(VISIBLE);
        }
    }

    public void setBatchActionView(int layoutId) {
        FrameLayout fl = findViewById(R.id.batch_fl_action);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated without a parent and given match-parent params so it fills the frame; each call
        // adds another view on top of earlier ones.
        View actionView = mInflater.inflate(layoutId, null);
        fl.addView(actionView, params);
    }
}
