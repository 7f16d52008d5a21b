/*
 * Wires GifVideoEditorActivity's click handlers through ButterKnife; it binds no fields. Each of
 * the seven views is looked up in the source view, kept in a field of this binder, and given a
 * debouncing listener. The listener forwards the clicked view to target.onClick, which has to tell
 * the views apart itself. unbind removes every listener and drops the references, and may run only
 * once.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;

/**
 * Routes clicks on back, next and the five tool buttons of GifVideoEditorActivity to its onClick.
 */
public class GifVideoEditorActivity_ViewBinding implements Unbinder {
  private GifVideoEditorActivity target;

  /**
   * The bound views are kept here, not in the activity, so unbind can take their listeners off
   * again.
   */
  private View batchActionBackView;

  private View tvNextView;

  private View flGifCutView;

  private View flGifFilterView;

  private View flGifSpeedView;

  private View flGifTxtView;

  private View flGifDfView;

  @UiThread
  public GifVideoEditorActivity_ViewBinding(GifVideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoEditorActivity_ViewBinding(final GifVideoEditorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.batch_action_back, "method 'onClick'");
    batchActionBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks, on any view it guards, until
    // a re-enable posted to the main thread has run. A fast double tap therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gif_cut, "method 'onClick'");
    flGifCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gif_filter, "method 'onClick'");
    flGifFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gif_speed, "method 'onClick'");
    flGifSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gif_txt, "method 'onClick'");
    flGifTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gif_df, "method 'onClick'");
    flGifDfView = view;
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
    // Reads target directly, with no local copy, because no fields of the activity are cleared
    // here; only the null check is needed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the captured activity from the view, which would otherwise
    // keep referencing it.
    batchActionBackView.setOnClickListener(null);
    batchActionBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    flGifCutView.setOnClickListener(null);
    flGifCutView = null;
    flGifFilterView.setOnClickListener(null);
    flGifFilterView = null;
    flGifSpeedView.setOnClickListener(null);
    flGifSpeedView = null;
    flGifTxtView.setOnClickListener(null);
    flGifTxtView = null;
    flGifDfView.setOnClickListener(null);
    flGifDfView = null;
  }
}
