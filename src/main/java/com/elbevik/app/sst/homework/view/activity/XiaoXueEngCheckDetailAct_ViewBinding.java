/*
 * Assigns the check-detail screen's view fields from a root view, routes clicks on seven views to
 * the screen's single onClick method, and undoes both in unbind. The constructor finds each
 * required view by id and casts it where a field needs a specific type. It keeps its own reference
 * to every clickable view, so unbind can still remove the listeners after the screen's fields are
 * nulled. The one-argument constructor uses the window's decor view as the root, so the layout
 * must already be set. unbind may run only once; a second call throws.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueEngCheckDetailAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null here means the bindings are already
   * released.
   */
  private XiaoXueEngCheckDetailAct target;

  private View viewHeadBack;

  private View viewSubjectScore;

  private View viewStudentComplete;

  private View viewSubmitCount;

  /**
   * The three layout views bound only for clicks have no field on the screen, so these references
   * are unbind's only handle for removing their listeners.
   */
  private View viewHomeworkCheck;

  private View viewHomeworkTime;

  private View viewHomeworkClass;

  @UiThread
  public XiaoXueEngCheckDetailAct_ViewBinding(XiaoXueEngCheckDetailAct target) {
    // The decor view holds the whole window content, so every id in the layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueEngCheckDetailAct_ViewBinding(final XiaoXueEngCheckDetailAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so a layout that drops a view
    // fails here instead of leaving a null field; the quoted string only names the binding in that
    // error.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Found untyped first because the same view is used both for the field and for the click
    // listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted re-enable runs on
    // the main thread, so rapid repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same target.onClick with itself as the argument, so
        // that method gets the view to tell the clicks apart.
        target.onClick(v);
      }
    });
    target.ibHeadRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    target.backView = Utils.findRequiredView(source, R.id.back_view, "field 'backView'");
    target.tvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'tvAvgScore'", TextView.class);
    target.tvScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tvScoreDesc'", TextView.class);
    target.tvHomeWorkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeWorkName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClassArrow = Utils.findRequiredViewAsType(source, R.id.iv_class_arrow, "field 'ivClassArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_count, "field 'tvSubmitCount' and method 'onClick'");
    target.tvSubmitCount = Utils.castView(view, R.id.tv_submit_count, "field 'tvSubmitCount'", TextView.class);
    viewSubmitCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.ivStopTimeArrow = Utils.findRequiredViewAsType(source, R.id.iv_stop_time_arrow, "field 'ivStopTimeArrow'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_student_complete, "field 'rbStudentComplete' and method 'onClick'");
    // castView throws if the view under this id is not a RadioButton, so the layout must declare
    // it as one.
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
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFrameLayout'", FrameLayout.class);
    // Bound only for its click, so no field on the screen is set.
    view = Utils.findRequiredView(source, R.id.layout_homework_check, "method 'onClick'");
    viewHomeworkCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_homework_time, "method 'onClick'");
    viewHomeworkTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_homework_class, "method 'onClick'");
    viewHomeworkClass = view;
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
    XiaoXueEngCheckDetailAct target = this.target;
    // Guards against a second unbind; target is cleared before the other steps, so the check holds
    // even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the screen drop its references to the view tree once unbound.
    target.mRelativeLayout = null;
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.backView = null;
    target.tvAvgScore = null;
    target.tvScoreDesc = null;
    target.tvHomeWorkName = null;
    target.tvClass = null;
    target.ivClassArrow = null;
    target.tvSubmitCount = null;
    target.tvStopTime = null;
    target.tvStop = null;
    target.ivStopTimeArrow = null;
    target.mRefreshLayout = null;
    target.nestedScrollView = null;
    target.rbStudentComplete = null;
    target.rbSubjectScore = null;
    target.mFrameLayout = null;

    // Listeners are removed through the binding's own references because the screen's fields are
    // already null and three of these views never had one.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewSubmitCount.setOnClickListener(null);
    viewSubmitCount = null;
    viewStudentComplete.setOnClickListener(null);
    viewStudentComplete = null;
    viewSubjectScore.setOnClickListener(null);
    viewSubjectScore = null;
    viewHomeworkCheck.setOnClickListener(null);
    viewHomeworkCheck = null;
    viewHomeworkTime.setOnClickListener(null);
    viewHomeworkTime = null;
    viewHomeworkClass.setOnClickListener(null);
    viewHomeworkClass = null;
  }
}
