package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 请假发布契约：a parent sends a leave note for the child through VacatePresenter.sendVacate.
 */
public interface VacatePublishContract {

    interface VacatePublishView extends MvpContract.MvpView {

        void onSendStart();

        void onSendSuccess();

        void onSendFailed();
    }
}
