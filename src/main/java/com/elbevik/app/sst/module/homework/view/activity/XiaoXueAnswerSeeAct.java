/*
 * Lists a student's answers for one result, under a header whose title depends on the question
 * template type. createPresenter reads the launch extras into fields, and initView starts a
 * refresh at once. onRefresh either shows a no-network error with a retry or asks
 * AnswerSeePresenter to load answers for the user, result and homework ids. setupAdapter builds
 * the adapter and header on its first call and only notifies it afterwards. Taps on child views of
 * a row go to the presenter by position.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionQuestionTemplateType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.module.homework.mvp.AnswerSeeContract;
import com.elbevik.app.sst.module.homework.mvp.AnswerSeePresenter;
import com.elbevik.app.sst.module.homework.view.adapter.XiaoXueAnswerSeeadapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueAnswerSeeAct extends BaseAppMVPActivity implements AnswerSeeContract.AnswerSeeView, OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private XiaoXueAnswerSeeadapter adapter;
    private View headerView;

    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_RESULT_ID = "extra.resultid";
    private static final String EXTRA_TEMP_TYPE = "EXTRA.TEMP.TYPE";
    private int templateType;
    private String resultId;
    private String userId;//学生Id
    private String title;
    private HomeWorkListInfo workInfo;//作业信息
    private int homeWorkId;//作业Id

    /**
     * createPresenter also reads the extras, so userId, resultId, templateType and title are set
     * only once this has run.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }


    /**
     * XiaoXueAchievementCheckAct passes the question's type name as title and its template type as
     * templateType.
     */
    public static void start(Activity context, HomeWorkListInfo workInfo, String resultId, String title, int templateType, String userId) {
        Intent intent = new Intent(context, XiaoXueAnswerSeeAct.class);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DATA, workInfo);
        intent.putExtra(EXTRA_TEMP_TYPE, templateType);

        context.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // title is set in createPresenter, so this needs injectDependencies to have run before
        // initView.
        tvHeadTitle.setText(title);
        // The listener is set before autoRefreshUI, so the first refresh reaches onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public AnswerSeePresenter createPresenter() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // If the extra is missing, templateType defaults to -1.
        templateType = getIntent().getIntExtra(EXTRA_TEMP_TYPE, -1);
        workInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // Only the id of workInfo is used on this screen. A missing extra makes getId throw a
        // NullPointerException.
        homeWorkId = workInfo.getId();

        return new AnswerSeePresenter(this, mAppContext);
    }

    @Override
    public void showContentOrEmpty() {
        // A count of 0 or 1 shows the empty state; content appears only when there are 2 or more
        // items.
        if (adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void setupAdapter() {
        // templateType goes to the adapter here as well as to the header, but only on the first
        // call. Later calls only notify the existing adapter.
        if (adapter == null) {
            adapter = new XiaoXueAnswerSeeadapter(R.layout.recycler_item_answer_see, ((AnswerSeePresenter) getPresenter()).getDataList(), this, templateType);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every call. The presenter receives only the row position
        // and decides what the tap does.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ((AnswerSeePresenter) getPresenter()).handleItemChildClick(position);
            }
        });

    }

    private void initHeaderView() {
        // The header is inflated without a parent. The field is kept so that setHeaderTitle can
        // look up tv_title in it.
        headerView = View.inflate(this, R.layout.recycler_item_answer_see_header, null);
        setHeaderTitle();
        adapter.addHeaderView(headerView);
    }

    private void setHeaderTitle() {
        TextView mTitle = headerView.findViewById(R.id.tv_title);
        // Three template types get their own title. Any other value, including the default -1,
        // leaves tv_title as the layout sets it.
        if (MissionQuestionTemplateType.TEXT.getValue() == templateType) {
            mTitle.setText(getString(R.string.answer_see_sentence));
        } else if (MissionQuestionTemplateType.WORD.getValue() == templateType) {
            mTitle.setText(getString(R.string.answer_see_word));
        } else if (MissionQuestionTemplateType.DIALOGUE.getValue() == templateType) {
            mTitle.setText(getString(R.string.answer_see_conversation));
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network, the spinner stops and an error page offers a retry. The retry starts
        // another automatic refresh, which comes back into this method.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);

                        }
                    });
        } else {
            ((AnswerSeePresenter) getPresenter()).loadAnswerList(userId, resultId, homeWorkId);
        }

    }

}
