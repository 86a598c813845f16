package com.elbevik.app.sst.base;

import android.content.Context;

import com.elbevik.android.app.base.adapter.BaseHolderAdapter;

import java.util.List;

/**
 * Base for list adapters in this app. Both constructors only pass their arguments on to
 * BaseHolderAdapter.
 */
public abstract class BaseAppAdapter<T> extends BaseHolderAdapter<T> {
	
	public BaseAppAdapter(Context context) {
		super(context);
	}
	
	public BaseAppAdapter(Context context, List<T> dataList) {
		super(context, dataList);
	}

}
