/*
 * Assigns the six views of the image grid screen to the activity's @BindView fields and clears
 * them again on unbind. Each lookup throws, naming the field, if the id is missing or the view has
 * another type. No listeners are attached here; the activity adds its own in initEvent, so unbind
 * only nulls fields. unbind may run once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PortalImageGridAct_ViewBinding implements Unbinder {
  private PortalImageGridAct target;

  @UiThread
  public PortalImageGridAct_ViewBinding(PortalImageGridAct target) {
    // The decor view is the search root, so the layout chosen by getLayoutResId must already be
    // inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalImageGridAct_ViewBinding(PortalImageGridAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRefreshGridView = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mRefreshGridView'", GridView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalImageGridAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.mRefreshGridView = null;
    target.mProgressLayout = null;
  }
}
