/*
 * Thin wrappers around Glide for loading a URI into an ImageView with center cropping. The first
 * two load as Bitmap with an error image, one at original size and one at a square override. The
 * third loads as Drawable without an error image and reports failures through GlidCallback.
 */
package com.dranevo.gifdazzle.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dranevo.gifdazzle.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidUtils {

    public static void loadImage(Context context, ImageView into, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .error(R.mipmap.pic_load_error)
                .centerCrop()
                .into(into);
    }

    /**
     * override makes Glide decode at override x override pixels before cropping, which keeps
     * memory small for grid thumbnails.
     */
    public static void loadImage(Context context, int override, ImageView into, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .error(R.mipmap.pic_load_error)
                .override(override, override)
                .centerCrop()
                .into(into);
    }

    public static void loadImage(Context context, int override, ImageView into, Uri uri, final GlidCallback glidCallback) {
        Glide.with(context).load(uri)
                .centerCrop()
                .override(override, override).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (glidCallback != null) {
                    glidCallback.onLoadFailed();
                }
                // Returning false lets Glide still hand the failure to the target; the callback is
                // only notified alongside it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the loaded drawable on the ImageView as usual.
                return false;
            }
        }).into(into);
    }

    public interface GlidCallback {
        void onLoadFailed();
    }
}
