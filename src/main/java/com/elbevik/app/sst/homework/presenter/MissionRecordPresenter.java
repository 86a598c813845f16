/*
 * Loads a user's mission records page by page and keeps them in missionRecords, which the view
 * reads through getMissionRecords. loadRecords requests currentPage, inherited from
 * BaseListPresenter, at 15 records per page. MissionRecordCallback clears the list when page 1
 * answers, appends each page's records and advances currentPage. It then redraws the list and the
 * empty state.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 *Description：作业记录Presenter
 */
public class MissionRecordPresenter extends BaseListPresenter<MissionRecordContract.MissionRecordView> implements MissionRecordContract.MissionRecordPresenterView {

    private HomeWorkApi workModel;
    private Context context;
    /**
     * Accumulates every loaded page; cleared when page 1 answers and on destroyView.
     */
    private List<MissionRecord> missionRecords = new ArrayList<>();

    public MissionRecordPresenter(MissionRecordContract.MissionRecordView view, Context context) {
        super(view);

        this.context = context;
        this.workModel = new HomeWorkApi();
    }

    /**
     * 创建视图
     */
    @Override
    public void createView() {
        // Draws the list once at creation, before any records are loaded.
        getView().showRecordList();
    }

    /**
     * 销毁视图
     */
    @Override
    public void destroyView() {
        super.destroyView();

        missionRecords.clear();
    }

    /*****************************************************************************************************
     *
     * API Methods start
     *
     ******************************************************************************************************/

    @Override
    public void loadRecords(String userId, boolean isPullRefresh) {
        // Without a refresh, the page left by the last callback is requested as it is, so a second
        // call before that callback arrives asks for the same page again.
        if (isPullRefresh) {
            currentPage = 1;
        }

        // Fixed page size of 15; the callback advances the page, not this call.
        workModel.loadStudyTrackList(TAG, userId, currentPage, 15, new MissionRecordCallback());
    }

    /**
     * 加载作业记录的回调函数
     */
    class MissionRecordCallback extends RequestCallback<ApiResponse<PageInfo<MissionRecord>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errId, String errType, String errMsg) {
            getView().hideRefreshing();

            if (!StringUtils.isEmpty(errMsg)) {
                getView().showToast(R.drawable.bg_prompt_tip, errMsg);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            }

            // The empty state is shown on every error, whatever the list already holds.
            getView().showEmptyState();
        }

        @Override
        public void onSuccess(ApiResponse<PageInfo<MissionRecord>> result) {
            getView().hideRefreshing();
            try {
                PageInfo<MissionRecord> values = result.getValue();
                // This local shadows the field, which is why the field is reached through
                // MissionRecordPresenter.this below.
                List<MissionRecord> missionRecords = values.getList();
                boolean hasRecords = missionRecords != null && missionRecords.size() > 0;
                // Cleared only once the first page answers, so the old list stays visible during a
                // pull refresh.
                if (currentPage == 1) {
                    MissionRecordPresenter.this.missionRecords.clear();
                }
                if (hasRecords) {
                    MissionRecordPresenter.this.missionRecords.addAll(missionRecords);
                } else {
                    // An empty first page only leaves the list empty; onDataNoMore fires only for
                    // later pages. Example: once pages 1 and 2 have loaded, an empty page 3
                    // triggers it.
                    if (currentPage != 1) {
                        getView().onDataNoMore();
                    }
                }
                // A page that returned records is never requested again. Without a next page, the
                // following non-refresh load asks past the end and reports no more data.
                if (values.hasNextPage() || hasRecords) {
                    currentPage++;
                }
            } catch (Exception e) {
                // A null page or a failed parse lands here after the refresh indicator is already
                // hidden, so the failure is reported. The list is redrawn below either way.
                e.printStackTrace();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            }
            // Runs after both a normal success and a caught failure, so the view always redraws
            // from missionRecords.
            getView().showRecordList();
            getView().showEmptyState();
        }
    }

    /**
     * Returns the live list, not a copy, so the view sees later pages and clears as they happen.
     */
    public List<MissionRecord> getMissionRecords() {
        return missionRecords;
    }
}
