/*
 * Shows a paged grid of students for one homework mission in one of three views chosen by an int
 * search type: 1, 2, or any other value. createPresenter, called from injectDependencies, reads
 * the search type from the fragment arguments. It reads the mission, class, participant count and
 * homework object from the host activity's intent, then builds the presenter. The adapter is built
 * once over the list returned by the presenter's getDataList, and later updates only notify it.
 * Pull-to-refresh and load-more check connectivity and then ask the presenter for the first or the
 * next page. The presenter's callbacks then update the counter text, the remind button and the
 * content or empty state.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.mvp.StudentsGridContract;
import com.elbevik.app.sst.module.homework.mvp.StudentsGridPresenter;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueAchievementCheckAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueSubmittedMissionDetailAct;
import com.elbevik.app.sst.module.homework.view.activity.XiaoXueWorkRecordDetailAct;
import com.elbevik.app.sst.module.homework.view.adapter.StudentsGridAdapter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueStudentsGridFragment extends BaseFragment implements
        StudentsGridContract.StudentsGridView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Bundle key that newInstance writes and createPresenter reads back, so both must use this
     * same name.
     */
    private static String searchTypeKey = "searchType";

    @BindView(R.id.tv_mission_finished)
    TextView tvFinished;
    @BindView(R.id.tv_mission_remind)
    TextView tvRemind;
    @BindView(R.id.gv_data_list)
    CustomGridView gvStudent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private StudentsGridAdapter studentAdapter;
    private int searchType;
    private String userId;
    private String missionId;
    private String missionContent;
    private String joinCount;//总人数
    /**
     * For search types 1 and 2 this holds the number reported to showFinishedNum; otherwise it
     * holds joinCount minus that number, and it stays 0 until the first call.
     */
    private int finishedCount;//提交作业人数/阅读作业人数/未完成作业人数
    private String classCode;
    /**
     * Comes from the intent and is changed in place by each grid tap, which sets the tapped
     * student's mission id before a detail screen opens; the remind button passes the same object
     * on.
     */
    private HomeWorkListInfo homeWorkInfo;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Stores the search type in the arguments Bundle so it survives fragment re-creation;
     * createPresenter reads it back.
     */
    public static Fragment newInstance(int searchType) {
        XiaoXueStudentsGridFragment gridFragment = new XiaoXueStudentsGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(searchTypeKey, searchType);
        gridFragment.setArguments(bundle);
        return gridFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_students_grid;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
		// Builds and attaches the adapter before the first refresh starts, so presenter results
		// have a grid to fill.
		refreshStudentList();
		gvStudent.setFocusable(false);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadMoreListener(this);
		// Starts a refresh through the layout, which ends up in onRefresh below; the offline retry
		// buttons use the same call.
		AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the current homework, which may carry the user mission id of the last
                // tapped student, together with the class code.
                FeedBackAct.start(activity, 2, homeWorkInfo, classCode);
            }
        });
    }

    /**
     * Read by callers outside this fragment; the value reflects only the most recent
     * showFinishedNum call.
     */
    public int getFinishedCount() {
        return finishedCount;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void refreshStudentList() {
        // The first call creates the adapter and its click handler; every later call just redraws
        // from the shared presenter list.
        if (studentAdapter == null) {
            studentAdapter = new StudentsGridAdapter(getActivity(), ((StudentsGridPresenter) getPresenter()).getDataList(), searchType);
            gvStudent.setAdapter(studentAdapter);
            studentAdapter.setOnItemClickListener(new StudentsGridAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    try {
                        // In search type 3 a tap does nothing; types 1 and 2 open a per-student
                        // screen.
                        if (searchType != 3) {//未完成
                            HomeWorkStudentDetail homeWorkStudentDetail = ((StudentsGridPresenter) getPresenter()).getDataList().get(position);
                            if (homeWorkStudentDetail != null) {
                                homeWorkInfo.setUserMissionId(homeWorkStudentDetail.getId());
                                // The checks run in order, so a homework flagged as both read and
                                // spoken English opens the work record screen. Work that is
                                // neither opens the submitted mission details.
                                if (homeWorkInfo.isReadHomeWork()) {
                                    XiaoXueWorkRecordDetailAct.start(getActivity(), homeWorkInfo, homeWorkStudentDetail.getUserId());
                                } else if (homeWorkInfo.isSpokenEnglish()) {
                                    XiaoXueAchievementCheckAct.start(getActivity(), homeWorkInfo, homeWorkStudentDetail.getTrueName(), homeWorkStudentDetail.getUserId(), classCode);
                                } else {
                                    // If a student has no submit info, the resulting
                                    // NullPointerException is caught below and only logged, and no
                                    // screen opens.
                                    MissionCompleted missionCompleted = homeWorkStudentDetail.getSubmitHomeWorkInfo();
                                    XiaoXueSubmittedMissionDetailAct.start(getActivity(), missionCompleted.getId(), homeWorkStudentDetail.getUserId(), missionCompleted.getWorkStateId());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure here, such as a stale position, is logged at debug level and
                        // the tap is ignored.
                        Log.d(tag, Log.getStackTraceString(ex));
                    }
                }
            });
        } else {
            studentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showFinishedNum(int finishedNum) {
        String finishedText;
        // Each branch formats the reported number together with the total participant string
        // joinCount.
        if (searchType == 1) {
            finishedText = getString(R.string.homework_submit_num, finishedNum, joinCount);
            finishedCount = finishedNum;//提交作业人数
        } else if (searchType == 2) {
            finishedText = getString(R.string.homework_readed_num, finishedNum, joinCount);
            finishedCount = finishedNum;//阅读作业人数
        } else {
            finishedText = getString(R.string.homework_un_submit_num, finishedNum, joinCount);
            // joinCount must parse as a decimal integer; for example, joinCount "30" and
            // finishedNum 12 store 18.
            finishedCount = Integer.parseInt(joinCount) - finishedNum;//未完成作业人数
        }
        tvFinished.setText(finishedText);
    }

    @Override
    public void showRemindButton(boolean remind) {
        // The button can only appear in search type 3. INVISIBLE rather than GONE keeps its layout
        // space.
        if (remind) {
            tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvRemind.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showContentOrEmpty() {
        // Assumes refreshStudentList has already created the adapter; initView makes sure of that.
        if (studentAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    public StudentsGridPresenter createPresenter() {
        // Runs before the presenter exists, so these fields are ready for the adapter and the
        // request calls.
        searchType = getArguments().getInt(searchTypeKey);
        userId = AccountCache.getUserId(context);
        missionId = getActivity().getIntent().getStringExtra("missionId");
        missionContent = getActivity().getIntent().getStringExtra("missionContent");
        classCode = getActivity().getIntent().getStringExtra("classCode");
        // The intent key is spelled "jionCount" and must match what the starting activity puts.
        joinCount = getActivity().getIntent().getStringExtra("jionCount");
        homeWorkInfo = (HomeWorkListInfo) getActivity().getIntent().getSerializableExtra("homework");
        return new StudentsGridPresenter(this, context);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Stops the load-more footer and marks the list as complete.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, this ends the spinner and shows an error page. Its retry button restarts a
        // refresh on the same layout instead of calling the presenter directly.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        ((StudentsGridPresenter) getPresenter()).requestStudentList(userId, missionId, classCode, searchType, true);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // An offline load-more shows the same error page, but retry starts a full refresh, not
        // another page load.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        ((StudentsGridPresenter) getPresenter()).requestStudentList(userId, missionId, classCode, searchType, false);
    }

    /**
     * Lets the host screen reload this grid.
     */
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }
}
