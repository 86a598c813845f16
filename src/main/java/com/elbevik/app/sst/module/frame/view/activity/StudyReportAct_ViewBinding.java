/*
 * Binds StudyReportAct's header button, title, bridge web view, progress bar and progress layout
 * fields to views by id, and clears them again on unbind.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class StudyReportAct_ViewBinding implements Unbinder {
  private StudyReportAct target;

  @UiThread
  public StudyReportAct_ViewBinding(StudyReportAct target) {
    // Uses the window's decor view as the root, so ids are looked up across the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyReportAct_ViewBinding(StudyReportAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or its
    // view has another type, so a layout change fails at bind time.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);

    target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'webView'", BridgeWebView.class);
    target.pgWebView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pgWebView'", ProgressBar.class);
    target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyReportAct target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity and its views be collected after unbinding.
    target.headBack = null;
    target.headTitle = null;

    target.webView = null;
    target.pgWebView = null;
    target.mProgressFrameLayout = null;
  }
}
