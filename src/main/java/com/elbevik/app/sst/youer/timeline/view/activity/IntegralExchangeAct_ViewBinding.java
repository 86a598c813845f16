/*
 * Binds IntegralExchangeAct's title, back button and web view by id, and routes back-button clicks
 * to the activity's onClick through a debouncing listener. unbind clears the fields and removes
 * that listener, and it may be called only once.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;

public class IntegralExchangeAct_ViewBinding<T extends IntegralExchangeAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View headBackView;

  @UiThread
  public IntegralExchangeAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // One lookup serves both the field and the click binding, so the description names both.
    View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so onClick and its finish run once per
    // tap.
    headBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HTML5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.webView = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
