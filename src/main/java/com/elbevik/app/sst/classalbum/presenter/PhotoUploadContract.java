/*
 * Declares the upload screen's view callbacks, driven by ClassAlbumUploadPresenter, and the
 * presenter calls that load existing photos, record temporary paths, compress and upload images,
 * delete media and publish. deleteMedia and publish take temporary paths as a single string, while
 * recordTempPaths and compressAndUpload take image lists.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadContract {

    public interface PhotoUploadView extends MvpContract.MvpView<ClassAlbumUploadPresenter> {

        boolean isActive();

        void showLoading(int requestCode);

        void showMessage(String msg);

        void showPhotos(List<ClassPhotoList> photos);

        void onUploadComplete();

    }

    /**
     * Unlike the public view interface, this one is package-private, so only types in this package
     * can implement or reference it.
     */
    interface PhotoUploadPresenterApi {

        void unused();

        void loadPhotos(String classCode, String userId, String schoolId, int mediaType);

        void recordTempPaths(ArrayList<ImageItem> images);

        void compressAndUpload(ArrayList<ImageItem> images, String classCode, String userId);

        void deleteMedia(String tempPaths, String classCode, String userId, String schoolId);

        void publish(boolean mIsCopy, String albumId, String tempPaths, String keywords, String userId,
                    String schoolId, String classCode, String oldCode, String userName,
                    String className, int mediaType, String tags, String tempTypes);

    }

}
