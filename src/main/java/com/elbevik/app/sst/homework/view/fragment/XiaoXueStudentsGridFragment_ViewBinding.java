/*
 * Connects XiaoXueStudentsGridFragment to the five views it uses and releases them again. The
 * constructor looks up the count text, reminder button, student grid, refresh layout and progress
 * frame by id in the inflated view and writes each into the fragment's field. unbind clears all
 * five fields and may be called only once per binding, since the stored target is nulled first.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueStudentsGridFragment_ViewBinding implements Unbinder {
  private XiaoXueStudentsGridFragment target;

  @UiThread
  public XiaoXueStudentsGridFragment_ViewBinding(XiaoXueStudentsGridFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the layout or the view is not of the
    // expected class, so a layout change that drops or retypes a view breaks binding immediately.
    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_mission_finished, "field 'tvFinished'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind, "field 'tvRemind'", TextView.class);
    // The grid field is looked up by the gv_data_list id.
    target.gvStudent = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvStudent'", CustomGridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueStudentsGridFragment target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinished = null;
    target.tvRemind = null;
    target.gvStudent = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
