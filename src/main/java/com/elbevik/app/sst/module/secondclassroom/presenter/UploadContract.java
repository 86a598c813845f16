/*
 * Declares the upload view callbacks and the presenter actions that ClassroomUploadPresenter
 * implements.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.List;

/**
 * @desc : 上传第二课堂契约类
 */
public interface UploadContract {

    interface UploadView extends MvpContract.MvpView {

        void showUploadProgress();

        /**
         * ClassroomUploadPresenter passes true when the image upload fails or returns no URLs, and
         * false when the final submit fails.
         */
        void showSubmitResult(boolean result);
    }

    interface UploadPresenter {

        void submitClassroom();

        void submitClassroomData(String zhuTiId, String classroomId, String title, String context, String imgUrls, String imgNames);

        void addImages(List<ImageItem> images);

        void uploadImages(List<ImageItem> images, String zhuTiId, String classroomId, String title, String context);
    }
}
