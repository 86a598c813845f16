/*
 * Lists pupils not yet signed in for one date and period, and lets a tap sign one in.
 * initPresenter reads the account's user code, class, term year and term type, plus the intent's
 * type, period, class code, class name and date. initView builds the list, then either closes on
 * an empty type or starts an automatic refresh that loads the unsigned list. The index of a tapped
 * row is kept so that onSignSuccess can stamp the current time on that row. A flag set there
 * decides whether the activity finishes with RESULT_OK.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.youer.attendance.presenter.YouErResignContract;
import com.elbevik.app.sst.youer.attendance.presenter.YouErResignPresenter;
import com.elbevik.app.sst.youer.attendance.view.adapter.YouErResignAdapter;

public class YouErResignAct extends BaseAppMVPActivity implements OnRefreshListener, YouErResignContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvAttendance;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private YouErResignAdapter resignAdapter;

    private String userCode;
    private String classCode;
    private String className;
    private String accountClassCode;
    private String termType;
    /**
     * Only checked for emptiness in initView; an empty or missing value closes the screen.
     */
    private String selectedType;
    private String selectedDate;
    /**
     * Treated as 1-based, because the sign-in call reads studentTimeList[selectedPeriod - 1]. The
     * default of 0 would therefore index -1 and throw.
     */
    private int selectedPeriod;
    private int termYear;
    /**
     * Row tapped last. onSignSuccess updates this row, so it relies on the list not being
     * reordered or reloaded between the tap and the callback.
     */
    private int selectedIndex;

    /**
     * Set once any sign-in succeeds; finishWithResult reports RESULT_OK only when it is true.
     */
    private boolean resultChanged = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    public YouErResignPresenter initPresenter() {
        userCode = AccountHelper.getUserCode(getUserId());
        accountClassCode = AccountCache.getClassCode(getUserId());
        termYear = AccountHelper.getTermYear(getUserId());
        termType = AccountHelper.getTermType(getUserId());

        selectedType = getIntent().getStringExtra("selectedType");
        selectedPeriod = getIntent().getIntExtra("selectedPeriod", 0);
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        selectedDate = getIntent().getStringExtra("selectedDate");

        return new YouErResignPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_unsigned_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("未签到详情");
        // Runs before the type check so that the adapter and the empty state exist even if the
        // screen closes at once.
        showList();

        if (StringUtils.isEmpty(selectedType)) {
            showToast(R.drawable.bg_prompt_tip, "参数:type传入错误");
            finish();
        } else {
            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void showList() {
        if (resignAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            // Inside the null branch so the divider is added only once; adding it on every call
            // would stack dividers.
            lvAttendance.addItemDecoration(new LinearDividerItemDecoration(context));
            lvAttendance.setLayoutManager(mLayoutManager);
            resignAdapter = new YouErResignAdapter(this, ((YouErResignPresenter) getPresenter()).getDataList(), itemListener);
            lvAttendance.setAdapter(resignAdapter);
        }
        else{
            resignAdapter.notifyDataChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onRefresh() {
        // When offline, it shows a toast and closes the refresh indicator directly. Otherwise the
        // presenter loads with the literal 41 and the selected class, date and period.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((YouErResignPresenter) getPresenter()).loadUnsignedList(41, userCode, classCode, selectedDate, selectedPeriod);
        }
    }

    /**
     * View-contract callback that only hides the refresh spinner.
     */
    @Override
    public void stopRefresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Sets the tapped row's KTime to the current hour and minute, such as 08:05, then redraws the
     * list and records the change for the result.
     */
    @Override
    public void onSignSuccess() {
        ((AttendanceResign) ((YouErResignPresenter) getPresenter()).getDataList().get(selectedIndex)).setKTime(DateUtils.formatNow("HH:mm"));
        showList();
        resultChanged = true;
    }

    private void updateEmptyState() {
        if (resignAdapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    YouErResignAdapter.ItemClickListener itemListener = new YouErResignAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position is stored before the call so that onSignSuccess knows which row to
            // update.
            selectedIndex = position;
            AttendanceResign resign = (AttendanceResign) ((YouErResignPresenter) getPresenter()).getDataList().get(selectedIndex);
            Account account = AccountHelper.getAccount(getUserId());
            // Period 2, for example, selects studentTimeList[1], and a list shorter than the
            // period throws. The literal 151 is passed to signIn as it stands.
            String[] studentTimeList = account.getStudentTimeList();
            ((YouErResignPresenter) getPresenter()).signIn(151, userCode, classCode, selectedDate,
                    selectedPeriod, resign.getTrueName(), resign.getUserCode(), className,
                    studentTimeList[selectedPeriod - 1], accountClassCode, termYear, termType);
        }
    };

    /**
     * finishWithResult runs first so the result is set before the superclass handles the back
     * press.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Without a successful sign-in, no result is set, so the caller sees the default
     * RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

}
