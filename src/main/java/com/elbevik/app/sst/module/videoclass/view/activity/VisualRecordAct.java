/*
 * Lists a class's recorded open-classroom sessions in a paged pull-to-refresh list and opens one
 * for playback on tap. The class code and name come from the extras written by start, and
 * buildPresenter hands them to VisualRecordPresenter together with the school and user ids. The
 * presenter then drives this view through refreshAdapter, refreshComplete, updateEmptyState and
 * autoRefresh. Pull-to-refresh calls requestData(true) and load-more calls requestData(false),
 * each only with a network connection.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.presenter.VisualRecordContract;
import com.elbevik.app.sst.module.videoclass.presenter.VisualRecordPresenter;
import com.elbevik.app.sst.module.videoclass.view.adapter.VisualRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * 历史回放记录
 */

public class VisualRecordAct extends BaseAppMVPActivity implements VisualRecordContract.VisualRecordView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private String schoolId;
    private String classCode;
    private String className;
    private String userId;

    private VisualRecordAdapter adapter;
    /**
     * Empty-state image, set as a side effect of getLayoutResId; updateEmptyState relies on that
     * call having run.
     */
    private int emptyImageRes;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * 进入视频记录界面
     *
     * @param hasPrevious 是否有历史记录
     */
    public static void start(Activity mActivity, Boolean hasPrevious, String classCode, String className) {
        Intent intent = new Intent(mActivity, VisualRecordAct.class);
        // hasPreviousRecord is added only when it is known; the class extras are always added,
        // possibly as null.
        if (hasPrevious != null) {
            intent.putExtra("hasPreviousRecord", hasPrevious);
        }
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        int layoutId;
        // Kindergarten accounts get a different layout and empty image; both layouts must contain
        // every view bound above.
        if (AccountManager.isKindergarten(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            layoutId = R.layout.layout_common_toolbar_refresh_recyclerview_youer;
        } else {
            emptyImageRes = R.drawable.icon_state_empty;
            layoutId = R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
        }
        return layoutId;
    }

    public VisualRecordPresenter buildPresenter() {
        // Reads the extras written by start, so the key strings in the two places must stay the
        // same.
        schoolId = AccountManager.getSchoolId(mAppContext);
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        userId = AccountCache.getUserId(mAppContext);

        return new VisualRecordPresenter(this, mAppContext, schoolId, classCode, className, userId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.videoclass_historical_record));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 点击回放视频
    private void playRecord(OpenClassroom openClass) {
        Intent intent = new Intent(mAppContext, PlayBackVideoPlayAct.class);
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        // Passing the classroom as an extra compiles only because OpenClassroom is a type an
        // Intent can carry.
        intent.putExtra("openDate", openClass);
        startActivity(intent);
    }

    @Override
    public void refreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The adapter is created on the first call and wraps the presenter's own list, so later
        // calls only notify it of changes.
        if (adapter == null) {
            adapter = new VisualRecordAdapter(this, ((VisualRecordPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

            adapter.setOnItemClickListener(new VisualRecordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads from the same presenter list that the adapter shows, so the position
                    // maps straight to the record.
                    OpenClassroom openClass = ((VisualRecordPresenter) getPresenter()).getDataList().get(position);
                    playRecord(openClass);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no network, this shows a toast, ends the load-more state and sends no request for the next page.
        if (!AppUtils.isNetworkConnected(this)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            refreshLayout.finishLoadMore();
        } else {
            ((VisualRecordPresenter) getPresenter()).requestData(false);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the refresh ends at once and the error view offers a retry button that runs
        // AppUtil.autoRefreshUI on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((VisualRecordPresenter) getPresenter()).requestData(true);
        }
    }

    @Override
    public void updateEmptyState() {
        // Requires refreshAdapter to have run first, since adapter stays null until then.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(emptyImageRes, getString(R.string.visual_hint), null);
        }
    }
}
