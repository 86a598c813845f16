package com.elbevik.app.sst.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.RadioGroup;
import com.elbevik.app.sst.R;

/**
 * Binds the activity's views and the back-button click; unbind() releases both.
 */
public class NoticeViewerFragmentAct_ViewBinding<T extends NoticeViewerFragmentAct> implements Unbinder {
    protected T target;

    private View headBackView;

    @UiThread
    public NoticeViewerFragmentAct_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id, so the layout must contain every one of
        // these views.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
        target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
        target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
        target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_noticeviewer_container, "field 'vpContainer'", ViewPager.class);
        headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        // The debouncing listener drops rapid repeat clicks before goBack runs.
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.goBack(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind() call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headRight = null;
        target.rgTab = null;
        target.rbLeft = null;
        target.rbCenter = null;
        target.rbRight = null;
        target.vpContainer = null;

        // Detaching the listener stops the view from holding the activity after unbind.
        headBackView.setOnClickListener(null);
        headBackView = null;

        this.target = null;
    }
}
