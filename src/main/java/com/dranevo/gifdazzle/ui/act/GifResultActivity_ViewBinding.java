/*
 * Wires GifResultActivity to its layout through ButterKnife. The constructor looks up the
 * LinearLayout that holds the GIFs in the given view and stores it in ll_gifs, failing if the id
 * is absent. unbind sets the field back to null.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;

/**
 * Looks up the GIF list of GifResultActivity; unbind clears it again.
 */
public class GifResultActivity_ViewBinding implements Unbinder {
  private GifResultActivity target;

  @UiThread
  public GifResultActivity_ViewBinding(GifResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifResultActivity_ViewBinding(GifResultActivity target, View source) {
    this.target = target;

    target.ll_gifs = Utils.findRequiredViewAsType(source, R.id.ll_gifs, "field 'll_gifs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifResultActivity target = this.target;
    // Throws on a second call, after the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_gifs = null;
  }
}
