/*
 * Binds the activity's six view fields from a root view and sends taps on its three clickable
 * views to the activity's onClick. The clickable views are kept so that unbind can later detach
 * their listeners. unbind then clears every field and works only once.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.widget.verifycodeview.VerificationCodeView;

public class LoginCheckCodeAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second call to unbind finds null and throws.
     */
    private LoginCheckCodeAct target;

    /**
     * These views carry click listeners and are held only so that unbind can remove them.
     */
    private View view2131492939;
    private View view2131493117;
    private View view2131493568;

    @UiThread
    public LoginCheckCodeAct_ViewBinding(LoginCheckCodeAct target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginCheckCodeAct_ViewBinding(final LoginCheckCodeAct target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, when the id is missing or the view
        // has another type.
        target.tvSendCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_send_code_tip, "field 'tvSendCodeTip'", TextView.class);
        target.verifyCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.verifyCodeInputLayout, "field 'verifyCodeInputLayout'", VerificationCodeView.class);
        // The get-code button is both a bound field and a click source, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        view2131492939 = view;
        // The debouncing listener ignores a second click posted in the same frame, before the
        // activity's own fast-click check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDownTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_down_time_tip, "field 'tvDownTimeTip'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.tvHeadCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadCenterTitle'", TextView.class);
        // The back button only needs a click handler, so it gets no field.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        view2131493117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cannot_receive_code, "method 'onClick'");
        view2131493568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginCheckCodeAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated call fails at the check above instead of
        // clearing the fields again.
        this.target = null;

        target.tvSendCodeTip = null;
        target.verifyCodeInputLayout = null;
        target.btnGetCode = null;
        target.tvDownTimeTip = null;
        target.relativeLayout = null;
        target.tvHeadCenterTitle = null;

        // Removing the listeners means these views no longer hold a reference to the activity.
        view2131492939.setOnClickListener(null);
        view2131492939 = null;
        view2131493117.setOnClickListener(null);
        view2131493117 = null;
        view2131493568.setOnClickListener(null);
        view2131493568 = null;
    }
}
