/*
 * Fills three view fields of a HappyOneFragment from a source view and later clears them. The
 * constructor finds each view by resource id and casts it to the field's type. unbind drops the
 * stored target and nulls those fields.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HappyOneFragment_ViewBinding implements Unbinder {
    private HappyOneFragment target;

    @UiThread
    public HappyOneFragment_ViewBinding(HappyOneFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, so the layout
        // must hold all three views. The quoted string names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLinearLayout.class);
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", CustomGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HappyOneFragment target = this.target;
        // unbind may run only once; a second call throws. Afterwards the fields are null, so late
        // callbacks must check them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before the fields makes any later call fail at the check
        // above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.gvImages = null;
    }
}
