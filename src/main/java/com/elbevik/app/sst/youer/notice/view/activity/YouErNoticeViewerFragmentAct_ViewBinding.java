/*
 * Wires the viewer activity's view fields and back-button click to a root view, then undoes both
 * in unbind. The constructor fills seven fields and sets one listener; unbind nulls those same
 * fields, detaches the listener and clears target, which also marks the binding as used.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

/**
 * Binds the viewer screen's views into target. Only ib_head_back gets a click, which is routed to
 * goBack.
 */
public class YouErNoticeViewerFragmentAct_ViewBinding<T extends YouErNoticeViewerFragmentAct> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which tests it to refuse a second call.
   */
  protected T target;

  /**
   * Held only so unbind can detach the back button's listener.
   */
  private View viewHeadBack;

  @UiThread
  public YouErNoticeViewerFragmentAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted field name appears in the error raised when the id is missing or has another
    // type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_noticeviewer_container, "field 'vpContainer'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewHeadBack = view;
    // The debouncing wrapper keeps a rapid double tap from calling goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter, not the field, so clearing this.target alone
        // would not stop the call.
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every view field assigned in the constructor is cleared here, so any new binding needs a
    // matching line.
    target.headTitle = null;
    target.headRight = null;
    target.rgTab = null;
    target.rbLeft = null;
    target.rbCenter = null;
    target.rbRight = null;
    target.vpContainer = null;

    // Detaching the listener drops the anonymous listener's reference to target.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;

    // Cleared last, so the guard above sees a finished unbind.
    this.target = null;
  }
}
