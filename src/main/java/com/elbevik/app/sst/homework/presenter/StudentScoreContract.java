/*
 * Declares the score statistics view, with error, score and section display hooks, and the loader
 * that fetches one paper's scores.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public class StudentScoreContract {

    // 成绩统计
    public interface StudentScoreView extends MvpContract.MvpView<StudentScorePresenter> {

        void showError();
        void showScores();
        void showScoreSections();
    }

    // 获取成绩统计
    interface ScoreErrorCallback {
        void loadStudentScore(int paperType, String paperId);
    }

}
