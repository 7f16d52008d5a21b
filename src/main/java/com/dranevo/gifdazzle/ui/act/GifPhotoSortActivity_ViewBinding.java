/*
 * Wires GifPhotoSortActivity to its layout through ButterKnife. The constructor writes the sort
 * RecyclerView and the delete TextView into the activity's fields, and fails if either id is
 * missing. unbind sets both fields back to null and may be called only once.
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

/**
 * Looks up the sort grid and the delete zone of GifPhotoSortActivity; unbind clears them again.
 */
public class GifPhotoSortActivity_ViewBinding implements Unbinder {
  private GifPhotoSortActivity target;

  @UiThread
  public GifPhotoSortActivity_ViewBinding(GifPhotoSortActivity target) {
    // Searches the window's whole decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifPhotoSortActivity_ViewBinding(GifPhotoSortActivity target, View source) {
    this.target = target;

    target.rv_sort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rv_sort'", RecyclerView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifPhotoSortActivity target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_sort = null;
    target.tv_delete = null;
  }
}
