/*
 * Binds five views of XiaoXueStudentsGridWorkNoticeFragment to its fields. The constructor looks
 * each view up by id and type, and unbind clears the fields and drops the target. A second unbind
 * call throws.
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

/**
 * 功能：xml->变成java对象---绑定自动化
 */

public class XiaoXueStudentsGridWorkNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null means the bindings were already cleared.
   */
  private XiaoXueStudentsGridWorkNoticeFragment target;

  @UiThread
  public XiaoXueStudentsGridWorkNoticeFragment_ViewBinding(XiaoXueStudentsGridWorkNoticeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and its
    // message names the field.
    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_mission_finished, "field 'tvFinished'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind, "field 'tvRemind'", TextView.class);
    target.gvStudent = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvStudent'", CustomGridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    XiaoXueStudentsGridWorkNoticeFragment target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinished = null;
    target.tvRemind = null;
    target.gvStudent = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
