/*
 * Attaches LiveCamerasAct's header, list and progress views to its fields and wires the back
 * button to goBack through a debounced click listener; unbind clears both. Every lookup is
 * required, so a layout missing any of these ids makes construction throw IllegalStateException.
 */
package com.elbevik.app.sst.leave.view.activity;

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

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;

public class LiveCamerasAct_ViewBinding implements Unbinder {
  private LiveCamerasAct target;

  /**
   * Keeps the back button apart from target.headBack so unbind can still remove its listener after
   * that field is nulled.
   */
  private View headBackView;

  @UiThread
  public LiveCamerasAct_ViewBinding(LiveCamerasAct target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCamerasAct_ViewBinding(final LiveCamerasAct target, View source) {
    this.target = target;

    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The listener captures the final target, so until unbind detaches it the button holds a
    // reference to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_cameras, "field 'listView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCamerasAct target = this.target;
    // Nulling target first makes a second unbind find null and throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.listView = null;
    target.mProgressLayout = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
