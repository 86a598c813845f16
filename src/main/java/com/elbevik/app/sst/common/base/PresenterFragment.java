/*
 * Fragment base that creates its presenter from injectDependencies during initView, after the
 * parent's view setup, and throws IllegalArgumentException if none is supplied; it then calls
 * createView. In onDestroy, the presenter's destroyView runs after the fragment's own teardown.
 * The empty-list and no-more callbacks do nothing unless a subclass overrides them.
 */
package com.elbevik.app.sst.common.base;

import android.view.View;

import com.elbevik.app.sst.common.view.fragment.WebViewFragment;

public abstract class PresenterFragment<P
                extends MvpContract.PresenterLifecycle> extends WebViewFragment implements MvpContract.MvpView<P> {

    private P presenter;

    @Override protected void initView(View view) {
        super.initView(view);

        presenter = injectDependencies();

        if (getPresenter() == null) {
            throw new IllegalArgumentException(
                            "You must inject the dependencies before retrieving the presenter");
        }

        presenter.createView();
    }

    @Override public void onDestroy() {
        super.onDestroy();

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
