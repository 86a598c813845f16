/*
 * Looks up XiaoXueSchoolTrendsFragment's header, refresh, progress and list views under a root
 * view, stores them in the fragment's fields, and clears them again in unbind. Each lookup uses
 * ButterKnife's findRequired helpers, which throw if the ID is missing or the view has another
 * type, and the quoted field name appears in that error.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueSchoolTrendsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private XiaoXueSchoolTrendsFragment target;

  @UiThread
  public XiaoXueSchoolTrendsFragment_ViewBinding(XiaoXueSchoolTrendsFragment target, View source) {
    this.target = target;

    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_trends_head_left, "field 'headLeft'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.tv_trends_head_right, "field 'headRight'", TextView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.btn_trends_head_title, "field 'headTitle'", Button.class);
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_trends_action_arrow, "field 'headArrow'", ImageView.class);
    target.layoutCenter = Utils.findRequiredView(source, R.id.ll_trends_center, "field 'layoutCenter'");
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSchoolTrendsFragment target = this.target;
    // unbind works only once: a second call finds target null and throws instead of clearing a
    // fragment that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLeft = null;
    target.headRight = null;
    target.headTitle = null;
    target.headArrow = null;
    target.layoutCenter = null;
    target.layoutHead = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
