/*
 * Connects a GradeMgmtEmpAct to the views of its layout, then undoes that link. The two-argument
 * constructor looks up each view by id under a root view, stores it in a target field, and
 * attaches listeners that forward item clicks and taps to target methods. The four views that got
 * listeners are also kept here so unbind can detach them. Call unbind exactly once, after
 * construction; it nulls the target's view fields and removes every listener it set.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the activity's annotated fields and click handlers. Every findRequired* call throws if the
 * layout lacks the id or the view has the wrong type.
 */
public class GradeMgmtEmpAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private GradeMgmtEmpAct target;

  /**
   * This and the next three fields hold views that got listeners; unbind uses them because it
   * nulls the target's fields first, and the back button has no target field at all.
   */
  private View viewInvite;

  private View viewEmpYes;

  private View viewEmpNone;

  private View viewHeadBack;

  @UiThread
  public GradeMgmtEmpAct_ViewBinding(GradeMgmtEmpAct target) {
    // With no explicit root, lookups search the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must resolve under source. If one lookup throws, the fields assigned before it stay
   * set on the target.
   */
  @UiThread
  public GradeMgmtEmpAct_ViewBinding(final GradeMgmtEmpAct target, View source) {
    this.target = target;

    // Reused scratch reference for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    // One view serves both the field and onClickedUser. Both grids route to the same method, which
    // tells them apart by parent id.
    view = Utils.findRequiredView(source, R.id.gv_emp_yes, "field 'gvEmpYes' and method 'onClickedUser'");
    // The same view object is cast here for the field and, below, as an AdapterView for the
    // listener.
    target.gvEmpYes = Utils.castView(view, R.id.gv_emp_yes, "field 'gvEmpYes'", CustomGridView.class);
    viewEmpYes = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onClickedUser(parent, itemView, position, id);
      }
    });
    target.tvEmpYesNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_yes_nodata, "field 'tvEmpYesNodata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_emp_none, "field 'gvEmpNo' and method 'onClickedUser'");
    target.gvEmpNo = Utils.castView(view, R.id.gv_emp_none, "field 'gvEmpNo'", CustomGridView.class);
    viewEmpNone = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onClickedUser(parent, itemView, position, id);
      }
    });
    target.tvEmpNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_no_nodata, "field 'tvEmpNodata'", TextView.class);
    target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layout_audit, "field 'layoutAudit'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_grade_invite, "field 'tvInvite' and method 'onekeyInvite'");
    target.tvInvite = Utils.castView(view, R.id.tv_grade_invite, "field 'tvInvite'", TextView.class);
    viewInvite = view;
    // The debouncing listener drops rapid repeat clicks, on top of the ClickUtil check inside the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onekeyInvite(v);
      }
    });
    // Bound as a plain View, so no type check is made.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_1, "field 'viewLine1'");
    target.rbstate = Utils.findRequiredViewAsType(source, R.id.rg_audit_state, "field 'rbstate'", RadioGroup.class);
    target.rbStateYes = Utils.findRequiredViewAsType(source, R.id.rb_audit_yes, "field 'rbStateYes'", RadioButton.class);
    target.rbStateNo = Utils.findRequiredViewAsType(source, R.id.rb_audit_no, "field 'rbStateNo'", RadioButton.class);
    // Only a listener is bound here, so the view is kept in viewHeadBack alone.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeMgmtEmpAct target = this.target;
    // A second unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later call fail at the check above.
    this.target = null;

    // After this the activity's code must not use these fields, or it will hit nulls.
    target.headTitle = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.gvEmpYes = null;
    target.tvEmpYesNodata = null;
    target.gvEmpNo = null;
    target.tvEmpNodata = null;
    target.layoutAudit = null;
    target.tvTitle = null;
    target.tvInvite = null;
    target.viewLine1 = null;
    target.rbstate = null;
    target.rbStateYes = null;
    target.rbStateNo = null;

    ((AdapterView<?>) viewEmpYes).setOnItemClickListener(null);
    viewEmpYes = null;
    ((AdapterView<?>) viewEmpNone).setOnItemClickListener(null);
    viewEmpNone = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
