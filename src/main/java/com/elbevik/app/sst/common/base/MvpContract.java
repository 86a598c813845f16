/*
 * Contract that ties a view to its presenter: the view builds its presenter with
 * injectDependencies and returns it from getPresenter, and the presenter is told when the view is
 * created and destroyed. Views also offer the toast, loading and empty-list callbacks that
 * presenters call.
 */
package com.elbevik.app.sst.common.base;

public interface MvpContract {

    interface PresenterProvider<P extends PresenterLifecycle> {
        P injectDependencies();
    }

    interface PresenterLifecycle {

        void createView();

        void destroyView();
    }

    interface MvpView<P extends PresenterLifecycle> extends PresenterProvider<P> {

        P getPresenter();

        void showToast(String toast);

        void showToast(String toast, boolean isSuc);

        void showToast(int resId, String toast);

        void showLoading(String message, boolean cancelable);

        void showLoading(String message);

        void hideLoading();

        void onDataEmpty();

        void onDataNoMore();
    }
}
