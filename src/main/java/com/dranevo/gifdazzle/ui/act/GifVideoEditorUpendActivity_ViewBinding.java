/*
 * Binds the video-reverse activity to its layout through ButterKnife. It fills gif_process,
 * iv_gif_back, tv_fig_save and tv_gif_ok from the root view, and sends clicks on the last three to
 * the activity's onClick through debouncing listeners. The one-argument form uses the window decor
 * view as the root. unbind can run once: it clears the activity's fields, then detaches and drops
 * the three listeners.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;

public class GifVideoEditorUpendActivity_ViewBinding implements Unbinder {
  private GifVideoEditorUpendActivity target;

  private View ivGifBackView;

  private View tvFigSaveView;

  private View tvGifOkView;

  @UiThread
  public GifVideoEditorUpendActivity_ViewBinding(GifVideoEditorUpendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorUpendActivity_ViewBinding(final GifVideoEditorUpendActivity target,
      View source) {
    this.target = target;

    View view;
    target.gif_process = Utils.findRequiredViewAsType(source, R.id.gif_process, "field 'gif_process'", PlayOptionLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gif_back, "field 'iv_gif_back' and method 'onClick'");
    // The back button is cast to ImageView because the activity swaps its icon and reads its
    // selected state; the other two buttons stay plain Views.
    target.iv_gif_back = Utils.castView(view, R.id.iv_gif_back, "field 'iv_gif_back'", ImageView.class);
    ivGifBackView = view;
    // Repeat clicks that arrive before the listener re-enables itself on the main thread are
    // dropped, which guards the save button against duplicate taps within that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fig_save, "field 'tv_fig_save' and method 'onClick'");
    target.tv_fig_save = view;
    tvFigSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    GifVideoEditorUpendActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gif_process = null;
    target.iv_gif_back = null;
    target.tv_fig_save = null;
    target.tv_gif_ok = null;

    ivGifBackView.setOnClickListener(null);
    ivGifBackView = null;
    tvFigSaveView.setOnClickListener(null);
    tvFigSaveView = null;
    tvGifOkView.setOnClickListener(null);
    tvGifOkView = null;
  }
}
