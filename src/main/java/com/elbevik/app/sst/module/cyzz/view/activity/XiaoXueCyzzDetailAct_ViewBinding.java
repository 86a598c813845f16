/*
 * ButterKnife binding that looks up the activity's five views by id and wires the back button to
 * onClick. It keeps the back button so unbind can later drop its listener and null every bound
 * field.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueCyzzDetailAct_ViewBinding implements Unbinder {
  private XiaoXueCyzzDetailAct target;

  private View viewHeadBack;

  @UiThread
  public XiaoXueCyzzDetailAct_ViewBinding(XiaoXueCyzzDetailAct target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueCyzzDetailAct_ViewBinding(final XiaoXueCyzzDetailAct target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the quoted text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    // Kept so unbind can remove the listener it is about to set.
    viewHeadBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, on
    // top of the FastClickUtils check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCyzzDetailAct target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity's mRefreshLayout null checks detect an unbound screen.
    target.tvHeadTitle = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;
    target.tvInfo = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
