/*
 * Binds views from an inflated layout to fields of XiaoXueWorkRecordDetailAct by resource id, and
 * clears those fields again. Construction looks up every view once and assigns it to the activity,
 * and unbind later sets each of those fields back to null. The private target reference is the
 * shared state. It is set while bound and null once cleared, so each instance supports one bind
 * followed by one unbind.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Callers keep the returned Unbinder and call unbind when the activity's views should be released.
 */
public class XiaoXueWorkRecordDetailAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null value is what unbind checks to detect
     * a repeated call.
     */
    private XiaoXueWorkRecordDetailAct target;

    /**
     * Must run after the activity's content view is set, or the required lookups below find no
     * views and throw.
     */
    @UiThread
    public XiaoXueWorkRecordDetailAct_ViewBinding(XiaoXueWorkRecordDetailAct target) {
        // Uses the window's decor view as the root, so all ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view can be any root that contains all the ids below, not only the decor view.
     */
    @UiThread
    public XiaoXueWorkRecordDetailAct_ViewBinding(XiaoXueWorkRecordDetailAct target, View source) {
        this.target = target;

        // Each findRequired call throws when the id is missing or the view has a different type.
        // The message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        // Fetched without a class argument, so no type check is made and the view is assigned as a
        // plain View.
        target.layoutRoot = Utils.findRequiredView(source, R.id.layout_work_record_root, "field 'layoutRoot'");
        target.layoutHeadDetail = Utils.findRequiredView(source, R.id.layout_head_detail, "field 'layoutHeadDetail'");
        target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
        target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mission_state, "field 'tvState'", TextView.class);
        target.tvWorkScore = Utils.findRequiredViewAsType(source, R.id.tv_work_score, "field 'tvWorkScore'", TextView.class);
        target.tvWorkScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_work_score_tip, "field 'tvWorkScoreTip'", TextView.class);
        // The score grid is the only view here typed as the library's CustomGridView.
        target.gvScore = Utils.findRequiredViewAsType(source, R.id.gv_pager_score, "field 'gvScore'", CustomGridView.class);
        target.tvLookOthers = Utils.findRequiredViewAsType(source, R.id.tv_look_others, "field 'tvLookOthers'", TextView.class);
        target.tvLiuLi = Utils.findRequiredViewAsType(source, R.id.tv_all_liuli, "field 'tvLiuLi'", TextView.class);
        target.tvWanZheng = Utils.findRequiredViewAsType(source, R.id.tv_all_wanzheng, "field 'tvWanZheng'", TextView.class);
        // Binding fails here if the layout's refresh_layout is not a SmartRefreshLayout.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llPubNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout.class);
        target.tvWillPubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvWillPubTime'", TextView.class);
        target.tvPublishNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublishNow'", TextView.class);
        target.tvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_check_title, "field 'tvCheckTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable for the nulling below after the field itself
        // is cleared.
        XiaoXueWorkRecordDetailAct target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before touching the views makes any repeat call hit the check
        // above, even if a later step throws.
        this.target = null;

        // Fields are nulled so the activity no longer holds references to the views.
        target.tvTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutRoot = null;
        target.layoutHeadDetail = null;
        target.tvWorkTitle = null;
        target.tvFinishTime = null;
        target.tvUseTime = null;
        target.tvState = null;
        target.tvWorkScore = null;
        target.tvWorkScoreTip = null;
        target.gvScore = null;
        target.tvLookOthers = null;
        target.tvLiuLi = null;
        target.tvWanZheng = null;
        target.mRefreshLayout = null;
        target.llPubNow = null;
        target.tvWillPubTime = null;
        target.tvPublishNow = null;
        target.tvCheckTitle = null;
    }
}
