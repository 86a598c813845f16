/*
 * Looks up eight views of XiaoXueEnglishParagraphAct from a root view and stores them in the
 * activity's fields, and unbind later sets those same fields to null. One binding covers one bind
 * and one unbind, in that order.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the eight view fields of XiaoXueEnglishParagraphAct. Click handling is set in the activity
 * itself, so no listeners are kept here.
 */
public class XiaoXueEnglishParagraphAct_ViewBinding implements Unbinder {
  private XiaoXueEnglishParagraphAct target;

  /**
   * Searches from the decor view, so the activity's layout must already be set.
   */
  @UiThread
  public XiaoXueEnglishParagraphAct_ViewBinding(XiaoXueEnglishParagraphAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if its id is absent or its view has another type, so the layout must
   * hold all eight ids. A failure partway leaves the fields bound before it already set.
   */
  @UiThread
  public XiaoXueEnglishParagraphAct_ViewBinding(XiaoXueEnglishParagraphAct target, View source) {
    // A non-null target marks the binding as live, and unbind checks it.
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_english_paragraph, "field 'mListView'", CustomExpandableListView.class);
    target.tvGoPreView = Utils.findRequiredViewAsType(source, R.id.tv_go_preview, "field 'tvGoPreView'", TextView.class);
    target.tvParagraphNum = Utils.findRequiredViewAsType(source, R.id.tv_paragraph_num, "field 'tvParagraphNum'", TextView.class);
    target.tvGoPublish = Utils.findRequiredViewAsType(source, R.id.tv_go_publish, "field 'tvGoPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueEnglishParagraphAct target = this.target;
    // A second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    // After this, any use of these fields by the activity sees null rather than an old view.
    target.headBack = null;
    target.headTitle = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mListView = null;
    target.tvGoPreView = null;
    target.tvParagraphNum = null;
    target.tvGoPublish = null;
  }
}
