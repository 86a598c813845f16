/*
 * Declares the contract for the teacher's check-detail page. The presenter requests a dictation
 * test result, check-detail statistics, and the teacher's info. The view gets a separate success
 * or failure callback for each request, plus showContentView and refreshData, which handles a
 * refresh event.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;

public interface TeacherDetailContract {
    /**
     * TeacherDetailPresenter tags these requests 136, 40 and 320 in this order, and each code is
     * paired with its own success and failure callbacks on the view.
     */
    interface Presenter {
        /**
         * 听写检测成绩
         */
        void requestCheckResult(int reviseWorkId, String studentId);

        /**
         * 批改详情
         *
         * @param studentWorkId 学生作业Id
         */
        void requestCheckDetail(int openId, String studentWorkId);

        /**
         * 批改详情页老师信息
         */
        void requestTeacherDetail(int reviseId, String flag);
    }

    /**
     * TeacherDetailPresenter calls refreshData for each String event it receives on RxBus under
     * code 50 while the view exists.
     */
    interface View2 extends MvpContract.MvpView<TeacherDetailPresenter> {

        /**
         * 动态显示批改详情
         *
         * @param checkDetailInfo
         */
        void showCheckDetail(ChechDetailInfo checkDetailInfo);

        /**
         * 显示老师详情
         *
         * @param detail
         */
        void showTeacherDetail(HomeWorkTeacherDetail detail);

        void showContentView();

        /**
         * 听写检测成绩请求失败
         */
        void onCheckResultFailed();

        /**
         * 批改详情加载失败
         */
        void onCheckDetailFailed();

        /**
         * 听写检测成绩请求成功
         */
        void onCheckResultSuccess();

        /**
         * 老师详情加载失败
         */
        void onTeacherDetailFailed();

        /**
         * 收到刷新事件
         */
        void refreshData();
    }
}
