/*
 * Declares the view and presenter interfaces for the paragraph answer page, where answers load per
 * chapter and subject type and the user marks some of them as selected.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.homework.model.DetailParagraph;

import java.util.List;

/**
 * 段落答案详情页的Presenter层接口
 */

public interface ParagraphDetailContract {
    interface ParagraphDetailView extends MvpContract.MvpView<ParagraphDetailPresenterImpl> {
        void setPhotoVisible(boolean visible);

        void showAnswers();

        void finishLoading();

        void showLoadError();
    }


    interface ParagraphDetailPresenter {
        void submitAnswer(SubjectType type);

        void clearSelection();

        /**
         * Returns only the answers currently marked selected.
         */
        List<DetailParagraph> getSelectedParagraphs();
    }
}
