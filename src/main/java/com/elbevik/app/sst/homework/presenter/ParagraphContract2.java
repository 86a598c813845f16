/*
 * Declares the contract for a paragraph-selection screen: the presenter fetches the paragraphs of
 * a section and chapter and exposes the selected ones, and the view refreshes its list, reports
 * that loading is complete, selects a paragraph by index or shows an empty state.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.ParagraphInfo;

import java.util.ArrayList;

/**
 * 段落
 */
public interface ParagraphContract2 {
    interface Presenter {
        /**
         * 获取篇章段落
         */
        void requestParagraphs(String sectionId, String chapterId, int type);

        ArrayList<ParagraphInfo> getSelectedParagraphs();
    }

    interface View2 extends MvpContract.MvpView<ParagraphPresenter> {
        void refreshParagraphList();

        void onLoadComplete();

        void selectParagraph(int index);

        void showEmptyView();
    }
}
