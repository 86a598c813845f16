/*
 * Abstract list adapter for the app that passes a context, and an optional starting list, straight
 * to BaseListAdapter.
 */
package com.elbevik.app.sst.base;

import android.content.Context;

import com.elbevik.app.library.support.base.BaseListAdapter;

import java.util.List;

public abstract class BaseAppAdapter<T> extends BaseListAdapter<T> {
	
	public BaseAppAdapter(Context context) {
		super(context);
	}
	
	public BaseAppAdapter(Context context, List<T> dataList) {
		super(context, dataList);
	}

}
