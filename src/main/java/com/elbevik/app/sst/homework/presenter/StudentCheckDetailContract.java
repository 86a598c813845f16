/*
 * Declares the contract for a student's English homework detail page. The presenter makes three
 * requests: check detail, check result and teacher detail. The view shows the detail and the
 * teacher info, refreshes the separate achieving and non-achieving lists, and receives loading,
 * failure, success and completion callbacks.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;

/**
 * 学生英语作业详细页
 */
public interface StudentCheckDetailContract {
    interface Presenter {
        /**
         * 批改详情
         */
        void requestCheckDetail(int openId, String studentWorkId);

        void requestCheckResult(int reviseWorkId, String studentId);

        void requestTeacherDetail(int reviseId, String flag);
    }

    /**
     * StudentCheckDetailPresenter drives this view. It calls both list refreshes together, then
     * refreshContentView and onLoadComplete, after a check detail loads.
     */
    interface View2 extends MvpContract.MvpView<StudentCheckDetailPresenter> {

        /**
         * @param chechDetailInfo
         */
        void showCheckDetail(ChechDetailInfo chechDetailInfo);

        void showTeacherDetail(HomeWorkTeacherDetail detail);

        /**
         * 刷新达标名单
         */
        void refreshAchieveList();

        /**
         * 刷新未达标名单
         */
        void refreshNoAchieveList();

        void showLoadingLayout();

        void onCheckDetailFailed();

        /**
         * StudentCheckDetailPresenter calls this when the request sent by requestTeacherDetail
         * succeeds.
         */
        void onCheckResultSuccess();

        void refreshContentView();

        void onLoadComplete();
    }
}
