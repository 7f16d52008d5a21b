/*
 * Shows a reward-video dialog with close, icon, title, description, rating and download views over
 * a background image. Content is stored by chainable setters and applied to the views in show().
 * Every tap is forwarded to the Listener, and the dialog does not close itself.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.enums.ClickType;
import com.bellalor.commonlib.utils.glide.GlideUtils;

public class RewardVideoDialog extends Dialog {

    private ImageView closeView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private RatingBar ratingBar;
    private Button downloadButton;
    private FrameLayout rootLayout;
    private ImageView backgroundView;
    private Bitmap backgroundBitmap;
    /**
     * Public as well as settable through setListener; while it is null, every tap is ignored.
     */
    public Listener listener;
    private String buttonText;
    private String title;
    private String description;
    private String iconUrl;
    private Context context;

    public RewardVideoDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_reward_video_dialog);
        findViews();
        setListeners();
    }

    private void findViews() {
        closeView = findViewById(R.id.ab_reward_video_close);
        iconView = findViewById(R.id.ab_reward_video_icon);
        titleView = findViewById(R.id.ab_reward_video_title);
        descriptionView = findViewById(R.id.ab_reward_video_description);
        ratingBar = findViewById(R.id.ab_reward_video_rating_bar);
        downloadButton = findViewById(R.id.ab_reward_video_download);
        rootLayout = findViewById(R.id.ab_reward_video_dialog);
        backgroundView = findViewById(R.id.ab_reward_video_bg);
        // The root layout is forced visible here whatever the layout file sets.
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each content view reports itself, the shared root layout and its ClickType. The background
     * counts as an ITEM click, and the close view calls onClose with no ClickType.
     */
    private void setListeners() {
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(backgroundView, rootLayout, ClickType.ITEM);
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(titleView, rootLayout, ClickType.TITLE);
                }
            }
        });

        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(descriptionView, rootLayout, ClickType.DESCRIPTION);
                }
            }
        });
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(iconView, rootLayout, ClickType.ICON);
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(downloadButton, rootLayout, ClickType.DOWNLOAD);
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Only the title is hidden when empty; an empty description, icon URL, button text or a null
     * bitmap leaves that view as it was. A second show() after clearing a value therefore keeps
     * the earlier content. The rating bar is never set here.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtils.getInstance().load(context, iconUrl, iconView);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            downloadButton.setText(buttonText);
        }
        if (null != backgroundBitmap) {
            backgroundView.setImageBitmap(backgroundBitmap);
        }
    }

    public RewardVideoDialog setListener(Listener videoDialogListener) {
        this.listener = videoDialogListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        bindData();
    }

    public RewardVideoDialog setDescription(String desc) {
        this.description = desc;
        return this;
    }

    public RewardVideoDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public RewardVideoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardVideoDialog setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }


    public RewardVideoDialog setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        return this;
    }

    /**
     * The dialog only reports clicks and close taps; dismissing it and handling clicks are up to
     * the implementation.
     */
    public interface Listener {
        void onClose();

        void onItemClick(View clickedView, ViewGroup rootLayout, ClickType clickType);
    }
}
