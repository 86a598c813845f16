/*
 * Connects a submitted English work screen with SubmitEnglishWorkPresenter2. The presenter loads
 * the work, and the view shows its chapters and work info and reports when loading ends or fails.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;

public interface SubmitEnglishWorkContract {

    interface View2 extends MvpContract.MvpView<SubmitEnglishWorkPresenter2> {

        void showChapters();

        void showWorkInfo(SubmitEnglishWorkInfo workInfo);

        void onLoadDone();

        void onLoadFailed();
    }

    interface Presenter {

        void submitWork(int requestType, String userId, String moduleId, String schoolCode, String subjectId);

    }
}
