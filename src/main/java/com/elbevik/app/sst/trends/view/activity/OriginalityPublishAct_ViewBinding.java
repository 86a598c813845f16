/*
 * Binds OriginalityPublishAct's annotated view fields to views found under a given root and sends
 * taps on five of them to its single onClick, which tells them apart by id. unbind clears those
 * fields and detaches the listeners, and can run only once.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.trends.R;

public class OriginalityPublishAct_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, whose null check makes a second unbind throw.
     */
    private OriginalityPublishAct target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the target's fields
     * have been cleared.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;
    private View ivMicroView;
    private View llSyncView;
    private View llTypeView;

    @UiThread
    public OriginalityPublishAct_ViewBinding(OriginalityPublishAct target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OriginalityPublishAct_ViewBinding(final OriginalityPublishAct target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or has the wrong type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // Each clickable view gets its own DebouncingOnClickListener, which drops clicks arriving
        // in quick succession before onClick and its own fast-click check see them.
        View viewibHeadBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(viewibHeadBack, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = viewibHeadBack;
        viewibHeadBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View viewbtnHeadRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(viewbtnHeadRight, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = viewbtnHeadRight;
        viewbtnHeadRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The grid and the text field are bound without click handlers; the grid takes its
        // listener in the activity's initGridView.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_original, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);

        View viewivMicro = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(viewivMicro, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        ivMicroView = viewivMicro;
        viewivMicro.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewllSync = Utils.findRequiredView(source, R.id.ll_sync, "field 'llSync' and method 'onClick'");
        target.llSync = Utils.castView(viewllSync, R.id.ll_sync, "field 'llSync'", LinearLayout.class);
        llSyncView = viewllSync;
        viewllSync.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TextView.class);
        View viewllType = Utils.findRequiredView(source, R.id.ll_original_type, "field 'llType' and method 'onClick'");
        target.llType = Utils.castView(viewllType, R.id.ll_original_type, "field 'llType'", LinearLayout.class);
        llTypeView = viewllType;
        viewllType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OriginalityPublishAct target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's fields are nulled so the activity holds no view references after unbinding.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.llSync = null;
        target.tvSync = null;
        target.llType = null;
        target.tvType = null;

        // Listeners are detached because each one captures the target activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        ivMicroView.setOnClickListener(null);
        ivMicroView = null;
        llSyncView.setOnClickListener(null);
        llSyncView = null;
        llTypeView.setOnClickListener(null);
        llTypeView = null;
    }
}
