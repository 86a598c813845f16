/*
 * Pairs the study-track screen with MissionPresenter. The view shows counts, data presence and the
 * current study track, and tells through isViewActive whether callbacks may still update it. The
 * presenter loads data, badge counts and stored learnings.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.StudyTrack;

public interface StudyTrackContract {

    interface View2 extends MvpContract.MvpView<MissionPresenter> {

        void hideEmptyState();

        void showHasData(boolean hasData);

        void showTotalCount(int totalCount);

        void showStudyTrack(boolean isShow, StudyTrack studyTrack);

        void showPendingCount(int unReadCount);

        void showNoticeCount(int unReadCount);

        boolean isViewActive();

        void refreshList();
    }

    interface Presenter {

        void requestData(int loadType, String userId, String moduleType);

        void loadBadgeCounts();

        void loadLearnings();

        void saveLearnings();
    }
}
