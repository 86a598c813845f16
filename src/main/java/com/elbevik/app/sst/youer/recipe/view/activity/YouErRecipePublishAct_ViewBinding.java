/*
 * Connects the activity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view in source, stores it in the matching field of target, and
 * attaches a listener to the four clickable views that forwards to target.onClick. unbind undoes
 * this by clearing every field, detaching those listeners and dropping target. It can run only
 * once.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErRecipePublishAct_ViewBinding<T extends YouErRecipePublishAct> implements Unbinder {
    /**
     * Held until unbind, which sets it to null so that a second call can be detected.
     */
    protected T target;

    /**
     * Keep the four views that have listeners, the back button, finish button, microphone and
     * timing row in that order, so unbind can detach them.
     */
    private View view2131559231;
    private View view2131558839;
    private View view2131559237;
    private View view2131559267;

    @UiThread
    public YouErRecipePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the view is missing or of
        // another type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        // Finding the view and casting it are separate steps, because the same View object is
        // stored both in the field and in view2131559231 and also gets the listener.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        view2131559231 = view;
        // Each DebouncingOnClickListener passes clicks to doClick, and all four send them to the
        // one target.onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        view2131558839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        view2131559237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
        target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
        // layoutContent is kept as a plain View, so no cast is done.
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        view = Utils.findRequiredView(source, R.id.layout_timing, "field 'layoutTiming' and method 'onClick'");
        target.layoutTiming = Utils.castView(view, R.id.layout_timing, "field 'layoutTiming'", RelativeLayout.class);
        view2131559267 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field is set to null so the activity no longer holds views from the layout.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.etTitle = null;
        target.tvContentLength = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.tvSendUser = null;
        target.syncRelativeLayout = null;
        target.layoutContent = null;
        target.layoutTiming = null;
        target.tvTiming = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous classes.
        view2131559231.setOnClickListener(null);
        view2131559231 = null;
        view2131558839.setOnClickListener(null);
        view2131558839 = null;
        view2131559237.setOnClickListener(null);
        view2131559237 = null;
        view2131559267.setOnClickListener(null);
        view2131559267 = null;

        // target is cleared last, after all the steps that use it.
        this.target = null;
    }
}
