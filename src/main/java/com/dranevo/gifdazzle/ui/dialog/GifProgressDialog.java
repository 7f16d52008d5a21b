/*
 * Shows progress either as a bar or as a circular bar with a text tip, chosen by setType. The
 * views exist only after init runs; setType keeps the chosen type so init can apply it, but
 * progress and tip values sent earlier are dropped.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.CircleProgressBar;
import com.saima.library.anotate.BindLayout;

@BindLayout(R.layout.dialog_progress)
public class GifProgressDialog extends com.saima.library.dialog.BaseDialog {
    public static final int PROGRESS_BAR = 1;
    public static final int PROGRESS_CIRCLE_BAR = 2;
    private CircleProgressBar gif_pro;
    private TextView gif_pro_text;
    private ProgressBar pb_bar;
    /**
     * Bar style is the default when setType is never called.
     */
    private int type = PROGRESS_BAR;

    public GifProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        gif_pro = findViewById(R.id.gif_pro);
        gif_pro_text = findViewById(R.id.gif_pro_text);
        pb_bar = findViewById(R.id.pb_bar);

        // Reapplies the type stored before the views existed.
        setType(type);

        setCenter(0.75f);
        // The dialog cannot be cancelled, so the caller must dismiss it when the work ends.
        cancelable(false);
    }

    public void setProgress(int progress) {
        if (gif_pro != null) {
            gif_pro.setProgress(progress);
        }
    }

    public void setTip(String tip) {
        if (gif_pro_text != null) {
            gif_pro_text.setText(tip);
        }
    }

    public void setType(int type) {
        this.type = type;
        // Before init the views are null, so the type is only stored.
        if (pb_bar == null || gif_pro == null) {
            return;
        }
        // Any other value changes neither view and keeps the layout's visibility.
        switch (type) {
            case PROGRESS_BAR:
                pb_bar.setVisibility(View.VISIBLE);
                gif_pro.setVisibility(View.GONE);
                break;
            case PROGRESS_CIRCLE_BAR:
                pb_bar.setVisibility(View.GONE);
                gif_pro.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setProTip(int progress, String tip) {
        setProgress(progress);
        setTip(tip);
    }
}
