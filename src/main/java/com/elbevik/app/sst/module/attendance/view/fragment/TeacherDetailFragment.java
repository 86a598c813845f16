/*
 * Shows a list of teacher attendance logs for one date, paged and refreshed through
 * AttendanceTeacherPresenter, whose data list is the adapter's backing list. initPresenter, called
 * from injectDependencies, caches account values and sets the date to today; initView then builds
 * the adapter and starts an automatic refresh. Pull-to-refresh and load-more check connectivity,
 * then call loadAttendanceList with the current filters. Tapping the query header opens
 * AttendanceQueryAct; its result replaces the filters and queryMode and triggers a new refresh.
 * The presenter reports back through refreshList, finishRefresh, onDataNoMore, onRecordDeleted and
 * showSingVideo.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceTeacherContract;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceTeacherPresenter;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceQueryAct;
import com.elbevik.app.sst.module.attendance.view.adapter.AttendanceLogView;
import com.elbevik.app.sst.module.attendance.view.adapter.AttendanceTeacherAdapter;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

public class TeacherDetailFragment extends BaseFragment implements AttendanceTeacherContract.IView, OnLoadMoreListener, OnRefreshListener {
    /**
     * Set in onActivityResult: no members and no class gives 1, a class with no members gives 5,
     * and any members give 4, even when a class is also selected.
     */
    private int queryMode = 1; // 1 所有老师的考勤 4 老师列表 5 班级查询

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    @BindView(R.id.tv_attendance_teacher_date)
    TextView tvTeacherDate;
    @BindView(R.id.layout_attendance_teacher)
    View layoutTeacherQuery;
    @BindView(R.id.tv_attendance_name)
    TextView tvName;
    @BindView(R.id.recyclerview)
    RecyclerView lvAttendance;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private AttendanceTeacherAdapter attendanceAdapter;

    private String userId, userToken;
    private int classId, schoolId;
    private String selectedDate;
    private String memberMails, memberCodes, memberNames;
    private int deviceSchoolId, deviceClassId;
    private GrowPathSelectClass selectedClass;
    private boolean isKindergarten;
    private static final int REQUEST_SELECT = 1;
    /**
     * Passed to the adapter so that media and image taps in each log row come back to this
     * fragment.
     */
    private AttendanceLogView.AttendanceLogListener itemListener = new AttendanceLogView.AttendanceLogListener() {

        @Override
        public void onMediaClick(View view, LogList logList, int position) {
            // The third argument is compared with the VIDEO_DENGHONG value; a match asks the
            // presenter for a video, using the two device ids and the log's MAC, number and card
            // time.
            if (position == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                ((AttendanceTeacherPresenter) getPresenter()).loadDenghongVideo(deviceClassId, deviceSchoolId,
                        logList.getDengHoneMac(), logList.getDenghongCNo(), logList.getCardDayTime());
            } else {
                // Any exception from reading the log or launching the player is only logged, so
                // the tap then does nothing.
                try {
                    String vid = logList.getMathId();
                    // A sign of 0 turns closeCamera on; any other value leaves it off.
                    boolean closeCamera = logList.getSign() == 0;
                    String passTime = logList.getUnixTime();
                    // The player needs both the id and the pass time; if either is empty, a toast
                    // is shown instead.
                    if (StringUtils.isEmpty(vid) || StringUtils.isEmpty(passTime)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_cant_play));
                    } else {
                        AttendanceVideoPlayerAct.launch(mActivity, vid, closeCamera, passTime);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onImageClick(View view, ArrayList<String> srcList) {
            // Opens the photo viewer on the tapped list, starting at the first image.
            SSTPhotoViewAct.start(mActivity, "", null, srcList, 0, true, false);
        }
    };

    /**
     * Takes no arguments; all state comes from the account cache and later from the query result.
     */
    public static TeacherDetailFragment newInstance() {
        TeacherDetailFragment fragment = new TeacherDetailFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Both layouts must contain all six bound ids, because the binding class throws when a
        // required view is missing.
        return AccountCache.isKindergarten(mAppContext) ? R.layout.fgmt_attendance_youer_teacher_detail
                : R.layout.fgmt_attendance_teacher_detail;
    }

    @Override
    protected void initEvent() {
        super.initEvent(); // 初始化监听器
        layoutTeacherQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that only one query screen opens.
                if (!FastClickUtils.isFastClick()) {
                    // Passes the current filters so the query screen opens pre-filled; its result
                    // returns to onActivityResult under REQUEST_SELECT.
                    AttendanceQueryAct.start(TeacherDetailFragment.this, selectedDate, memberMails, memberCodes, memberNames,
                            REQUEST_SELECT, 1);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This initial label matches the default queryMode of 1.
        tvName.setText(getString(R.string.attendance_all_teachers));
        // Creates the adapter over the presenter's list; until data arrives, updateEmptyState
        // shows the empty view.
        refreshList();
        AppUtil.autoRefreshUI(mRefreshLayout); // 自动刷新
    }

    /**
     * Runs from injectDependencies and writes tvTeacherDate, so the views must already be bound;
     * otherwise setText throws a NullPointerException.
     */
    public AttendanceTeacherPresenter initPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userToken = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        Account account = AccountCache.loadAccount(mAppContext);
        isKindergarten = AccountCache.isKindergarten(mAppContext);
        deviceSchoolId = AppUtils.px2dp(mAppContext, AppUtils.getScreenWidth(getActivity()));
        deviceClassId = AppUtils.px2dp(mAppContext, AppUtils.getScreenHeight(getActivity()));
        // Starts with today's date in yyyy-MM-dd form; a query result can replace it later.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvTeacherDate.setText(selectedDate);
        return new AttendanceTeacherPresenter(getActivity(), this, account);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter tell whether the fragment is still attached before it calls back into
        // the view.
        return this.isAdded();
    }


    @Override
    public void finishRefresh() {
        // Checks for null because the binding clears this field when the view is destroyed, and a
        // late presenter callback must not crash.
        if (mRefreshLayout != null)
            AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // When offline, stops the loading indicator and shows the error view; its retry button
        // starts an auto refresh on the same layout. When online, false as the first argument asks
        // the presenter for the next page, and the class code is an empty string if no class is
        // selected.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network
                    , getString(R.string.network_not_connected)
                    , null
                    , getString(R.string.empty_btn_click_retry)
                    , new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout); // 自动刷新
                        }
                    });
        } else {
            ((AttendanceTeacherPresenter) getPresenter()).loadAttendanceList(false, queryMode, userId, schoolId,
                    selectedClass == null ? "" : selectedClass.getCode()
                    , memberCodes, userToken, selectedDate, classId, 0);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Same flow as onLoadMore, but passes true so the presenter reloads from the start.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network
                    , getString(R.string.network_not_connected)
                    , null
                    , getString(R.string.empty_btn_click_retry)
                    , new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout); // 自动刷新
                        }
                    });
        } else {
            ((AttendanceTeacherPresenter) getPresenter()).loadAttendanceList(true, queryMode, userId, schoolId,
                    selectedClass == null ? "" : selectedClass.getCode()
                    , memberCodes, userToken, selectedDate, classId, 0);
        }
    }

    @Override
    public void refreshList() {
        // The adapter is created only once, over the presenter's own list, so later updates only
        // need notifyDataSetChanged.
        if (null == attendanceAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            lvAttendance.setLayoutManager(linearLayoutManager);
            attendanceAdapter = new AttendanceTeacherAdapter(mActivity,
                    ((AttendanceTeacherPresenter) getPresenter()).getDataList(), itemListener);
            lvAttendance.setAdapter(attendanceAdapter);
        } else {
            attendanceAdapter.notifyDataSetChanged();
        }
        // Rechecked after every change, so the view switches between content and empty as the item
        // count moves to or from zero.
        updateEmptyState();
    }

    @Override
    public void onRecordDeleted(String attendanceId) {
        // Removes the row from the adapter, then redraws and rechecks the empty state; deleting
        // the only record therefore shows the empty view.
        attendanceAdapter.removeItem(attendanceId);
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT:
                // If the query is cancelled or returns no intent, the filters, date and mode stay
                // as they were.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    memberMails = data.getStringExtra("memberMails");
                    memberCodes = data.getStringExtra("memberCodes");
                    memberNames = data.getStringExtra("memberNames");
                    selectedDate = data.getStringExtra("selectedDate");
                    selectedClass = (GrowPathSelectClass) data.getSerializableExtra("selectedClass");
                    tvTeacherDate.setText(selectedDate);
                    // The branch order sets the precedence. With no members and no class, the
                    // screen goes back to all teachers.
                    if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
                        tvName.setText(getString(R.string.attendance_all_teachers));
                        queryMode = 1;
                    } else if (StringUtils.isEmpty(memberMails)) {
                        queryMode = 5;
                        tvName.setText(selectedClass.getName());
                    } else {
                        queryMode = 4;
                        tvName.setText(memberNames);
                    }
                    // Reloads the list with the new filters and mode.
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        super.onDestroyView();
    }

    @Override
    public void showSingVideo(String url) {
        SingVideoH5Act.start(getActivity(), url);
    }

    private void updateEmptyState() {
        // The kindergarten flag only picks which empty-state image is shown.
        if (attendanceAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(isKindergarten ? R.drawable.img_empty : R.drawable.icon_state_empty
                    , getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Puts the footer into its no-more-data state, so further load-more calls stop.
        if (mRefreshLayout != null)
            mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
