/*
 * Butter Knife binding for CourseDetailsAct. The constructor looks up each annotated view in the
 * source view, casts it and assigns it to the activity's fields. It also attaches debounced click
 * listeners that call goBack and addCourse. unbind reverses all of this: it clears the fields,
 * detaches the two listeners and forgets the target. A second unbind call throws.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;

public class CourseDetailsAct_ViewBinding<T extends CourseDetailsAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener attached to the back button.
   */
  private View headBackView;

  /**
   * Kept so that unbind can remove the add button's listener; this view has no field on the
   * activity.
   */
  private View addCourseView;

  @UiThread
  public CourseDetailsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id, so a
    // missing view shows up at bind time rather than as a later null.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    // The view found above is cast to ImageButton. It both fills the headBack field and receives
    // the click listener that calls goBack.
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // DebouncingOnClickListener drops clicks that come in while an earlier click is still pending,
    // which keeps back and add from firing twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_course, "field 'scrollView'", ScrollView.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'courseImg'", ImageView.class);
    target.courseMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'courseMonth'", TextView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'courseTitle'", TextView.class);
    target.courseBrief = Utils.findRequiredViewAsType(source, R.id.tv_course_brief, "field 'courseBrief'", ExpandableTextView.class);
    target.expand_collapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expand_collapse'", ImageButton.class);
    target.coursewareCount = Utils.findRequiredViewAsType(source, R.id.tv_coursewareCount, "field 'coursewareCount'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_courseware, "field 'gridView'", CustomGridView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.rl_botton, "field 'addLayout'", RelativeLayout.class);
    target.addCount = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'addCount'", TextView.class);
    // The add button is needed only for its click handler, so it is stored locally for unbinding
    // and not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.tv_add_course, "method 'addCourse'");
    addCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCourse(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind the target is null, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.scrollView = null;
    target.courseImg = null;
    target.courseMonth = null;
    target.courseTitle = null;
    target.courseBrief = null;
    target.expand_collapse = null;
    target.coursewareCount = null;
    target.gridView = null;
    target.addLayout = null;
    target.addCount = null;

    // Detaching the listeners breaks their references to the activity, and nulling the view fields
    // releases the views themselves.
    headBackView.setOnClickListener(null);
    headBackView = null;
    addCourseView.setOnClickListener(null);
    addCourseView = null;

    this.target = null;
  }
}
