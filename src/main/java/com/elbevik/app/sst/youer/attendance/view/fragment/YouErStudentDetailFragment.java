/*
 * Lists attendance log entries for a date in a pull-to-refresh, load-more list and opens photos or
 * video for an entry. initPresenter reads the account's identifiers, and initView picks the query
 * mode by role, shows the matching filter row and starts a refresh; each refresh or load-more
 * passes the current filters to the presenter, whose data list backs the adapter and which calls
 * back through hideLoading, refreshAdapter and onDeviceMacLoaded. Filters change through the date
 * picker, the today button or a separate filter activity, whose result sets the query type
 * according to which filters came back.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceQueryAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceDetailContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceDetailPresenter;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceAdapterCallbacks;

import java.util.ArrayList;
import java.util.Date;

public class YouErStudentDetailFragment extends BaseFragment2 implements OnLoadMoreListener, OnRefreshListener, AttendanceDetailContract.AttendanceDetailView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_attendance_query)
    TextView tvQuery;
    @BindView(R.id.tv_attenddance_student_date)
    TextView tvStudentDate;
    @BindView(R.id.tv_attendance_teacher_date)
    TextView tvTeacherDate;
    @BindView(R.id.iv_attendance_today)
    ImageView ivToday;
    @BindView(R.id.tv_attendance_name)
    TextView tvName;
    @BindView(R.id.layout_attendance_student)
    View layoutStudentQuery;
    @BindView(R.id.layout_attendance_teacher)
    View layoutTeacherQuery;
    @BindView(R.id.line_of_student)
    View lineOfStudent;
    @BindView(R.id.layout_root)
    View rootView;

    /**
     * Date as yyyy-MM-dd text, initialised to today and sent with each log request.
     */
    private String selectedDate;
    /**
     * Set only by onDeviceMacLoaded, which also hands it to the adapter.
     */
    private String selectedDeviceMac;
    private String orgId;
    private String userCode;
    private String userName;
    private int schoolId;
    private int classId;
    private String studentNo;
    private int gradeId;
    /**
     * Screen size in dp rather than pixels, converted once in initPresenter and sent with the
     * DengHong video request as height, then width.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Filter values returned by the filter activity and sent back to it on the next open; for a
     * parent account memberCodes starts as the user's own code.
     */
    private String memberCodes;
    private String memberMails;
    private String memberNames;
    /**
     * Member type passed both to the filter activity and to the adapter; nothing here changes it.
     */
    private int memberType = 2;
    /**
     * Set in initView by role and later by updateQueryConditions; it stays 0 when the account is
     * neither teacher nor parent.
     */
    private int queryType;
    private AttendanceAdapterCallbacks logAdapter;
    /**
     * Optional class filter; while null, the log requests send an empty class code.
     */
    private GrowPathSelectClass selectedClass;

    @Override
    public MvpContract.PresenterLifecycle createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_attendance_detail;
    }

    /**
     * Reads the account identifiers used by every log request and writes today's date into both
     * date labels, so tvStudentDate and tvTeacherDate must already be bound when createPresenter
     * calls this.
     */
    public AttendanceDetailPresenter initPresenter() {
        userCode = AccountHelper.getUserCode(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        orgId = AccountHelper.getOrgCode(mAppContext);
        userName = AccountHelper.getUserName(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        studentNo = AccountHelper.getStudentNo(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);

        // px2dp converts the pixel sizes from AppUtils into dp.
        screenWidth = AppUtils.px2dp(appContext, AppUtils.getScreenWidth(getActivity()));
        screenHeight = AppUtils.px2dp(appContext, AppUtils.getScreenHeight(getActivity()));

        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvStudentDate.setText(selectedDate);
        tvTeacherDate.setText(selectedDate);
        tvName.setText("全体学生");

        return new AttendanceDetailPresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Teachers get the teacher filter row and queryType 2; parents get the student date row,
        // their own code as memberCodes and queryType 4. An account of neither role keeps the
        // layout's default visibility.
        if (AppPathUtil.isTeacher(appContext)) {
            queryType = 2;
            layoutStudentQuery.setVisibility(View.GONE);
            lineOfStudent.setVisibility(View.GONE);
            layoutTeacherQuery.setVisibility(View.VISIBLE);
        } else if (AppPathUtil.isParent(appContext)) {
            queryType = 4;
            memberCodes = AccountHelper.getUserCode(mAppContext);
            layoutStudentQuery.setVisibility(View.VISIBLE);
            lineOfStudent.setVisibility(View.VISIBLE);
            layoutTeacherQuery.setVisibility(View.GONE);
        }

        // The adapter has to exist before loading starts, since the presenter callbacks
        // refreshAdapter and onDeviceMacLoaded use it.
        refreshAdapter();
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        // This text and the teacher row open the same filter activity with identical extras under
        // request code 39, which onActivityResult handles.
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", memberType);
                    startActivityForResult(intent, 39);
                }
            }
        });

        layoutTeacherQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", memberType);
                    startActivityForResult(intent, 39);
                }
            }
        });

        tvStudentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the student date label changes here; the teacher row's date is set from the
                // filter activity's result instead.
                AppUtil.showDateTimePickerDialog(context,
                        rootView, TimePickerView.Type.YEAR_MONTH_DAY,
                        "日期选择", DateUtils.parse(selectedDate),
                        new TimePickerView.OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date) {
                                selectedDate = DateUtils.format(date, "yyyy-MM-dd");
                                tvStudentDate.setText(selectedDate);
                                CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                            }
                        });
            }
        });

        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the date is already today, so no reload is started.
                boolean isToday = DateUtils.isToday(selectedDate);

                if (!isToday) {
                    selectedDate = DateUtils.formatNow("yyyy-MM-dd");
                    tvStudentDate.setText(selectedDate);
                    CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                }
            }
        });

        // 配置刷新控件
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // When scrolling settles and the list cannot move further down, the layout is switched
        // into load-more, so reaching the bottom starts loading without a pull.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 39:// 打开筛选条件界面
                // All five values replace the current filters together, including nulls for any
                // the activity did not return.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String memberMails = data.getStringExtra("memberMails");
                    String memberCodes = data.getStringExtra("memberCodes");
                    String memberNames = data.getStringExtra("memberNames");
                    String selectedDate = data.getStringExtra("selectedDate");
                    GrowPathSelectClass selectedClass = (GrowPathSelectClass) data.getSerializableExtra("selectedClass");

                    updateQueryConditions(memberMails, memberCodes, memberNames, selectedDate, selectedClass);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Removes this fragment from the activity when its view is torn down; exceptions from
            // the removal are ignored so super.onDestroyView still runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Without a network the indicator is stopped here, because no presenter call is made that
        // could end it through hideLoading.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((AttendanceDetailPresenter) getPresenter()).requestAttendanceLogs(true, queryType, userCode, schoolId, selectedClass == null ? "" : selectedClass.getCode(),
                    memberCodes, orgId, selectedDate, userName, classId, studentNo, gradeId, 0);
        }
    }

    @Override
    public void onLoadMore() {
        // Differs from onRefresh only in passing false as the first argument; the other arguments,
        // including the final 0, are the same.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((AttendanceDetailPresenter) getPresenter()).requestAttendanceLogs(false, queryType, userCode, schoolId, selectedClass == null ? "" : selectedClass.getCode(),
                    memberCodes, orgId, selectedDate, userName, classId, studentNo, gradeId, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any refresh or load-more indicator left running while the fragment is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public boolean isViewActive() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onDeviceMacLoaded(String selectedDeviceMac) {
        this.selectedDeviceMac = selectedDeviceMac;
        // logAdapter is created in initView, so this callback relies on the view having been set
        // up.
        logAdapter.setDeviceMac(this.selectedDeviceMac);
        refreshAdapter();
    }

    @Override
    public void openVideoPage(String url) {
        SingVideoH5Act.start(getActivity(), url);
    }

    @Override
    public void hideLoading() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    AttendanceAdapterCallbacks.ItemClickListener itemListener = new AttendanceAdapterCallbacks.ItemClickListener() {
        @Override
        public void onVideoClick(View view, LogList item, int type) {
            // DengHong entries are resolved through the presenter using the screen size, the
            // entry's device MAC, channel number and card time; every other type plays from the
            // entry's own id and time.
            if (type == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                ((AttendanceDetailPresenter) getPresenter()).requestDengHongVideo(screenHeight, screenWidth,
                        item.getDengHoneMac(), item.getDenghongCNo(), item.getCardDayTime());
            } else {
                String mathId = item.getMathId();
                // A sign value of "0" is passed to the player with isIn true; any other value
                // gives false.
                boolean isIn = item.getSign().equals("0");
                String unixTime = item.getUnixTime();

                // Both id and time must be present; otherwise a toast asks the user to contact an
                // administrator instead of opening the player.
                if (!StringUtils.isEmpty(mathId)
                        && !StringUtils.isEmpty(unixTime)) {
                    AttendanceVideoPlayerAct.start(context, mathId, isIn, unixTime);
                } else {
                    CommonToast.showToast(context, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                }
            }
        }

        @Override
        public void onPhotoClick(View view, ArrayList<String> picPaths) {
            // Opens the photo viewer on the tapped entry's pictures, starting at the first one.
            SSTPhotoViewAct.start(context, "", null, picPaths,
                    0, true, false);
        }
    };

    @Override
    public void refreshAdapter() {
        // The first call builds the divider, adapter and layout manager; later calls only notify,
        // so the divider is never added twice.
        if (logAdapter == null) {
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(appContext));
            // The adapter is built over the list the presenter returns, with the member type and
            // the tap listener above.
            logAdapter = new AttendanceAdapterCallbacks(getActivity(), ((AttendanceDetailPresenter) getPresenter()).getDataList(),
                    memberType, itemListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
            recyclerView.setAdapter(logAdapter);
        } else {
            logAdapter.notifyDataSetChanged();
        }

        // Runs after either branch so the empty view always follows the current item count.
        updateEmptyView();
    }

    private void updateQueryConditions(String memberMails, String memberCodes, String memberNames,
                                       String selectedDate, GrowPathSelectClass selectedClass) {
        this.memberMails = memberMails;
        this.memberCodes = memberCodes;
        this.memberNames = memberNames;
        this.selectedDate = selectedDate;
        this.selectedClass = selectedClass;

        // Only the teacher date label follows the returned date.
        tvTeacherDate.setText(selectedDate);

        // Example: no mails and no class gives type 2 and the all-students label; no mails with a
        // class gives type 3 and the class name; any mails give type 4 and the member names,
        // whether or not a class came back.
        if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
            queryType = 2;
            tvName.setText("全体学生");
        } else if (StringUtils.isEmpty(memberMails) && selectedClass != null) {
            queryType = 3;
            tvName.setText(selectedClass.getName());
        } else {
            queryType = 4;
            tvName.setText(memberNames);
        }

        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    private void updateEmptyView() {
        // The empty layout shows whenever the adapter has no items.
        if (logAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

}
