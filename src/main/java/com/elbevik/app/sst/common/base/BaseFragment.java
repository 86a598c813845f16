/*
 * Subclasses supply the presenter and can override the empty callbacks for no data and no more
 * data.
 */
package com.elbevik.app.sst.common.base;

import android.view.View;

/**
 * Fragment counterpart of BaseAppMVPActivity: the presenter comes from injectDependencies during
 * initView and lives from createView until destroyView in onDestroy.
 */
public abstract class BaseFragment<P extends MvpContract.PresenterLifecycle> extends CommonBaseFragment implements MvpContract.MvpView<P> {

    private P presenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // injectDependencies must return a presenter here, or initView throws before createView
        // runs.
        presenter = injectDependencies();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if initView never ran, so destroyView is skipped.
        if (presenter != null) {
            presenter.destroyView();
        }
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onDataNoMore() {
    }
}
