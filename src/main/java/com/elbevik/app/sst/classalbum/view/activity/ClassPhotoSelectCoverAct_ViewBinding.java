/*
 * Connects ClassPhotoSelectCoverAct's annotated fields to views in its layout and sends
 * back-button clicks to the activity's onClick. The one-argument constructor searches the
 * activity's window decor view. The two-argument constructor throws with the quoted field
 * description when an id is missing or has the wrong type. unbind clears the fields and the single
 * listener.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassPhotoSelectCoverAct_ViewBinding implements Unbinder {
  private ClassPhotoSelectCoverAct target;

  /**
   * Kept so unbind can detach the back button's listener after the activity's fields are nulled.
   */
  private View viewHeadBack;

  @UiThread
  public ClassPhotoSelectCoverAct_ViewBinding(ClassPhotoSelectCoverAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoSelectCoverAct_ViewBinding(final ClassPhotoSelectCoverAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The debouncing wrapper drops clicks that come too close together, in addition to onClick's
    // own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoSelectCoverAct target = this.target;
    // Because target is nulled on the first call, calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
  }
}
