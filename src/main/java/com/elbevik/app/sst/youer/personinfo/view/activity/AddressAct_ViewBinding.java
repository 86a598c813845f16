/*
 * Binds AddressAct's view fields to the views found under a source view and clears them again. The
 * constructor looks up each required view by id and casts it to its field's type; unbind nulls
 * those fields and the stored target, so each binding can be undone once.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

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

public class AddressAct_ViewBinding<T extends AddressAct> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public AddressAct_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id makes the lookup throw with the quoted field name, so a layout lacking any
        // of these views fails at bind time.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        // rootView is a plain View, so no type cast is needed.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", EditText.class);
  }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields releases the views so the activity no longer holds them after
        // unbinding.
        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.rootView = null;
        target.tvCity = null;
        target.tvDetail = null;

        // Nulling target last makes a repeated unbind hit the check above.
        this.target = null;
    }
}
