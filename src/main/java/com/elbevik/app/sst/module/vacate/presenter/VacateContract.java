package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.model.vacate.Vacate;

/**
 * 请假详情契约：the vacate detail screens load one leave note and audit it.
 */
public interface VacateContract {

    interface VacateView extends MvpContract.MvpView {

        void showSubmitLoading();

        void showLoadingData();

        void onSubmitSuccess();

        void showVacate(Vacate vacate);

        void onSubmitFailure();

        void onLoadFailure();
    }

    /** The kindergarten's audit of a leave note; VacateAuditPresenter sends it. */
    interface VacateSubmitView extends MvpContract.MvpView {

        void showSubmitting();

        void onSubmitSuccess();

        void onSubmitFailure();
    }
}
