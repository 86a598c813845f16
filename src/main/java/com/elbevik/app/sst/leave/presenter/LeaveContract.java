/*
 * Declares the view and model interfaces for the leave screens. One pair covers a single leave:
 * submitting it and loading its detail, each with its own loading, success and failure callbacks.
 * The other pair covers the leave list. LeaveListPresenter implements that list model and drives
 * the list view through refresh, adapter, empty-state and loading hooks.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.leave.model.Leave;

/**
 * 功能简介 : 请假 详情 mvp 契约类
 */

public interface LeaveContract {

    interface LeaveModel {

        /**
         * Every field, including the start and end times, is passed as a String.
         */
        void submitLeave(String schoolCode, String userId, String id,
                         String type, String startTime, String endTime,
                         String sub, String reason);

        void loadLeave(String schoolCode, String userId, String id);
    }

    interface LeaveView extends MvpView<LeavePresenter> {

        void showSubmitLoading();

        void onSubmitSuccess();

        void onSubmitFailure();

        void showDetailLoading();

        void showLeave(Leave leave);

        void onDetailFailure();
    }

    /**
     * Cached and paged leaves for LeaveListAct; the teacher or the pupil/parent list by the filter
     * the screen passes.
     */
    interface LeaveListModel {

        void loadLeaves();

        /**
         * In LeaveListPresenter, true restarts from page 1 and false requests whatever page
         * currentPage already holds.
         */
        void requestLeaves(boolean refresh);
    }

    /**
     * Extends the raw MvpView, so unlike LeaveView it is not tied to a presenter type.
     */
    interface LeaveListView extends MvpView {

        void stopRefresh();

        void refreshAdapter();

        void checkEmptyData();

        void stopLoading();

        void showEmptyOrContent();

        void autoRefresh();
    }
}
