/*
 * Connects XiaoXueSpokenEnglishWorkAct's @BindView fields to their views and clears them again.
 * The constructor finds each view by id in the source view, which defaults to the window's decor
 * view, and casts it to the field's type. unbind nulls every field and can run only once per
 * binding.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueSpokenEnglishWorkAct_ViewBinding implements Unbinder {
  private XiaoXueSpokenEnglishWorkAct target;

  @UiThread
  public XiaoXueSpokenEnglishWorkAct_ViewBinding(XiaoXueSpokenEnglishWorkAct target) {
    // Without an explicit source, views are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSpokenEnglishWorkAct_ViewBinding(XiaoXueSpokenEnglishWorkAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or of the wrong type, and the quoted
    // field name is used in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);
    target.missionPubNowLayout = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'missionPubNowLayout'", LinearLayout.class);
    target.tvPubNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPubNow'", TextView.class);
    target.tvMissionWillpubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvMissionWillpubTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSpokenEnglishWorkAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.progressFrameLayout = null;
    target.missionPubNowLayout = null;
    target.tvPubNow = null;
    target.tvMissionWillpubTime = null;
  }
}
