/*
 * Connects LeaveManageFragmentTeacherAct's annotated view fields and its onClick handler to views
 * in the activity's layout, and disconnects them again. The constructor looks up each field's view
 * by id and fails if a required view is missing. It gives the back, publish and search buttons
 * debouncing listeners that forward to onClick, and keeps those three views so that unbind can
 * detach their listeners after nulling the fields.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.leave.R;

public class LeaveManageFragmentTeacherAct_ViewBinding implements Unbinder {
  /**
   * unbind clears this reference; null means the binding is already released.
   */
  private LeaveManageFragmentTeacherAct target;

  /**
   * These views are kept only so that unbind can remove the listener set on each clickable view.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewSearch;

  @UiThread
  public LeaveManageFragmentTeacherAct_ViewBinding(LeaveManageFragmentTeacherAct target) {
    // The decor view is the search root, so any view in the window's hierarchy can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveManageFragmentTeacherAct_ViewBinding(final LeaveManageFragmentTeacherAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // posting; onClick's FastClickUtils check then applies on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveManageFragmentTeacherAct target = this.target;
    // A second call throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headArrow = null;
    target.layoutHead = null;
    target.btnSearch = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    // Removing the listeners means these views stop holding the anonymous listeners that reference
    // the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
