package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 请假发布契约：View is the teacher's leave on behalf of pupils (XiaoXueVacateReplaceAct), View2
 * the parent's own leave request (XiaoXueVacatePublishAct); VacatePresenter sends both.
 */
public interface PublishContract {

    interface View extends MvpContract.MvpView {

        void onSendStart();

        void onSendSuccess();

        void onSendFailure();
    }

    interface View2 extends MvpContract.MvpView {

        void onStartPublish();

        void onPublishSuccess();

        void onPublishFailure();
    }
}
