/*
 * Fills the fragment's view fields by looking up each layout id inside a source view and writing
 * the result straight into the fragment, then clears those same fields on unbind. The constructor
 * has to run on the UI thread once the layout holding every id has been inflated, and unbind comes
 * after it. No click listeners are attached here, so the field references are the only link from
 * the fragment to its views, and the target field is the binding's only state.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.CustomScrollView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueMissionOnlineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null here marks the binding as already
   * cleared.
   */
  private XiaoXueMissionOnlineFragment target;

  /**
   * findRequiredView throws an exception naming the field when an id is missing. Every id below
   * must therefore exist in the fragment's layout, and each view must have the declared type.
   */
  @UiThread
  public XiaoXueMissionOnlineFragment_ViewBinding(XiaoXueMissionOnlineFragment target,
      View source) {
    this.target = target;

    // The quoted field name is used only to build the exception message, so it has no effect on
    // which view is found or where it is stored.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // Plain findRequiredView returns a View without casting, so these layout fields accept any
    // View subclass the layout uses for that id.
    target.layoutWorkPublish = Utils.findRequiredView(source, R.id.layout_work_publish, "field 'layoutWorkPublish'");
    target.tvWorkPublish = Utils.findRequiredViewAsType(source, R.id.tv_work_publish, "field 'tvWorkPublish'", TextView.class);
    target.tvGoPublish = Utils.findRequiredViewAsType(source, R.id.tv_work_go_publish, "field 'tvGoPublish'", TextView.class);
    target.checkCard = Utils.findRequiredViewAsType(source, R.id.card_check, "field 'checkCard'", CardView.class);
    target.layoutWorkCheck = Utils.findRequiredView(source, R.id.layout_work_check, "field 'layoutWorkCheck'");
    target.tvWorkCheck = Utils.findRequiredViewAsType(source, R.id.tv_work_check, "field 'tvWorkCheck'", TextView.class);
    target.tvGoCheck = Utils.findRequiredViewAsType(source, R.id.tv_work_go_check, "field 'tvGoCheck'", TextView.class);
    target.layoutWorkNotice = Utils.findRequiredView(source, R.id.layout_work_notice, "field 'layoutWorkNotice'");
    target.tvWorkNotice = Utils.findRequiredViewAsType(source, R.id.tv_work_notice, "field 'tvWorkNotice'", TextView.class);
    target.tvGoNotice = Utils.findRequiredViewAsType(source, R.id.tv_work_go_notice, "field 'tvGoNotice'", TextView.class);
    target.layoutMissionRecord = Utils.findRequiredView(source, R.id.layout_mission_record, "field 'layoutMissionRecord'");
    target.layoutMissionNoRecord = Utils.findRequiredView(source, R.id.layout_missiont_no_record, "field 'layoutMissionNoRecord'");
    target.layoutRecordTip = Utils.findRequiredView(source, R.id.layout_mission_record_tip, "field 'layoutRecordTip'");
    target.tvRecordContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_content, "field 'tvRecordContent'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordMore = Utils.findRequiredViewAsType(source, R.id.tv_mission_more_record, "field 'tvRecordMore'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_mission_record_icon, "field 'ivIcon'", ImageView.class);
    target.layoutLearning = Utils.findRequiredView(source, R.id.layout_learning, "field 'layoutLearning'");
    target.gvLearning = Utils.findRequiredViewAsType(source, R.id.gv_mission_learning, "field 'gvLearning'", CustomGridView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_mission_learning, "field 'tvLearning'", TextView.class);
    // The refresh layout, progress layout and scroll view are all searched for in the same source
    // tree, so their nesting does not matter to the lookup as long as each lies under source.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLinearLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mProgressLinearLayout'", ProgressLinearLayout.class);
    target.svRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_scroll, "field 'svRefresh'", CustomScrollView.class);
  }

  /**
   * Unbinding works only once; a second call throws because target is already null. Nulling the
   * fields lets the fragment drop its view references once its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local first so the fields can still be cleared after this.target
    // is set to null.
    XiaoXueMissionOnlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference before touching any field means a repeated call fails
    // at the null check rather than half-way through.
    this.target = null;

    // This list has to match the constructor's assignments one for one; a field bound there but
    // left out here would keep its view reachable from the fragment after unbind.
    target.headTitle = null;
    target.layoutWorkPublish = null;
    target.tvWorkPublish = null;
    target.tvGoPublish = null;
    target.checkCard = null;
    target.layoutWorkCheck = null;
    target.tvWorkCheck = null;
    target.tvGoCheck = null;
    target.layoutWorkNotice = null;
    target.tvWorkNotice = null;
    target.tvGoNotice = null;
    target.layoutMissionRecord = null;
    target.layoutMissionNoRecord = null;
    target.layoutRecordTip = null;
    target.tvRecordContent = null;
    target.tvRecordTime = null;
    target.tvRecordMore = null;
    target.ivIcon = null;
    target.layoutLearning = null;
    target.gvLearning = null;
    target.tvLearning = null;
    target.mRefreshLayout = null;
    target.mProgressLinearLayout = null;
    target.svRefresh = null;
  }
}
