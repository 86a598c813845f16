/*
 * Butter Knife binding for the sync screen. It finds each annotated view under the source view,
 * casts it to the declared widget type and assigns it to the activity's field. The back and
 * confirm header buttons also get debounced click listeners that forward to the activity's
 * onClick. The binding keeps its own references to those two views so that unbind can remove their
 * listeners after the activity's fields are cleared.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class GrowPathSyncAct_ViewBinding implements Unbinder {
  private GrowPathSyncAct target;

  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public GrowPathSyncAct_ViewBinding(GrowPathSyncAct target) {
    // With no source view given, the activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowPathSyncAct_ViewBinding(final GrowPathSyncAct target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view is not the expected type, and
    // names the field in the error. So every view listed here must exist in the layout.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // Both header buttons share the activity's single onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views have no click binding; the activity attaches its own listeners to the list and
    // checkboxes in initEvent.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", RelativeLayout.class);
    target.cbSchool = Utils.findRequiredViewAsType(source, R.id.cbSchool, "field 'cbSchool'", CheckBox.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", RelativeLayout.class);
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cbClass, "field 'cbClass'", CheckBox.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layout_personal, "field 'layoutPersonal'", RelativeLayout.class);
    target.cbPersonal = Utils.findRequiredViewAsType(source, R.id.cbPersonal, "field 'cbPersonal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowPathSyncAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all ten view fields so the activity no longer refers to its views.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.listView = null;
    target.layoutSchool = null;
    target.cbSchool = null;
    target.layoutClass = null;
    target.cbClass = null;
    target.layoutPersonal = null;
    target.cbPersonal = null;

    // Uses the binding's own saved references, because the activity's fields were set to null just
    // above.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
  }
}
