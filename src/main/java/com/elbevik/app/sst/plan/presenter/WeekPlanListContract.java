/*
 * Splits the week plan list screen into a view and a presenter. The view shows loading, error,
 * content or empty states and redraws the list. The presenter loads cached data, or server data
 * either from page one or onward.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface WeekPlanListContract {

    interface WeekPlanListView extends MvpContract.MvpView {

        void finishRefresh();
        /**
         * A plan was removed (true) or published (false).
         */
        void onPlanChanged(boolean removed);

        void refreshList();

        void showLoadingView();

        void showContentOrEmpty();

        void onLoadError();
    }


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
