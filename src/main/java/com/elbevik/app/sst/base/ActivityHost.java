package com.elbevik.app.sst.base;

import android.view.View;

import com.elbevik.app.sst.common.base.CommonBaseFragment;

/**
 * A fragment that hosts the screens it opens for a result, under the older hook names: its
 * layout, views, listeners and data.
 */
public abstract class ActivityHost extends CommonBaseFragment {

    protected abstract int getLayoutId();

    /** Binds the views; subclasses look up the rest after calling through. */
    protected void initViews(View view) {
        super.initView(view);
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    protected void initView(View view) {
        initViews(view);
    }

    @Override
    protected void initEvent() {
        initListeners();
    }

    @Override
    protected void processLogic() {
        initData();
    }
}
