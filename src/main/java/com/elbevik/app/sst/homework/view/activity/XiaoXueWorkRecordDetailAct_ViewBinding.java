/*
 * Looks up each of the record detail screen's views by resource id and stores it in a matching
 * field of the target activity, then clears those fields again on unbind. The one-argument
 * constructor takes the window's decor view as the search root and hands off to the two-argument
 * one, so every lookup happens in one place. Construction must come after the activity's layout is
 * in place, because each lookup is required and throws when its id is missing. unbind may run once
 * per instance, and a second call throws.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueWorkRecordDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; unbind sets it to null, and that null
   * is how a repeated unbind is detected.
   */
  private XiaoXueWorkRecordDetailAct target;

  @UiThread
  public XiaoXueWorkRecordDetailAct_ViewBinding(XiaoXueWorkRecordDetailAct target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueWorkRecordDetailAct_ViewBinding(XiaoXueWorkRecordDetailAct target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts, and the quoted field name goes into the error
    // it raises when the id is absent or the view has another type. A layout change that drops or
    // retypes one of these views therefore fails here, at construction.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutRoot and layoutHeadDetail are fetched as plain View with no cast, so their layout
    // class can change without touching this code.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_work_record_root, "field 'layoutRoot'");
    target.layoutHeadDetail = Utils.findRequiredView(source, R.id.layout_head_detail, "field 'layoutHeadDetail'");
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mission_state, "field 'tvState'", TextView.class);
    target.tvWorkScore = Utils.findRequiredViewAsType(source, R.id.tv_work_score, "field 'tvWorkScore'", TextView.class);
    target.tvWorkScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_work_score_tip, "field 'tvWorkScoreTip'", TextView.class);
    target.gvScore = Utils.findRequiredViewAsType(source, R.id.gv_pager_score, "field 'gvScore'", CustomGridView.class);
    target.tvLookOthers = Utils.findRequiredViewAsType(source, R.id.tv_look_others, "field 'tvLookOthers'", TextView.class);
    target.tvLiuLi = Utils.findRequiredViewAsType(source, R.id.tv_all_liuli, "field 'tvLiuLi'", TextView.class);
    target.tvWanZheng = Utils.findRequiredViewAsType(source, R.id.tv_all_wanzheng, "field 'tvWanZheng'", TextView.class);
    target.tvScoreLevel = Utils.findRequiredViewAsType(source, R.id.tv_work_score_level, "field 'tvScoreLevel'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llSubmitNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_submit_now, "field 'llSubmitNow'", LinearLayout.class);
    target.tvPubQuality = Utils.findRequiredViewAsType(source, R.id.tv_mission_pub_quality, "field 'tvPubQuality'", TextView.class);
    target.tvSubmitNow = Utils.findRequiredViewAsType(source, R.id.tv_submit_now, "field 'tvSubmitNow'", TextView.class);
    target.tvRestartAudio = Utils.findRequiredViewAsType(source, R.id.tv_restart_audio, "field 'tvRestartAudio'", TextView.class);
    target.tvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_check_title, "field 'tvCheckTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueWorkRecordDetailAct target = this.target;
    // The reference is copied to a local and the field nulled before the view fields are cleared,
    // so the binding lets go of the activity even though it still works through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, one for one, so a field added above
    // needs a matching line here.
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
    target.tvScoreLevel = null;
    target.mRefreshLayout = null;
    target.llSubmitNow = null;
    target.tvPubQuality = null;
    target.tvSubmitNow = null;
    target.tvRestartAudio = null;
    target.tvCheckTitle = null;
  }
}
