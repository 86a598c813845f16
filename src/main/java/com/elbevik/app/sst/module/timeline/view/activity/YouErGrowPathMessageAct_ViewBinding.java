/*
 * Binds the activity's view fields and routes clicks on the header right button and the back
 * button to its onClick through debouncing listeners. It keeps those two views so their listeners
 * can be removed on unbind.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErGrowPathMessageAct_ViewBinding implements Unbinder {
  private YouErGrowPathMessageAct target;

  /**
   * Held only so unbind can detach the click listener. The back button has no field of its own in
   * the activity.
   */
  private View headRightView;

  private View backView;

  @UiThread
  public YouErGrowPathMessageAct_ViewBinding(YouErGrowPathMessageAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErGrowPathMessageAct_ViewBinding(final YouErGrowPathMessageAct target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // A single lookup serves both the btnHeadRight field and the click handler, so both refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    // The debouncing listener drops clicks that come too close together before they reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup only wires the click. The activity has no field for the back button.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErGrowPathMessageAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled the same way as in the other binding, and then the listeners are
    // detached.
    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners breaks the link from these views back to the activity, because each
    // anonymous listener captures target.
    headRightView.setOnClickListener(null);
    headRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
