/*
 * Wraps another MvpView and passes each MvpView call to it unchanged, so subclasses only add their
 * own callbacks. The presenter is never held here; it is read from the wrapped view on each call.
 */
package com.elbevik.app.sst.module.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Hands a live presenter's MvpView calls on to a module-era screen, whose contract names the
 * screen's own callbacks; subclasses add the live contract's callbacks under the screen's names.
 */
public class MvpViewForwarder<P extends MvpContract.PresenterLifecycle> implements MvpContract.MvpView<P> {

    /**
     * Every forwarded call goes to this one object, which is fixed at construction.
     */
    protected final MvpContract.MvpView<?> view;

    public MvpViewForwarder(MvpContract.MvpView<?> view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        // The cast is unchecked because of erasure, so a presenter of the wrong type fails only
        // where a caller uses it as P.
        return (P) view.getPresenter();
    }

    @Override
    public P injectDependencies() {
        // Builds nothing and returns the wrapped view's presenter.
        return getPresenter();
    }

    @Override
    public void showToast(String toast) {
        view.showToast(toast);
    }

    @Override
    public void showToast(String toast, boolean isSuc) {
        view.showToast(toast, isSuc);
    }

    @Override
    public void showToast(int resId, String toast) {
        view.showToast(resId, toast);
    }

    @Override
    public void showLoading(String message, boolean cancelable) {
        view.showLoading(message, cancelable);
    }

    @Override
    public void showLoading(String message) {
        view.showLoading(message);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void onDataEmpty() {
        view.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        view.onDataNoMore();
    }
}
