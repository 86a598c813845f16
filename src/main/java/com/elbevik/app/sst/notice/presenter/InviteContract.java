/*
 * Pairs the view and presenter interfaces for inviting employees: the view shows a total count,
 * reports whether it is active and handles empty or failed loads, while the presenter loads
 * employees, reminds one and invites many.
 */
package com.elbevik.app.sst.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.notice.constant.NoteViewState;

import java.util.List;

public interface InviteContract {

    interface View extends MvpContract.MvpView<InvitePresenter> {
        void showTotalCount(int count);
        boolean isActive();
        void onLoadFailed();

        void onLoadEmpty();
    }

    interface Presenter {
        void loadEmployees(NoteViewState viewState, int currentPage, String classCode, String filter);

        void remindEmployee(String mailnum, boolean mustSign);

        void inviteEmployees(List<String> notInvitedReceiverCodes, List<String> notInvitedMbiles);
    }
}
