/*
 * Binds XiaoXueTimeLineFragment's header views, refresh layout and recycler view into the
 * fragment's fields, and routes clicks on the back button and the left header button to its
 * onClick. unbind clears those fields and detaches the two listeners, and it throws if the
 * bindings were already cleared.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.trends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueTimeLineFragment_ViewBinding implements Unbinder {
  private XiaoXueTimeLineFragment target;

  private View headLeftView;

  private View headBtnLeftView;

  @UiThread
  public XiaoXueTimeLineFragment_ViewBinding(final XiaoXueTimeLineFragment target, View source) {
    this.target = target;

    View view;
    // Views are assigned straight into the target, so these fragment fields must not be private
    // for this class to set them.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The back button is both a field and a click target. It is cast to ImageButton after lookup,
    // and the cast throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headBtnLeft' and method 'onClick'");
    target.headBtnLeft = Utils.castView(view, R.id.btn_head_left, "field 'headBtnLeft'", Button.class);
    headBtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right header button is bound only as a field, with no listener, so this binding never
    // sends its clicks to onClick.
    target.headBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled afterwards.
    XiaoXueTimeLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headTitle = null;
    target.headLeft = null;
    target.headBtnLeft = null;
    target.headBtnRight = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headBtnLeftView.setOnClickListener(null);
    headBtnLeftView = null;
  }
}
