/*
 * Offers a share sheet for one file: one button closes it and another shares the file with
 * Utils.startShare when the network is up. The file must be set with setShareFile before that
 * button is tapped, and the dialog closes after either outcome.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.Utils;
import com.saima.library.anotate.BindLayout;
import com.saima.library.utils.ToastUtils;

import java.io.File;

@BindLayout(R.layout.dialog_share)
public class GifShareDialog extends com.saima.library.dialog.BaseDialog {
    /**
     * Kept for the network check; sharing uses the dialog context.
     */
    private Activity activity;
    private File shareFile;//需要被分享的文件
    public GifShareDialog(@NonNull Activity context) {
        super(context);
        this.activity=context;
    }

    public GifShareDialog setShareFile(File file){
        this.shareFile=file;
        return this;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection a toast is shown, and the dialog still closes.
                if (!Utils.isNetConnected(activity)) {
                    ToastUtils.toastInfo("请连接网络！");
                }else {
                    Utils.startShare(getContext(), shareFile);
                }
                dismiss();
            }
        });

        setBottom();
    }
}
