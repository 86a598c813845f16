/*
 * Binds the replace screen's views to the activity's fields and sends clicks on six views to its
 * onClick(View), which tells them apart by id: back arrow, publish button, start and end date
 * rows, student row and microphone. The constructor finds every view under the given root and
 * keeps each clicked view privately, so unbind() can later detach its listener. unbind() nulls the
 * target's view fields and removes the listeners once; calling it again throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacateReplaceAct_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(); a null value means the bindings were already released.
     */
    private YouErVacateReplaceAct target;

    private View viewHeadBack;

    private View viewHeadRight;

    private View viewStartTime;

    private View viewEndTime;

    /**
     * The student row is kept here as well as on the target, so its listener can be removed after
     * the target's field is nulled.
     */
    private View viewReplace;

    /**
     * The only reference to the microphone view, which the activity has no field for.
     */
    private View viewMicro;

    @UiThread
    public YouErVacateReplaceAct_ViewBinding(YouErVacateReplaceAct target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErVacateReplaceAct_ViewBinding(final YouErVacateReplaceAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.tvReplaceName = Utils.findRequiredViewAsType(source, R.id.tv_replace_name, "field 'tvReplaceName'", TextView.class);
        // The student row both fills a field and gets a click listener, which is why its
        // description names the field and the method.
        view = Utils.findRequiredView(source, R.id.layout_replace, "field 'layoutReplace' and method 'onClick'");
        target.layoutReplace = Utils.castView(view, R.id.layout_replace, "field 'layoutReplace'", LinearLayout.class);
        viewReplace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is attached; the description names just the method because no field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
        viewMicro = view;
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
        YouErVacateReplaceAct target = this.target;
        // Taking and clearing the target first makes a second call fail immediately instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.rootView = null;
        target.tvInterval = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.layoutStartTime = null;
        target.layoutEndTime = null;
        target.radioGroup = null;
        target.rbDinner = null;
        target.rbNoDinner = null;
        target.editText = null;
        target.tvReplaceName = null;
        target.layoutReplace = null;

        // Listeners are detached through the saved references, since the target's fields were
        // nulled above; this includes the microphone view, which has no field.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewReplace.setOnClickListener(null);
        viewReplace = null;
        viewMicro.setOnClickListener(null);
        viewMicro = null;
    }
}
