package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;

import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.presenter.InviteContract;
import com.elbevik.app.sst.notice.presenter.InvitePresenter;

import java.util.List;

/**
 * The live InvitePresenter (a notice's members by view state, sign reminders, invitations) under
 * the names the module-era viewer pages call, its view callbacks handed on to
 * NoticeViewerContract.IView.
 */
public class NoticeViewerPresenter extends InvitePresenter {

    public NoticeViewerPresenter(NoticeViewerContract.IView view, Context context, Account account) {
        super(new InviteView(view), context, account);
    }

    /** Page 1 starts again; any other page value loads the next page. */
    public void loadViewers(NoticeStatusEnum status, int page, String groupId, String noticeId) {
        loadEmployees(NoteViewState.valueOf(status.name()), page, groupId, noticeId);
    }

    public void remindSign(String noticeId, boolean mustSign) {
        remindEmployee(noticeId, mustSign);
    }

    public void sendInvites(List<String> userCodes, List<String> mailNumbers) {
        inviteEmployees(userCodes, mailNumbers);
    }

    static class InviteView extends MvpViewForwarder<InvitePresenter> implements InviteContract.View {

        private final NoticeViewerContract.IView screen;

        InviteView(NoticeViewerContract.IView screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void showTotalCount(int count) {
            screen.onDataLoaded(count);
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onLoadFailed() {
            screen.onLoadComplete();
        }

        @Override
        public void onLoadEmpty() {
            screen.onLoadComplete();
        }
    }
}
