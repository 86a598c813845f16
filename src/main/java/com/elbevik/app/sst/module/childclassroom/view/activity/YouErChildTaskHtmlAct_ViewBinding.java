/*
 * Binds the seven view fields of YouErChildTaskHtmlAct by resource id from a root view and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup goes through Butterknife's findRequiredViewAsType, which throws with the
 * quoted field description when an id is missing or its view has another type, so every bound view
 * must exist in the layout. unbind nulls the stored target first and then each field, so a second
 * call finds no target and throws instead of clearing twice.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErChildTaskHtmlAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private YouErChildTaskHtmlAct target;

  @UiThread
  public YouErChildTaskHtmlAct_ViewBinding(YouErChildTaskHtmlAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErChildTaskHtmlAct_ViewBinding(YouErChildTaskHtmlAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'bridgeWebView'", BridgeWebView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErChildTaskHtmlAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.btnRight = null;
    target.mRefreshLayout = null;
    // After this, the activity's bridgeWebView is null, so its releaseWebView skips the teardown
    // if unbind has already run.
    target.bridgeWebView = null;
    target.mProgressLayout = null;
  }
}
