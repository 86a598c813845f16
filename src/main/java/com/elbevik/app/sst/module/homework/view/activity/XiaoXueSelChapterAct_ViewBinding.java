/*
 * Assigns the activity's annotated view fields from views found by id under a given root, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the content view must already be set when it runs. Unbind can run only once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueSelChapterAct_ViewBinding implements Unbinder {
  private XiaoXueSelChapterAct target;

  @UiThread
  public XiaoXueSelChapterAct_ViewBinding(XiaoXueSelChapterAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueSelChapterAct_ViewBinding(XiaoXueSelChapterAct target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is absent from the layout or
    // the view is not of the expected type.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.expandListView = Utils.findRequiredViewAsType(source, R.id.lv_contact_select_book, "field 'expandListView'", ExpandableListView.class);
    target.tvGoPreView = Utils.findRequiredViewAsType(source, R.id.tv_go_preview, "field 'tvGoPreView'", TextView.class);
    target.tvParagraphNum = Utils.findRequiredViewAsType(source, R.id.tv_paragraph_num, "field 'tvParagraphNum'", TextView.class);
    target.tvGoPublish = Utils.findRequiredViewAsType(source, R.id.tv_go_publish, "field 'tvGoPublish'", TextView.class);
    // layoutBottom is declared only as View, so this lookup makes no type check.
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_english_bottom, "field 'layoutBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueSelChapterAct target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's views are null, and its callbacks that check mProgressLayout,
    // mRefreshLayout or expandListView for null return early.
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.expandListView = null;
    target.tvGoPreView = null;
    target.tvParagraphNum = null;
    target.tvGoPublish = null;
    target.layoutBottom = null;
  }
}
