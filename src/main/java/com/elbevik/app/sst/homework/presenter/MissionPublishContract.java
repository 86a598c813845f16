/*
 * Two interfaces for publishing homework: MissionPublishView is what MissionPublishPresenter
 * drives (loading text, media, member selection, the send button and uploaded files), and
 * MissionPublishPresenterView is what the view calls to upload attachments, publish, and track and
 * clear temp files.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *Description：作业发布界面协议
 */
public interface MissionPublishContract {

    // ============================================ Presenter -> View ===============================

    /**
     * Presenter层 向 View层 抛出的事件
     */
    interface MissionPublishView extends MvpContract.MvpView<MissionPublishPresenter> {

        void showSubmitting();

        void hideKeyboard();

        void showSelectedMembers();

        void refreshMedia();

        /**
         * The only query in this interface; the view reports how many images it holds instead of
         * being told.
         */
        int getImageCount();

        void onSubmitSuccess();

        void clearSelection();

        void showEmptyMedia();

        void updateSendButton();

        /**
         * MissionPublishPresenter passes its own uploadedPaths list here, which it clears and
         * refills on every successful upload.
         */
        void showUploadedFiles(List<String> uploadedPaths);
    }

    // ============================================ View -> Presenter ===============================

    /**
     * View层 向 Presenter层 抛出的事件
     */
    interface MissionPublishPresenterView {

        /**
         * Queues every recorded path for deletion and starts a new, empty set.
         */
        void clearTempFiles();

        void publishMission(String userId, int classId, int caServerId, String content, String remark,
                            String endTime, List<SelectClassMemberInfo> members, String images,
                            String media, String materialFilePath, String prefCode,
                            String quesMaterialFile, String quesContent, String quesType);

        /**
         * MissionPublishPresenter already calls recordTempFiles on every path this takes, before
         * uploading. This takes mediaFilePath before imageSaveFolder, the reverse of
         * PublishedMissionDetailContract's uploadAndSubmit, so the two String arguments are easy
         * to swap.
         */
        void uploadAndSubmit(ArrayList<ImageItem> imageItems, String mediaFilePath,
                             String imageSaveFolder, String userId, String urlPhotoBaseFolder, int type, String messageId,
                             VideoInfo videoInfo);

        void recordTempFiles(ArrayList<ImageItem> imageItems, VideoInfo videoInfo, String mediaFilePath);
    }
}
