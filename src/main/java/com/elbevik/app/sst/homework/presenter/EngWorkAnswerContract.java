/*
 * Declares the view and presenter interfaces for viewing English homework answers: a paged answer
 * list, plus the student answers for each row.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 英语作业答案查看的Presenter层接口
 */

public interface EngWorkAnswerContract {
    interface EngWorkAnswerView extends MvpContract.MvpView<EngWorkAnswerPresenterImpl> {
        void refreshAnswerList();

        void stopRefreshing();

        void showLoadError();


    }


    interface EngWorkAnswerPresenter {
        void loadAnswerList(int subType, String workId, int pageSize, int pageNum);

        /**
         * index names the answer row that receives the student answers.
         */
        void loadStudentAnswers(int subType, String workId, int questionId, int pageNum, int pageSize, int index);
    }
}
