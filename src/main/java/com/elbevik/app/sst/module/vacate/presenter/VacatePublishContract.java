package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 请假发布契约 of the kindergarten's leave request screen; VacatePresenter sends it.
 */
public interface VacatePublishContract {

    interface VacatePublishView extends MvpContract.MvpView {

        void onSendStart();

        void onSendSuccess();

        void onSendFailed();
    }
}
