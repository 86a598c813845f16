/*
 * Pairs the calls the album list screen makes on its presenter with the view callbacks the
 * presenter drives, most of them keyed by a request code.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface AlbumListContract {

    interface AlbumListPresenterApi {

        void loadPage(boolean mPullToRefresh);

        void setClassInfo(String classCode, String mUserId, String mSchoolId);

        boolean isDataAvailable();

    }

    interface AlbumListView extends MvpContract.MvpView<AlbumListPresenter> {

        boolean isActive();

        void showPhotoList(int requestCode);

        void hideEmptyView();

        void showError(int requestCode);

        void refreshView();

        /**
         * AlbumListPresenter calls this from its bus event handlers, passing the class code, user
         * ID and school ID to reload with.
         */
        void reloadPhotos(boolean mPullToRefresh, String classCode, String mUserId, String mSchoolId);

    }

}
