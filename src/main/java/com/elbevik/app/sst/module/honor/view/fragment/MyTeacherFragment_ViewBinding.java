/*
 * Connects a teacher-list fragment's grid, refresh container and progress container to views found
 * under one root, then clears them later. The constructor fills the fragment's fields and keeps
 * the fragment. unbind drops that reference and nulls the same three fields, so each binding pairs
 * one construction with one unbind.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the three fragment views by id. After unbind they are null, which the fragment's null
 * checks rely on.
 */
public class MyTeacherFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as spent.
   */
  private MyTeacherFragment target;

  @UiThread
  public MyTeacherFragment_ViewBinding(MyTeacherFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message if the lookup fails.
    target.gvTeacher = Utils.findRequiredViewAsType(source, R.id.gv_teacher, "field 'gvTeacher'", CustomGridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeacherFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer retains the fragment.
    this.target = null;

    target.gvTeacher = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
  }
}
