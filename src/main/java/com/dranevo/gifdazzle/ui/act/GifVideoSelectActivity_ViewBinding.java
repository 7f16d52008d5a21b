/*
 * ButterKnife binding for GifVideoSelectActivity that fills its grid and empty-state fields from
 * the layout and nulls them again on unbind. The one-argument constructor searches the window's
 * decor view.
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

public class GifVideoSelectActivity_ViewBinding implements Unbinder {
  private GifVideoSelectActivity target;

  @UiThread
  public GifVideoSelectActivity_ViewBinding(GifVideoSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoSelectActivity_ViewBinding(GifVideoSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
    // another type.
    target.rv_select = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.tv_no_video = Utils.findRequiredViewAsType(source, R.id.tv_no_video, "field 'tv_no_video'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifVideoSelectActivity target = this.target;
    // unbind may run once; target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_select = null;
    target.tv_no_video = null;
  }
}
