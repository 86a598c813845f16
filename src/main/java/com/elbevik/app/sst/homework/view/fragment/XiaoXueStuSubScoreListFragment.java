/*
 * Lists the spoken assessment items of one homework for one class, grouped by chapter, inside a
 * progress frame. initView shows loading, reads the arguments stored by newInstance and calls
 * loadScores, which asks ChapterListPresenter for chapters. The presenter answers through
 * showChapterList on success or showError on failure. The adapter and RecyclerView are set up on
 * the first result and only notified afterwards, so later results must arrive in the presenter's
 * same chapter list. Clicking a question opens the situational dialogue screen for that question.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.presenter.ChapterListContract;
import com.elbevik.app.sst.homework.presenter.ChapterListPresenter;
import com.elbevik.app.sst.homework.view.activity.HomeWorkRemindAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSituationalDialogueAct;
import com.elbevik.app.sst.homework.view.adapter.AchievementAdapter2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 *  口语测评的项目列表
 */
public class XiaoXueStuSubScoreListFragment extends BaseFragment<ChapterListPresenter> implements ChapterListContract.ChapterListView {

    /**
     * These keys are shared by newInstance and readArguments, so both must use the same strings.
     */
    private static final String KEY_WORK_ID = "extra.work.id";
    private static final String KEY_CLASS_CODE = "extra.class.code";
    private static final String KEY_DATA = "extra.data";

    @Override
    public ChapterListPresenter injectDependencies() {
        return createPresenter();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pf)
    ProgressFrameLayout mPf;

    private AchievementAdapter2 adapter;

    private int workId;
    private String classCode;
    private HomeWorkListInfo homeWorkInfo;
    /**
     * Holds the layout from the last loadScores call that passed a non-null one; showChapters ends
     * its refresh after the presenter replies.
     */
    private RefreshLayout refreshLayout;

    public static XiaoXueStuSubScoreListFragment newInstance(int workId, String classCode, HomeWorkListInfo homeWorkInfo) {
        XiaoXueStuSubScoreListFragment fragment = new XiaoXueStuSubScoreListFragment();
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
        // Loading is shown before the arguments are read; neither step depends on the other, but
        // both must precede loadScores.
        mPf.showLoading();
        readArguments();

        loadScores(classCode, null);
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
        // When offline, the retry button posts event code 50 on RxBus instead of reloading here;
        // the chapter request below is still issued after this check.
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
        getPresenter().loadChapters(workId, classCode);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    public ChapterListPresenter createPresenter() {
        return new ChapterListPresenter(this);
    }

    @Override
    public void showChapterList() {
        // The RecyclerView is configured here on the first result, not in initView, so it has no
        // layout manager until chapters first arrive; later results only notify the adapter.
        if (adapter == null) {
            adapter = new AchievementAdapter2(mActivity, getPresenter().getChapterList());
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnScoreQuestionClickListener(new AchievementAdapter2.OnScoreQuestionClickListener() {
                @Override
                public void onQuestionClick(int chapterIndex, int questionIndex, SubmitEnglishWorkQuestionInfo question) {
                    // The question's id, answer model type and type name are passed together with
                    // the current class code.
                    XiaoXueSituationalDialogueAct.start(mActivity, homeWorkInfo, question.getQuestionId(),
                            question.getAnswerModelType(),question.getTypeName(), classCode);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // With at least one item the list is shown; with none, an error-styled page appears whose
        // button opens the reminder screen.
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
        // The refresh animation is ended first; the retry page, with an empty message, appears
        // only while no adapter exists, so a failed reload after a success keeps the old list.
        showChapters();
        if (adapter == null) {
            mPf.showError(R.drawable.icon_state_empty, "", null,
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
    public void showChapters() {
        CommonHelper.finishRefreshLoad(refreshLayout);
    }
}
