/*
 * Groups the two halves of a view–presenter pair: a view interface bound to
 * MissionCompletedPresenter2 through MvpContract's generic parameter, and an actions interface
 * holding the mission queries and submissions that presenter offers.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.MissionCompleted;

/**
 * Contract between the completed-mission screen and MissionCompletedPresenter2.
 */
public interface MissionCompletedContract {
    interface MissionCompletedView extends MvpContract.MvpView<MissionCompletedPresenter2> {

        void refreshView();

        void showList();

        void showMessage(String message);

        void showMissionDetail(int missionType, MissionCompleted item);

        void showEmptyView();

        void showContent();

        void showRecommendResult();

        void showError();
    }

    interface MissionCompletedActions {
        /**
         * isStudent marks the caller kind as a flag here, whereas queryMissionList and
         * submitMissionRecord take a role and the other two methods take none.
         */
        void queryMissionStatus(String missionId, boolean isStudent, int missionCode);

        void queryMissionList(String schoolCode, String studentCode, boolean isFinished, String gradeCode, int currentPage, boolean updateState, int role);

        /**
         * Here role is passed as a String, unlike the int role taken by queryMissionList.
         */
        void submitMissionRecord(final String studentCode, final String missionId, final String classCode, final String gradeCode, String missionContent, String schoolCode, String role, int missionType);

        /**
         * Unlike submitMissionRecord, this takes a numeric type, a time, an isMust flag and an
         * mcode alongside missionType, but no schoolCode or role.
         */
        void submitMissionDetail(final String studentCode, final String missionId, final String classCode, int type, final int time, int isMust, final String missionContent, int missionType, final String mcode);

        void submitCompletion(final String studentCode, final String classCode, final String missId, int missionCode);
    }
}
