/*
 * Declares the contract between the published homework detail screen and
 * XiaoXuePublishedMissionDetailPresenter. The View side receives rendered content, such as photos,
 * comments, likes, layouts for each task type and role-specific actions. It also receives
 * completion notices such as onWorkUpdated, onPraiseAdded and onCommentRemoved. The Presenter side
 * issues the load, explain, praise, comment and update requests that lead to those notices.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.homework.enums.TaskType;

import java.util.Date;
import java.util.List;

public interface XiaoXuePublishedMissionDetailContract {

    /**
     * Typed with XiaoXuePublishedMissionDetailPresenter through MvpView, so only that presenter
     * drives this view.
     */
    interface View extends MvpContract.MvpView<XiaoXuePublishedMissionDetailPresenter> {

        void showSinglePhoto(List<String> images);

        void showZanAndComments(List<Comment> commentList, List<GrowPathLike> zanList);

        void setAudioVisible(boolean visible);

        void setPhotoVisible(boolean visible);

        /**
         * The imagePath arguments carry a cover image path, and the boolean says whether to show
         * the element.
         */
        void setVideoVisible(boolean visible, String imagePath);

        void setCoverImage(boolean show, String imagePath);

        void setZanState(boolean visible);

        void showPhotoList(List<String> images);

        void showComments(List<Comment> comments);

        void onLoadFailed();

        void showDescription(boolean show, String value);

        void showPublishTime(String time);

        /**
         * Takes a CharSequence so styled text, such as a span-colored count, can be shown.
         */
        void showExplainCount(CharSequence text);

        void setExplainEnabled(boolean enabled);

        void showTaskType(TaskType type);

        void showNormalLayout();

        void showWordLayout();

        /**
         * Three mutually exclusive action sets for a teacher, for a student with a submission, and
         * for anything else.
         */
        void showTeacherAction();

        void showStudentAction();

        void showDefaultAction();

        void showCommentList(List<Comment> comments);

        void showWordCommentList(List<Comment> comments);

        void showStudentLayout();

        void showWorkTypeInfo(TaskType type);

        void showImageList(List<String> images);

        void showStudentInfo();

        void showPhotos();

        void hidePhotos();

        /**
         * Completion notices; each one matches a single request kind on the Presenter side.
         */
        void onWorkUpdated();

        void onPraiseAdded();

        void onCommentAdded();

        void onRequestFinished();

        void onCommentRemoved();

        void showNewComment(String id);

        void setSoundVisible(boolean visible);

        void onWorkUpdateFailed();

        void setSubmitCount(int count);
    }

    /**
     * Implementations may name these parameters differently; arguments are matched by position
     * only.
     */
    interface Presenter {
        void loadDetail(String userId, String workId);

        void loadUserDetail(String userId, String unitId, String homeWorkId, String userHomeWorkId);

        void explainWork(String userId, String schoolCode, boolean explained);

        void addPraise(String classId, String studentId, String content, int source, int isAnonymous,
                       String typeCode, int isChange, String typeNCode);

        void addComment(String studentId, String typeCode, String moduleTypeCode, String typeNCode,
                        String content, String source, String extra);

        void removeComment(String commentId, String userId, String unitId);

        /**
         * The Date parameter is part of the signature, and a caller must pass one.
         */
        void updateWork(String userId, String unitId, String content, Date date);
    }
}
