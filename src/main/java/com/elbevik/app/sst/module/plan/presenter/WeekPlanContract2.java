package com.elbevik.app.sst.module.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 周计划发布契约 of the kindergarten's week plan publishing screen; WeekPlanPublishPresenter sends it.
 */
public interface WeekPlanContract2 {

    interface PublishView extends MvpContract.MvpView {

        void onSendStart();

        /** status 80: the plan is sent. */
        void onSendResult(int status);

        void onSendFailure();

        /** The pictures' addresses joined with "|", to send with the plan. */
        void onUploadComplete(String images);
    }
}
