/*
 * Binds the oral-English activity's header, dialogue list, pager, countdown progress view and
 * audio and record controls to their layout views, and clears them again. The one-argument
 * constructor searches the activity window's decor view. The two-argument constructor looks up
 * each id in the given root and assigns the result directly into the activity's fields. unbind may
 * run only once: it drops the held activity first and then nulls every field the constructor set,
 * so the activity no longer references these views.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.CountdownProgressView;
import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.homework.R;

public class XiaoXueOralEnglishAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private XiaoXueOralEnglishAct target;

  @UiThread
  public XiaoXueOralEnglishAct_ViewBinding(XiaoXueOralEnglishAct target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueOralEnglishAct_ViewBinding(XiaoXueOralEnglishAct target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, if the id is missing
    // or the view has another type. A layout change that drops or retypes one of these views
    // therefore fails at binding time instead of later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'headRight'", TextView.class);
    target.rvDialogue = Utils.findRequiredViewAsType(source, R.id.rv_oral_dialogue, "field 'rvDialogue'", RecyclerView.class);
    target.vpOralEnglish = Utils.findRequiredViewAsType(source, R.id.vp_oral_english_page, "field 'vpOralEnglish'", SolveViewPager.class);
    target.cpvRecord = Utils.findRequiredViewAsType(source, R.id.countdown_progressview, "field 'cpvRecord'", CountdownProgressView.class);
    // findRequiredView does no cast, so these two fields accept whatever View subclass the layout
    // supplies under these ids.
    target.layoutPlayAudio = Utils.findRequiredView(source, R.id.layout_work_play_audio, "field 'layoutPlayAudio'");
    target.layoutProgress = Utils.findRequiredView(source, R.id.layout_work_progress, "field 'layoutProgress'");
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_new_record, "field 'tvRecord'", TextView.class);
    target.tvListen = Utils.findRequiredViewAsType(source, R.id.tv_listen_audio, "field 'tvListen'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueOralEnglishAct target = this.target;
    // A second call throws here instead of silently doing nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.rvDialogue = null;
    target.vpOralEnglish = null;
    target.cpvRecord = null;
    target.layoutPlayAudio = null;
    target.layoutProgress = null;
    target.tvRecord = null;
    target.tvListen = null;
    target.tvNext = null;
  }
}
