/*
 * Shows one student's answers to a homework question as a pull-to-refresh list with a header row.
 * start() packs the arguments into the intent, and createPresenter() reads them back into fields
 * as the presenter is built. A refresh calls the presenter's submitText with the user, result and
 * work ids. The View2 callbacks then update the screen: showQuestions builds or refreshes the
 * adapter, onLoadFailed picks content or the empty state, and onSubmitFinished ends the refresh
 * animation.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.enums.TemplateType;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.presenter.QuestionTextContract;
import com.elbevik.app.sst.homework.presenter.QuestionTextPresenter;
import com.elbevik.app.sst.homework.view.adapter.XiaoXueAnswerSeeadapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lists a student's answers for one question result. The header title depends on the template
 * type, and child clicks in a row pass the row position to the presenter's onItemPlayClicked.
 */
public class XiaoXueAnswerSeeAct extends BaseAppMVPActivity<QuestionTextPresenter> implements QuestionTextContract.View2, OnRefreshListener {

    /**
     * These keys are written in start() and read in createPresenter(), so renaming one side alone
     * loses that value.
     */
    private static final String EXTRA_RESULT_ID = "extra.resultid";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_DATA = "extra.data";
    /**
     * This key must match between start() and createPresenter(). tempType carries the question's
     * template type.
     */
    private static final String EXTRA_TEMP_TYPE = "EXTRA.TEMP.TYPE";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    /**
     * Stays null until the first showQuestions call, and onLoadFailed checks for that.
     */
    private XiaoXueAnswerSeeadapter adapter;

    /**
     * Built once in addHeaderView and counted by the adapter as an extra item ahead of the answer
     * rows.
     */
    private View headerView;
    private String resultId;
    private String userId;
    private String title;
    private int tempType;
    /**
     * The homework id taken from homeWorkInfo, sent with every submitText request.
     */
    private int workId;
    private HomeWorkListInfo homeWorkInfo;

    @Override
    public QuestionTextPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * homeWorkInfo goes in as a Serializable extra and must not be null, since createPresenter
     * calls getId on it. tempType should match a TemplateType value for the header title to be
     * set.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo, String resultId, String title, int tempType, String userId) {
        Intent intent = new Intent(activity, XiaoXueAnswerSeeAct.class);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DATA, homeWorkInfo);
        intent.putExtra(EXTRA_TEMP_TYPE, tempType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.homework.R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // title was read from the intent in createPresenter, and a missing extra leaves the text
        // empty.
        tvHeadTitle.setText(title);

        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off and the listener attached before the automatic refresh, so the
        // first load goes through onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The back button closes the screen at once, with no confirmation.
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public QuestionTextPresenter createPresenter() {
        // Every value the screen needs later is taken from the intent here, so onRefresh can send
        // userId, resultId and workId without reading the intent again.
        this.userId = getIntent().getStringExtra(EXTRA_USER_ID);
        this.resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        this.title = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to -1 when the extra is absent. If no TemplateType has the value -1, the header
        // title keeps its layout text.
        this.tempType = getIntent().getIntExtra(EXTRA_TEMP_TYPE, -1);
        this.homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // Throws if EXTRA_DATA was not supplied.
        workId = homeWorkInfo.getId();

        return new QuestionTextPresenter(XiaoXueAnswerSeeAct.this, mAppContext);
    }


    @Override
    public void onLoadFailed() {
        // The header occupies one position, so a count above 1 means at least one answer row
        // exists.
        if (adapter != null && adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(com.elbevik.app.sst.homework.R.drawable.icon_state_empty, getString(com.elbevik.app.sst.homework.R.string.empty_title_text), null);
        }
    }

    /**
     * 初始化adapter,并显示list内容
     */
    @Override
    public void showQuestions() {
        if (adapter == null) {
            // The adapter wraps the presenter's result list once. Later loads only call
            // notifyDataSetChanged, so the presenter must update that same list.
            adapter = new XiaoXueAnswerSeeadapter(com.elbevik.app.sst.homework.R.layout.homework_recycler_item_answer_see, getPresenter().getResults(), this, tempType);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            addHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // This runs on every showQuestions call and replaces the previous listener, so only one is
        // ever set. The clicked row position goes unchanged to onItemPlayClicked.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                XiaoXueAnswerSeeAct.this.getPresenter().onItemPlayClicked(position);
            }
        });
    }

    private void addHeaderView() {
        // Inflated without a parent, so the layout params on the header's root element are not
        // applied.
        headerView = View.inflate(this, com.elbevik.app.sst.homework.R.layout.homework_recycler_item_answer_see_header, null);
        bindHeaderViews();
        // The header is added before setAdapter runs in showQuestions, so the first layout pass
        // already includes it.
        adapter.addHeaderView(headerView);
    }

    private void bindHeaderViews() {
        TextView tvTitle = (TextView) headerView.findViewById(com.elbevik.app.sst.homework.R.id.tv_title);
        TextView tvReadCount = (TextView) headerView.findViewById(com.elbevik.app.sst.homework.R.id.tv_read_count);
        //根据模板动态加载标题
        if (TemplateType.TEXT.getValue() == tempType) {
            tvTitle.setText(getString(com.elbevik.app.sst.homework.R.string.answer_see_sentence));
        } else if (TemplateType.WORD.getValue() == tempType) {
            tvTitle.setText(getString(com.elbevik.app.sst.homework.R.string.answer_see_word));
        } else if (TemplateType.DIALOGUE.getValue() == tempType) {
            tvTitle.setText(getString(com.elbevik.app.sst.homework.R.string.answer_see_conversation));
        }

        // The read count is shown only on tablets.
        tvReadCount.setVisibility(AppConfig.isTabletDevice(mAppContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSubmitFinished() {
        // This only stops the refresh animation. Whether content or the empty state shows is
        // decided by showQuestions and onLoadFailed.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network, the refresh ends at once and an error page appears. Its retry button
        // starts another automatic refresh, which comes back through onRefresh and repeats this
        // check.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(com.elbevik.app.sst.homework.R.drawable.ic_no_network, getString(com.elbevik.app.sst.homework.R.string.network_not_connected),
                    null, getString(com.elbevik.app.sst.homework.R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            // All three arguments were set in createPresenter, and workId comes from the
            // HomeWorkListInfo passed to start().
            getPresenter().submitText(userId, resultId, this.workId);
        }
    }
}
