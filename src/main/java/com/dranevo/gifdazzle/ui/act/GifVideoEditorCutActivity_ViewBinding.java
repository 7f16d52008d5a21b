/*
 * Binds GifVideoEditorCutActivity's views from a root view into its fields and routes clicks on
 * the back, save and OK views to the activity's onClick. The one-argument constructor uses the
 * window's decor view as that root. unbind nulls every field and detaches the click listeners, and
 * it may run only once.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.GifCutView;
import com.dranevo.gifdazzle.ui.widget.PlayOptionLayout;

public class GifVideoEditorCutActivity_ViewBinding implements Unbinder {
  private GifVideoEditorCutActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View ivGifBackView;

  private View tvFigSaveView;

  private View tvGifOkView;

  @UiThread
  public GifVideoEditorCutActivity_ViewBinding(GifVideoEditorCutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorCutActivity_ViewBinding(final GifVideoEditorCutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both that the id exists in the root and that the view has the
    // expected class.
    target.gif_ct_view = Utils.findRequiredViewAsType(source, R.id.gif_ct_view, "field 'gif_ct_view'", GifCutView.class);
    target.playOptionLayout = Utils.findRequiredViewAsType(source, R.id.gif_process, "field 'playOptionLayout'", PlayOptionLayout.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.mTopContainer, "field 'mTopContainer'", FrameLayout.class);
    // The view is looked up once and cast, so the same instance becomes the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_gif_back, "field 'iv_gif_back' and method 'onClick'");
    target.iv_gif_back = Utils.castView(view, R.id.iv_gif_back, "field 'iv_gif_back'", ImageView.class);
    ivGifBackView = view;
    // DebouncingOnClickListener filters rapid repeated taps, and the rest are forwarded to the
    // activity's single onClick, which switches on the view id.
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
    GifVideoEditorCutActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gif_ct_view = null;
    target.playOptionLayout = null;
    target.mTopContainer = null;
    target.iv_gif_back = null;
    target.tv_fig_save = null;
    target.tv_gif_ok = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    ivGifBackView.setOnClickListener(null);
    ivGifBackView = null;
    tvFigSaveView.setOnClickListener(null);
    tvFigSaveView = null;
    tvGifOkView.setOnClickListener(null);
    tvGifOkView = null;
  }
}
