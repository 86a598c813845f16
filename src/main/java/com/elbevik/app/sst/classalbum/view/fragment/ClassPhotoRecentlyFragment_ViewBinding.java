/*
 * Binds three views of the fragment from its root view and clears them again on unbind. The
 * constructor looks up each view by resource id and writes it straight into the fragment's fields,
 * throwing if a view is missing or has the wrong type. unbind may run only once; afterwards the
 * fragment's view fields are null.
 */
package com.elbevik.app.sst.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassPhotoRecentlyFragment_ViewBinding implements Unbinder {
    private ClassPhotoRecentlyFragment target;

    @UiThread
    public ClassPhotoRecentlyFragment_ViewBinding(ClassPhotoRecentlyFragment target, View source) {
        this.target = target;

        // Each lookup names the target field in its error text, so a failed lookup reports which
        // field could not be bound.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassPhotoRecentlyFragment target = this.target;
        // The first unbind nulls target, so any later call throws here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }
}
