/*
 * Shows a homework's students as a grid with a pull-to-refresh and load-more layout and a summary
 * count line. createPresenter fills the fields from the fragment arguments and the host activity's
 * intent before building HomeWorkStudentPresenter. initView then builds the adapter and starts an
 * automatic refresh. Refresh and load-more requests call loadStudents with the same filters,
 * differing only in the last flag. The presenter reports back through notifyDataChanged,
 * showTotalCount, setRefreshing, finishRefresh and onDataNoMore. searchType picks which student
 * list is shown and changes the count text, the reminder button and whether avatars can be
 * clicked.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.presenter.HomeWorkStudentContract;
import com.elbevik.app.sst.homework.presenter.HomeWorkStudentPresenter;
import com.elbevik.app.sst.homework.view.activity.HomeWorkRemindAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAchievementCheckAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSubmittedMissionDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkRecordDetailAct;
import com.elbevik.app.sst.homework.view.adapter.HomeworkStudentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueStudentsGridFragment extends BaseFragment<HomeWorkStudentPresenter> implements HomeWorkStudentContract
        .HomeWorkStudentView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_mission_finished)
    TextView tvFinished;
    @BindView(R.id.tv_mission_remind)
    TextView tvRemind;
    @BindView(R.layout.homework_layout_include_mission_pubdetail_lasttime)
    CustomGridView gvStudent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;


    private HomeworkStudentAdapter adapter;
    /**
     * 1 and 2 select the submitted and read lists; any other value, such as 3, is treated as the
     * not-submitted list in showTotalCount.
     */
    private int searchType;
    private String schoolId;
    private String missionId;
    private String missionContent;
    private String classCode;
    /**
     * This is kept as the raw string from the intent extra "jionCount" and is parsed only when
     * searchType is not 1 or 2.
     */
    private String studentCount;
    private HomeWorkListInfo homeWork;
    /**
     * Counts students who have finished; for the not-submitted list it is derived from the total,
     * so callers can read it whatever the list type.
     */
    private int finishedCount;

    /**
     * 学生列表查询类型标记key值
     */
    private static String SEARCH_TYPE_KEY = "searchType";

    /**
     * One instance is made per list type; searchType is read back in createPresenter.
     */
    public static Fragment newInstance(int searchType) {
        XiaoXueStudentsGridFragment fragment = new XiaoXueStudentsGridFragment();
        Bundle args = new Bundle();
        args.putInt(SEARCH_TYPE_KEY, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HomeWorkStudentPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_fgmt_students_grid;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // The adapter is built here, before any data arrives, so this relies on createPresenter
        // having already set searchType and created the presenter whose list the adapter wraps.
        notifyDataChanged();
        gvStudent.setFocusable(false);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Both listeners are attached before this call, so a refresh it starts is handled by
        // onRefresh.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeWorkRemindAct.start(mActivity, homeWork, classCode);
            }
        });
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    @Override
    public boolean isListActive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void notifyDataChanged() {
        if (adapter == null) {
            adapter = new HomeworkStudentAdapter(getActivity(), getPresenter().getStudentList(), searchType);
            gvStudent.setAdapter(adapter);
            adapter.setListener(new HomeworkStudentAdapter.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(int position) {
                    try {
                        // With searchType 3, the not-submitted list, avatar taps do nothing.
                        if (searchType != 3) {
                            HomeWorkStudentDetail studentDetail = getPresenter().getStudentList().get(position);
                            if (studentDetail != null) {
                                // This writes the student's mission id into the shared homework
                                // object, which is then passed to whichever detail screen opens.
                                homeWork.setUserMissionId(studentDetail.getId());
                                if (homeWork.isReadHomeWork()) {
                                    XiaoXueWorkRecordDetailAct.start(getActivity(), homeWork, studentDetail.getUserId());
                                } else if (homeWork.isSpokenEnglish()) {//口语口测评，跳到另个详情页面
                                    XiaoXueAchievementCheckAct.start(getActivity(), homeWork, studentDetail.getTrueName(), studentDetail.getUserId(), classCode);
                                } else {
                                    MissionCompleted missionCompleted = studentDetail.getSubmitHomeWorkInfo();
                                    XiaoXueSubmittedMissionDetailAct.start(getActivity(), missionCompleted.getId(), studentDetail.getUserId(), missionCompleted.getWorkStateId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefreshLoad() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showTotalCount(int count) {
        // For the not-submitted list the finished count is the total minus the shown count; for
        // example, studentCount "40" and count 15 give finishedCount 25. A null or non-numeric
        // studentCount makes parseInt throw.
        String num;
        if (searchType == 1) {
            num = getString(R.string.homework_submit_num, count, studentCount);
            finishedCount = count;
        } else if (searchType == 2) {
            num = getString(R.string.homework_readed_num, count, studentCount);
            finishedCount = count;
        } else {
            num = getString(R.string.homework_un_submit_num, count, studentCount);
            finishedCount = Integer.parseInt(studentCount) - count;
        }
        tvFinished.setText(num);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            // The reminder button is visible only while refreshing the not-submitted list; every
            // other case hides it.
            tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvRemind.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // The count check runs after data has loaded; an empty grid shows the empty page instead
        // of content.
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    public HomeWorkStudentPresenter createPresenter() {
        // The fields are set here rather than in initView, so anything that reads them must run
        // after the presenter is created; getActivity must be non-null at this point.
        searchType = getArguments().getInt(SEARCH_TYPE_KEY);
        schoolId = AccountCache.getUserId(mAppContext);
        missionId = getActivity().getIntent().getStringExtra("missionId");
        missionContent = getActivity().getIntent().getStringExtra("missionContent");
        classCode = getActivity().getIntent().getStringExtra("classCode");
        studentCount = getActivity().getIntent().getStringExtra("jionCount");
        homeWork = (HomeWorkListInfo) getActivity().getIntent().getSerializableExtra("homework");

        return new HomeWorkStudentPresenter(this, mAppContext);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh animation is ended and an error page is shown whose retry
        // button restarts an automatic refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            // true marks a full refresh; onLoadMore passes false for the next page.
            getPresenter().loadStudents(schoolId, missionId, classCode, searchType, true);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            // This uses the same filters as onRefresh but passes false so the request is treated
            // as loading more.
            getPresenter().loadStudents(schoolId, missionId, classCode, searchType, false);
        }
    }

    /**
     * Lets a parent trigger a refresh from outside, going through the same automatic refresh path
     * as initView.
     */
    public void startRefresh() {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }
}
