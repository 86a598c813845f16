/*
 * Connects the publish-type screen's header title, back button, three entry rows and the two
 * badge-carrying title labels to their layout views, and nulls them again in unbind. The entry
 * rows are bound as plain View, which is all the activity needs, since it only sets click
 * listeners and visibility on them. The single-argument constructor searches the activity's window
 * decor view.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.homework.R;

public class XiaoXuePublishTypeSelectAct_ViewBinding implements Unbinder {
  /**
   * Null once unbound, which makes a second unbind throw.
   */
  private XiaoXuePublishTypeSelectAct target;

  @UiThread
  public XiaoXuePublishTypeSelectAct_ViewBinding(XiaoXuePublishTypeSelectAct target) {
    // The decor view is the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXuePublishTypeSelectAct_ViewBinding(XiaoXuePublishTypeSelectAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView
        .class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    // findRequiredView returns the view without a cast, which matches these View-typed fields; a
    // missing id throws with the field name in the message.
    target.layoutKouYuWork = Utils.findRequiredView(source, R.id.layout_kouyu_work, "field 'layoutKouYuWork'");
    target.tvKouYu = Utils.findRequiredViewAsType(source, R.id.tv_kouyu_title, "field 'tvKouYu'", TextView.class);
    target.layoutLangDuWork = Utils.findRequiredView(source, R.id.layout_langdu_work, "field 'layoutLangDuWork'");
    target.tvLangDu = Utils.findRequiredViewAsType(source, R.id.tv_langdu_title, "field 'tvLangDu'", TextView.class);
    target.layoutDianZiWork = Utils.findRequiredView(source, R.id.layout_dianzi_work, "field 'layoutDianZiWork'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXuePublishTypeSelectAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset, so the activity no longer holds these views.
    target.headTitle = null;
    target.headLeft = null;
    target.layoutKouYuWork = null;
    target.tvKouYu = null;
    target.layoutLangDuWork = null;
    target.tvLangDu = null;
    target.layoutDianZiWork = null;
  }
}
