/*
 * Binds YouErGrowPathMessageAct's title, right-hand head button, empty layout, swipe layout and
 * list by id. Clicks from both the right button and the back button go to the same onClick method,
 * which must tell them apart by view id. unbind nulls every field and detaches both listeners; a
 * second call throws.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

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

public class YouErGrowPathMessageAct_ViewBinding<T extends YouErGrowPathMessageAct> implements Unbinder {
  protected T target;

  /**
   * Both views are kept so unbind can detach their listeners.
   */
  private View btnHeadRightView;
  private View headBackView;

  @UiThread
  public YouErGrowPathMessageAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // One lookup serves both the field and the click binding, so a missing view is reported for
    // both.
    View view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    // The debouncing listener ignores rapid repeat clicks, so onClick runs once per tap.
    btnHeadRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The list uses the swipe_target id, the id SwipeToLoadLayout uses for its scrolling child.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    // The back button has no field; it is bound only for its click, so the activity holds no
    // reference to it.
    headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Both listeners are cleared before their references are dropped, so neither view calls into
    // the activity after unbind.
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
