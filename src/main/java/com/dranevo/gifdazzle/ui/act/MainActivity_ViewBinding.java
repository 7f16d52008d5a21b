/*
 * Wires MainActivity to its layout through ButterKnife. It stores the CustomViewPager, the bottom
 * RadioGroup and the two tab RadioButtons in the activity's fields. Both buttons get a debouncing
 * listener that forwards to target.onClick. unbind clears the four fields, then removes both
 * listeners and drops the binder's own references to the buttons.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.CustomViewPager;

/**
 * Binds the pager, the bottom radio group and its two buttons, and routes clicks on the buttons to
 * MainActivity's onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The binder keeps its own reference to each button, so unbind can still remove the listeners
   * after the activity's fields are nulled.
   */
  private View rbRecommendView;

  private View rbMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.vpViewPager = Utils.findRequiredViewAsType(source, R.id.vp_viePager, "field 'vpViewPager'", CustomViewPager.class);
    target.rgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rgBottom'", RadioGroup.class);
    // Looked up once as a plain View for the listener, then cast to RadioButton for the field;
    // castView fails if the id names another view type.
    view = Utils.findRequiredView(source, R.id.rb_recommend, "field 'rb_recommend' and method 'onClick'");
    target.rb_recommend = Utils.castView(view, R.id.rb_recommend, "field 'rb_recommend'", RadioButton.class);
    rbRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_my, "field 'rb_my' and method 'onClick'");
    target.rb_my = Utils.castView(view, R.id.rb_my, "field 'rb_my'", RadioButton.class);
    rbMyView = view;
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
    MainActivity target = this.target;
    // Guards against a second unbind; the target reference is dropped before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpViewPager = null;
    target.rgBottom = null;
    target.rb_recommend = null;
    target.rb_my = null;

    rbRecommendView.setOnClickListener(null);
    rbRecommendView = null;
    rbMyView.setOnClickListener(null);
    rbMyView = null;
  }
}
