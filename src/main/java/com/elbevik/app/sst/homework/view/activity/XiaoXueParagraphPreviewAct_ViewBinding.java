/*
 * Looks up the paragraph-preview activity's header controls, expandable list, quality label and
 * publish-now row under a root view and stores them in the activity's fields; unbind clears them
 * again. The single-argument constructor uses the window decor view as the root, so the content
 * view must be set first. The activity's initView and initEvent read these fields, so binding has
 * to come before them.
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

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.homework.R;

public class XiaoXueParagraphPreviewAct_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a non-null value means the bindings are live.
   */
  private XiaoXueParagraphPreviewAct target;

  @UiThread
  public XiaoXueParagraphPreviewAct_ViewBinding(XiaoXueParagraphPreviewAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueParagraphPreviewAct_ViewBinding(XiaoXueParagraphPreviewAct target, View source) {
    this.target = target;

    // Throws with the field name if the id is missing or the view has a different class. Note that
    // headRight must be a Button with id btn_head_right here.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView
        .class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_paragraph_preview, "field 'mListView'",
        CustomExpandableListView.class);
    target.tvWorkQuality = Utils.findRequiredViewAsType(source, R.id.tv_work_quality, "field 'tvWorkQuality'", TextView
        .class);
    target.llPubNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout
        .class);
    target.tvWillPubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvWillPubTime'",
        TextView.class);
    target.tvPublishNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublishNow'", TextView
        .class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueParagraphPreviewAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind throws instead of clearing twice.
    this.target = null;

    // Each field set in the constructor is reset, so the activity stops holding these views.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mListView = null;
    target.tvWorkQuality = null;
    target.llPubNow = null;
    target.tvWillPubTime = null;
    target.tvPublishNow = null;
  }
}
