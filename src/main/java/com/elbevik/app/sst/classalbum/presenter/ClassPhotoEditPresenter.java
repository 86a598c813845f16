/*
 * Sends album edits to ClassAlbumApi, one request per call, each with a new
 * ClassPhotoEditCallback. The callback maps the request's start, error and success onto view
 * calls. The view tells the three operations apart only by the code held in that callback.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;

/**
 * Sends album and photo edits and keeps no state of its own. Every result reaches the view tagged
 * with its request code: 36, 137 or 136.
 */
public class ClassPhotoEditPresenter extends BaseListPresenter<ClassPhotoEditContract.ClassPhotoEditView> implements ClassPhotoEditContract.ClassPhotoEditPresenterApi{

    private ClassAlbumApi api;

    public ClassPhotoEditPresenter(ClassPhotoEditContract.ClassPhotoEditView view) {
        super(view);
        api = new ClassAlbumApi();
    }

    /**
     * Left empty because this presenter subscribes to no events, unlike the other presenters here.
     */
    @Override
    public void createView() {

    }

    @Override
    public void deleteAlbum(String type, String schoolId, String albumId) {
        api.removeAlbum(TAG, type, schoolId, albumId,
                new ClassPhotoEditCallback(36));
    }

    @Override
    public void addPhoto(String schoolId, String userId, String albumId, String photoId, String photoIds) {
        api.setAlbumCover(TAG, schoolId, userId, albumId, photoId, photoIds,
                new ClassPhotoEditCallback(137));
    }

    /**
     * The photo ids go out through createAlbum, and the result comes back under code 136.
     */
    @Override
    public void deletePhoto(String type, String schoolId, String userId, String albumId, String photoIds) {
        api.createAlbum(TAG, type, schoolId, userId, albumId, photoIds,
                new ClassPhotoEditCallback(136));
    }

    @SuppressWarnings("unchecked")
    class ClassPhotoEditCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * Fixed for each callback instance. It is the only thing that tells one result from
         * another.
         */
        private int requestCode;

        public ClassPhotoEditCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(requestCode);
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            // hideLoading comes first on both paths, so loading ends before the outcome is shown.
            // errorNo and the message are not passed to the view.
            getView().hideLoading();
            getView().showError(requestCode);
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            getView().onEditSuccess(requestCode);
        }
    }

}
