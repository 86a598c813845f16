/*
 * Binds and unbinds the view fields of YouErStatisticsFragment for ButterKnife. The constructor
 * looks up each field's view by id in the inflated layout and assigns it straight into the
 * fragment's package-visible fields; unbind sets the same fields back to null and then drops the
 * target. A second unbind call throws.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * The type parameter lets the same binding serve subclasses of the fragment, since it only touches
 * fields they inherit.
 */
public class YouErStatisticsFragment_ViewBinding<T extends YouErStatisticsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public YouErStatisticsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, when the id is not found under source; the
        // AsType variants also check that the view has the expected class.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_attendance_date, "field 'layoutDate'", RelativeLayout.class);
        target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_attendance_class, "field 'layoutClass'", RelativeLayout.class);
        target.layoutPeriod = Utils.findRequiredViewAsType(source, R.id.layout_attendance_period, "field 'layoutPeriod'", RelativeLayout.class);
        target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_attendance_sign, "field 'layoutSign'", RelativeLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_attendance_class, "field 'tvClass'", TextView.class);
        target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_attendance_period, "field 'tvPeriod'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_attendance_total, "field 'tvTotal'", TextView.class);
        target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_sign, "field 'tvSigned'", TextView.class);
        target.tvUnsigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_unsign, "field 'tvUnsigned'", TextView.class);
        target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_department_name, "field 'tvDepartmentName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy so the null check and the clearing below act on one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rootView = null;
        target.layoutDate = null;
        target.layoutClass = null;
        target.layoutPeriod = null;
        target.layoutSign = null;
        target.tvDate = null;
        target.tvClass = null;
        target.tvPeriod = null;
        target.tvTotal = null;
        target.tvSigned = null;
        target.tvUnsigned = null;
        target.tvDepartmentName = null;

        // Clearing target makes any later unbind call hit the IllegalStateException above.
        this.target = null;
    }
}
