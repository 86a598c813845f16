/*
 * Binds OpenDateFragment's three annotated fields to the refresh layout, list and progress layout
 * found under the given view, and sets them back to null on unbind. The only constructor takes the
 * source view explicitly, so the caller supplies the inflated fragment view. After the first
 * unbind the target is null, and a second call throws.
 */
package com.elbevik.app.sst.module.videoclass.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpenDateFragment_ViewBinding implements Unbinder {
    private OpenDateFragment target;

    @UiThread
    public OpenDateFragment_ViewBinding(OpenDateFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another type, fails here with an error that names the field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenDateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views.
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mProgressLayout = null;
    }
}
