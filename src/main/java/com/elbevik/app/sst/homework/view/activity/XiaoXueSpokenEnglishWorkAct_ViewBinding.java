/*
 * Connects the activity's ten annotated view fields to views in the layout and clears them again.
 * The constructor looks up each id in a source view and assigns the typed view to the target
 * field. unbind() nulls those fields and may run only once.
 */
package com.elbevik.app.sst.homework.view.activity;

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

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueSpokenEnglishWorkAct_ViewBinding implements Unbinder {
  private XiaoXueSpokenEnglishWorkAct target;

  @UiThread
  public XiaoXueSpokenEnglishWorkAct_ViewBinding(XiaoXueSpokenEnglishWorkAct target) {
    // Uses the window's decor view as the source, so the lookups search the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSpokenEnglishWorkAct_ViewBinding(XiaoXueSpokenEnglishWorkAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.progressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressFrameLayout'", ProgressFrameLayout.class);
    target.llSubmitNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_submit_now, "field 'llSubmitNow'", LinearLayout.class);
    target.tvPubQuality = Utils.findRequiredViewAsType(source, R.id.tv_mission_pub_quality, "field 'tvPubQuality'", TextView.class);
    target.tvSubmitNow = Utils.findRequiredViewAsType(source, R.id.tv_submit_now, "field 'tvSubmitNow'", TextView.class);
    target.tvRestartAudio = Utils.findRequiredViewAsType(source, R.id.tv_restart_audio, "field 'tvRestartAudio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSpokenEnglishWorkAct target = this.target;
    // A second unbind() fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before clearing the fields, so this binding no longer holds the
    // activity.
    this.target = null;

    // Only the annotated fields are cleared; the header views set in initRecyclerHeader are left
    // as they are.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.progressFrameLayout = null;
    target.llSubmitNow = null;
    target.tvPubQuality = null;
    target.tvSubmitNow = null;
    target.tvRestartAudio = null;
  }
}
