/*
 * Wires the speed activity's annotated fields and click handlers to views found under a given root
 * view, and clears them again in unbind. Each of the three clickable views gets a debouncing
 * listener that forwards to the activity's single onClick. Each is also kept in its own field so
 * unbind can remove that listener.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;

public class GifVideoEditorSpeedActivity_ViewBinding implements Unbinder {
  private GifVideoEditorSpeedActivity target;

  private View ivGifBackView;

  private View tvFigSaveView;

  private View tvGifOkView;

  @UiThread
  public GifVideoEditorSpeedActivity_ViewBinding(GifVideoEditorSpeedActivity target) {
    // With no root given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorSpeedActivity_ViewBinding(final GifVideoEditorSpeedActivity target,
      View source) {
    this.target = target;

    View view;
    target.gif_process = Utils.findRequiredViewAsType(source, R.id.gif_process, "field 'gif_process'", PlayOptionLayout.class);
    // findRequiredView throws an exception naming the field and method if the id is missing from
    // the layout. A missing view therefore fails at bind time rather than showing up later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.iv_gif_back, "field 'iv_gif_back' and method 'onClick'");
    target.iv_gif_back = Utils.castView(view, R.id.iv_gif_back, "field 'iv_gif_back'", ImageView.class);
    ivGifBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpeedRadioGroup = Utils.findRequiredViewAsType(source, R.id.speed_radio_group, "field 'mSpeedRadioGroup'", RadioGroup.class);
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
    GifVideoEditorSpeedActivity target = this.target;
    // A second unbind is rejected, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gif_process = null;
    target.iv_gif_back = null;
    target.mSpeedRadioGroup = null;
    target.tv_fig_save = null;
    target.tv_gif_ok = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    ivGifBackView.setOnClickListener(null);
    ivGifBackView = null;
    tvFigSaveView.setOnClickListener(null);
    tvFigSaveView = null;
    tvGifOkView.setOnClickListener(null);
    tvGifOkView = null;
  }
}
