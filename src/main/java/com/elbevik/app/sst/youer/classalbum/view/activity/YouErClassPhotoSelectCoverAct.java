/*
 * Shows a pull-to-refresh list of candidate cover images for an album and returns the one the user
 * picks to the calling screen. initView reads the school, class and teacher codes plus the "from"
 * and "albumid" extras. It then builds the adapter over the presenter's data and starts an
 * automatic refresh. Refresh and load-more ask the presenter for covers, and the presenter reports
 * back through the contract methods that stop the spinner, refresh the adapter or show loading and
 * empty states. A pick arrives through the adapter's action listener, which sets the result and
 * closes the activity.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoCoverContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoCoverPresenter;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoCoverAdapter;

import java.util.HashMap;

public class YouErClassPhotoSelectCoverAct extends BaseAppMVPActivity implements OnLoadMoreListener, OnRefreshListener, ClassPhotoCoverContract.View {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Built once in initView from the presenter's list and extra data. refreshAdapter only asks
     * this same instance to refresh.
     */
    private ClassPhotoCoverAdapter adapter;
    private String schoolCode, classCode;
    private String teacherCode;
    private String fromPage;
    /**
     * Taken from the "albumid" extra, so it is null if the caller put none in. It is passed as is
     * to every cover request.
     */
    private String albumId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_class_photo_select_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        teacherCode = AccountHelper.getTeacherCode(mAppContext);
        fromPage = getIntent().getStringExtra("from");
        albumId = getIntent().getStringExtra("albumid");

        tvHeadTitle.setText("选择封面");
        adapter = new ClassPhotoCoverAdapter(this, ((ClassPhotoCoverPresenter) getPresenter()).getDataList(),
                ((ClassPhotoCoverPresenter) getPresenter()).getExtraData(), fromPage, new ClassPhotoCoverAdapter.OnActionListener() {
            @Override
            public void onAction(int state, HashMap<String, String> params) {
                // Only action state 259 is handled. Its "coverUrl" entry becomes the coverUrl
                // extra of a RESULT_OK result, so a caller started for result reads the chosen URL
                // there. Any other state is ignored.
                if (state == 259) {
                    Intent intent = new Intent();
                    intent.putExtra("coverUrl", params.get("coverUrl"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, true, getAppPreferences());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Both listeners are registered first, so an automatic refresh started here can reach
        // onRefresh.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too quick are dropped. The back button finishes
        // without setting a result, so the caller receives RESULT_CANCELED.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void refreshAdapter() {
        adapter.refreshData();
    }

    @Override
    public void showLoadingHint() {
        // The loading hint appears only while no covers are held yet, so refreshing over an
        // existing list shows just the pull spinner.
        if (((ClassPhotoCoverPresenter) getPresenter()).getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyView() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showEmptyState() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public ClassPhotoCoverPresenter createPresenter() {
        return new ClassPhotoCoverPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // With no network the footer is closed here, because the presenter is not called and so
        // will never stop it.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoCoverPresenter) getPresenter()).loadCoverList(false, albumId, schoolCode, classCode, teacherCode, "2");
        }
    }

    /**
     * Works like onLoadMore but passes true instead of false as the first argument of
     * loadCoverList. The other arguments are the cached codes, albumId and the fixed value "2".
     */
    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoCoverPresenter) getPresenter()).loadCoverList(true, albumId, schoolCode, classCode, teacherCode, "2");
        }
    }
}
