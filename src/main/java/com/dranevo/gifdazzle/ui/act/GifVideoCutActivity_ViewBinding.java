/*
 * Connects GifVideoCutActivity to its layout by looking up each annotated view and storing it in
 * the activity's matching field. Clicks on batch_action_back, fl_play and tv_next are routed to
 * the activity's onClick. The three clickable views are also kept here so unbind can remove their
 * listeners after clearing the activity's fields.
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
import com.dranevo.gifdazzle.ui.widget.thum.VideoThumbnailView;

public class GifVideoCutActivity_ViewBinding implements Unbinder {
  private GifVideoCutActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's field for this view is
   * nulled.
   */
  private View batchActionBackView;

  private View flPlayView;

  private View tvNextView;

  @UiThread
  public GifVideoCutActivity_ViewBinding(GifVideoCutActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GifVideoCutActivity_ViewBinding(final GifVideoCutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.batch_action_back, "field 'batch_action_back' and method 'onClick'");
    target.batch_action_back = view;
    batchActionBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one already handled, so
    // fast double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_play, "field 'fl_play' and method 'onClick'");
    target.fl_play = view;
    flPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The AsType lookup also casts the view, failing with the given description if it is of
    // another class.
    target.playOptionLayout = Utils.findRequiredViewAsType(source, R.id.gif_process, "field 'playOptionLayout'", PlayOptionLayout.class);
    target.iv_stop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'iv_stop'", ImageView.class);
    target.mDetailVTV = Utils.findRequiredViewAsType(source, R.id.video_thumbnail_view, "field 'mDetailVTV'", VideoThumbnailView.class);
    target.mOverviewVTV = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mOverviewVTV'", VideoThumbnailView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = view;
    tvNextView = view;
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
    GifVideoCutActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batch_action_back = null;
    target.fl_play = null;
    target.playOptionLayout = null;
    target.iv_stop = null;
    target.mDetailVTV = null;
    target.mOverviewVTV = null;
    target.tv_next = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    batchActionBackView.setOnClickListener(null);
    batchActionBackView = null;
    flPlayView.setOnClickListener(null);
    flPlayView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
