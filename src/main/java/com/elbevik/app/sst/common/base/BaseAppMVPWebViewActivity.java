/*
 * Gives the common web view screen the same presenter handling as BaseAppMVPActivity.
 * injectDependencies supplies the presenter after the web view's own initView and must not return
 * null, or an exception is thrown. The presenter gets createView then, and destroyView after the
 * web view's teardown.
 */
package com.elbevik.app.sst.common.base;

import android.os.Bundle;

import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;

public abstract class BaseAppMVPWebViewActivity<P extends MvpContract.PresenterLifecycle> extends CommonWebViewAct implements MvpContract.MvpView<P> {

    private P mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPresenter = injectDependencies();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        mPresenter.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroyView();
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
        return this.mPresenter;
    }
}
