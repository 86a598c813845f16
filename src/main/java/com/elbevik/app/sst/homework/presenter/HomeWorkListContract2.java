/*
 * Declares the view and presenter sides of a homework list. XiaoXueHomeWorkListPresenter
 * implements Presenter and calls the view's methods after loads, after errors, and on bus events 7
 * and 8.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract for one homework list page (XiaoXueHomeWorkListFragment), keyed by the list type.
 */
public interface HomeWorkListContract2 {
    interface HomeWorkListView extends MvpContract.MvpView<XiaoXueHomeWorkListPresenter> {
        void finishLoadingState();

        void loadList();

        void refreshEmptyState();

        boolean isFragmentAdded();

        void finishRefreshing();

        void updateItemState();
    }

    interface Presenter {
        void loadHomeworkList();

        void loadPage(boolean reload, int type);

        void deleteHomework(int id);
    }
}
