/*
 * Declares the recording evaluation interfaces: presenter actions from starting and cancelling a
 * recording through upload, retry and release, and view callbacks for errors, record and
 * evaluation results, and button state.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 录音评测Presenter和View的接口定义
 */

public interface RecordEvaluationContract {
    /**
     * Extends MvpView typed with SubmitEnglishWorkPresenter, so implementers are also views of
     * that presenter.
     */
    interface RecordEvaluationPresenter extends MvpContract.MvpView<SubmitEnglishWorkPresenter> {
        void startRecording();

        void updateVolume(float volume);

        void cancelRecording();

        void playRecord();

        void uploadRecording();

        void retryRecord();

        void releaseRecorder();
    }

    interface RecordEvaluationView {
        void showRecordingStarted();

        void showErrorMessage(String message);

        void showRecordResult(String fileSrc, String questionId, String answerId, String questionTitle,
                              int subQuestionCount);

        void setRecordButtonEnabled(boolean enabled);

        void showEvaluationResult(int readCount, String filePath, String questionId, String answerId,
                                  String readResultPath);

        void hideProgress();
    }
}
