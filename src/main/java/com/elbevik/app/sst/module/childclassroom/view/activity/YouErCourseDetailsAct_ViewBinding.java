/*
 * Binds each view field of YouErCourseDetailsAct to its view by id and wires the back and
 * add-course views to goBack and addCourse. The constructor does all lookups at once, and unbind
 * later undoes them. The views, target and the two listener-holding views are shared state between
 * the two. So the binding must be built after the layout is in place, and it is released once.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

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

public class YouErCourseDetailsAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a second call.
   */
  private YouErCourseDetailsAct target;

  private View headBackView;
  private View addCourseView;

  @UiThread
  public YouErCourseDetailsAct_ViewBinding(YouErCourseDetailsAct target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErCourseDetailsAct_ViewBinding(final YouErCourseDetailsAct target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    // ib_head_back is both a field and a click target, so one lookup serves both, and the view is
    // kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity, in
    // addition to the FastClickUtils check in addCourse.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    // Each typed lookup throws if the id is absent from the layout or the view has a different
    // type, so the layout and these field types must stay in step.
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
    // tv_add_course has no field. Only the view reference is kept so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_add_course, "method 'addCourse'");
    addCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCourse(p0);
      }
    });
  }

  /**
   * Use only once; a second call throws. The listeners are removed because the anonymous callbacks
   * capture target and would otherwise keep the activity reachable from its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    YouErCourseDetailsAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the check above makes any later call fail instead of repeating
    // the work.
    this.target = null;

    // After this, any activity code that touches these fields sees null, so view work must not run
    // past unbind.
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

    // Both views are always set by the constructor, so they are non-null here on the first and
    // only unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
    addCourseView.setOnClickListener(null);
    addCourseView = null;
  }
}
