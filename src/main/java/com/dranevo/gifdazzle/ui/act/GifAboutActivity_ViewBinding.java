/*
 * Binds the about screen's three text views to the activity's fields by view ID, and sets those
 * fields back to null on unbind.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranevo.gifdazzle.R;

public class GifAboutActivity_ViewBinding implements Unbinder {
  private GifAboutActivity target;

  @UiThread
  public GifAboutActivity_ViewBinding(GifAboutActivity target) {
    // With no source view given, lookups run under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifAboutActivity_ViewBinding(GifAboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, and the quoted
    // field name appears in the message.
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvCurversioin = Utils.findRequiredViewAsType(source, R.id.tv_curversioin, "field 'tvCurversioin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifAboutActivity target = this.target;
    // A binding can be cleared only once, because target is nulled here; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProtocol = null;
    target.tvAgreement = null;
    target.tvCurversioin = null;
  }
}
