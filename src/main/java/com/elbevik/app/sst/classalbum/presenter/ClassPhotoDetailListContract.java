package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract of the cover chooser (ClassPhotoSelectCoverAct) and ClassPhotoDetailListPresenter: a
 * class's photos page by page, grouped by date.
 */
public interface ClassPhotoDetailListContract {

    interface Presenter extends MvpContract.PresenterLifecycle {

        void loadPhotoList(boolean refresh, String token, String userId, String organizationId, String classId,
                           String contentType);
    }

    interface View2 extends MvpContract.MvpView<ClassPhotoDetailListPresenter> {

        /**
         * The grouped photos changed.
         */
        void showCoverList();

        /**
         * A page is being requested.
         */
        void checkEmptyList();

        /**
         * A page could not be loaded.
         */
        void stopRefresh();

        /**
         * A page request ended.
         */
        void stopLoadMore();

        /**
         * The first page came back empty.
         */
        void refreshEmptyState();

        void onNoMoreData();
    }
}
