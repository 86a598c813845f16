/*
 * ButterKnife view binding for HomeWorkRemindAct: the constructor looks up each required view in
 * the given root, assigns it to the activity's fields and attaches debounced click listeners that
 * call goFinish for the header's right button and goBack for the header back button. unbind
 * reverses this, nulling the fields and removing both listeners, and may run only once per
 * binding.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.homework.R;

public class HomeWorkRemindAct_ViewBinding implements Unbinder {
    private HomeWorkRemindAct target;

    private View viewHeadBack;
    private View viewHeadRight;

    @UiThread
    public HomeWorkRemindAct_ViewBinding(HomeWorkRemindAct target) {
        // With no root given, the window's decor view is searched, so the content view must be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeWorkRemindAct_ViewBinding(final HomeWorkRemindAct target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field when the id is
        // absent from the layout, so a layout that drops one of these ids fails at bind time.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
        target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
        // The clicked views are kept so unbind can remove their listeners later.
        viewHeadRight = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap reaches goFinish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goFinish(p0);
            }
        });
        target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
        target.layoutSms = Utils.findRequiredView(source, R.id.ll_publish_send_sms, "field 'layoutSms'");
        target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sb_send_sms, "field 'sbSendSms'", SwitchButton.class);
        target.tilSeggustion = Utils.findRequiredViewAsType(source, R.id.til_seggustion, "field 'tilSeggustion'", TextInputLayout.class);
        target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeWorkRemindAct target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.etSuggestion = null;
        target.layoutSms = null;
        target.sbSendSms = null;
        target.tilSeggustion = null;
        target.ivMicro = null;

        // Removing the listeners drops their references to the activity, which the click callbacks
        // hold through target.
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
