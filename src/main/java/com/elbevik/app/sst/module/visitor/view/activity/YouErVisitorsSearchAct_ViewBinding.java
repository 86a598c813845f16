/*
 * Binds seven views of YouErVisitorsSearchAct by id, covering the header, a keyword field, a
 * search control, the result list and a progress layout, and sets them back to null on unbind.
 * Each lookup requires the id to exist and the view to match the field's type. The target
 * reference records whether binding is active, so unbind works once.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class YouErVisitorsSearchAct_ViewBinding implements Unbinder {
    private YouErVisitorsSearchAct target;

    @UiThread
    public YouErVisitorsSearchAct_ViewBinding(YouErVisitorsSearchAct target) {
        // Looks up views under the window's decor view, so the activity's content must be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErVisitorsSearchAct_ViewBinding(YouErVisitorsSearchAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // Here headRight is found under ib_head_right and must be an ImageButton, not a Button.
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
        // The view under iv_search must be a TextView or a subclass of it, or the lookup fails.
        target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'listview'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErVisitorsSearchAct target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All seven fields are cleared, so the activity holds no view references after unbind.
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.keyWord = null;
        target.search = null;
        target.listview = null;
        target.mProgressLayout = null;
    }
}
