/*
 * ButterKnife binder for NoticeSelectTypeAct. It looks up the toolbar, refresh, progress and list
 * views by id into the activity's fields and routes header back clicks to onClick; unbind clears
 * them and may run only once.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.notice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeSelectTypeAct_ViewBinding implements Unbinder {
  private NoticeSelectTypeAct target;

  /**
   * Only the back button gets a click listener, so it is the only view kept for unbind.
   */
  private View headBackView;

  @UiThread
  public NoticeSelectTypeAct_ViewBinding(NoticeSelectTypeAct target) {
    // Looks up views under the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSelectTypeAct_ViewBinding(final NoticeSelectTypeAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    // The debounced click passes the view to onClick, which checks its id before finishing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSelectTypeAct target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Detaching the listener drops the view's reference to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
