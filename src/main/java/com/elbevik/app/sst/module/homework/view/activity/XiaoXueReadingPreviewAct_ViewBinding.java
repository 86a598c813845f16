/*
 * Connects each annotated view field of XiaoXueReadingPreviewAct to the view with the matching id
 * inside a source view, and unbind sets those fields back to null. Lookups go through Butter
 * Knife's Utils, which fails when a required id is absent and names the field in the message.
 * unbind may run once per binding.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueReadingPreviewAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null once unbind has run.
   */
  private XiaoXueReadingPreviewAct target;

  @UiThread
  public XiaoXueReadingPreviewAct_ViewBinding(XiaoXueReadingPreviewAct target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueReadingPreviewAct_ViewBinding(XiaoXueReadingPreviewAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // layoutRoot stays a plain View, so no type cast is checked for it.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_read_root, "field 'layoutRoot'");
    target.tvProgressTime = Utils.findRequiredViewAsType(source, R.id.tv_progress_time, "field 'tvProgressTime'", TextView.class);
    target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'sbPlayer'", SeekBar.class);
    target.tvPlayOriginal = Utils.findRequiredViewAsType(source, R.id.tv_play_original, "field 'tvPlayOriginal'", TextView.class);
    target.tvStartRead = Utils.findRequiredViewAsType(source, R.id.tv_start_read, "field 'tvStartRead'", TextView.class);
    target.lvText = Utils.findRequiredViewAsType(source, R.id.lv_page_text, "field 'lvText'", RecyclerView.class);
    target.llPubNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout.class);
    target.tvWillPubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvWillPubTime'", TextView.class);
    target.tvPublishNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublishNow'", TextView.class);
    target.tvWorkQuality = Utils.findRequiredViewAsType(source, R.id.tv_work_quality, "field 'tvWorkQuality'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueReadingPreviewAct target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the guard above catches any repeat call.
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.tvTitle = null;
    target.headBack = null;
    target.layoutRoot = null;
    target.tvProgressTime = null;
    target.sbPlayer = null;
    target.tvPlayOriginal = null;
    target.tvStartRead = null;
    target.lvText = null;
    target.llPubNow = null;
    target.tvWillPubTime = null;
    target.tvPublishNow = null;
    target.tvWorkQuality = null;
  }
}
