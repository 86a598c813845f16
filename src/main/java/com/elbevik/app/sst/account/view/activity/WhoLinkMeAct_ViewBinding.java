/*
 * Connects a WhoLinkMeAct screen to its views. The constructor finds the title text, list, refresh
 * layout and progress layout by id and stores them on the activity's fields. It then sends clicks
 * on the back button to the activity's onClick through a debouncing listener. unbind undoes this
 * by clearing those fields and the back button's listener, and it may run only once per binding.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WhoLinkMeAct_ViewBinding implements Unbinder {
  private WhoLinkMeAct target;

  /**
   * Holds on to the back button so that unbind can remove its click listener later.
   */
  private View view2131493063;

  @UiThread
  public WhoLinkMeAct_ViewBinding(WhoLinkMeAct target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhoLinkMeAct_ViewBinding(final WhoLinkMeAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    // findRequiredView throws if the layout lacks this id, and the description string becomes part
    // of the error message.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    view2131493063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoLinkMeAct target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    view2131493063.setOnClickListener(null);
    view2131493063 = null;
  }
}
