/*
 * Contract for a published mission's detail screen: PublishedMissionDetailView receives progress,
 * media and upload results and is bound to AttachmentPresenterImpl, and
 * PublishedMissionDetailPresenterView lists the upload, submit and temp-file calls the view makes.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.enums.TaskType;

import java.util.ArrayList;
import java.util.List;

/**
 *Description：已发布作业详情界面协议
 */
public interface PublishedMissionDetailContract {

    // ============================================ Presenter -> View ===============================

    /**
     * Presenter层 向 View层 抛出的事件
     */
    interface PublishedMissionDetailView extends MvpContract.MvpView<AttachmentPresenterImpl> {

        /**
         * These methods repeat MissionPublishView's showSubmitting, refreshMedia, clearSelection,
         * showEmptyMedia and showUploadedFiles with the same signatures, with onUploadComplete
         * where that view has onSubmitSuccess.
         */
        void showSubmitting();

        void refreshMedia();

        void clearSelection();

        void showEmptyMedia();

        void onUploadComplete();

        void showUploadedFiles(List<String> uploadedPaths);
    }

    // ============================================ View -> Presenter ===============================

    /**
     * View层 向 Presenter层 抛出的事件
     */
    interface PublishedMissionDetailPresenterView {
        // 上传附件
        void uploadAndSubmit(ArrayList<ImageItem> imageItems, String imageSaveFolder,
                             String mediaFilePath, String userId, String urlPhotoBaseFolder,
                             int type, String messageId, VideoInfo videoInfo);

        // 提交作业
        void submitHomework(TaskType taskType, String homeWorkId, String userId, String content, String hwDate, String messageData);

        void clearTempFiles();

        /**
         * Takes the same arguments in the same order as MissionPublishContract's recordTempFiles.
         */
        void recordTempFiles(ArrayList<ImageItem> imageItems, VideoInfo videoInfo, String mediaFilePath);
    }
}
