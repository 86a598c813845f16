/*
 * Connects YouErSelectPublishTypeAct's fields to views in its layout and routes clicks on the back
 * and confirm buttons to its onClick. Each lookup fails with an error that names the field if the
 * view is missing or has the wrong type. Clicks go through DebouncingOnClickListener. unbind
 * clears every field and listener it set, and calling it a second time throws.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErSelectPublishTypeAct_ViewBinding implements Unbinder {
  private YouErSelectPublishTypeAct target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View headBackView;

  private View headRightView;

  @UiThread
  public YouErSelectPublishTypeAct_ViewBinding(YouErSelectPublishTypeAct target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErSelectPublishTypeAct_ViewBinding(final YouErSelectPublishTypeAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Debounced listener; both buttons forward to the same onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickFindView) {
        target.onClick(clickFindView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickFindView) {
        target.onClick(clickFindView);
      }
    });
    target.headView = Utils.findRequiredView(source, R.id.layout_head, "field 'headView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErSelectPublishTypeAct target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first, so later calls hit the guard above.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headView = null;
    target.listView = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // on to it.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
