/*
 * Wires the views of the homework check-detail activity's layout into that activity's fields and
 * routes clicks on eight of them to its single onClick method. The constructor resolves each view
 * by resource id from a root view, assigns it to the matching field on the target and, for the
 * clickable ones, keeps a private reference so the listener can be removed later. unbind reverses
 * this by clearing every target field and detaching each stored listener. The binding must be
 * created after the activity's content view is set and unbound at most once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can release every view reference and click listener in one call
 * when its views go away.
 */
public class XiaoXueEngCheckDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound; set in the constructor and cleared by unbind, which uses null
   * here to detect a second unbind.
   */
  private XiaoXueEngCheckDetailAct target;

  /**
   * Each of these eight fields keeps the clickable view whose listener must be removed in unbind,
   * since the target's own field is nulled first and could no longer be used to reach the view.
   */
  private View viewHeadBack;

  private View viewHomeWorkCheck;

  private View viewClass;

  private View viewSubmitCount;

  private View viewStopTime;

  private View viewCheckDetail;

  private View viewStudentComplete;

  private View viewSubjectScore;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view or the required lookups fail.
   */
  @UiThread
  public XiaoXueEngCheckDetailAct_ViewBinding(XiaoXueEngCheckDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an arbitrary root view; every lookup below is required, so any id absent from
   * the inflated layout makes construction throw instead of leaving a null field.
   */
  @UiThread
  public XiaoXueEngCheckDetailAct_ViewBinding(final XiaoXueEngCheckDetailAct target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it to TextView in one step; the quoted description is used only in
    // the exception message when the id is missing or the type does not match.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Clickable views are looked up as a plain View first so the same instance can serve as the
    // field value, the stored listener holder and the click source.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // Saved so unbind can still reach this view after target.ibHeadBack has been set to null.
    viewHeadBack = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap calls onClick once; every clickable view forwards to the same
    // target.onClick, which has to tell them apart from the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ibHeadRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    target.layoutExtra = Utils.findRequiredViewAsType(source, R.id.layout_extra, "field 'layoutExtra'", LinearLayout.class);
    target.tvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'tvAvgScore'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    // Bound without a type argument, so the field receives a plain View with no cast check.
    target.viewColorPiece = Utils.findRequiredView(source, R.id.view_color_piece, "field 'viewColorPiece'");
    target.tvStickyHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_sticky_head_center_title, "field 'tvStickyHeadTitle'", TextView.class);
    target.ibStickyHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_sticky_head_back, "field 'ibStickyHeadBack'", ImageButton.class);
    target.tvHomeWorkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeWorkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_homework_check, "field 'tvHomeWorkCheck' and method 'onClick'");
    target.tvHomeWorkCheck = Utils.castView(view, R.id.tv_homework_check, "field 'tvHomeWorkCheck'", TextView.class);
    viewHomeWorkCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClick'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", TextView.class);
    viewClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_count, "field 'tvSubmitCount' and method 'onClick'");
    target.tvSubmitCount = Utils.castView(view, R.id.tv_submit_count, "field 'tvSubmitCount'", TextView.class);
    viewSubmitCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_time, "field 'tvStopTime' and method 'onClick'");
    target.tvStopTime = Utils.castView(view, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    viewStopTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_detail, "field 'tvCheckDetail' and method 'onClick'");
    target.tvCheckDetail = Utils.castView(view, R.id.tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    viewCheckDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivClassArrow = Utils.findRequiredViewAsType(source, R.id.iv_class_arrow, "field 'ivClassArrow'", ImageView.class);
    target.ivStopTimeArrow = Utils.findRequiredViewAsType(source, R.id.iv_stop_time_arrow, "field 'ivStopTimeArrow'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_student_complete, "field 'rbStudentComplete' and method 'onClick'");
    // castView throws if the view with this id is not a RadioButton in the layout, even though the
    // id name suggests a text view.
    target.rbStudentComplete = Utils.castView(view, R.id.tv_student_complete, "field 'rbStudentComplete'", RadioButton.class);
    viewStudentComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject_score, "field 'rbSubjectScore' and method 'onClick'");
    target.rbSubjectScore = Utils.castView(view, R.id.tv_subject_score, "field 'rbSubjectScore'", RadioButton.class);
    viewSubjectScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.spokenEnglishLayout = Utils.findRequiredViewAsType(source, R.id.spoken_english_layout, "field 'spokenEnglishLayout'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.completeLayout = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'completeLayout'", LinearLayout.class);
  }

  /**
   * Each target field is cleared before the listeners are detached; removing a listener here ends
   * the only path from these views back to the activity through the anonymous classes above.
   */
  @Override
  @CallSuper
  public void unbind() {
    XiaoXueEngCheckDetailAct target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later call fails fast on the check above.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.layoutExtra = null;
    target.tvAvgScore = null;
    target.layoutRoot = null;
    target.viewColorPiece = null;
    target.tvStickyHeadTitle = null;
    target.ibStickyHeadBack = null;
    target.tvHomeWorkName = null;
    target.tvHomeWorkCheck = null;
    target.tvClass = null;
    target.tvSubmitCount = null;
    target.tvStopTime = null;
    target.tvStop = null;
    target.tvCheckDetail = null;
    target.ivClassArrow = null;
    target.ivStopTimeArrow = null;
    target.relativeLayout = null;
    target.nestedScrollView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.rbStudentComplete = null;
    target.rbSubjectScore = null;
    target.spokenEnglishLayout = null;
    target.recyclerview = null;
    target.completeLayout = null;

    // Passing null removes the debouncing listener, which holds the final target parameter and
    // would otherwise keep the activity reachable from the view.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHomeWorkCheck.setOnClickListener(null);
    viewHomeWorkCheck = null;
    viewClass.setOnClickListener(null);
    viewClass = null;
    viewSubmitCount.setOnClickListener(null);
    viewSubmitCount = null;
    viewStopTime.setOnClickListener(null);
    viewStopTime = null;
    viewCheckDetail.setOnClickListener(null);
    viewCheckDetail = null;
    viewStudentComplete.setOnClickListener(null);
    viewStudentComplete = null;
    viewSubjectScore.setOnClickListener(null);
    viewSubjectScore = null;
  }
}
