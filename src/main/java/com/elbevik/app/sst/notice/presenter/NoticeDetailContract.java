/*
 * Pairs the notice detail screen's presenter and view. The presenter loads a notice, signs it or
 * marks it read, and pages, adds or deletes its comments. The view is told to redraw the notice,
 * its sign state and the comment list.
 */
package com.elbevik.app.sst.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.notice.model.Notice;

public interface NoticeDetailContract {

    interface Presenter {
        void loadDetail();

        void signNotice(String mailNum, boolean needSign);

        void markAsRead(Long id);

        void loadComments();

        void submitComment(int position, com.alibaba.fastjson.JSONObject args);

        void deleteComment(int position, String commentId, String userId);

        void addComment(Comment parent, String content);
    }

    interface View2 extends MvpContract.MvpView<NoticeDetailPresenter> {
        void showNotice(Notice notice);

        void updateNotice(Notice notice);

        void showSignState(Notice notice);

        void notifyDataChanged();

        void onSignCompleted();

        void onCommentsLoaded();
    }
}
