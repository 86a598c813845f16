/*
 * Connects WeekPlanPublishAct's annotated fields to the views in its layout. It also sends clicks
 * on the back button, the publish button and the microphone icon to the activity's onClick. The
 * constructor looks up each view by id and assigns it. unbind reverses this by nulling every field
 * and removing the three click listeners, and it may run only once per binding.
 */
package com.elbevik.app.sst.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.plan.R;

public class WeekPlanPublishAct_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it so a second unbind can be detected.
     */
    private WeekPlanPublishAct target;

    /**
     * Kept so unbind can remove the listeners it set, since the target's own fields are cleared
     * first.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewMicro;

    /**
     * Uses the activity window's decor view as the root, so each id is searched for in the whole
     * window.
     */
    @UiThread
    public WeekPlanPublishAct_ViewBinding(WeekPlanPublishAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeekPlanPublishAct_ViewBinding(final WeekPlanPublishAct target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, and the message names the
        // field.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, on top of the
        // activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);

        // The microphone icon shares the single onClick handler, which tells the three views apart
        // by id.
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        viewMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);

        // Fields without a click binding are only assigned, so unbind only needs to null them.
        target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
        target.sendUserRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout'", RelativeLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);

        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekPlanPublishAct target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.etTitle = null;
        target.etContent = null;
        target.ivMicro = null;
        target.gridView = null;
        target.syncRelativeLayout = null;
        target.sendUserRelativeLayout = null;
        target.ivArrow = null;
        target.tvSendUser = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Listeners are cleared on the saved views so the anonymous listener classes no longer
        // hold a reference to the activity.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewMicro.setOnClickListener(null);
        viewMicro = null;
    }
}
