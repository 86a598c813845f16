/*
 * Binds LoginByPhoneAct's phone field, login button and account-password link by id, and routes
 * clicks on the last two to onCLick through ButterKnife's DebouncingOnClickListener. The clickable
 * views are also kept here, so that unbind can remove their listeners after clearing the
 * activity's fields.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.sst.account.R;

public class LoginByPhoneAct_ViewBinding implements Unbinder {
    private LoginByPhoneAct target;

    private View btnLoginView;

    private View accountPassView;

    @UiThread
    public LoginByPhoneAct_ViewBinding(LoginByPhoneAct target) {
        // With no source view given, binding searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginByPhoneAct_ViewBinding(final LoginByPhoneAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field name in its message if the layout lacks the
        // id.
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", FormattedEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onCLick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // The debouncing listener ignores further clicks until the main thread has reset it, on
        // top of the activity's own FastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCLick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_by_account_pass, "field 'tvLoginByAccountPass' and method 'onCLick'");
        target.tvLoginByAccountPass = Utils.castView(view, R.id.tv_login_by_account_pass, "field 'tvLoginByAccountPass'", TextView.class);
        accountPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCLick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByPhoneAct target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPhone = null;
        target.btnLogin = null;
        target.tvLoginByAccountPass = null;

        // Listeners are removed so the views no longer hold the activity through the anonymous
        // classes.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        accountPassView.setOnClickListener(null);
        accountPassView = null;
    }
}
