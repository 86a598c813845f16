/*
 * Shows the score list of one homework for one class inside a progress frame that switches between
 * loading, content and error pages. initView reads the arguments that newInstance stored, then
 * loadScores asks StudentScorePresenter for scores. The presenter answers through
 * showScoreSections on success or showError on failure. The adapter is built once over the
 * presenter's section list and afterwards only notified, so later results must arrive in that same
 * list object. Taps on a row or its detail link open other activities with the stored homework,
 * class code and student.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.StuScoreSection;
import com.elbevik.app.sst.homework.presenter.StudentScoreContract;
import com.elbevik.app.sst.homework.presenter.StudentScorePresenter;
import com.elbevik.app.sst.homework.view.activity.HomeWorkRemindAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAchievementCheckAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueCheckStudentAct;
import com.elbevik.app.sst.homework.view.adapter.XiaoXueStuScoreAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class XiaoXueStuScoreListFragment extends BaseFragment<StudentScorePresenter> implements StudentScoreContract.StudentScoreView {

    /**
     * These keys are shared by newInstance and readArguments, so both must use the same strings.
     */
    private static final String KEY_WORK_ID = "extra.work.id";
    private static final String KEY_CLASS_CODE = "extra.class.code";
    private static final String KEY_DATA = "extra.data";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pf)
    ProgressFrameLayout mPf;

    private XiaoXueStuScoreAdapter adapter;

    private int workId;
    private String classCode;
    /**
     * Holds the layout from the last loadScores call that passed a non-null one, so showScores can
     * end that layout's refresh after the presenter replies; it stays null while every call passes
     * null.
     */
    private RefreshLayout refreshLayout;
    private HomeWorkListInfo homeWorkInfo;

    @Override
    public StudentScorePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Values go through the arguments Bundle rather than the constructor so they survive fragment
     * recreation; homeWorkInfo must be Serializable for putSerializable.
     */
    public static XiaoXueStuScoreListFragment newInstance(int workId, String classCode, HomeWorkListInfo homeWorkInfo) {
        XiaoXueStuScoreListFragment fragment = new XiaoXueStuScoreListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_WORK_ID, workId);
        args.putString(KEY_CLASS_CODE, classCode);
        args.putSerializable(KEY_DATA, homeWorkInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_fgmt_recycler_no_refresh;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        setupRecyclerView();
        // This must run before loadScores below, because the request uses workId and classCode
        // taken from the arguments.
        readArguments();

        // The loading page stays until showScoreSections or showError replaces it.
        mPf.showLoading();
        loadScores(classCode, null);
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void readArguments() {
        workId = getArguments().getInt(KEY_WORK_ID);
        classCode = getArguments().getString(KEY_CLASS_CODE);
        homeWorkInfo = (HomeWorkListInfo) getArguments().getSerializable(KEY_DATA);
    }


    /**
     * classCode is overwritten on every call, so later clicks and retries use the newest value; a
     * null refreshLayout keeps the one stored earlier.
     */
    public void loadScores(String classCode, final RefreshLayout refreshLayout) {
        this.classCode = classCode;
        if (refreshLayout != null) {
            this.refreshLayout = refreshLayout;
        }
        // When offline, the error page's retry button posts event code 50 on RxBus instead of
        // reloading here; the presenter request below is still issued after this check.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            mPf.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RxBus.getInstance()
                                    .postWithCode(50, getString(R.string.network_not_connected));
                        }
                    });

        }
        getPresenter().loadStudentScore(workId, classCode);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public StudentScorePresenter createPresenter() {
        return new StudentScorePresenter(this, mActivity);
    }

    @Override
    public void showScoreSections() {
        // The first result creates the adapter over the presenter's list and wires the click
        // handler; each later result only calls notifyDataSetChanged, which relies on the
        // presenter updating that same list in place.
        if (adapter == null) {
            adapter = new XiaoXueStuScoreAdapter(mAppContext, getPresenter().getScoreSections());
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tv_check_detail) {
                        XiaoXueCheckStudentAct.startWithSubmitEng(mActivity, homeWorkInfo, classCode, false, true, "2");
                    } else if (view.getId() == R.id.layout_root) {
                        // The cast assumes every row at this position is a StuScoreSection whose t
                        // field holds the student; tapping the third row, for example, reads
                        // getData().get(2).t and passes that student's name and id on.
                        StuScoreSection section = (StuScoreSection) adapter.getData().get(position);
                        EngWorkAnswerStuDetailInfo stu = section.t;
                        XiaoXueAchievementCheckAct.start(mActivity, homeWorkInfo, stu.getTrueName(), stu.getUserId(), classCode);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * With at least one item the list is shown; with none, an error-styled page appears whose
     * button opens the reminder screen for this homework and class.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mPf.showContent();
        } else {
            mPf.showError(R.drawable.icon_state_empty, getString(R.string.homework_no_stu_complete), null,
                    getString(R.string.homework_go_urge),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeWorkRemindAct.start(mActivity,homeWorkInfo,classCode);
                        }
                    });
        }
    }

    @Override
    public void showError() {
      // The refresh animation is ended first; the retry page replaces the screen only while no
      // adapter exists, that is, when no load has succeeded yet, so after one success a failed
      // reload leaves the old list visible.
      showScores();
      if (adapter == null) {
          mPf.showError(R.drawable.icon_state_empty, null, null,
                  getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          mPf.showLoading();
                          loadScores(classCode, null);
                      }
                  });
      }
    }

    @Override
    public void showScores() {
        CommonHelper.finishRefreshLoad(refreshLayout);
    }
}
