/*
 * Binds the ten view fields of XiaoXueOralEnglishAct to their widgets by resource id and releases
 * them through unbind. Views are found under either the activity window's decor view or a root the
 * caller passes in. The fields are usable only between construction and unbind, and unbind nulls
 * the same ten fields and the stored target.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.CountdownProgressView;
import com.elbevik.app.sst.common.widget.SolveViewPager;

public class XiaoXueOralEnglishAct_ViewBinding implements Unbinder {
  private XiaoXueOralEnglishAct target;

  @UiThread
  public XiaoXueOralEnglishAct_ViewBinding(XiaoXueOralEnglishAct target) {
    // One-argument form: searches the whole window hierarchy, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueOralEnglishAct_ViewBinding(XiaoXueOralEnglishAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Here tv_head_right is looked up as a TextView; a widget of another class under that id fails
    // the type check and throws.
    target.headRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'headRight'", TextView.class);
    target.rvDialogue = Utils.findRequiredViewAsType(source, R.id.rv_oral_dialogue, "field 'rvDialogue'", RecyclerView.class);
    target.vpOralEnglish = Utils.findRequiredViewAsType(source, R.id.vp_oral_english_page, "field 'vpOralEnglish'", SolveViewPager.class);
    target.cpvRecord = Utils.findRequiredViewAsType(source, R.id.countdown_progressview, "field 'cpvRecord'", CountdownProgressView.class);
    // layoutPlayAudio is stored as a plain View, so any widget class is accepted for it.
    target.layoutPlayAudio = Utils.findRequiredView(source, R.id.layout_work_play_audio, "field 'layoutPlayAudio'");
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_new_record, "field 'tvRecord'", TextView.class);
    target.tvListen = Utils.findRequiredViewAsType(source, R.id.tv_listen_audio, "field 'tvListen'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueOralEnglishAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the null check above rather than
    // clearing the fields again.
    this.target = null;

    target.tvTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.rvDialogue = null;
    target.vpOralEnglish = null;
    target.cpvRecord = null;
    target.layoutPlayAudio = null;
    target.tvRecord = null;
    target.tvListen = null;
    target.tvNext = null;
  }
}
