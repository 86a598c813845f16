/*
 * Connects the activity's annotated fields and click handlers to the views of a given root, and
 * undoes it in unbind. The header title, upload button, grid, refresh layout and progress layout
 * are looked up by id and cast to their types. Both buttons forward to the activity's onClick
 * through debouncing listeners. The button views are kept in fields so unbind can detach their
 * listeners.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErAllFamilyAct_ViewBinding implements Unbinder {
  private YouErAllFamilyAct target;

  /**
   * Back button view, kept so unbind can remove its listener; view2131755515 holds the upload
   * button in the same way.
   */
  private View view2131755512;

  private View view2131755515;

  @UiThread
  public YouErAllFamilyAct_ViewBinding(YouErAllFamilyAct target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErAllFamilyAct_ViewBinding(final YouErAllFamilyAct target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type fails right away; the text names the field or method in the
    // error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    view2131755515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    view2131755512 = view;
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
    YouErAllFamilyAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to the views.
    target.headTitle = null;
    target.headRight = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;

    view2131755515.setOnClickListener(null);
    view2131755515 = null;
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
  }
}
