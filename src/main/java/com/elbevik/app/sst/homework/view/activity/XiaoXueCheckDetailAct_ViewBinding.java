/*
 * Binds the views of XiaoXueCheckDetailAct's layout into the activity's fields and sends clicks on
 * seven of those views to the activity's onClick. The two-argument constructor looks up each id
 * under the source view with Butter Knife's Utils, which fails when a required view is missing or
 * has the wrong type. The one-argument form uses the window's decor view as that source. Views
 * that receive a click listener are also kept in private fields so that unbind can detach their
 * listeners. unbind may run only once, and a second call throws.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the activity can release every bound view with a single call to unbind.
 */
public class XiaoXueCheckDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value here marks the bindings as already cleared.
   */
  private XiaoXueCheckDetailAct target;

  /**
   * Each of the seven View fields holds one clickable view. Without these references, unbind could
   * not remove the listeners that capture the activity.
   */
  private View headBackView;

  private View submitCountView;

  private View checkDetailView;

  private View unAchieveCheckDetailView;

  private View homeworkCheckView;

  private View homeworkTimeView;

  private View homeworkClassView;

  /**
   * The whole window is searched, so the activity's content view must already be set, or the
   * required lookups fail.
   */
  @UiThread
  public XiaoXueCheckDetailAct_ViewBinding(XiaoXueCheckDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Click targets follow one pattern: find the view once, cast it into the target field if there
   * is one, remember it, then attach a DebouncingOnClickListener. That listener drops rapid repeat
   * clicks and forwards the clicked view, so the activity tells the targets apart by id.
   */
  @UiThread
  public XiaoXueCheckDetailAct_ViewBinding(final XiaoXueCheckDetailAct target, View source) {
    this.target = target;

    View view;
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports every
    // binding that needed this id.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibHeadRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    // backView and viewColorPiece are bound as plain Views, so no cast is done and any view type
    // is accepted.
    target.backView = Utils.findRequiredView(source, R.id.back_view, "field 'backView'");
    target.tvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'tvAvgScore'", TextView.class);
    target.tvScoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tvScoreDesc'", TextView.class);
    target.tvHomeWorkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeWorkName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClassArrow = Utils.findRequiredViewAsType(source, R.id.iv_class_arrow, "field 'ivClassArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_count, "field 'tvSubmitCount' and method 'onClick'");
    target.tvSubmitCount = Utils.castView(view, R.id.tv_submit_count, "field 'tvSubmitCount'", TextView.class);
    submitCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.ivStopTimeArrow = Utils.findRequiredViewAsType(source, R.id.iv_stop_time_arrow, "field 'ivStopTimeArrow'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layoutComplete = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'layoutComplete'", LinearLayout.class);
    target.viewColorPiece = Utils.findRequiredView(source, R.id.view_color_piece, "field 'viewColorPiece'");
    view = Utils.findRequiredView(source, R.id.tv_check_detail, "field 'tvCheckDetail' and method 'onClick'");
    target.tvCheckDetail = Utils.castView(view, R.id.tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    checkDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The unachieve block mirrors the complete block above it: a container, a color piece, a
    // clickable detail label and its own recycler view.
    target.layoutUnAchieve = Utils.findRequiredViewAsType(source, R.id.complete_layout_unachieve, "field 'layoutUnAchieve'", LinearLayout.class);
    target.viewUnAchieveColorPiece = Utils.findRequiredView(source, R.id.view_color_piece_unachieve, "field 'viewUnAchieveColorPiece'");
    view = Utils.findRequiredView(source, R.id.tv_check_detail_unachieve, "field 'tvUnAchieveCheckDetail' and method 'onClick'");
    target.tvUnAchieveCheckDetail = Utils.castView(view, R.id.tv_check_detail_unachieve, "field 'tvUnAchieveCheckDetail'", TextView.class);
    unAchieveCheckDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewUnAchieve = Utils.findRequiredViewAsType(source, R.id.recyclerview_unachieve, "field 'recyclerViewUnAchieve'", RecyclerView.class);
    // These three layouts are bound only for clicks and have no field on the activity, so this
    // class holds the only reference used to unbind them.
    view = Utils.findRequiredView(source, R.id.layout_homework_check, "method 'onClick'");
    homeworkCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_homework_time, "method 'onClick'");
    homeworkTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_homework_class, "method 'onClick'");
    homeworkClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCheckDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any later call hit the guard above instead of
    // nulling fields twice.
    this.target = null;

    // Nulls every view field on the activity so it no longer points at the views after unbind.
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
    target.mProgressLayout = null;
    target.nestedScrollView = null;
    target.layoutComplete = null;
    target.viewColorPiece = null;
    target.tvCheckDetail = null;
    target.recyclerView = null;
    target.layoutUnAchieve = null;
    target.viewUnAchieveColorPiece = null;
    target.tvUnAchieveCheckDetail = null;
    target.recyclerViewUnAchieve = null;

    // The anonymous listeners capture target. Removing them keeps the views from reaching the
    // activity, and the call order matters because each field is nulled right after its listener
    // is removed.
    headBackView.setOnClickListener(null);
    headBackView = null;
    submitCountView.setOnClickListener(null);
    submitCountView = null;
    checkDetailView.setOnClickListener(null);
    checkDetailView = null;
    unAchieveCheckDetailView.setOnClickListener(null);
    unAchieveCheckDetailView = null;
    homeworkCheckView.setOnClickListener(null);
    homeworkCheckView = null;
    homeworkTimeView.setOnClickListener(null);
    homeworkTimeView = null;
    homeworkClassView.setOnClickListener(null);
    homeworkClassView = null;
  }
}
