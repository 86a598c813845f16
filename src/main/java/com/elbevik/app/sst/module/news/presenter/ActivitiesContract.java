package com.elbevik.app.sst.module.news.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 资讯/活动发布契约：the news and activity publish screens send through ActivitiesPublishPresenter.
 */
public interface ActivitiesContract {

    interface View2 extends MvpContract.MvpView<ActivitiesPublishPresenter> {

        void refreshImageGrid();

        void onPublishSuccess();
    }
}
