/*
 * Declares the paragraph contract: the Presenter receives paragraph lists, recognized text with
 * its position, and sound-file positions, while the View loads and submits paragraphs.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.ParagraphInfo;

import java.util.ArrayList;

public interface ParagraphContract {
    interface Presenter {
        void showParagraphs(ArrayList<ParagraphInfo> paragraphResult);
        void showRecognizedText(String paragraphText, String currentPosition);
        void showSoundFile(String currentPosition);
    }

    interface View extends MvpContract.MvpView<ParagraphPresenter> {
        void loadParagraphs();
        void submitParagraphs();
    }
}
