/*
 * Attaches every view the online mission fragment uses to its fields from the inflated layout, and
 * releases them in unbind. The constructor fills all fields in one pass, so the fragment can use
 * any of them once it returns. unbind nulls the same set, after which the views must not be
 * touched.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.widget.CustomScrollView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueMissionOnlineFragment_ViewBinding implements Unbinder {
    private XiaoXueMissionOnlineFragment target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type throws, naming the field
     * from the quoted description, so the layout and the fields must stay in step. The ids here
     * come from R, while the fragment's annotations name R2.
     */
    @UiThread
    public XiaoXueMissionOnlineFragment_ViewBinding(XiaoXueMissionOnlineFragment target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.publishCard = Utils.findRequiredViewAsType(source, R.id.card_publish, "field 'publishCard'", CardView.class);
        target.tvWorkPublish = Utils.findRequiredViewAsType(source, R.id.tv_work_publish, "field 'tvWorkPublish'", TextView.class);
        target.tvGoPublish = Utils.findRequiredViewAsType(source, R.id.tv_work_go_publish, "field 'tvGoPublish'", TextView.class);
        target.checkCard = Utils.findRequiredViewAsType(source, R.id.card_check, "field 'checkCard'", CardView.class);
        target.tvWorkCheck = Utils.findRequiredViewAsType(source, R.id.tv_work_check, "field 'tvWorkCheck'", TextView.class);
        target.tvGoCheck = Utils.findRequiredViewAsType(source, R.id.tv_work_go_check, "field 'tvGoCheck'", TextView.class);
        target.noticeCard = Utils.findRequiredViewAsType(source, R.id.card_notice, "field 'noticeCard'", CardView.class);
        target.tvWorkNotice = Utils.findRequiredViewAsType(source, R.id.tv_work_notice, "field 'tvWorkNotice'", TextView.class);
        target.tvGoNotice = Utils.findRequiredViewAsType(source, R.id.tv_work_go_notice, "field 'tvGoNotice'", TextView.class);
        // This field and the other plain View containers (mission record, no-record, record tip,
        // learning) use findRequiredView, which has no type check, since any view type fits.
        target.layoutRecord = Utils.findRequiredView(source, R.id.layout_study_record, "field 'layoutRecord'");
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
        // The refresh layout, its progress content and the scroll view are the views the
        // fragment's refresh flow and title-fade scroll listener depend on.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLinearLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mProgressLinearLayout'", ProgressLinearLayout.class);
        target.svRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_scroll, "field 'svRefresh'", CustomScrollView.class);
    }

    /**
     * unbind may be called at most once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        XiaoXueMissionOnlineFragment target = this.target;
        // target serves as the bound marker: reading it and nulling it first makes a second unbind
        // fail loudly rather than clear the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field bound in the constructor is nulled so the fragment no longer holds the view
        // tree. The badges and the grid adapter, which the fragment holds itself, are left
        // untouched.
        target.headTitle = null;
        target.publishCard = null;
        target.tvWorkPublish = null;
        target.tvGoPublish = null;
        target.checkCard = null;
        target.tvWorkCheck = null;
        target.tvGoCheck = null;
        target.noticeCard = null;
        target.tvWorkNotice = null;
        target.tvGoNotice = null;
        target.layoutRecord = null;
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
