/*
 * Connects GifPhotoSelectActivity's grid, count label and empty-state label to its fields, using
 * the same three view IDs as the second selection screen because both screens share one layout.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;

public class GifPhotoSelectActivity_ViewBinding implements Unbinder {
  private GifPhotoSelectActivity target;

  @UiThread
  public GifPhotoSelectActivity_ViewBinding(GifPhotoSelectActivity target) {
    // Without an explicit source view, lookups run under the decor view, so the content view must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifPhotoSelectActivity_ViewBinding(GifPhotoSelectActivity target, View source) {
    this.target = target;

    // A missing view or a mismatched type makes the lookup throw, and the message quotes the
    // field.
    target.rv_select = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.tv_count_ts = Utils.findRequiredViewAsType(source, R.id.tv_count_ts, "field 'tv_count_ts'", TextView.class);
    target.tv_no_photo = Utils.findRequiredViewAsType(source, R.id.tv_no_photo, "field 'tv_no_photo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifPhotoSelectActivity target = this.target;
    // Clearing target first makes the binding single-use, so any later unbind call throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_select = null;
    target.tv_count_ts = null;
    target.tv_no_photo = null;
  }
}
