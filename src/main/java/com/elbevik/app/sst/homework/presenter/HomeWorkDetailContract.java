/*
 * Declares the contract for a homework detail screen. View2 receives student or teacher detail, a
 * teacher summary, an empty state, an audio file, and load or publish outcomes. Presenter loads
 * details by id, user and mission, with an extra code for students or a mission type for teachers,
 * and passes error codes with text.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;

import java.io.File;

public interface HomeWorkDetailContract {

    interface View2 extends MvpContract.MvpView<OralHomeworkPresenter> {
        void showStudentDetail(HomeWorkStudentDetail detail);

        void showTeacherDetail(HomeWorkTeacherDetail detail);

        void showTeacherSummary(HomeWorkTeacherDetail detail);

        void showEmpty();

        void onDetailLoaded();

        void onPublishFailed();

        void showAudio(File file);
    }

    interface Presenter {

        void loadDetail(String id, String userId, String missionId);

        /**
         * Takes the same three ids as loadDetail plus a leading code.
         */
        void loadStudentDetail(String code, String id, String userId, String missionId);

        void loadTeacherDetail(String id, String userId, String missionId, String missionType);

        void setSubmitting(boolean isSubmitting);

        void showError(int code, String info);
    }
}
