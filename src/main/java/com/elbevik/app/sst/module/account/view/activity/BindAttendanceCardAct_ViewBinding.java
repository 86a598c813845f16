/*
 * Binds five views of a BindAttendanceCardAct to its fields, including the RecyclerView, the
 * refresh layout and the progress layout, and clears them again. The one-argument constructor
 * searches the window's decor view, while the other searches a given root. unbind may run only
 * once after binding.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BindAttendanceCardAct_ViewBinding implements Unbinder {
  private BindAttendanceCardAct target;

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target) {
    // Uses the decor view as the root, so the layout chosen in getLayoutResId must contain every
    // id looked up below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAttendanceCardAct_ViewBinding(BindAttendanceCardAct target, View source) {
    this.target = target;

    // Butter Knife throws here if an id is missing or has another type; the kindergarten and
    // primary layouts therefore both need all five ids.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target before the fields makes a second unbind throw rather than silently
    // repeat.
    BindAttendanceCardAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
