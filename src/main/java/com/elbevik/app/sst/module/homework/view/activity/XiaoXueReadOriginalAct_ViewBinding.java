/*
 * Binds the title bar, page pager, reading and playback controls of XiaoXueReadOriginalAct to its
 * fields, and clears them again in unbind(). Lookups use the window's decor view unless a root
 * view is passed, and every id is required. The activity is kept in the target field so unbind()
 * can reach it, and that field's null state guards against clearing twice.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.SolveViewPager;

/**
 * The constructor and unbind() cover the same fourteen fields, and both lists have to change
 * together.
 */
public class XiaoXueReadOriginalAct_ViewBinding implements Unbinder {
  private XiaoXueReadOriginalAct target;

  @UiThread
  public XiaoXueReadOriginalAct_ViewBinding(XiaoXueReadOriginalAct target) {
    // The decor view spans the whole window, so the activity's layout must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueReadOriginalAct_ViewBinding(XiaoXueReadOriginalAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_head_right, "field 'headRight'", TextView.class);
    target.vpOriginal = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.vp_original_page, "field 'vpOriginal'", SolveViewPager.class);
    // The buttons for previous and next page are bound as TextView, so the layout must declare
    // them with a TextView class or a subclass of it, whatever their names suggest.
    target.ibtnPlayBefore = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ibtn_play_before, "field 'ibtnPlayBefore'", TextView.class);
    target.ibtnNextPager = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ibtn_next_page, "field 'ibtnNextPager'", TextView.class);
    // layoutRead, layoutReadTime and layoutPlayAudio use findRequiredView and stay plain View
    // fields, which is enough for work such as showing or hiding them.
    target.layoutRead = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_read, "field 'layoutRead'");
    target.ivRead = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_read, "field 'ivRead'", ImageView.class);
    target.layoutReadTime = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_read_time, "field 'layoutReadTime'");
    target.ivReadAnim = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_read_anim, "field 'ivReadAnim'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_read, "field 'tvRead'", TextView.class);
    target.layoutPlayAudio = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_work_play_audio, "field 'layoutPlayAudio'");
    // btnPlayAudio is also a TextView; a wrong class under this id makes the required lookup fail
    // at bind time.
    target.btnPlayAudio = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ibtn_play_audio, "field 'btnPlayAudio'", TextView.class);
    target.tvRecordTip = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_record_tip, "field 'tvRecordTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueReadOriginalAct target = this.target;
    // A null target means unbind() already ran, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity stops referencing these views once the bindings are
    // released.
    target.tvTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.vpOriginal = null;
    target.ibtnPlayBefore = null;
    target.ibtnNextPager = null;
    target.layoutRead = null;
    target.ivRead = null;
    target.layoutReadTime = null;
    target.ivReadAnim = null;
    target.tvRead = null;
    target.layoutPlayAudio = null;
    target.btnPlayAudio = null;
    target.tvRecordTip = null;
  }
}
