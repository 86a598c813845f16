/*
 * Declares the photo list screen's presenter calls, which take the album type, school and user IDs
 * as arguments, and the view callbacks keyed by request code.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ClassPhotoListContract {

    interface ClassPhotoListPresenterApi {

        void loadPhotos(boolean mPullToRefresh, String albumType, String schoolId, String userId);

        void deleteAlbum(String photoType, String schoolId, String userId);

    }

    interface ClassPhotoListView extends MvpContract.MvpView<ClassPhotoListPresenter> {

        boolean isActive();

        void showPhotoList(int requestCode);

        void hideEmptyView();

        void showError(int requestCode);

        void refreshView();

        void resetPaging();

        void refreshList();

    }

}
