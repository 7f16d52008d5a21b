/*
 * Shows update text in a non-cancelable dialog and, on confirm, swaps that text for a 0–100
 * progress bar and hands the download URL to the callback; the left button reports a cancel
 * instead. Callers set the response, URL and callback before the dialog is first shown, because
 * init reads the response text. Progress is pushed in later through setProgress.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.saima.library.anotate.BindLayout;
import com.saima.library.widget.HorizontalProgressBarWithNumber;

/**
 * @Description:升级dialog，带下载进度
 */
@BindLayout(R.layout.dialog_update_qz)
public class QzUpdateDialog extends com.saima.library.dialog.BaseDialog implements View.OnClickListener {
    private QzUpdateCallback qzUpdateCallback;
    /**
     * Update notes where '|' separates lines; init requires this to be non-null when it runs.
     */
    private String response;
    private String url;


    private TextView batch_dlg_msg;
    private HorizontalProgressBarWithNumber id_progressbar;

    public QzUpdateDialog(@NonNull Context context) {
        super(context);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQzUpdateCallback(QzUpdateCallback qzUpdateCallback) {
        this.qzUpdateCallback = qzUpdateCallback;

    }

    /**
     * Calls before init has found the bar are dropped; the bar's max is 100, so pass a percentage.
     */
    public void setProgress(int progress) {
        if (id_progressbar != null) {
            id_progressbar.setProgress(progress);
        }
    }

    /**
     * 初始化布局
     */
    @Override
    protected void init() {
        id_progressbar = findViewById(R.id.id_progressbar);
        id_progressbar.setMax(100);
        findViewById(R.id.batch_dlg_left).setOnClickListener(this);
        findViewById(R.id.batch_dlg_right).setOnClickListener(this);
        batch_dlg_msg = findViewById(R.id.batch_dlg_msg);
        // replaceAll takes a regex, so the pipe is escaped; "a|b" becomes "a" and "b" on two
        // lines.
        batch_dlg_msg.setText(response.replaceAll("\\|", "\n"));
        setCenter(0.75f);
        cancelable(false);
    }

    @Override
    public void show() {
        // Resets the bar so a dialog shown again does not start at the last download's progress.
        if (id_progressbar != null) {
            id_progressbar.setProgress(0);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_dlg_left:

                if (qzUpdateCallback != null) {
                    qzUpdateCallback.onCancel();
                }
                break;
            case R.id.batch_dlg_right:
                // The message and the bar share the dialog body, so the text is hidden once the
                // download starts.
                batch_dlg_msg.setVisibility(View.GONE);
                id_progressbar.setVisibility(View.VISIBLE);
                if (qzUpdateCallback != null) {
                    qzUpdateCallback.startDownload(url);
                }
                break;
            default:
                break;
        }
    }

    public interface QzUpdateCallback {
        void startDownload(String url);
        void onCancel();
    }
}
