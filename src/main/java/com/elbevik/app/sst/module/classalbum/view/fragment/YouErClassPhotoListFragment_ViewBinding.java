/*
 * Binds the three views of YouErClassPhotoListFragment by id and clears them again. The
 * constructor looks up each id in source and casts the view, failing if a view is missing or of
 * another type. unbind nulls the same fields and may run only once.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErClassPhotoListFragment_ViewBinding implements Unbinder {
	private YouErClassPhotoListFragment target;

	@UiThread
	public YouErClassPhotoListFragment_ViewBinding(YouErClassPhotoListFragment target, View source) {
		this.target = target;

		// The quoted field name appears in the error message if this lookup fails.
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		YouErClassPhotoListFragment target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mProgressLayout = null;
		target.mRecyclerView = null;
	}
}
