package com.elbevik.app.sst.module.notice.presenter;

import android.content.Intent;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.notice.model.Notice;

/**
 * Contract between a notice publishing screen and NoticePublishPresenter.
 */
public interface NoticePublishContract {

    interface View extends MvpContract.MvpView {
        /** The chosen receivers (classCodes, deptCodes, customDeptCodes, memberMails ...). */
        void handleIntent(Intent data);

        void refreshImageGrid();

        void onSendSuccess(Notice notice);

        void onSendFailed(String msg);
    }
}
