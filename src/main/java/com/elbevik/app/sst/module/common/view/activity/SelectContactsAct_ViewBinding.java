/*
 * Looks up eight required views by id under a root view, casts each to its field type and stores
 * it on a SelectContactsAct; unbind later sets those same fields back to null. The constructor has
 * to run before the activity uses the fields, and each instance can be unbound only once.
 */
package com.elbevik.app.sst.module.common.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class SelectContactsAct_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the activity; it becomes null after the first unbind.
     */
    private SelectContactsAct target;

    @UiThread
    public SelectContactsAct_ViewBinding(SelectContactsAct target) {
        // Uses the decor view as the root, so lookups cover the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id is searched under source. A missing id or a view of the wrong type makes the lookup
     * throw, naming the quoted field, so a layout change must keep these ids and view types.
     */
    @UiThread
    public SelectContactsAct_ViewBinding(SelectContactsAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        // The layout must declare CustomExpandableListView for this id, because the cast checks
        // for that exact class or a subclass of it.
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
        // Unbinding twice throws IllegalStateException. The target reference is dropped before its
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once unbound, the activity no longer holds these views, and any later use of these
        // fields finds null.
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
