/*
 * Wires the text-watermark editor activity to its layout through ButterKnife. The constructor
 * looks up each required view under the given root and stores it in the activity's fields. It
 * routes clicks on five of those views to the activity's single onClick handler through debouncing
 * listeners, and keeps those five views here so unbind can detach their listeners later. The
 * one-argument constructor binds against the window's decor view, so it must run after the
 * activity's content view is set. unbind works once: it clears the activity's fields and the
 * listeners, and a second call throws.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;

import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGView;
import me.alnerix.imaging.view.NoEmojiEditText;

public class GifVideoEditorTxtWaterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private GifVideoEditorTxtWaterActivity target;

  /**
   * Clickable views are kept apart from the activity's fields so unbind can still remove their
   * listeners after it has nulled the activity's references.
   */
  private View ivGifBackView;

  private View llHSelectView;

  private View llSSelectView;

  private View tvAddTxtView;

  private View tvGifOkView;

  @UiThread
  public GifVideoEditorTxtWaterActivity_ViewBinding(GifVideoEditorTxtWaterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorTxtWaterActivity_ViewBinding(final GifVideoEditorTxtWaterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // named class; the quoted string only feeds that error message.
    target.cgColors = Utils.findRequiredViewAsType(source, R.id.cg_colors, "field 'cgColors'", IMGColorGroup.class);
    target.et_water_txt = Utils.findRequiredViewAsType(source, R.id.et_water_txt, "field 'et_water_txt'", NoEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_gif_back, "field 'iv_gif_back' and method 'onClick'");
    target.iv_gif_back = view;
    ivGifBackView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // main thread. Otherwise it forwards to the activity's shared onClick, which tells the buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_h_select = Utils.findRequiredViewAsType(source, R.id.iv_h_select, "field 'iv_h_select'", ImageView.class);
    target.iv_s_select = Utils.findRequiredViewAsType(source, R.id.iv_s_select, "field 'iv_s_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_h_select, "field 'll_h_select' and method 'onClick'");
    target.ll_h_select = view;
    llHSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_s_select, "field 'll_s_select' and method 'onClick'");
    target.ll_s_select = view;
    llSSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.mTopContainer, "field 'mTopContainer'", RelativeLayout.class);
    target.path_view = Utils.findRequiredViewAsType(source, R.id.path_view, "field 'path_view'", IMGView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_txt, "field 'tv_add_txt' and method 'onClick'");
    // Unlike the other clickable views, tv_add_txt is cast to TextView so the activity field can
    // be typed; the raw View is still the one that gets the listener.
    target.tv_add_txt = Utils.castView(view, R.id.tv_add_txt, "field 'tv_add_txt'", TextView.class);
    tvAddTxtView = view;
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
    GifVideoEditorTxtWaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cgColors = null;
    target.et_water_txt = null;
    target.iv_gif_back = null;
    target.iv_h_select = null;
    target.iv_s_select = null;
    target.ll_h_select = null;
    target.ll_s_select = null;
    target.mTopContainer = null;
    target.path_view = null;
    target.tv_add_txt = null;
    target.tv_gif_ok = null;

    // Listeners are removed after the activity fields are nulled; these local copies are the
    // remaining handles to the clickable views.
    ivGifBackView.setOnClickListener(null);
    ivGifBackView = null;
    llHSelectView.setOnClickListener(null);
    llHSelectView = null;
    llSSelectView.setOnClickListener(null);
    llSSelectView = null;
    tvAddTxtView.setOnClickListener(null);
    tvAddTxtView = null;
    tvGifOkView.setOnClickListener(null);
    tvGifOkView = null;
  }
}
