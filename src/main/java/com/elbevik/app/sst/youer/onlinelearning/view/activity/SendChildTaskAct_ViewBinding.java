/*
 * Connects SendChildTaskAct's annotated view fields and click methods to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and wraps the four click handlers in DebouncingOnClickListener. The clickable
 * views are kept in private fields so unbind can remove their listeners. unbind clears all ten
 * view fields and four listeners, and a second call throws.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class SendChildTaskAct_ViewBinding<T extends SendChildTaskAct> implements Unbinder {
  protected T target;

  /**
   * These keep the views that received click listeners so unbind can detach them. ll_sel_class has
   * no activity field, so it is kept only here.
   */
  private View headBackView;

  private View rightBtnView;

  private View layoutSmsView;

  private View selClassView;

  @UiThread
  public SendChildTaskAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the earlier one has
    // been handled, which adds to the FastClickUtils checks inside the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBtn' and method 'goSendTask'");
    target.rightBtn = Utils.castView(view, R.id.btn_head_right, "field 'rightBtn'", Button.class);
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
    target.selSms = Utils.findRequiredViewAsType(source, R.id.tv_sel_sms, "field 'selSms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sel_sms, "field 'layoutSms' and method 'goSelSms'");
    target.layoutSms = Utils.castView(view, R.id.ll_sel_sms, "field 'layoutSms'", LinearLayout.class);
    layoutSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSelSms(p0);
      }
    });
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
    // target is copied to a local and this.target is cleared last, so a repeated unbind hits the
    // null check and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    headBackView.setOnClickListener(null);
    headBackView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    layoutSmsView.setOnClickListener(null);
    layoutSmsView = null;
    selClassView.setOnClickListener(null);
    selClassView = null;

    this.target = null;
  }
}
