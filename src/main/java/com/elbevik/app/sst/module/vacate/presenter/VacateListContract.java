package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.List;

/**
 * 请假列表契约：the teacher's leave list loads its notes page by page through VacateListPresenter.
 */
public interface VacateListContract {

    interface VacateListView extends MvpContract.MvpView {

        void stopRefresh();

        /**
         * Builds the list over the presenter's getVacateList() once, then only refreshes it.
         */
        void showList();

        /**
         * State 1 replaces the shown notes with the page; any other state appends it.
         */
        void onVacateLoaded(int state, List<Vacate> list);

        void showLoading();

        void showNoData();

        void refreshEmptyState();

        void showNoMore();
    }
}
