/*
 * Shows a pull-to-refresh, pageable list of attendance log entries for one date, for either a
 * teacher or a parent login. createPresenter reads the account identity from AccountCache and sets
 * the date to today. initView then picks the query mode and the visible header from the login role
 * and starts a refresh. Each refresh or load-more sends the current mode, date, class and member
 * filters to the presenter, which answers through updateAdapter, finishRefresh and onDataNoMore.
 * The date picker, the today icon and the query screen's result (request code 39) each change the
 * filters and refresh again.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.b.AttendanceContract;
import com.elbevik.app.sst.module.attendance.b.AttendancePresenter;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.a.AttendanceLogView;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceQueryAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class StudentDetailFragment extends BaseFragment implements
        AttendanceContract.AttendanceView, OnLoadMoreListener, OnRefreshListener {

    private String userId;
    private int schoolId;
    private String orgId;
    private int roleId;
    private boolean isTeacher;
    private int isSelfQuery; //判断是否为教师自身考勤记录 是-1 否-0

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.iv_attendance_today)
    ImageView ivToday;
    @BindView(R.id.tv_attendance_query)
    TextView tvQuery;
    @BindView(R.id.tv_attendance_name)
    TextView tvName;
    @BindView(R.id.tv_attenddance_student_date)
    TextView tvStudentDate;
    @BindView(R.id.tv_attendance_teacher_date)
    TextView tvTeacherDate;
    @BindView(R.id.layout_attendance_student)
    View layoutStudentQuery;
    @BindView(R.id.layout_attendance_teacher)
    View layoutTeacherQuery;
    @BindView(R.id.line_of_student)
    View lineOfStudent;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private AttendanceLogView adapter;
    /**
     * Date filter as yyyy-MM-dd text. It starts as today, is changed by the picker, the today icon
     * or the query screen result, and is sent with every load.
     */
    private String selectedDate;

    private int classId;
    private int termId;
    /**
     * Member filters come back from the query screen as strings. A non-empty memberMails makes
     * reloadData choose the single-member query. For parent logins, memberCodes is set to the
     * account's own user id in initView.
     */
    private String memberMails;
    private String memberCodes;
    private String memberNames;
    private GrowPathSelectClass selectedClass;
    private boolean isYouer;
    /**
     * Query mode sent to the presenter: 2 for all students, 3 for one class, 4 for a single
     * member. It is set in initView from the login role and reset in reloadData.
     */
    private int queryType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return this.createPresenter();
    }

    public static StudentDetailFragment newInstance() {
        StudentDetailFragment fragment = new StudentDetailFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Kindergarten accounts get a different layout. Both layouts must contain every id bound
        // in the ViewBinding class, because those lookups are required.
        return AccountCache.isKindergarten(mActivity) ? R.layout.fgmt_youer_attendance_detail : R.layout.fgmt_attendance_detail;
    }

    /**
     * Caches the account identity into fields that later load calls read, sets the date filter to
     * today, and shows it in both date labels under the all-students title. It writes to bound
     * views, so the views must already be bound when it runs.
     */
    public AttendancePresenter createPresenter() {
        userId = AccountCache.getUserId(mActivity);
        schoolId = AccountCache.getSchoolCode(mActivity);
        orgId = AccountCache.getClassCode(mActivity);
        roleId = AccountCache.getRoleId(mActivity);
        isTeacher = AccountCache.isTeacher(mActivity, userId);
        isYouer = AccountCache.isYouerVersion(mActivity);

        classId = AppUtils.px2dp(mActivity, AppUtils.getScreenWidth(getActivity()));
        termId = AppUtils.px2dp(mActivity, AppUtils.getScreenHeight(getActivity()));

        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvStudentDate.setText(selectedDate);
        tvTeacherDate.setText(selectedDate);
        tvName.setText(getString(R.string.attendance_all_students));
        return new AttendancePresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Teachers start with the all-students query and the teacher header. Parents start with a
        // single-member query on their own id and the student header with its date picker. If
        // neither login check matches, queryType stays 0 and both headers keep their layout
        // visibility.
        if (AppConfig.isTeacherLogin(mActivity)) {//老师登录
            queryType = 2;
            layoutStudentQuery.setVisibility(View.GONE);
            lineOfStudent.setVisibility(View.GONE);
            layoutTeacherQuery.setVisibility(View.VISIBLE);
        } else if (AppConfig.isParentLogin(mActivity)) {//家长登录
            queryType = 4;
            memberCodes = AccountCache.getUserId(mActivity);
            // memberCodes was just set to the user id, so this gives 1 for a teacher account and 0
            // for any other account.
            isSelfQuery = isTeacher && userId.equals(memberCodes) ? 1 : 0;
            layoutStudentQuery.setVisibility(View.VISIBLE);
            lineOfStudent.setVisibility(View.VISIBLE);
            layoutTeacherQuery.setVisibility(View.GONE);
        }
        // Building the adapter first means filterAdapter and updateEmptyState find a non-null
        // adapter; the refresh layout is then asked to start a refresh.
        updateAdapter();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils stops rapid taps from opening the query screen twice. Request
                // code 39 routes that screen's result to onActivityResult.
                if (!FastClickUtils.isFastClick()) {
                    AttendanceQueryAct.start(StudentDetailFragment.this, selectedDate, memberMails, memberCodes,
                            memberNames, 2, 39);
                }
            }
        });

        // The teacher header opens the same query screen with the same arguments as the query
        // button.
        layoutTeacherQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    AttendanceQueryAct.start(StudentDetailFragment.this, selectedDate, memberMails, memberCodes,
                            memberNames, 2, 39);
                }
            }
        });

        tvStudentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows year, month and day only. It starts at the current selection
                // and allows 1 January 1970 to 31 December of the current year. A picked date is
                // reformatted and triggers a refresh.
                AppDialogUtil.showTimeSelectDialog(mActivity, getString(R.string.attendance_choose_date), true, true, new boolean[]{true, true, true, false, false, false},
                        DateUtils.parse(selectedDate), 1970, 1, 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                selectedDate = DateUtils.format(date, "yyyy-MM-dd");
                                tvStudentDate.setText(selectedDate);
                                AppUtil.autoRefreshUI(mRefreshLayout);
                            }
                        });
            }
        });

        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the refresh when the date is already today, so a repeated tap does not
                // reload.
                if (!FastClickUtils.isFastClick() && !DateUtils.isToday(selectedDate)) {
                    selectedDate = DateUtils.formatNow("yyyy-MM-dd");
                    tvStudentDate.setText(selectedDate);
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            }
        });
        // From here on, pull-down gestures reach onRefresh and pull-up gestures reach onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 39: //考勤查询页返回
                // A cancelled result or a null intent leaves every filter unchanged. A string
                // extra missing from the intent becomes null, which reloadData treats as an empty
                // member filter.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    memberMails = data.getStringExtra("memberMails");
                    memberCodes = data.getStringExtra("memberCodes");
                    memberNames = data.getStringExtra("memberNames");
                    selectedDate = data.getStringExtra("selectedDate");
                    selectedClass = (GrowPathSelectClass) data.getSerializableExtra("selectedClass");
                    reloadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateAdapter() {
        // The first call sets up a vertical list with a divider and an adapter over the
        // presenter's data list. Later calls only notify the existing adapter, and every call
        // updates the empty state.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity));
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AttendanceLogView(mActivity, ((AttendancePresenter) getPresenter()).getDataList(), itemListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void filterAdapter(String query) {
        // Requires updateAdapter to have run first, because adapter is null until then.
        adapter.filter(query);
    }

    private AttendanceLogView.AttendanceLogListener itemListener = new AttendanceLogView.AttendanceLogListener() {
        @Override
        public void onItemClick(View itemView, LogList item, int mediaType) {
            // Items of the VIDEO_DENGHONG media type are passed to the presenter together with
            // their device and card fields. All other items open the in-app video player.
            if (mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {  //邓鸿视频
                ((AttendancePresenter) getPresenter()).loadDenghongVideoUrl(termId, classId, item.getDengHoneMac(), item.getDenghongCNo(), item.getCardDayTime());
            } else {
                String mathId = item.getMathId();
                // A sign of 0 marks an entry. Any other value is passed as not entering.
                boolean isEnter = item.getSign() == 0;
                String unixTime = item.getUnixTime();
                // The player needs both the match id and the unix time. If either is empty, a tip
                // toast is shown instead.
                if (StringUtils.isEmpty(mathId) || StringUtils.isEmpty(unixTime)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_cant_play));
                } else {
                    AttendanceVideoPlayerAct.launch(mActivity, mathId, isEnter, unixTime);
                }
            }
        }

        @Override
        public void onImageClick(View itemView, ArrayList<String> imageUrls) {
            // Opens the photo viewer at index 0 of the tapped entry's image list.
            SSTPhotoViewAct.start(mActivity, "", null, imageUrls, 0, true, false);
        }
    };

    @Override
    public void finishRefresh() {
        // The null check covers callbacks that arrive after unbind has cleared the view fields.
        if (null != mRefreshLayout) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        if (null != mRefreshLayout) {
            // Puts the refresh layout into its no-more-data state after the final page.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            getFragmentManager()
                    .beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Log.d(logTag, Log.getStackTraceString(e));
        }
        super.onDestroyView();
    }

    /**
     * Reloads from the first page (the false flag) with the current filters. A missing class is
     * sent as an empty code.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, no request is made. The spinner is stopped and an error view offers a
        // retry that restarts a refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R
                    .string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((AttendancePresenter) getPresenter()).loadAttendanceLogs(false, queryType, userId, schoolId,
                    selectedClass == null ? "" : selectedClass.getCode(), memberCodes, orgId, selectedDate, roleId, isSelfQuery);
        }
    }

    /**
     * Same as onRefresh, but passes true to ask for the next page. The offline retry also calls
     * autoRefreshUI.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R
                    .string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((AttendancePresenter) getPresenter()).loadAttendanceLogs(true, queryType, userId, schoolId,
                    selectedClass == null ? "" : selectedClass.getCode(), memberCodes, orgId, selectedDate, roleId, isSelfQuery);
        }
    }

    private void updateEmptyState() {
        // Shows the content when the adapter has at least one row. Otherwise it shows the empty
        // view, with an icon chosen by the isYouer flag.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(isYouer ? R.drawable.img_empty : R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Applies the filters returned by the query screen. Any non-empty memberMails gives mode 4,
     * even when a class is also selected. Empty mails with a class selected give mode 3 and the
     * class name as the title.
     */
    private void reloadData() {
        tvTeacherDate.setText(selectedDate);
        if (StringUtils.isEmpty(memberMails) && selectedClass == null) { //全部学生的考勤记录
            queryType = 2;
            tvName.setText(getString(R.string.attendance_all_students));
        } else if (StringUtils.isEmpty(memberMails) && selectedClass != null) { //班级内学生的考勤记录
            queryType = 3;
            tvName.setText(selectedClass.getName());
        } else { //单独学生或自身
            queryType = 4;
            // Recomputed because the chosen member may be the teacher. A teacher whose id equals
            // memberCodes gets 1; any other choice gets 0.
            isSelfQuery = isTeacher && userId.equals(memberCodes) ? 1 : 0;
            tvName.setText(memberNames);
        }
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * Part of the view contract; it opens the given url in SingVideoH5Act.
     */
    @Override
    public void openSingVideo(String url) {
        SingVideoH5Act.start(getActivity(), url);
    }
}
