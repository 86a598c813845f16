/*
 * Binds the views of an XiaoXueAchievementCheckAct by finding each required id in a root view and
 * storing the result in the activity's fields. It also wires the header's right button to the
 * activity's onClick. The constructor must run before those fields are used. unbind reverses the
 * work once, clearing the fields and detaching the listener, and throws if called again.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueAchievementCheckAct_ViewBinding implements Unbinder {
  private XiaoXueAchievementCheckAct target;

  private View headRightView;

  @UiThread
  public XiaoXueAchievementCheckAct_ViewBinding(XiaoXueAchievementCheckAct target) {
    // Uses the window's decor view as the root, so ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueAchievementCheckAct_ViewBinding(final XiaoXueAchievementCheckAct target,
      View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    View view;
    // The button is found once and then cast, so the same view instance receives both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, then forwards each accepted click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueAchievementCheckAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the check above instead of
    // running twice.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;

    // Detaches the listener, which holds the activity, so the button no longer references it.
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
