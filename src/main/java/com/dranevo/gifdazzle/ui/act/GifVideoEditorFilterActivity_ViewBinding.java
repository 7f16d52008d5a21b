/*
 * Binds GifVideoEditorFilterActivity's back button, GL player, filter list and OK button from a
 * root view into its fields. Clicks on the back and OK views are routed to the activity's onClick.
 * The one-argument constructor uses the window's decor view as root. unbind reverses the binding
 * and throws if called twice.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;
import com.marvhong.videoeffect.GlPlayerView;

public class GifVideoEditorFilterActivity_ViewBinding implements Unbinder {
  private GifVideoEditorFilterActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View ivGifBackView;

  private View tvGifOkView;

  @UiThread
  public GifVideoEditorFilterActivity_ViewBinding(GifVideoEditorFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorFilterActivity_ViewBinding(final GifVideoEditorFilterActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_gif_back, "field 'iv_gif_back' and method 'onClick'");
    target.iv_gif_back = view;
    ivGifBackView = view;
    // Each tap is filtered by DebouncingOnClickListener before reaching the activity's onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Throws if the view is missing or is not a GlPlayerView.
    target.player_view_mp = Utils.findRequiredViewAsType(source, R.id.player_view_mp, "field 'player_view_mp'", GlPlayerView.class);
    target.rv_filter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rv_filter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_gif_ok, "field 'tv_gif_ok' and method 'onClick'");
    target.tv_gif_ok = view;
    tvGifOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GifVideoEditorFilterActivity target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_gif_back = null;
    target.player_view_mp = null;
    target.rv_filter = null;
    target.tv_gif_ok = null;

    // Clearing the listeners stops the views from keeping the activity reachable.
    ivGifBackView.setOnClickListener(null);
    ivGifBackView = null;
    tvGifOkView.setOnClickListener(null);
    tvGifOkView = null;
  }
}
