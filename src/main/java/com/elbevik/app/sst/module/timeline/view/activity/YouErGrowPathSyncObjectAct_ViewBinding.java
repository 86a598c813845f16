/*
 * Binds the sync-object picker's header views and list containers into its fields and sends clicks
 * on the back and confirm buttons to its onClick(View). unbind reverses this and may be called
 * only once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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

public class YouErGrowPathSyncObjectAct_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind finds it null and throws.
     */
    private YouErGrowPathSyncObjectAct target;

    /**
     * Keep the back and confirm button views so unbind can remove their listeners.
     */
    private View view2131755512;
    private View view2131755515;

    @UiThread
    public YouErGrowPathSyncObjectAct_ViewBinding(YouErGrowPathSyncObjectAct target) {
        // Searches the window's decor view, so the content layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErGrowPathSyncObjectAct_ViewBinding(final YouErGrowPathSyncObjectAct target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view has another type, and the quoted
        // text names the field in that error. The refresh layout, progress layout and list below
        // are looked up the same way.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        view2131755512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        view2131755515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three get no listener here; the activity sets the refresh listener itself in
        // initEvent.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErGrowPathSyncObjectAct target = this.target;
        // Clearing target before anything else makes a repeated unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibHeadBack = null;
        target.tvHeadTitle = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching both listeners drops the views' references to the target held through the
        // anonymous listeners.
        view2131755512.setOnClickListener(null);
        view2131755512 = null;
        view2131755515.setOnClickListener(null);
        view2131755515 = null;
    }
}
