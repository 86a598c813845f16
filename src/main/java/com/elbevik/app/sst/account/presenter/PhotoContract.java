/*
 * Declares the photo screen contract. The presenter loads an account detail and pages of photos,
 * compresses and uploads chosen images, sends and deletes photos, and manages cached temp files.
 * The view shows photo lists, removes images, and reports publish, delete and load outcomes.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.util.List;

public interface PhotoContract {
    interface PhotoView2 extends MvpContract.MvpView {
        void showPhotos(List<UserPhoto> data);

        void showAccountDetail();

        void removeImage(String imageUrl);

        void showPublishResult(String data);

        void onDeleteSuccess();

        void onLoadComplete();

        void refreshPhotoGrid();

        /**
         * UserPhotoPresenter checks this before it touches the view in its request callbacks.
         */
        boolean isViewActive();
    }


    interface PhotoPresenter {
        void loadAccountDetail(String accountID);

        void uploadImages(List<ImageItem> imageItems,String content, String title, int random, String groupId);

        void cacheImagePaths(List<ImageItem> imageItems);

        void deleteCachedFiles();

        void loadPhotos(boolean isRefresh, String accountUserId,String userId);

        void sendMessage(String userId, int mediaType, String encode);

        void deletePhoto(String userId);
    }
}
