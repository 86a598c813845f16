/*
 * Pairs the notice list screen's presenter and view. The presenter loads notices from a local
 * cache or from the server page by page, stores them and records reads, while the view shows
 * loading and page results.
 */
package com.elbevik.app.sst.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface NoticeListContract {

    interface Presenter {
        void loadCachedNotices();

        void cacheNotices();

        /**
         * @param paging 是否从第一页重新加载
         */
        void loadNotices(boolean paging, String senderId, String key);

        void searchNotices(String key);

        void markAsRead(Long id);
    }

    interface View2 extends MvpContract.MvpView<NoticeListPresenter> {
        void showNoticeLoading();

        void notifyDataChanged();

        void onPageLoaded();

        void onLoadFinished();
    }
}
