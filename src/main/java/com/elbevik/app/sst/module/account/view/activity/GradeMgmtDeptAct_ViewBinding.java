/*
 * Wires GradeMgmtDeptAct's annotated view fields and click handlers to views found in a source
 * view, and unwires them again in unbind. The constructor looks up each id, stores the view in the
 * target's field and attaches listeners that forward to the target's methods. It keeps its own
 * references to the clickable views so unbind can detach their listeners after the target fields
 * are cleared. unbind may run only once.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;

public class GradeMgmtDeptAct_ViewBinding<T extends GradeMgmtDeptAct> implements Unbinder {
    protected T target;

    private View lvGradeView;
    private View internalView;
    private View backView;

    @UiThread
    public GradeMgmtDeptAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.layoutInternalItem = Utils.findRequiredViewAsType(source, R.id.layout_internal_contact, "field 'layoutInternalItem'", LinearLayout.class);
        target.tvGradeInternal = Utils.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'tvGradeInternal'", TextView.class);

        // The list view is both a bound field and the source of item clicks, so it is looked up
        // once and then cast to CustomListView.
        View view_lv_grade = Utils.findRequiredView(source, R.id.lv_grade, "field 'lvGrade' and method 'onDeptItemClick'");
        target.lvGrade = Utils.castView(view_lv_grade, R.id.lv_grade, "field 'lvGrade'", CustomListView.class);
        lvGradeView = view_lv_grade;
        ((AdapterView<?>) view_lv_grade).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onDeptItemClick(parent, itemView, position, id);
            }
        });

        target.mRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mRefreshScrollView'", SwipeToLoadLayout.class);
        target.lineDivider = Utils.findRequiredView(source, R.id.line_divider, "field 'lineDivider'");

        View view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        backView = view;
        // DebouncingOnClickListener drops further clicks until the main thread runs its next
        // posted task; clickInternal adds its own FastClickUtils check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_internal, "method 'clickInternal'");
        internalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickInternal(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.layoutInternalItem = null;
        target.tvGradeInternal = null;
        target.lvGrade = null;
        target.mRefreshScrollView = null;
        target.lineDivider = null;

        ((AdapterView<?>) lvGradeView).setOnItemClickListener(null);
        lvGradeView = null;
        backView.setOnClickListener(null);
        backView = null;
        internalView.setOnClickListener(null);
        internalView = null;

        this.target = null;
    }
}
