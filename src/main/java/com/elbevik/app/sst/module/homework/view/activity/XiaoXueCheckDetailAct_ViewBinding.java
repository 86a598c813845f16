/*
 * Connects the check-detail activity's view fields to views in its layout and sends taps on seven
 * of those views to the activity's onClick. The constructor looks up each view by id under a root
 * view and casts it to the field's type. Clickable views are also kept in private fields so that
 * unbind can later detach their listeners. unbind empties every field it set and may run only
 * once; a second call throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife Unbinder for XiaoXueCheckDetailAct. Each lookup is required, so a layout without one
 * of these ids fails at bind time with an error that names the field, not later with a null field.
 */
public class XiaoXueCheckDetailAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null in unbind, and that null is how a repeated unbind
   * is detected.
   */
  private XiaoXueCheckDetailAct target;

  /**
   * This field and the six view fields below each hold one clickable view for the lifetime of the
   * binding, only so that unbind can remove the listener it attached.
   */
  private View headBackView;

  private View homeWorkCheckView;

  private View classView;

  private View submitCountView;

  private View stopTimeView;

  private View checkDetailView;

  private View stickyHeadBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or every lookup fails.
   */
  @UiThread
  public XiaoXueCheckDetailAct_ViewBinding(XiaoXueCheckDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueCheckDetailAct_ViewBinding(final XiaoXueCheckDetailAct target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found once, cast into the activity field,
    // remembered for unbind and given a listener, so all four steps act on the same instance.
    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener filters rapid repeated taps before it forwards the tapped view, and
    // onClick tells the controls apart by the view's id.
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
    target.layoutComplete = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'layoutComplete'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.viewColorPiece = Utils.findRequiredView(source, R.id.view_color_piece, "field 'viewColorPiece'");
    target.tvHomeWorkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeWorkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_homework_check, "field 'tvHomeWorkCheck' and method 'onClick'");
    target.tvHomeWorkCheck = Utils.castView(view, R.id.tv_homework_check, "field 'tvHomeWorkCheck'", TextView.class);
    homeWorkCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClick'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", TextView.class);
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_count, "field 'tvSubmitCount' and method 'onClick'");
    target.tvSubmitCount = Utils.castView(view, R.id.tv_submit_count, "field 'tvSubmitCount'", TextView.class);
    submitCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_time, "field 'tvStopTime' and method 'onClick'");
    target.tvStopTime = Utils.castView(view, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    stopTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain text with no listener, unlike tvStopTime just above, so taps on it do nothing.
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_detail, "field 'tvCheckDetail' and method 'onClick'");
    target.tvCheckDetail = Utils.castView(view, R.id.tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    checkDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both arrow images are bound for display only and have no click handling.
    target.ivClassArrow = Utils.findRequiredViewAsType(source, R.id.iv_class_arrow, "field 'ivClassArrow'", ImageView.class);
    target.ivStopTimeArrow = Utils.findRequiredViewAsType(source, R.id.iv_stop_time_arrow, "field 'ivStopTimeArrow'", ImageView.class);
    target.tvStickyHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_sticky_head_center_title, "field 'tvStickyHeadTitle'", TextView.class);
    // A second back button in the sticky header, wired to the same onClick as the top back button.
    view = Utils.findRequiredView(source, R.id.ib_sticky_head_back, "field 'ibStickyHeadBack' and method 'onClick'");
    target.ibStickyHeadBack = Utils.castView(view, R.id.ib_sticky_head_back, "field 'ibStickyHeadBack'", ImageButton.class);
    stickyHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSticky = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'layoutSticky'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  /**
   * Nulls the target field before clearing anything, so a second call hits the check and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCheckDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the binding put into the activity, including non-clickable ones,
    // so the activity no longer holds its views.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.layoutExtra = null;
    target.tvAvgScore = null;
    target.layoutRoot = null;
    target.layoutComplete = null;
    target.viewColorPiece = null;
    target.tvHomeWorkName = null;
    target.tvHomeWorkCheck = null;
    target.tvClass = null;
    target.tvSubmitCount = null;
    target.tvStopTime = null;
    target.tvStop = null;
    target.tvCheckDetail = null;
    target.ivClassArrow = null;
    target.ivStopTimeArrow = null;
    target.tvStickyHeadTitle = null;
    target.ibStickyHeadBack = null;
    target.layoutSticky = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.recyclerView = null;
    target.nestedScrollView = null;

    // Each listener's closure captures the activity. Removing the listener frees the view's
    // reference to the activity before the field itself is dropped.
    headBackView.setOnClickListener(null);
    headBackView = null;
    homeWorkCheckView.setOnClickListener(null);
    homeWorkCheckView = null;
    classView.setOnClickListener(null);
    classView = null;
    submitCountView.setOnClickListener(null);
    submitCountView = null;
    stopTimeView.setOnClickListener(null);
    stopTimeView = null;
    checkDetailView.setOnClickListener(null);
    checkDetailView = null;
    stickyHeadBackView.setOnClickListener(null);
    stickyHeadBackView = null;
  }
}
