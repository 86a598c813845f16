/*
 * Binds LoginByScanCodeAct's login button, cancel text and close icon by id, and sends all three
 * clicks to the same onClick through ButterKnife's DebouncingOnClickListener; onClick then tells
 * them apart by view id. The views are kept in fields of their own so unbind can detach each
 * listener after clearing the activity's fields, and a second unbind throws.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;

public class LoginByScanCodeAct_ViewBinding implements Unbinder {
    private LoginByScanCodeAct target;

    private View btnLoginView;

    private View cancelView;

    private View closeView;

    @UiThread
    public LoginByScanCodeAct_ViewBinding(LoginByScanCodeAct target) {
        // The decor view is used as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginByScanCodeAct_ViewBinding(final LoginByScanCodeAct target, View source) {
        this.target = target;

        View view;
        // Each view is looked up once and kept in view for the cast, the field and the listener; a
        // missing id fails with the quoted field and method names.
        view = Utils.findRequiredView(source, R.id.btn_login_by_scan_code, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login_by_scan_code, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // The debouncing listener ignores further clicks until the main thread resets it, which
        // guards against sending confirmLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_cancle, "field 'tvLoginCancle' and method 'onClick'");
        target.tvLoginCancle = Utils.castView(view, R.id.tv_login_cancle, "field 'tvLoginCancle'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imageCloseView' and method 'onClick'");
        target.imageCloseView = Utils.castView(view, R.id.img_close, "field 'imageCloseView'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByScanCodeAct target = this.target;
        // target is cleared first, so any later call fails here instead of touching the released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.tvLoginCancle = null;
        target.imageCloseView = null;

        // Detaching each listener drops the reference its anonymous class keeps to the activity.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
