/*
 * Binds seven views from the inflated layout onto fields of a ClassroomAct and routes three clicks
 * to its handlers. Title taps go to testButtonClick, the right button to goHelp and the back
 * button to goBack. All lookups and listeners are set in the constructor. unbind clears them and
 * may run only once.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class ClassroomAct_ViewBinding<T extends ClassroomAct> implements Unbinder {
  protected T target;

  private View headTitleView;

  private View rightBackView;

  /**
   * ib_head_back is bound only for its click, and no field receives it. This reference exists so
   * unbind can remove that listener.
   */
  private View backButtonView;

  @UiThread
  public ClassroomAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title is both the headTitle field and a click target. Its description string therefore
    // names the field and the method, and a missing id fails with that message.
    view = Utils.findRequiredView(source, R.id.tv_head_center_title, "field 'headTitle' and method 'testButtonClick'");
    target.headTitle = Utils.castView(view, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    headTitleView = view;
    // Clicks pass through a debouncing listener, which suppresses rapid repeats before
    // testButtonClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonClick(p0);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBack' and method 'goHelp'");
    target.rightBack = Utils.castView(view, R.id.btn_head_right, "field 'rightBack'", Button.class);
    rightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHelp(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.actionSheetLayout = Utils.findRequiredViewAsType(source, R.id.action_sheet_layout, "field 'actionSheetLayout'", ActionSheetLayout.class);
    // The description names only the method, because the activity declares no field for the back
    // button.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headArrow = null;
    target.rightBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.actionSheetLayout = null;

    // Each stored click view has its listener removed before the reference is dropped, so no view
    // keeps calling into the released activity.
    headTitleView.setOnClickListener(null);
    headTitleView = null;
    rightBackView.setOnClickListener(null);
    rightBackView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
