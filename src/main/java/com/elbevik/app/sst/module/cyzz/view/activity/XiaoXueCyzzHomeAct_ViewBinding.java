/*
 * Connects XiaoXueCyzzHomeAct to its layout: it assigns the activity's five view fields from a
 * source view and sends taps on the back button and on the title area to the activity's onClick.
 * The one-argument constructor uses the window's decor view as the source. unbind undoes all of
 * this, and it may be called only once.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueCyzzHomeAct_ViewBinding implements Unbinder {

    private XiaoXueCyzzHomeAct target;

    /**
     * References to the clicked views are kept so that unbind can detach their listeners.
     */
    private View ibHeadBackView;
    private View layoutTitleCenterView;

    @UiThread
    public XiaoXueCyzzHomeAct_ViewBinding(XiaoXueCyzzHomeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueCyzzHomeAct_ViewBinding(final XiaoXueCyzzHomeAct target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given id and to be of the stated type.
        // The quoted text names the field in the error raised when the lookup fails.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.ivHeadArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'ivHeadArrow'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        ibHeadBackView = view;
        // Both click targets call the same onClick, which tells them apart by view id.
        // DebouncingOnClickListener drops taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_title_center, "method 'onClick'");
        layoutTitleCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field set to null first, so a second unbind
        // finds null and throws.
        XiaoXueCyzzHomeAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ivHeadArrow = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        layoutTitleCenterView.setOnClickListener(null);
        layoutTitleCenterView = null;
    }
}
