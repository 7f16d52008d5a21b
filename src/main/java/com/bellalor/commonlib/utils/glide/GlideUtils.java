/*
 * Singleton wrapper that starts Glide loads into an ImageView and skips the request when the URL
 * is empty or the Activity context is null, finishing or destroyed. load makes sure the request
 * starts on the main thread, and loadRounded adds a rounded-corners transformation.
 */
package com.bellalor.commonlib.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    private static GlideUtils instance = null;


    /**
     * Lazily creates the one instance; the second check inside the lock stops a thread that waited
     * on the lock from building a second instance.
     */
    public static GlideUtils getInstance() {
        if (null == instance) {
            synchronized (GlideUtils.class) {
                if (null == instance) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    protected GlideUtils() {

    }

    public void load(final Context context, final String url, final ImageView imageView) {
        if (context instanceof Activity && GlideUtils.isDestroy((Activity) context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Off the main thread with a context that is not an Activity, neither branch runs and no
        // load is started.
        if (isMainThread()) {
            Glide.with(context).load(url).into(imageView);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(url).into(imageView);
                }
            });
        }

    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void loadRounded(Context context, String url, ImageView view, int roundingRadius) {
        if (context instanceof Activity && GlideUtils.isDestroy((Activity) context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        RequestOptions.circleCropTransform();
        // roundingRadius goes straight to RoundedCorners with no density scaling, unlike
        // GlideRoundTransform, which multiplies its dp value by the display density.
        options.transforms(new RoundedCorners(roundingRadius));
        Glide.with(context).load(url).apply(options).into(view);
    }


    /**
     * isDestroyed exists only from API 17, hence the version gate; older devices check only null
     * and isFinishing.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
