/*
 * Butter Knife binder that finds the five views XiaoXueStudentsGridFragment needs in the inflated
 * layout, assigns them to its annotated fields, and clears them again on unbind.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueStudentsGridFragment_ViewBinding implements Unbinder {
  private XiaoXueStudentsGridFragment target;

  @UiThread
  public XiaoXueStudentsGridFragment_ViewBinding(XiaoXueStudentsGridFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_mission_finished, "field 'tvFinished'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind, "field 'tvRemind'", TextView.class);
    target.gvStudent = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvStudent'", CustomGridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueStudentsGridFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binder holds nothing
    // after unbind.
    this.target = null;

    target.tvFinished = null;
    target.tvRemind = null;
    target.gvStudent = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
