package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 代请假契约：a teacher sends a leave note for a chosen child through VacatePresenter.publishVacate.
 */
public interface VacateContract2 {

    interface VacatePublishView extends MvpContract.MvpView {

        void onSendStart();

        void onSendSuccess();

        void onSendFailure();
    }
}
