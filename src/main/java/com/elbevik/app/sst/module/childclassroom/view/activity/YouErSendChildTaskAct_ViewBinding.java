/*
 * Looks up the views of the task-sending activity's layout, stores them in the activity's fields,
 * and connects three click views to the activity's goBack, goSendTask and goSelClass methods. The
 * one-argument constructor passes the window's decor view to the two-argument one as the search
 * root, and the two-argument constructor does all the lookups. The three clicked views are also
 * kept here so that unbind can detach their listeners. unbind clears every field it set and may
 * run only once per binding.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class YouErSendChildTaskAct_ViewBinding implements Unbinder {
  private YouErSendChildTaskAct target;

  private View headBackView;

  private View rightBtnView;

  private View selClassView;

  @UiThread
  public YouErSendChildTaskAct_ViewBinding(YouErSendChildTaskAct target) {
    // The decor view is the search root, so the activity's content view must already be set, or
    // the required lookups below cannot find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErSendChildTaskAct_ViewBinding(final YouErSendChildTaskAct target, View source) {
    this.target = target;

    // A required lookup fails with an exception that carries the quoted description, so a layout
    // without one of these ids fails here instead of leaving a null field.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The same temporary holds each clickable view, so one lookup both fills the field and
    // receives the listener.
    View view;
    target.headBack = Utils.castView(view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'"), R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // This reference is what unbind uses to detach the listener, because the field on the activity
    // is cleared first.
    headBackView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.rightBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBtn' and method 'goSendTask'"), R.id.btn_head_right, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSendTask(p0);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_task_img, "field 'gridview'", CustomGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.et_task_content, "field 'content'", EditText.class);
    target.selClass = Utils.findRequiredViewAsType(source, R.id.tv_sel_class, "field 'selClass'", TextView.class);
    target.selSms = Utils.findRequiredViewAsType(source, R.id.tv_sel_sms, "field 'selSms'", CheckBox.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.ll_sel_sms, "field 'layoutSms'", LinearLayout.class);
    // The ll_sel_class view only gets a click handler and is not stored on the activity, so
    // selClassView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.ll_sel_class, "method 'goSelClass'");
    selClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSelClass(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErSendChildTaskAct target = this.target;
    // Clearing target first makes a second unbind call fail here rather than write null into the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headTitle = null;
    target.headBack = null;
    target.rightBtn = null;
    target.line = null;
    target.gridview = null;
    target.content = null;
    target.selClass = null;
    target.selSms = null;
    target.layoutSms = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, so the views
    // no longer keep it reachable.
    headBackView.setOnClickListener(null);
    headBackView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selClassView.setOnClickListener(null);
    selClassView = null;
  }
}
