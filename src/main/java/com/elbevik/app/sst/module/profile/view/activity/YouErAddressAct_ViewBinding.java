/*
 * Connects YouErAddressAct's view fields to the views with matching ids under a root view and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup fails with an error naming the field if its id is missing or has the
 * wrong type.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErAddressAct_ViewBinding implements Unbinder {
    private YouErAddressAct target;

    @UiThread
    public YouErAddressAct_ViewBinding(YouErAddressAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErAddressAct_ViewBinding(YouErAddressAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErAddressAct target = this.target;
        // A second unbind throws, because target is cleared on the first call. Nulling the fields
        // afterwards drops the activity's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.rootView = null;
        target.tvCity = null;
        target.tvDetail = null;
    }
}
