/*
 * Pairs the view callbacks that the detail presenter drives with the actions it exposes;
 * ClassroomDetailPresenter implements CommentPresenter and calls these view methods from its
 * request callbacks.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;

/**
 * @desc : 第二课堂详情评论器
 */

public interface CommentContract {

    interface CommentView2 extends MvpContract.MvpView {

        void showCommentList();

        void showPraiseMessage(String message);

        void showCommentEmpty();

        void showDeleteSuccess();

        void onCommentsLoaded();

        void refreshComments();

        void showPraiseState();
    }

    interface CommentPresenter {

        void loadComments();

        /**
         * ClassroomDetailPresenter treats this argument as a praise state: 1 adds a praise and any
         * other value removes it.
         */
        void loadClassroomPage(int page);

        void addComment(Comment comment, String context);

        void deleteComment(String schoolCode, String userId, String commentId);

        void likeClassroom(String contentId, String userId, String schoolId, int schoolType);

        void submitReply(String contentId, String schoolCode, String userId, String targetUserId, String comment, String userAccountType, String schoolType);

        void setPraiseState(int state);
    }
}
