/*
 * Connects ClassroomAct's annotated views and click handlers to the inflated layout and removes
 * them again. The constructor looks up each required view, failing with a message that names the
 * field or method when one is missing, and attaches debouncing click listeners to the title, help
 * button and back button. unbind clears the activity's view fields and those listeners, and it may
 * run only once.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassroomAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ClassroomAct target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View headTitleView;

  private View rightBackView;

  private View backView;

  @UiThread
  public ClassroomAct_ViewBinding(ClassroomAct target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassroomAct_ViewBinding(final ClassroomAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.tv_head_center_title, "field 'headTitle' and method 'testButtonClick'");
    target.headTitle = Utils.castView(view, com.elbevik.app.sst.R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    headTitleView = view;
    // DebouncingOnClickListener drops clicks that come too close together before testButtonClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonClick(p0);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    view = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.btn_head_right, "field 'rightBack' and method 'goHelp'");
    target.rightBack = Utils.castView(view, com.elbevik.app.sst.R.id.btn_head_right, "field 'rightBack'", Button.class);
    rightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHelp(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // The back button has no field, so it is held only in backView.
    view = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.ib_head_back, "method 'goBack'");
    backView = view;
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
    ClassroomAct target = this.target;
    // Throws on a second call, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headArrow = null;
    target.rightBack = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    headTitleView.setOnClickListener(null);
    headTitleView = null;
    rightBackView.setOnClickListener(null);
    rightBackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
