package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the album upload screen (ClassPhotoPublishAct) and ClassAlbumUploadPresenter: the
 * photos are uploaded, added to the album, then posted as a growing record.
 */
public interface ClassAlbumUploadContract {

    interface PhotoUploadView extends MvpContract.MvpView<ClassAlbumUploadPresenter> {

        boolean isViewFinishing();

        void onAlbumsLoaded(List<ClassPhotoList> albums);

        /**
         * The uploaded photos' URLs, joined by "|".
         */
        void onDescriptionChanged(String description);

        /**
         * 80: the photos were added to the album, 136: the growing record was posted.
         */
        void onPublishResult(int code);

        void onPublishFailed();
    }

    interface PhotoUploadPresenterApi extends MvpContract.PresenterLifecycle {

        void loadPhotos(String token, String userId, String classId, int page);

        void compressAndUpload(ArrayList<ImageItem> items, String token, String organizationId);

        void recordTempPaths(ArrayList<ImageItem> items);

        void clearTempFiles();

        void deleteMedia(String token, String organizationId, String userId, String momentsId);

        void publish(boolean isUpdate, String token, String organizationId, String userId, String userName,
                     String content, String userPicture, String latitude, String longitude, String location,
                     int momentsType, String momentsAttr, String filePath);
    }
}
