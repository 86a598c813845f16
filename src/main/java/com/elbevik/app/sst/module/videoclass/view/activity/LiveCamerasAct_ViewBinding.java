/*
 * Connects LiveCamerasAct's annotated view fields to views found under a root view and routes
 * clicks on the back button to goBack. The constructor looks up each id, assigns the typed view to
 * the matching activity field and attaches a debouncing listener to the back button. unbind
 * reverses this by nulling the fields and removing that listener, and it may run only once per
 * binding.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class LiveCamerasAct_ViewBinding implements Unbinder {
  private LiveCamerasAct target;

  private View viewHeadBack;

  @UiThread
  public LiveCamerasAct_ViewBinding(LiveCamerasAct target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCamerasAct_ViewBinding(final LiveCamerasAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name when the id is missing from the
    // layout.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Kept so unbind can detach the listener after the target reference is dropped.
    viewHeadBack = view;
    // The debouncing listener drops clicks that follow another in quick succession, so a double
    // tap does not call goBack twice.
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
    // Because target is nulled right after this check, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.listView = null;
    target.mProgressLayout = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
