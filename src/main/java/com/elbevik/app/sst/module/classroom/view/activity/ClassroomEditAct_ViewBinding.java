/*
 * Binds the views of a classroom edit screen into fields of a target and routes clicks on two
 * header buttons to its editTheme and goBack methods. The constructor does all binding at once,
 * and unbind reverses it: it nulls the target's view fields, detaches both listeners and drops the
 * target. Callers construct once and unbind once, on the UI thread.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class ClassroomEditAct_ViewBinding<T extends ClassroomEditAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the target has no field for the back
   * button.
   */
  private View backButtonView;

  private View rightButtonView;

  @UiThread
  public ClassroomEditAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'titleText'", TextView.class);
    // One lookup serves both the rightBack field and the click listener, so the view is fetched
    // untyped and cast separately.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBack' and method 'editTheme'");
    target.rightBack = Utils.castView(view, R.id.btn_head_right, "field 'rightBack'", Button.class);
    rightButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTheme(p0);
      }
    });
    target.classroomTitle = Utils.findRequiredViewAsType(source, R.id.et_classroom_title, "field 'classroomTitle'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gridview'", GridImageEditView.class);
    target.classroomThoughts = Utils.findRequiredViewAsType(source, R.id.et_classroom_thoughts, "field 'classroomThoughts'", EditText.class);
    // The description names only the method because this view is stored here, not on the target.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  /**
   * A second call throws, because target is nulled at the end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields and the listeners means the views and buttons no longer reference the
    // activity after unbinding.
    target.titleText = null;
    target.rightBack = null;
    target.classroomTitle = null;
    target.gridview = null;
    target.classroomThoughts = null;

    // Listeners are detached before the references are dropped, since afterwards no handle to
    // these views remains.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
