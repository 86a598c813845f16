/*
 * Binds the six views InviteFamilyAct's annotated fields need by looking each id up in the source
 * view and assigning it to the matching field of the target. unbind later sets all six to null.
 * The activity's initView and initEvent dereference these fields, so they are usable only after
 * construction and before unbind.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class InviteFamilyAct_ViewBinding<T extends InviteFamilyAct> implements Unbinder {
    protected T target;

    @UiThread
    public InviteFamilyAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, and it names the
        // field in the error message.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.lvFamily = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvFamily'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.swipeToLoadLayout = null;
        target.lvFamily = null;
        target.emptyLayout = null;

        // Clearing target releases the reference to the activity once the views are dropped.
        this.target = null;
    }
}
