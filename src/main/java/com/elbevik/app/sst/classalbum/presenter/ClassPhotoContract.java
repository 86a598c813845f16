/*
 * Declares the calls the photo detail screen makes on its presenter and the view callbacks
 * ClassPhotoDetailPresenter drives when pages load, photos are deleted or the cover changes.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ClassPhotoContract {

    interface ClassPhotoPresenterApi {

        void loadPage(boolean mPullToRefresh);

        void deletePhoto(String photoId);

    }

    interface View2 extends MvpContract.MvpView<ClassPhotoDetailPresenter> {

        void showLoading(int requestCode);

        void showNoMoreData();

        void showEmptyView();

        void hideLoading();

        void finishLoading();

        void onPhotoDeleted();

        void showNetworkError();

        void refreshView();

        void resetView();

        void showAlbumCover(String url);

        /**
         * isReset is true only for a first-page result.
         */
        void showPhotoCover(boolean isReset, String url);

    }

}
