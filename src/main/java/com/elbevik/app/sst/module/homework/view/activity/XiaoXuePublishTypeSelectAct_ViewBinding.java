/*
 * Binds the seven view fields of XiaoXuePublishTypeSelectAct to their widgets by resource id and
 * nulls them again in unbind. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one searches any root the caller gives. Each lookup throws if its
 * id is missing, and the typed lookups also check the widget class.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXuePublishTypeSelectAct_ViewBinding implements Unbinder {
  private XiaoXuePublishTypeSelectAct target;

  @UiThread
  public XiaoXuePublishTypeSelectAct_ViewBinding(XiaoXuePublishTypeSelectAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXuePublishTypeSelectAct_ViewBinding(XiaoXuePublishTypeSelectAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    // The three choice layouts are plain View fields, so only the presence of the id is checked,
    // not the widget class.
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
    // Clearing target first makes a second unbind throw at the null check instead of clearing the
    // fields again.
    this.target = null;

    target.headTitle = null;
    target.headLeft = null;
    target.layoutKouYuWork = null;
    target.tvKouYu = null;
    target.layoutLangDuWork = null;
    target.tvLangDu = null;
    target.layoutDianZiWork = null;
  }
}
