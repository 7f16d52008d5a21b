/*
 * Binds the recording activity's surface view, camera and flash buttons, and record button from
 * the root view with ButterKnife. Clicks on the camera and flash buttons go to the activity's
 * onClick through debouncing listeners. The surface view and record button get no click listener
 * here; they are only stored. unbind works once: it clears the four activity fields and then the
 * two listeners, and a second call throws.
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
import com.dranevo.gifdazzle.media.GifFocusSurfaceView;
import com.dranevo.gifdazzle.media.GifRecordedButton;

public class GifVideoRecActivity_ViewBinding implements Unbinder {
  private GifVideoRecActivity target;

  /**
   * Kept here because unbind nulls the activity's fields before removing these listeners.
   */
  private View ivChangeCameraView;

  private View ivChangeFlashView;

  @UiThread
  public GifVideoRecActivity_ViewBinding(GifVideoRecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoRecActivity_ViewBinding(final GifVideoRecActivity target, View source) {
    this.target = target;

    View view;
    target.gif_sfv = Utils.findRequiredViewAsType(source, R.id.gif_sfv, "field 'gif_sfv'", GifFocusSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.iv_change_camera, "field 'iv_change_camera' and method 'onClick'");
    target.iv_change_camera = Utils.castView(view, R.id.iv_change_camera, "field 'iv_change_camera'", ImageView.class);
    ivChangeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_flash, "field 'iv_change_flash' and method 'onClick'");
    target.iv_change_flash = Utils.castView(view, R.id.iv_change_flash, "field 'iv_change_flash'", ImageView.class);
    ivChangeFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rb_start gets no click wiring; the activity handles its input through the button's own
    // gesture listener rather than onClick.
    target.rb_start = Utils.findRequiredViewAsType(source, R.id.rb_start, "field 'rb_start'", GifRecordedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifVideoRecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gif_sfv = null;
    target.iv_change_camera = null;
    target.iv_change_flash = null;
    target.rb_start = null;

    ivChangeCameraView.setOnClickListener(null);
    ivChangeCameraView = null;
    ivChangeFlashView.setOnClickListener(null);
    ivChangeFlashView = null;
  }
}
