package com.elbevik.app.sst.module.news.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 资讯/活动列表契约：the school news and activity list screens show the pages that
 * ActivitiesHomePresenter loads.
 */
public interface ActivitiesHomeContract {

    interface View2 extends MvpContract.MvpView {

        void hideRefresh();

        void refreshList();

        void showContentOrEmpty();
    }
}
