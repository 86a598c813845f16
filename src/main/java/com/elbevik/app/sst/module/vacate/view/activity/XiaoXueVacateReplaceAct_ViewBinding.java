/*
 * Looks up each required view under a root view, casts it and stores it in the activity's matching
 * field. For the clickable views it also keeps the view in a private field and attaches a listener
 * that hands the clicked view to the activity's onClick, which dispatches on the view id. The
 * constructor needs the layout to be in place already, since every lookup is required. The shared
 * state is the target plus eight kept views, and unbind may run only once, after which the
 * activity's bound fields are all null.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * Binds the activity's view fields and routes clicks from eight views to its onClick. unbind
 * reverses both.
 */
public class XiaoXueVacateReplaceAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads null here as bindings already cleared.
     */
    private XiaoXueVacateReplaceAct target;

    /**
     * These views are held by the binding itself, not read back from the activity, so unbind can
     * detach listeners after the activity's fields are nulled, and also for iv_micro, which has no
     * activity field.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;
    private View layoutNameView;
    private View layoutStartTimeView;
    private View layoutEndTimeView;
    private View tvYcView;
    private View tvNoYcView;
    private View ivMicroView;

    @UiThread
    public XiaoXueVacateReplaceAct_ViewBinding(XiaoXueVacateReplaceAct target) {
        // Looks views up under the window's decor view, so the layout must already be set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueVacateReplaceAct_ViewBinding(final XiaoXueVacateReplaceAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // castView fails with an error naming the field if the found view is not an ImageButton,
        // so a layout change of widget type shows up here at bind time.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // Drops a click that follows another too closely, then forwards the clicked view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself, so in onClick its id selects the back case, which
                // opens the cancel dialog.
                target.onClick(p0);
            }
        });
        // Views that take no clicks are found and cast in one call, and no reference to them is
        // kept beyond the activity field.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        // tvName only displays names; the tap that opens student selection is on layoutName below.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onClick'");
        target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", RelativeLayout.class);
        layoutNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four texts get no listener; the picker callbacks in the activity write the chosen
        // date and time into them.
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        // A tap anywhere in this layout, not only on its texts, reaches onClick and opens the
        // start picker.
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        layoutStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        layoutEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_yc and tv_no_yc both feed the same onClick, which sets boardingFlag to "1" or "0" and
        // swaps the two views' colors.
        view = Utils.findRequiredView(source, R.id.tv_yc, "field 'tvYc' and method 'onClick'");
        target.tvYc = Utils.castView(view, R.id.tv_yc, "field 'tvYc'", TextView.class);
        tvYcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_yc, "field 'tvNoYc' and method 'onClick'");
        target.tvNoYc = Utils.castView(view, R.id.tv_no_yc, "field 'tvNoYc'", TextView.class);
        tvNoYcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The reason text is read from this field at publish time, where it must be non-empty and
        // at most 200 characters.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        // iv_micro has no field on the target. Only the view is kept, so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
        ivMicroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable for the nulling below after the field itself
        // is cleared.
        XiaoXueVacateReplaceAct target = this.target;
        // The target is cleared before anything else, so a second unbind call hits this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity holds no view references, and any later use of these fields
        // gets null.
        target.ibHeadBack = null;
        // The order of these assignments does not matter; each just drops one reference.
        target.tvHeadTitle = null;
        target.btnHeadRight = null;
        target.layoutRoot = null;
        target.tvName = null;
        target.layoutName = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.layoutStartTime = null;
        target.layoutEndTime = null;
        target.tvYc = null;
        target.tvNoYc = null;
        target.editText = null;

        // Removing the listeners stops the views from keeping the target reachable through the
        // anonymous classes.
        ibHeadBackView.setOnClickListener(null);
        // Each kept view is nulled after its listener is removed, so the binding also stops
        // referencing the view tree.
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        layoutNameView.setOnClickListener(null);
        layoutNameView = null;
        layoutStartTimeView.setOnClickListener(null);
        layoutStartTimeView = null;
        layoutEndTimeView.setOnClickListener(null);
        layoutEndTimeView = null;
        tvYcView.setOnClickListener(null);
        tvYcView = null;
        tvNoYcView.setOnClickListener(null);
        tvNoYcView = null;
        // iv_micro is detached like the others even though the activity never held it.
        ivMicroView.setOnClickListener(null);
        ivMicroView = null;
    }
}
