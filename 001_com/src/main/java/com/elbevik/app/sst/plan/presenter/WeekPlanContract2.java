package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between the week plan list screen and its presenter.
 */
public interface WeekPlanContract2 {

    interface View2 extends MvpContract.MvpView<WeekPlanPresenter2> {

        void finishRefresh();
        /**
         * 设置刷新状态。
         *
         * @param isRefreshing 是否刷新中
         */
        void setRefreshing(boolean isRefreshing);

        void refreshList();

        void showLoadingView();

        void showEmpty();

        void showLoadError();
    }


    /**
     * loadLocal shows cached rows for the user; loadData fetches pages from the server.
     */
    interface Presenter {

        /**
         * 加载本地列表数据
         */
        void loadLocal();

        /**
         * 加载列表数据
         *
         * @param isRefresh 是否从第一页重新加载
         */
        void loadData(boolean isRefresh);
    }
}
