/*
 * Connects the activity's views to its fields and sends clicks on the back and right header
 * buttons to the activity's onClick. The one-argument constructor uses the window's decor view as
 * the root to search. The two clickable views are kept so that unbind can detach their listeners
 * as well as null every field it set.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueVacateHomeAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws instead of running again.
     */
    private XiaoXueVacateHomeAct target;

    /**
     * This reference and the next exist only so unbind can remove their click listeners.
     */
    private View headBackView;
    private View headRightView;

    @UiThread
    public XiaoXueVacateHomeAct_ViewBinding(XiaoXueVacateHomeAct target) {
        // Requires the activity's window, so it must run after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueVacateHomeAct_ViewBinding(final XiaoXueVacateHomeAct target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing from the layout or the view has a
        // different type, naming the field in the message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The view is looked up once and then used both for the typed field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        // DebouncingOnClickListener filters repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueVacateHomeAct target = this.target;
        // Guards against a double unbind, which would otherwise hit the nulled view references
        // below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Removes the listeners, because they hold the activity through the captured target.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
    }
}
