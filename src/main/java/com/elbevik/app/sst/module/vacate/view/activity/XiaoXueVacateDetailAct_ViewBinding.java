/*
 * Connects the fields and click handling of an XiaoXueVacateDetailAct to the views in its layout,
 * and clears them again on unbind. The constructor looks up each view by resource id and stores it
 * in the activity's field, failing at once if a required view is missing or has the wrong type.
 * The back button, confirm and cancel views all forward clicks to the single target.onClick,
 * passing the clicked view. unbind may run only once; afterwards the activity's view fields are
 * null and those three listeners are detached.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class XiaoXueVacateDetailAct_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where it is set to null, so a null target means the binding is already
     * cleared.
     */
    private XiaoXueVacateDetailAct target;

    /**
     * view2131755512, view2131755746 and view2131755747 keep the back, cancel and confirm views,
     * so unbind can remove their listeners without searching again.
     */
    private View view2131755512;
    private View view2131755746;
    private View view2131755747;

    @UiThread
    public XiaoXueVacateDetailAct_ViewBinding(XiaoXueVacateDetailAct target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueVacateDetailAct_ViewBinding(final XiaoXueVacateDetailAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description when the id is absent or the
        // view is not the requested class, so a layout edit that drops or retypes a view fails
        // here at bind time.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // A view that also gets a click handler is found as a plain View first and then cast,
        // because the same reference is also kept for removing the listener later.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        view2131755512 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // posted back to the main thread, so a fast double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
        target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
        target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
        // Confirm and cancel follow the same find, cast, keep and listen steps as the back button.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        view2131755747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        view2131755746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // viewLine3 and viewLine4 are bound without a type check, so any view class at those ids
        // satisfies them.
        target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
        target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueVacateDetailAct target = this.target;
        // Checking and then clearing target first makes a second unbind throw instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding views after unbind.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tvYCInfo = null;
        target.tvQKMSInfo = null;
        target.tvJSHZInfo = null;
        target.tvConfirm = null;
        target.tvCancel = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.layoutJSHZ = null;
        target.layoutBottom = null;

        // The anonymous listeners capture target, so detaching them keeps the activity from
        // staying reachable through these views.
        view2131755512.setOnClickListener(null);
        view2131755512 = null;
        view2131755746.setOnClickListener(null);
        view2131755746 = null;
        view2131755747.setOnClickListener(null);
        view2131755747 = null;
    }
}
