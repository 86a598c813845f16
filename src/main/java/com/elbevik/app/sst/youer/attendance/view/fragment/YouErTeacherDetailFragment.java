/*
 * Shows teacher attendance for one date, narrowed through a query screen and paged by
 * pull-to-refresh and load-more. getPresenter creates the presenter lazily, and creating it also
 * reads the account values and screen size that the loads and the video request send. initView
 * stamps today's date, builds the adapter over the presenter's data list and starts a refresh. The
 * swipe layout's callbacks send loads to the presenter, while stopRefresh and refreshList end the
 * indicator and redraw the list. Query results come back in onActivityResult, which replaces the
 * filter fields and refreshes the layout again.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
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
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceContract2;
import com.elbevik.app.sst.youer.attendance.presenter.AttendancePresenter2;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceAdapter2;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceAdapterCallbacks;

import java.util.ArrayList;

public class YouErTeacherDetailFragment extends BaseFragment2 implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, OnRefreshListener, AttendanceContract2.AttendanceView {
    /**
     * Request code for the query screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_QUERY = 1;
    @BindView(R.id.tv_attendance_teacher_date)
    TextView tvTeacherDate;
    @BindView(R.id.tv_attendance_query)
    TextView tvQuery;
    @BindView(R.id.tv_attendance_name)
    TextView tvName;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private int screenWidth;
    private int screenHeight;
    /**
     * Date sent with each load and to the query screen. It starts as today in yyyy-MM-dd form and
     * is then taken from the query result.
     */
    private String selectedDate;
    /**
     * Sent to the query screen as "type", and to the adapter only when the adapter is first built.
     */
    private int queryType = 1;
    /**
     * Member filter sent with each load: 1 for all teachers, 5 for one class, 4 for chosen
     * teachers, as set in onActivityResult.
     */
    private int memberType = 1;
    private String memberMails;
    /**
     * Filled only from the query result and sent unchanged with each load.
     */
    private String memberCodes;
    private String memberNames;
    private String keyword;
    private AttendanceAdapter2 adapter;
    private String userName;
    private int schoolId;
    private String userCode;
    /**
     * Class chosen on the query screen. While it is null, loads send an empty class code.
     */
    private GrowPathSelectClass selectedClass;
    private int gradeId;
    private AttendancePresenter2 presenter;

    @Override
    public MvpContract.PresenterLifecycle getPresenter() {
        // Created on first use, so createPresenter and its account and screen reads run at most
        // once per fragment instance.
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_attendance_youer_teacher_detail;
    }

    /**
     * Also fills userName, schoolId, userCode, gradeId and the screen size, which the loads and
     * the video request read. getPresenter calls this on its first call and keeps the presenter
     * it returns.
     */
    public AttendancePresenter2 createPresenter() {
        userName = AccountHelper.getUserName(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        userCode = AccountHelper.getUserCode(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        // Pixels are converted to dp here; the video request later receives the height first, then
        // the width.
        screenWidth = AppUtils.px2dp(context, AppUtils.getScreenWidth(getActivity()));
        screenHeight = AppUtils.px2dp(context, AppUtils.getScreenHeight(getActivity()));
        return new AttendancePresenter2(getActivity(), this, AccountHelper.getUserId(mAppContext));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Today's date is shown and becomes the first load's date. refreshList runs before the
        // auto refresh so that the adapter and the empty view are set up before any load.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvTeacherDate.setText(selectedDate);
        tvName.setText("全体教师");
        refreshList();
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are ignored, so only one query screen opens. The current
                // filter goes with it so the screen can start from it.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(activity, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", queryType);
                    startActivityForResult(intent, REQUEST_QUERY);
                }
            }
        });
        // This fragment takes both swipe callbacks, which route to onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only once scrolling settles, so load-more is requested at most once per
                // settled scroll, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isBottom = !ViewCompat
                            .b(recyclerView, 1);
                    if (isBottom) {
                        //滚动到底部时加载更多
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_QUERY:
                // A cancelled or empty result leaves the current filter and list untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    memberMails = data.getStringExtra("memberMails");
                    memberCodes = data.getStringExtra("memberCodes");
                    memberNames = data.getStringExtra("memberNames");
                    selectedDate = data.getStringExtra("selectedDate");
                    selectedClass = (GrowPathSelectClass) data.getSerializableExtra("selectedClass");
                    tvTeacherDate.setText(selectedDate);

                    // The case depends on what came back. No mails and no class gives 1. No mails
                    // but a class gives 5 and shows the class name, so selectedClass is non-null
                    // there. Any mails give 4 and show the names, even if a class also came back.
                    if (StringUtils.isEmpty(memberMails) && selectedClass == null) {//全体教师
                        tvName.setText("全体教师");
                        memberType = 1;
                    } else if (StringUtils.isEmpty(memberMails)) {//某个班级
                        memberType = 5;
                        tvName.setText(selectedClass.getName());
                    } else {//某些老师
                        memberType = 4;
                        tvName.setText(memberNames);
                    }
                    CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without a network, the indicator is ended at once so the layout does not keep spinning.
        // Java evaluates getPresenter() before the call's arguments, so the account fields are
        // filled before they are read. The last argument is always 0.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }

        ((AttendancePresenter2) getPresenter()).loadAttendance(true, memberType, userName, schoolId, selectedClass == null ? "" : selectedClass.getCode(), memberCodes, userCode, selectedDate, gradeId, 0);

    }

    @Override
    public void onLoadMore() {
        // Same as onRefresh, but passes false instead of true as the first loadAttendance argument.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }

        ((AttendancePresenter2) getPresenter()).loadAttendance(false, memberType, userName, schoolId, selectedClass == null ? "" : selectedClass.getCode(), memberCodes, userCode, selectedDate, gradeId, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the refresh indicator from staying up while the fragment is paused.
        stopRefresh();
    }

    @Override
    public boolean isActive() {
        // Active means the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void updateKeyword(String keyword) {
        this.keyword = keyword;
        // adapter is created by refreshList during initView, so calling this earlier throws on
        // null.
        adapter.setKeyword(this.keyword);
        refreshList();
    }

    @Override
    public void playVideo(String url) {
        SingVideoH5Act.start(getActivity(), url);
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void refreshList() {
        // The first call adds the divider and layout manager and builds the adapter over the
        // presenter's own list. Later calls only ask that adapter to refresh. Either way, the
        // empty view then follows the adapter's count.
        if (adapter == null) {
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AttendanceAdapter2(activity, ((AttendancePresenter2) getPresenter()).getDataList(), queryType, itemListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Any item hides the placeholder; zero items show it.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    AttendanceAdapterCallbacks.ItemClickListener itemListener = new AttendanceAdapterCallbacks.ItemClickListener() {
        @Override
        public void onItemClick(View view, LogList logList, int position) {
            // The position argument is compared with the VIDEO_DENGHONG media value. A match asks
            // the presenter for that video, with the dp screen size and the record's device data.
            // Any other value opens the attendance video player.
            if (position == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                ((AttendancePresenter2) getPresenter()).requestDenghongVideo(screenHeight, screenWidth, logList.getDengHoneMac(), logList.getDenghongCNo(), logList.getCardDayTime());
            } else {
                try {
                    String mathId = logList.getMathId();
                    // Sign "0" counts as an entry record. A null sign throws here, and the catch
                    // below ends the click silently. A missing mathId or time shows an error toast
                    // instead.
                    boolean isIn = logList.getSign().equals("0");
                    String timeStr = logList.getUnixTime();
                    if (StringUtils.isEmpty(mathId) || StringUtils.isEmpty(timeStr)) {
                        CommonToast.showToast(YouErTeacherDetailFragment.this.context, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                        return;
                    }
                    AttendanceVideoPlayerAct.start(YouErTeacherDetailFragment.this.context, mathId, isIn, timeStr);

                } catch (Exception ex) {

                }
            }
        }

        @Override
        public void onPhotoClick(View view, ArrayList<String> paths) {
            // Opens the photo viewer with the tapped record's path list.
            SSTPhotoViewAct.start(YouErTeacherDetailFragment.this.context, "", null, paths, 0, true, false);
        }
    };

    /**
     * Reaches the adapter only if called before refreshList first builds it. The query screen
     * reads the current value each time it opens.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from its activity's manager before the view is torn down. Any
        // exception, such as from a null activity, is swallowed so that super.onDestroyView still
        // runs.
        try {
            (getActivity())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        } catch (Exception ex) {

        }
        super.onDestroyView();
    }
}
