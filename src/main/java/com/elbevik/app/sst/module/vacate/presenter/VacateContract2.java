package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 请假列表契约：the XiaoXue vacate list screens (teacher and parents) show the pages that
 * VacateHomePresenter loads.
 */
public interface VacateContract2 {

    interface VacateView extends MvpContract.MvpView {

        void refreshAdapter();

        void checkEmptyData();

        void onLoadFinished();

        void updateEmptyView();
    }

    /** The kindergarten teacher's leave for a pupil; VacatePresenter sends it as PublishContract.View's. */
    interface VacatePublishView extends PublishContract.View {
    }
}
