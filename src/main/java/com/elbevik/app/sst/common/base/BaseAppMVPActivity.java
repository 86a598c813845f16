/*
 * Adds a presenter to BaseAppActivity. In initView, after view binding, the presenter comes from
 * injectDependencies and is told createView. In onDestroy, after the base teardown, it is told
 * destroyView. onDataEmpty and onDataNoMore do nothing unless a subclass overrides them.
 */
package com.elbevik.app.sst.common.base;

import android.os.Bundle;

public abstract class BaseAppMVPActivity<P extends MvpContract.PresenterLifecycle> extends BaseAppActivity implements MvpContract.MvpView<P> {

    private P presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        presenter = injectDependencies();
        // A null presenter stops the screen here, so injectDependencies must never return null.
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        presenter.createView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroyView();
        }
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onDataNoMore() {
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

}
