/*
 * Binds the activity's layout to its fields and click handlers. The constructor finds each view by
 * id inside source, stores the typed views into target, and attaches listeners that forward clicks
 * to the activity's methods. Every view that gets a listener is also kept in a private field, so
 * unbind can still reach it. unbind nulls each field it set on target, detaches the four listeners
 * and drops target, so it belongs after the constructor and runs once.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

/**
 * Assigns views and listeners into the activity's package-visible fields; every id must exist in
 * the layout.
 */
public class YouErGradeMgmtEmpAct_ViewBinding<T extends YouErGradeMgmtEmpAct> implements Unbinder {
  /**
   * Kept until unbind; a null value here is what marks the bindings as cleared.
   */
  protected T target;
  /**
   * These four hold the views that received a listener, so unbind can still reach them after the
   * matching target fields are nulled.
   */
  private View viewGvEmpYes;
  private View viewGvEmpNone;
  private View viewTvGradeInvite;
  private View viewIbHeadBack;

  @UiThread
  public YouErGradeMgmtEmpAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, since those are looked up as a plain View before
    // being cast.
    View view;
    // findRequired* throws if the id is missing, naming the field in the message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Both grids send item clicks to onClickedUser, which tells them apart by parent id.
    view = Utils.findRequiredView(source, R.id.gv_emp_yes, "field 'gvEmpYes' and method 'onClickedUser'");
    // castView checks the found view against CustomGridView and throws, naming the field, if the
    // layout holds another type.
    target.gvEmpYes = Utils.castView(view, R.id.gv_emp_yes, "field 'gvEmpYes'", CustomGridView.class);
    viewGvEmpYes = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onClickedUser(parent, itemView, position, id);
      }
    });
    target.tvEmpYesNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_yes_nodata, "field 'tvEmpYesNodata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_emp_none, "field 'gvEmpNo' and method 'onClickedUser'");
    target.gvEmpNo = Utils.castView(view, R.id.gv_emp_none, "field 'gvEmpNo'", CustomGridView.class);
    viewGvEmpNone = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onClickedUser(parent, itemView, position, id);
      }
    });
    target.tvEmpNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_no_nodata, "field 'tvEmpNodata'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_grade_invite, "field 'tvInvite' and method 'onekeyInvite'");
    target.tvInvite = Utils.castView(view, R.id.tv_grade_invite, "field 'tvInvite'", TextView.class);
    viewTvGradeInvite = view;
    // The debouncing listener drops rapid repeat clicks; onekeyInvite also checks isFastClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onekeyInvite(v);
      }
    });
    // The back button has no field; only its view is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewIbHeadBack = view;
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
    T target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these leaves the activity with no references to the layout's views after unbinding.
    target.headTitle = null;
    target.swipeToLoadLayout = null;
    target.gvEmpYes = null;
    target.tvEmpYesNodata = null;
    target.gvEmpNo = null;
    target.tvEmpNodata = null;
    target.tvTitle = null;
    target.tvInvite = null;
    ((AdapterView<?>) viewGvEmpYes).setOnItemClickListener(null);
    viewGvEmpYes = null;
    ((AdapterView<?>) viewGvEmpNone).setOnItemClickListener(null);
    viewGvEmpNone = null;
    viewTvGradeInvite.setOnClickListener(null);
    viewTvGradeInvite = null;
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;

    this.target = null;
  }
}
