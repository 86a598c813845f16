/*
 * Declares the album and photo edits the edit screen asks of its presenter, and reports progress,
 * failure and success to the view by request code.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ClassPhotoEditContract {

    interface ClassPhotoEditPresenterApi {

        void deleteAlbum(String userId, String schoolId, String albumId);

        void addPhoto(String userId, String schoolId, String albumId, String photoId, String photoUrls);

        void deletePhoto(String userId, String schoolId, String albumId, String photoId, String photoUrls);

    }

    interface ClassPhotoEditView extends MvpContract.MvpView<ClassPhotoEditPresenter> {

        void showLoading(int requestCode);

        void showError(int requestCode);

        void onEditSuccess(int requestCode);

    }

}
