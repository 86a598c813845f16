/*
 * Lists records for one class, date and period, lets the user confirm a re-sign for a chosen
 * record, and reports back whether anything changed. Launch data arrives through start as intent
 * extras, which createPresenter copies into fields along with account values from AccountCache;
 * initView then either rejects incomplete input or triggers a refresh. Refreshes go to
 * ResignPresenter.loadResignList, and the adapter shows the presenter's list object, so
 * showAttendanceList only has to notify. A confirmed dialog stores the row index in
 * selectedPosition before calling resign; onResignSuccess uses that index to stamp the row and
 * sets dataChanged, which finishWithResult turns into RESULT_OK.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceContract;
import com.elbevik.app.sst.module.attendance.presenter.ResignPresenter;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.module.attendance.view.adapter.AttendanceResignAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

public class ResignAct extends BaseAppMVPActivity implements AttendanceContract.ResignView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.recyclerview)
    RecyclerView lvAttendance;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private String userId;
    private String classCode;
    private String className;
    /**
     * One-based period number from the intent, where 0 means missing; it is used as
     * times[selectedPeriod - 1] when re-signing.
     */
    private int selectedPeriod;
    /**
     * Index of the row last confirmed in the dialog; it must be set before resign is called
     * because onResignSuccess reads it to find the row to update.
     */
    private int selectedPosition;
    private String selectedDate;
    private String schoolCode;
    private int semesterId;
    private String orgId;
    private AttendanceResignAdapter adapter;
    /**
     * Set only after a successful re-sign, and decides whether the caller receives RESULT_OK.
     */
    private boolean dataChanged = false;

    /**
     * Set in getLayoutResId and read later to pick the empty-state image and the dialog footer
     * style.
     */
    private boolean isYouEr;

    @Override
    protected int getLayoutResId() {
        // Computed here as a side effect because choosing the layout is the first place the flag
        // is needed; updateEmptyState and showResignConfirm read it afterwards.
        this.isYouEr = AccountCache.isKindergarten(mAppContext);
        return isYouEr ? R.layout.layout_common_toolbar_refresh_recyclerview_youer : R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Reads account values and the launch extras into fields before building the presenter;
     * initView's parameter check depends on these fields already being filled.
     */
    public ResignPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        semesterId = AccountCache.getSemesterId(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        selectedPeriod = getIntent().getIntExtra("selectedPeriod", 0);
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        selectedDate = getIntent().getStringExtra("selectedDate");
        return new ResignPresenter(this, mAppContext);
    }

    /**
     * Starts the screen from a fragment, so the result returns to that fragment under requestCode;
     * the extra keys here must match the keys read in createPresenter.
     */
    public static void start(Fragment host, int selectedPeriod, String selectedDate, String classCode, String className, int requestCode) {
        Intent intent = new Intent(host.getActivity(), ResignAct.class);
        intent.putExtra("selectedPeriod", selectedPeriod);
        intent.putExtra("selectedDate", selectedDate);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);

        headTitle.setText(getString(R.string.attendance_unresign_detail));
        // Any missing extra, including a period of 0, shows an error toast and closes the screen
        // instead of loading.
        if (StringUtils.isEmpty(selectedDate) || selectedPeriod == 0 || StringUtils.isEmpty(classCode) || StringUtils.isEmpty(className)) {
            showToast(R.drawable.bg_prompt_tip, "参数传入错误");
            finish();
        } else {
            showAttendanceList();
            // Triggers the refresh layout in code, which leads to onRefresh and the first load.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so the screen is not finished twice.
                if (!FastClickUtils.isFastClick()) {
                    finishWithResult();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        // The list arrives in one request, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showAttendanceList() {
        // The adapter is built once over the presenter's list object and later calls only notify
        // it, so new data appears only if that same list is updated in place.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            lvAttendance.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            lvAttendance.setLayoutManager(layoutManager);
            adapter = new AttendanceResignAdapter(ResignAct.this, ((ResignPresenter) getPresenter()).getResignList(), new AttendanceResignAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showResignConfirm(position);
                }
            });
            lvAttendance.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Without a successful re-sign no result is set, and the caller sees the platform's default
     * canceled result.
     */
    private void finishWithResult() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void finishRefresh() {
        // The null check covers callbacks that arrive after the view binding has cleared the
        // fields.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * Updates the confirmed row in place with the current time as HH:mm instead of reloading, then
     * redraws; for example, a success at 08:05 sets that row's KTime to "08:05".
     */
    @Override
    public void onResignSuccess() {
        ((ResignPresenter) getPresenter()).getResignList().get(selectedPosition).setKTime(DateUtils.formatNow("HH:mm"));
        showAttendanceList();
        // Recorded so that leaving through the back button or back arrow reports RESULT_OK.
        dataChanged = true;
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network the spinner is stopped and an error state is shown; its retry button
        // triggers the refresh again, which re-enters this method.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ResignPresenter) getPresenter()).loadResignList(41, userId, classCode, selectedDate, selectedPeriod);
        }
    }

    /**
     * Shows the list when the adapter has rows; otherwise shows an empty state whose image depends
     * on isYouEr.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(isYouEr ? R.drawable.img_empty : R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Builds a confirmation dialog in which only the confirm button starts a re-sign; position is
     * captured so the click handler can use it later.
     */
    private void showResignConfirm(final int position) {
        View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.attendance_is_sign_again), false);
        View footView = new DialogView(ResignAct.this).getFooterView(false, isYouEr, false, getString(R.string.cancel), getString(R.string.sure), "");


        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // Stored in the field because the success callback arrives later
                                // and needs to know which row to update.
                                selectedPosition = position;
                                AttendanceResign att = ((ResignPresenter) getPresenter()).getResignList().get(selectedPosition);
                                // Period times are indexed from zero while selectedPeriod starts
                                // at 1, so period 2 passes times[1] to the presenter.
                                String[] times = AccountCache.loadAccount(mAppContext).getStudentTimeList();
                                ((ResignPresenter) getPresenter()).resign(151, userId, classCode, selectedDate, selectedPeriod, att.getTrueName(), att
                                        .getUserCode(), className, times[selectedPeriod - 1], schoolCode, semesterId, orgId);
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }
}
