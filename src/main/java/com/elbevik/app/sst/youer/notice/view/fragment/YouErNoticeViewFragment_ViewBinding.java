/*
 * Finds each bound view of a YouErNoticeViewFragment in the inflated source view, assigns it to
 * the fragment's fields, and routes invite button clicks to onekeyInvite. The constructor needs
 * the inflated layout. After unbind, the fragment's view fields are null.
 */
package com.elbevik.app.sst.youer.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

/**
 * Binds the page's views into target. tv_notice_onekeyinvite is both a field and the click source
 * for onekeyInvite.
 */
public class YouErNoticeViewFragment_ViewBinding<T extends YouErNoticeViewFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the invite button's listener.
   */
  private View viewOnekeyInvite;

  @UiThread
  public YouErNoticeViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
    // One lookup serves the field, the listener and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
    target.tvOnekyInvite = Utils.castView(view, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
    viewOnekeyInvite = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onekeyInvite(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that touches these views sees null.
    target.swipeToLoadLayout = null;
    target.lyNoticeViewer = null;
    target.gvItems = null;
    target.tvViewer = null;
    target.tvOnekyInvite = null;

    // Detaching drops the anonymous listener's reference to target.
    viewOnekeyInvite.setOnClickListener(null);
    viewOnekeyInvite = null;

    // Cleared last, so a second unbind fails the check above.
    this.target = null;
  }
}
