package com.elbevik.app.sst.module.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.notice.model.Notice;

/**
 * Contract between a notice detail screen and NoticePresenter.
 */
public interface NoticeContract {

    interface View2 extends MvpContract.MvpView {
        void showNotice(Notice notice);

        /** The sign action after the notice is signed. */
        void updateActionButton(Notice notice);

        /** The viewed or signed count after a read or a sign. */
        void showViewCount(Notice notice);

        void setupCommentInput();

        /** The comment list after a page, a new comment or a deletion. */
        void refreshComments();
    }
}
