/*
 * Defines the homework-detail screen contract between a view bound to MissionCompletedPresenter
 * and the actions that presenter implements. The presenter loads one completed assignment and
 * pushes its parts to the view in turn: date, content, images, video, audio and comments. It
 * reports the outcome of like, comment and delete requests through the on-callbacks.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.util.List;

public interface HomeWorkDetailContract3 {
    interface HomeWorkDetailView extends MvpContract.MvpView<MissionCompletedPresenter> {

        void showDetailView();

        /**
         * MissionCompletedPresenter passes the creation date cut at its last colon, so a value
         * shaped like x:y:z arrives as x:y.
         */
        void showCreateDate(String date);

        void showWorkContent();

        /**
         * 显示单张图片
         * @param imageUrls
         */
        void showSingleImage(List<String> imageUrls);

        /**
         * 显示多张图片
         * @param imageUrls
         */
        void showMultiImages(List<String> imageUrls);

        /**
         * 没有图片
         * @param imageUrls
         */
        void showNoImage(List<String> imageUrls);

        /**
         * 显示视频
         * @param b
         * @param url
         */
        void showVideo(boolean b, String url);

        /**
         * 是否显示音频
         * @param b
         */
        void showAudio(boolean b);

        void onLoadFailed();

        void onRefreshComplete();

        void onCommentFailed();

        void onCommentDeleted();

        void onZanSuccess();

        void onZanFailed();

        /**
         * Receives the response value of the comment request, cast to String.
         */
        void onCommentSuccess(String msg);


        void showCommentList(List<Comment> list);

        void showCommentAndZan(List<Comment> list, List<GrowPathLike> zanList);

    }

    interface HomeWorkDetailPresenterActions {

        /**
         * MissionCompletedPresenter sends these three arguments as a request tagged 40, and binds
         * its response to the view as the assignment detail.
         */
        void addComment(String workid, String ids, String pushUserId);

        void setZanState(String workid, boolean isLiked);

        public void submitHomeWorkRecord(String recordId, String userId, String userType, String infoType, String bindId, String notes, String workId);

        void deleteHomeWork(String recordId, String infoType, String bindId);
    }
}
