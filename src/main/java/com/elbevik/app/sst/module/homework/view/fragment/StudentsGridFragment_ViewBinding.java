/*
 * Fills StudentsGridFragment's view fields from its inflated layout and clears them on unbind.
 * Each lookup uses the same id as the matching @BindView and throws if the view is missing or of
 * another type. unbind sets every field to null, which the null check in stopLoading relies on. A
 * second unbind throws.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class StudentsGridFragment_ViewBinding<T extends StudentsGridFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudentsGridFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_mission_finished, "field 'tvFinished'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind, "field 'tvRemind'", TextView.class);
    // swipe_target is bound as a ScrollView, so the view with that id in the layout must be a
    // ScrollView or binding fails.
    target.gvChooseStudent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gvChooseStudent'", ScrollView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.gvStudent = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvStudent'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFinished = null;
    target.tvRemind = null;
    target.gvChooseStudent = null;
    target.swipeToLoadLayout = null;
    target.gvStudent = null;

    this.target = null;
  }
}
