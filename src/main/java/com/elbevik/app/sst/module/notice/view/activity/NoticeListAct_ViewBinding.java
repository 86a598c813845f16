/*
 * Connects NoticeListAct's view fields and its click handler to the inflated layout. The
 * constructor finds each view by id in source, writes it into the activity's fields and routes
 * clicks on the publish and back buttons to NoticeListAct.onClick. unbind reverses this, and
 * because it clears target, a second call throws.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class NoticeListAct_ViewBinding<T extends NoticeListAct> implements Unbinder {
  protected T target;

  /**
   * The publish and back button views are kept only so unbind can detach their click listeners.
   */
  private View headRightListener;

  private View backListener;

  @UiThread
  public NoticeListAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // btn_head_right is both a bound field and a click target, so one lookup serves both and
    // castView checks that it is a Button.
    View headRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightListener = headRightView;
    // Butterknife's debouncing listener forwards to onClick, which also applies its own fast-click
    // check.
    headRightView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.headBack = Utils.findRequiredViewAsType(source, R.id.btn_head_left, "field 'headBack'", Button.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    View view;
    // ib_head_back has no field; it is looked up only to attach the onClick listener, and
    // findRequiredView fails here if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backListener = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.headBack = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    // Clearing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    headRightListener.setOnClickListener(null);
    headRightListener = null;
    backListener.setOnClickListener(null);
    backListener = null;

    this.target = null;
  }
}
