/*
 * Ties the app's list adapters to the library's BaseListAdapter, passing a context and,
 * optionally, an initial item list straight to it.
 */
package com.elbevik.app.sst.common.base;

import android.content.Context;

import com.elbevik.app.library.support.base.BaseListAdapter;

import java.util.List;

public abstract class BaseAppListAdapter<T> extends BaseListAdapter<T> {
    public BaseAppListAdapter(Context context) {
        super(context);
    }

    public BaseAppListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
