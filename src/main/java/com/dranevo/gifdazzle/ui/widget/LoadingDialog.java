/*
 * Dialog with a tip text, built through a nested Builder that collects the tip text, its
 * visibility and cancel behaviour. createLoadingDialog then inflates dialog_loading with the
 * MyDialogStyle theme and applies those settings. setTipMsg changes the text afterwards on the
 * already set content.
 */
package com.dranevo.gifdazzle.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;

/**
 * 全局Dialog信息
 */

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context,  int themeResId) {
        super(context, themeResId);
    }
    /**
     * Looks up the tip view in the dialog's content, so it only works after setContentView, which
     * createLoadingDialog performs.
     */
    public void setTipMsg(String tipMsg){
        TextView tipTextView = findViewById(R.id.tipTextView);
        tipTextView.setText(tipMsg);
    }
    public static class Builder{
        private Context mContext;
        private String tipMsg;
        /**
         * Defaults: tip shown, dialog not cancelable by back or by touching outside.
         */
        private boolean mShowTipMsg = true;

        private boolean isCancelable =false;
        private boolean isCanceledOnTouchOutside=false;

        public Builder(Context context){
            this.mContext=context;
        }

        /**
         * set tip text
         */
        public Builder setTipText(String msg){
            this.tipMsg=msg;
            return this;
        }
        public Builder setShowTipMsg(boolean showTipMsg) {
            this.mShowTipMsg = showTipMsg;
            return this;
        }

        /**
         * set can cancel
         */
        public Builder setCancelable(boolean cancelable){
            this.isCancelable=cancelable;
            return this;
        }

        /**
         * set can cancel when touch outside
         */
        public Builder setCanceledOnTouchOutside(boolean cancel){
            this.isCanceledOnTouchOutside=cancel;
            return this;
        }

        /**
         * create loading dialog
         */
        public LoadingDialog createLoadingDialog(){
            LayoutInflater inflater=LayoutInflater.from(mContext);
            // Inflated without a parent; the dialog becomes its parent through setContentView.
            View mView=inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog dialog = new LoadingDialog(mContext, R.style.MyDialogStyle);
            TextView tipTextView = mView.findViewById(R.id.tipTextView);
            // A hidden tip is set to GONE so it takes no space, and its text is left unset.
            if(mShowTipMsg) {
                tipTextView.setText(tipMsg);
            }else {
                tipTextView.setVisibility(View.GONE);
            }
            dialog.setContentView(mView);
            dialog.setCancelable(isCancelable);
            // On Android, setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it
            // overrides a false from setCancelable applied just before.
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            return dialog;
        }
    }
}
