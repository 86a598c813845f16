/*
 * Binds YouErNoticeListAct's header, list and empty-state fields to views found by id in a source
 * view, and sends clicks on the right header button and the back button to the activity's onClick.
 * unbind undoes the constructor: it nulls the target fields, removes both listeners, clears target
 * and throws if called again.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErNoticeListAct_ViewBinding<T extends YouErNoticeListAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listeners. The back button has no target field, so this is its
   * only reference.
   */
  private View headRightView;

  private View headBackView;

  @UiThread
  public YouErNoticeListAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // Looked up once as a View so one instance serves the cast field, the unbind reference and the
    // listener. A missing id throws, and the description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Debounced clicks reach onClick, which still runs its own FastClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
