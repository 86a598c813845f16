/*
 * Connects the views of a YouErClassPhotoSelectAlbumAct to its fields and releases them again. The
 * constructor finds each view by id in the given root and stores it on the target. It routes
 * clicks on the back button and on the right header button into the target's single onClick
 * method. unbind undoes all of this and can be called only once.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErClassPhotoSelectAlbumAct_ViewBinding<T extends YouErClassPhotoSelectAlbumAct> implements Unbinder {
  /**
   * Kept so that unbind can null the target's fields. It is itself set to null at the end of
   * unbind, and that null is how a second call is detected.
   */
  protected T target;

  private View ibHeadBackView;

  private View btnHeadRightView;

  @UiThread
  public YouErClassPhotoSelectAlbumAct_ViewBinding(final T target, View view) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view1, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view1;
    // Both click listeners are debounced and forward the clicked view itself, so onClick has to
    // tell the two buttons apart by view id.
    ibHeadBackView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view1, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view1;
    btnHeadRightView.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;

    this.target = null;
  }
}
