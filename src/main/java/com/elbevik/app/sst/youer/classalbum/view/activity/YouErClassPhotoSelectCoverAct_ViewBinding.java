/*
 * Attaches the views of a YouErClassPhotoSelectCoverAct to its annotated fields and detaches them
 * again. Only the back button gets a listener. It forwards debounced clicks to the activity's
 * onClick, which then applies its own fast-click check before finishing.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErClassPhotoSelectCoverAct_ViewBinding<T extends YouErClassPhotoSelectCoverAct> implements Unbinder {
  /**
   * Set to null at the end of unbind, where a null value marks the bindings as already released.
   */
  protected T target;

  private View ibHeadBackView;

  @UiThread
  public YouErClassPhotoSelectCoverAct_ViewBinding(final T target, View view) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view1;
    // The required-view lookup fails with an error naming the field and method from this
    // description string if the layout lacks the id.
    view1 = Utils.findRequiredView(view, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view1, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view1;
    ibHeadBackView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
    });

    target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than dereferencing the listener view that was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;

    this.target = null;
  }
}
