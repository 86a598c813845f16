/*
 * Declares the contract for loading an English homework submission. The presenter takes five
 * identifying values. The view is told of failure and completion, refreshes its chapter list, and
 * receives the loaded work info.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;

public interface SubmitEnglishWorkContract2 {
    
    interface Presenter {
        /**
         * 提交英语作业
         */
        void submitEnglishWork(int schoolCode, String semester, String IsHardWorkHelp,
                               String grade, String className);
    }
    
    /**
     * SubmitEnglishWorkPresenter3 drives this view. It calls refreshChapterList before
     * showWorkInfo on each successful load.
     */
    interface View2 extends MvpContract.MvpView<SubmitEnglishWorkPresenter3> {
        void onLoadFailed();
        void refreshChapterList();
        void onLoadComplete();

        void showWorkInfo(SubmitEnglishWorkInfo submitEnglishWorkInfo);
    }
}
