/*
 * Shows update notes with a cancel button and an update button that passes the download link to an
 * UpdateCallback. It must be opened with show(url, notes), which stores both before the base show
 * runs init; init turns each vertical bar in the notes into a line break.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.saima.library.anotate.BindLayout;

@BindLayout(R.layout.dialog_update)
public class GifUpdateDialog extends com.saima.library.dialog.BaseDialog implements View.OnClickListener {
    private String response;
    private String url;
    private UpdateCallback callback;

    public GifUpdateDialog setCallback(UpdateCallback callback){
        this.callback=callback;
        return this;
    }

    public GifUpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        findViewById(R.id.batch_dlg_left).setOnClickListener(this);
        findViewById(R.id.batch_dlg_right).setOnClickListener(this);
        ((TextView) findViewById(R.id.batch_dlg_msg)).setText(response.replaceAll("\\|", "\n"));

        setCenter(0.75f);
    }

    /**
     * Stores the link and notes first, since init reads the notes when the base show builds the
     * views.
     */
    public void show(String url,String notes) {
        this.response=notes;
        this.url=url;
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.batch_dlg_left:
                dismiss();
                break;
            // The callback runs before dismiss, so it gets the link while the dialog is still
            // showing.
            case R.id.batch_dlg_right:
                if(callback!=null){
                    callback.update(url);
                }
                dismiss();
                break;
        }
    }

    public interface UpdateCallback{
        void update(String url);
    }
}
