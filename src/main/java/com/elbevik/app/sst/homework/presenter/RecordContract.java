/*
 * Declares a callback for loading records, loading a record's detail and submitting a result, plus
 * the view bound to CheckDetailPresenter2 with its idle, playing and recording display states.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface RecordContract {

    interface RecordCallback {

        void loadRecord(int requestType, String userId);

        void loadRecordDetail(int requestType, String userId, String recordId);

        void submitResult(String userId, String targetId, int value, boolean flag);
    }

    interface View2 extends MvpContract.MvpView<CheckDetailPresenter2> {

        void getStudentList();

        void onRecordStop();

        void showIdle();

        void showPlaying();

        void showRecording();
    }
}
