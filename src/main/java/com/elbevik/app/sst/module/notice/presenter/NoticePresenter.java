package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;

import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.presenter.NoticeDetailContract;
import com.elbevik.app.sst.notice.presenter.NoticeDetailPresenter;

/**
 * The live NoticeDetailPresenter (detail, sign or read, comment pages, comments) under the names
 * the module-era detail screens call, its view callbacks handed on to NoticeContract.View2.
 */
public class NoticePresenter extends NoticeDetailPresenter {

    public NoticePresenter(NoticeContract.View2 view, Context context, String noticeId, Notice notice, Account account) {
        super(new DetailView(view), context, noticeId, notice, account);
    }

    public void refreshNotice() {
        loadDetail();
    }

    /** Signs the notice when sign is true, else marks it read. */
    public void updateNoticeStatus(String noticeId, boolean sign) {
        signNotice(noticeId, sign);
    }

    public void setCommentPage(int page) {
        setCurrentPage(page);
    }

    /** A null parent posts a top-level comment, otherwise a reply to the parent's author. */
    public void sendComment(Comment parent, String content) {
        addComment(parent, content);
    }

    static class DetailView extends MvpViewForwarder<NoticeDetailPresenter> implements NoticeDetailContract.View2 {

        private final NoticeContract.View2 screen;

        DetailView(NoticeContract.View2 screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void showNotice(Notice notice) {
            screen.showNotice(notice);
        }

        @Override
        public void updateNotice(Notice notice) {
            screen.updateActionButton(notice);
        }

        @Override
        public void showSignState(Notice notice) {
            screen.showViewCount(notice);
        }

        @Override
        public void notifyDataChanged() {
            screen.refreshComments();
        }

        @Override
        public void onSignCompleted() {
        }

        @Override
        public void onCommentsLoaded() {
            screen.refreshComments();
        }
    }
}
