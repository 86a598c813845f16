/*
 * Feeds a study-mission screen. requestData fetches either the latest study track (code 288) or a
 * learning list (code 289) through HomeWorkApi, and MissionCallback routes each success to
 * onMissionRecordsLoaded or onLearningsLoaded. Learnings live in one shared list, which
 * saveLearnings writes to the local LearningDao and loadLearnings restores, both on the base
 * class's executor. Badge counts come from BadgeNumberTreeManager and are reloaded on each RxBus
 * event with code 8194. createView subscribes to that event and destroyView unregisters it.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.BadgeNumberTreeManager;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.BadgeNumber;
import com.elbevik.app.sst.homework.HomeworkModuleDatabase;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.dao.LearningDao;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class MissionPresenter extends BaseListPresenter<StudyTrackContract.View2> implements StudyTrackContract.Presenter {

    private HomeWorkApi request;
    private List<String> titles = new ArrayList<>();
    /**
     * Shared with the view through getLearnings; it is cleared and refilled in place, never
     * replaced.
     */
    private List<Learning> learnings = new ArrayList<>();
    private Context context;
    private LearningDao learningDao;
    /**
     * Null until a study track result with at least one record arrives, then the first record of
     * the latest such result.
     */
    private MissionRecord currentMission;

    public MissionPresenter(StudyTrackContract.View2 presenterView, Context context) {
        super(presenterView);
        this.context = context;
        request = new HomeWorkApi();
        learningDao = HomeworkModuleDatabase.getInstance(this.context).learningDao();
    }

    @Override
    public void createView() {
        getView().hideEmptyState();
        subscribeRefresh();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        RxBus.getInstance().unregister(this);
        titles.clear();
        learnings.clear();
    }

    @Override
    public void loadBadgeCounts() {
        // The two counts are requested separately and may arrive in either order. An exception
        // while updating the view is logged inside each callback.
        BadgeNumberTreeManager.getInstance().getBadgeCount(BadgeNumber.TYPE_ZXXX_ZY, AccountCache.getUserId(context), new ValueCallback<Integer>() {
            @Override
            public void accept(Integer count) {
                try {
                    getView().showPendingCount(count);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
        BadgeNumberTreeManager.getInstance().getBadgeCount(BadgeNumber.TYPE_ZXXX_ZYTZD, AccountCache.getUserId(context), new ValueCallback<Integer>() {
            @Override
            public void accept(Integer count) {
                try {
                    getView().showNoticeCount(count);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void onMissionRecordsLoaded(PageInfo<MissionRecord> missionResult) {
        int total = missionResult.getTotalItemCount();
        // A total of 0 skips showTotalCount, so the view keeps whatever total it showed before.
        if (total != 0) {
            getView().showTotalCount(total);
        }

        List<MissionRecord> records = missionResult.getList();
        // Only the first record and its first study track are shown. An empty list reports no data
        // and leaves currentMission as it was.
        if (records.size() != 0) {
            getView().showHasData(true);
            currentMission = records.get(0);
            List<StudyTrack> trackList = currentMission.getStudyTrackList();
            if (trackList == null || trackList.size() == 0) {
                getView().showStudyTrack(false, null);
            } else {
                StudyTrack track = trackList.get(0);
                getView().showStudyTrack(true, track);
            }
        } else {
            getView().showHasData(false);
        }
    }

    @Override
    public void saveLearnings() {
        // Runs on the executor's background thread on a copy of the list. Insert errors are logged
        // and the task still returns true.
        final List<Learning> toSave = new ArrayList<>(learnings);
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                try {
                    learningDao.insertAll(toSave);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return true;
            }
        });
    }

    @Override
    public void loadLearnings() {
        final List<Learning> loaded = new ArrayList<>();
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // Learnings are read off the main thread; the shared list is refilled in
                // onPostExecute, which hides the empty state only when at least one learning was read.
                try {
                    List<Learning> records = learningDao.getAll();
                    if (records != null && records.size() > 0) {
                        loaded.addAll(records);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return loaded.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // This runs even when nothing was read, so a failed or empty read empties
                // learnings while the empty state stays visible.
                learnings.clear();
                learnings.addAll(loaded);
                if (result) {
                    getView().hideEmptyState();
                }
            }
        });
    }

    // 288 loads the study track list, 289 loads the learning list
    @Override
    public void requestData(int loadType, String userId, String moduleType) {
        // Any loadType other than 288 or 289 sends no request, so no callback fires.
        if (loadType == 288) {
            request.loadStudyTrackList(TAG, userId, 1, 1, new MissionCallback(loadType));
        } else if (loadType == 289) {
            request.loadWebAppInfoList(TAG, userId, moduleType, AccountCache.getMobile(context), new MissionCallback(loadType));
        }
    }

    class MissionCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public MissionCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
            }
        }

        @Override
        public void onError(int errCode, String subCode, String errMsg) {
            // Nothing is updated once the view reports itself inactive, so responses that arrive
            // after that change no state.
            if (getView().isViewActive()) {
                getView().hideLoading();
                getView().refreshList();
                // Only the study-track load shows the failure toast and marks no data. A failed
                // learning load just hides loading and refreshes the list.
                if (requestType == 288) {
                    getView().refreshList();
                    getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_failure));
                    getView().showHasData(false);
                }
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> httpResponse) {
            if (getView().isViewActive()) {
                getView().hideLoading();
                getView().refreshList();
                if (requestType == 288) {
                    try {
                        // Unchecked cast. A wrong type, or any exception further in, is logged
                        // and leaves the view as it was.
                        PageInfo<MissionRecord> missionResult = (PageInfo<MissionRecord>) httpResponse.getValue();
                        onMissionRecordsLoaded(missionResult);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                } else if (requestType == 289) {
                    try {
                        // The cast does not check element types. A value that is not a List is
                        // caught and logged, and learnings keeps its old contents.
                        List<Learning> records = (List<Learning>) httpResponse.getValue();
                        onLearningsLoaded(records);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Replaces learnings with the response, or with nothing when StringUtils reports it empty,
     * then persists that snapshot through saveLearnings. It hides the empty state even for an
     * empty list.
     */
    private void onLearningsLoaded(List<Learning> records) {
        learnings.clear();
        if (!StringUtils.isEmpty(records)) {
            learnings.addAll(records);
        }
        saveLearnings();
        getView().hideEmptyState();
        getView().refreshList();
    }

    private void subscribeRefresh() {
        // Whatever the Bundle holds, each event on code 8194 reloads both badge counts on the main
        // thread.
        RxBus.getInstance().subscribeLogged(this, 8194, ThreadMode.MAIN, Bundle.class, new ResultCallback2<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                loadBadgeCounts();
            }
        });
    }

    // Getters

    public List<Learning> getLearnings() {
        return learnings;
    }

    public List<String> getTitles() {
        return titles;
    }

    public MissionRecord getCurrentMission() {
        return currentMission;
    }
}
