/*
 * Declares the presenter and view interfaces for the chapter question page; the view is bound to
 * the concrete ChapterQuestionPresenterImpl rather than to the presenter interface.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节选题页的Presenter层接口
 */

public interface ChapterQuestionContract {
    interface ChapterQuestionPresenter {
        void loadChapterGroups();

        /**
         * Replaces every selected question of the given chapter with questions built from the
         * list.
         */
        void updateChapterQuestions(List<ParagraphInfo> list, BookChapterInfo chapter);

        int getQuestionCount();

        String getChapterNames();

        ArrayList<QuestionDetail> getQuestionsByChapter(BookChapterInfo chapter);
    }

    interface ChapterQuestionView extends MvpContract.MvpView<ChapterQuestionPresenterImpl> {
        void stopLoading();

        void showLoadError();

        void refreshList();

        void showCount(int count);

        boolean isActive();

    }
}
