/*
 * Butter Knife-style binder that looks up eight views of SelectContactsAct by id when it is built,
 * writes them into the activity's package-visible fields, and clears the same eight on unbind.
 * Every lookup checks the view's class and throws, naming the field, if the id is missing or the
 * class does not match. Because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class SelectContactsAct_ViewBinding implements Unbinder {
  private SelectContactsAct target;

  @UiThread
  public SelectContactsAct_ViewBinding(SelectContactsAct target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContactsAct_ViewBinding(SelectContactsAct target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The list must be a CustomExpandableListView, not just any ExpandableListView, or this lookup
    // throws.
    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_contact_select_classes, "field 'lvClasses'", CustomExpandableListView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_contact_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_contact_select_t, "field 'tvSelectCount'", TextView.class);
    target.layoutSelectAll = Utils.findRequiredViewAsType(source, R.id.layout_contact_select_all, "field 'layoutSelectAll'", LinearLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the guard above.
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.lvClasses = null;
    target.cbSelectAll = null;
    target.tvSelectCount = null;
    target.layoutSelectAll = null;
    target.mProgressLayout = null;
  }
}
