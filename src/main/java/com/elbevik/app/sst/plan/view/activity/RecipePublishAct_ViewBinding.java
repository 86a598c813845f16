/*
 * Connects RecipePublishAct's annotated fields and click handler to the views in its layout, and
 * undoes that in unbind. The constructor looks up each view by id, failing with an exception that
 * names the field when a required view is missing. It gives the four clickable views a
 * DebouncingOnClickListener that forwards to target.onClick. Those four views are kept in fields
 * so unbind can detach their listeners after nulling the activity's fields.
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

public class RecipePublishAct_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null here as a second call.
     */
    private RecipePublishAct target;

    /**
     * The views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View headBackView;
    private View headRightView;
    private View microView;
    private View timingView;

    @UiThread
    public RecipePublishAct_ViewBinding(RecipePublishAct target) {
        // Uses the activity window's decor view as the root, so views are searched across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecipePublishAct_ViewBinding(final RecipePublishAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the string names the field in that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // For clickable views, lookup and cast are separate steps so the raw View can also be
        // stored and given a listener.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables on the main thread.
        // This comes before target.onClick's own FastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        microView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
        target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        // layoutRoot is stored as a plain View, so no cast is needed.
        target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
        view = Utils.findRequiredView(source, R.id.layout_timing, "field 'layoutTiming' and method 'onClick'");
        target.layoutTiming = Utils.castView(view, R.id.layout_timing, "field 'layoutTiming'", RelativeLayout.class);
        timingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipePublishAct target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled so the activity keeps no view references after unbinding.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.etTitle = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.tvSendUser = null;
        target.syncRelativeLayout = null;
        target.ivArrow = null;
        target.layoutSms = null;
        target.cbSmsSend = null;
        target.layoutRoot = null;
        target.layoutTiming = null;
        target.tvTiming = null;

        // Listeners are removed from the stored views so those views stop forwarding clicks to the
        // released activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        microView.setOnClickListener(null);
        microView = null;
        timingView.setOnClickListener(null);
        timingView = null;
    }
}
