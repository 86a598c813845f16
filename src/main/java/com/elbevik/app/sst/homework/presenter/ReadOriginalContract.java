/*
 * Declares the view and presenter contract for reading work paired with HomeWorkReadPresenter. It
 * covers recording, playback, evaluation with a progress value, and paged submission of scores,
 * sounds and homework. It holds declarations only; the behaviour lives in the classes that
 * implement it.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;
import com.elbevik.app.sst.homework.model.LanvaTiaResultInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface ReadOriginalContract {

    /**
     * Binding MvpView to HomeWorkReadPresenter types the presenter this view is paired with.
     */
    interface View2 extends MvpContract.MvpView<HomeWorkReadPresenter> {

        void showStudentDetail(HomeWorkStudentDetail studentDetail);

        void showEvaluation(LanvaTiaResultInfo lanvaTiaResultInfo, List<AnswerSourceInfo> infos);

        /**
         * Report the view's recording, playback and evaluation state as plain booleans.
         */
        boolean isRecording();

        boolean isPlaying();

        boolean isEvaluating();

        void showTimeoutTip();

        void showRecordTime(long interval);

        void resetRecord();

        void onRecordStopped();

        void onRecordStarted();

        void onPlayStopped();

        void onPlayStarted();

        void setProgress(float value);
    }

    /**
     * Page numbers passed to getPageItems, evaluate, getUnsubmittedPages and getPagesWithoutSound
     * select which page of the work the call applies to.
     */
    interface Presenter {
        void showConnecting();

        void deleteTempFiles();

        ArrayList<WinChoosableItem> getPageItems(int page);

        String formatTime(long interval);

        String joinAnswerText(List<AnswerSourceInfo> infos);

        void evaluate(List<AnswerSourceInfo> infos, int page);

        void submitNextPage();

        void submitScore(String unitId, String classCode, String schoolId, String taskId);

        void submitHomeWork(TaskType type, String taskId, String classId, String hwClassId, String studentId,
                            String content, String schoolId);

        void startCountdown();

        void stopCountdown();

        void uploadSound(File file);

        /**
         * Both page queries return their result as a single String rather than a list.
         */
        String getUnsubmittedPages(int page);

        /**
         * Takes earlier read records so a session can resume from them.
         */
        void restoreRecords(List<ReadRecordInfo> infos);

        String getPagesWithoutSound(int page);
    }
}
