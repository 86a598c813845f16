/*
 * Binds six views of a CourseContentFragment from a root view and later releases them. The
 * constructor looks up each view by id, casts it to the field's type and stores it straight into
 * the fragment. unbind nulls the same six fields and then drops the stored target. So unbind may
 * run only after construction, and only once; both steps are marked for the UI thread.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class CourseContentFragment_ViewBinding<T extends CourseContentFragment> implements Unbinder {
  /**
   * Set by the constructor and kept until unbind, which sets it to null for good.
   */
  protected T target;

  @UiThread
  public CourseContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every id must exist in the layout passed as source; the quoted text names the fragment field
    // it fills.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gridview'", RecyclerView.class);
    target.addCount = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'addCount'", TextView.class);
    target.addCourse = Utils.findRequiredViewAsType(source, R.id.tv_add_course, "field 'addCourse'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the fragment keeps no references to these views once unbind is
    // done.
    target.editText = null;
    target.swipeToLoadLayout = null;
    target.gridview = null;
    target.addCount = null;
    target.addCourse = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
