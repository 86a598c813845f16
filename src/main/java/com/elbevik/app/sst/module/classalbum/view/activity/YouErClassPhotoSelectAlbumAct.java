/*
 * Shows the class's albums in a pull-to-refresh list and hands the album the user taps back to the
 * screen that opened it. Building the presenter in injectDependencies also reads the user id, name
 * and class code from the account cache and the launching intent. initView wires the refresh
 * listeners and calls onRefresh itself for the first load, while onLoadMore asks for further
 * pages. The View2 callbacks (showContent, showNoMore, refreshLists, showEmptyView, onDataNoMore)
 * update the list, the indicators and the empty state. The header's right button opens the
 * album-create screen, and an OK result for request code 86 reloads the list.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract2;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter2;
import com.elbevik.app.sst.classalbum.view.adapter.ClassAlbumSetAdapter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoPublishAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class YouErClassPhotoSelectAlbumAct extends BaseAppMVPActivity<ClassPhotoListPresenter2>
        implements ClassPhotoListContract2.View2, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Stays null until the first showContent call; showNoMore reads its item count, so it relies
     * on showContent having created it first.
     */
    private ClassAlbumSetAdapter adapter;
    private String userId;
    private String userName;
    /**
     * Comes from the "oldClassCode" extra, or from the account's class code when that extra is
     * missing. It is sent with every list load and passed to the create screen.
     */
    private String classCode;
    /**
     * Read from the "from" extra. The album click handler matches it by substring to decide which
     * result intent to set.
     */
    private String fromActivity;

    @Override
    public ClassPhotoListPresenter2 injectDependencies() {
        // Building the presenter also fills userId, userName, classCode and fromActivity, so those
        // fields are only valid after this call.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.class_photo_select_photo_title));
        btnHeadRight.setText(getString(R.string.class_photo_create));
        btnHeadRight.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts the first page load directly instead of waiting for a pull gesture.
        onRefresh(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // When FastClickUtils reports a fast click, the tap is ignored, so a double tap cannot
        // finish twice or open the create screen twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                ClassPhotoCreateAct.start(this, classCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries request code 86 reloads. The reload goes through the
        // refresh layout, so the pull indicator is shown while it runs.
        if (resultCode == RESULT_OK && requestCode == 86) {
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    public ClassPhotoListPresenter2 buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        classCode = getIntent().getStringExtra("oldClassCode");

        // 提供初始值
        if (StringUtils.isEmpty(classCode)) {
            // Example: an intent without the "oldClassCode" extra ends up loading the account's
            // own class.
            classCode = AccountCache.getClassCode(mAppContext);
        }
        fromActivity = getIntent().getStringExtra("from");
        return new ClassPhotoListPresenter2(this, mAppContext);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the indicator is stopped first so it does not stay open. Then the progress
        // layout shows a no-network error whose retry button triggers a refresh through the same
        // layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);

            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            // userId, userName and classCode come from buildPresenter, so this must not run before
            // the presenter has been built.
            getPresenter().loadPhotoLists(true, userId, userName, classCode);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Same offline handling as a_, except that b passes false to loadPhotoLists where a_ passes
        // true.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);

            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            getPresenter().loadPhotoLists(false, userId, userName, classCode);
        }
    }

    @Override
    public void refreshLists() {
        // Only stops the refresh and load-more indicators; showContent updates the list itself.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showContent() {
        // The first call creates the adapter over the presenter's photo list and adds the divider
        // decoration once. Later calls only call notifyDataSetChanged, so new data must arrive in
        // the list object handed to the adapter here.
        if (adapter == null) {
            adapter = new ClassAlbumSetAdapter(this, getPresenter().getPhotoLists());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            adapter.setItemClickListener(new ClassAlbumSetAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(ClassPhotoList item, int position) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // A null item is ignored and the screen stays open.
                    if (item == null) {
                        return;
                    }
                    Intent intent = null;
                    // The Edit check runs first, so a label that contains both names returns
                    // through the Edit branch. Either branch puts the album under "data" and sets
                    // RESULT_OK. If neither name matches, no result is set but the screen still
                    // finishes, so the caller gets Android's default canceled result.
                    if (fromActivity.contains("ClassPhotoEditAct")) {
                        intent = new Intent(YouErClassPhotoSelectAlbumAct.this, ClassPhotoEditAct.class);
                        intent.putExtra("data", item);
                        YouErClassPhotoSelectAlbumAct.this.setResult(RESULT_OK, intent);
                    } else if (fromActivity.contains("ClassPhotoPublishAct")) {
                        intent = new Intent(YouErClassPhotoSelectAlbumAct.this, ClassPhotoPublishAct.class);
                        intent.putExtra("data", item);
                        YouErClassPhotoSelectAlbumAct.this.setResult(RESULT_OK, intent);
                    }
                    YouErClassPhotoSelectAlbumAct.this.finish();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after both branches, so the empty view follows every data change.
        showNoMore();
    }

    @Override
    public void showLoading2() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void showEmptyView() {
        // Only stops the indicators; showNoMore picks the empty state from the adapter's item
        // count.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showNoMore() {
        // Example: a refresh that returns zero albums shows the empty icon and title instead of
        // the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        // After the base class's handling, finishLoadMoreWithNoMoreData tells the refresh layout
        // that there are no further pages, so it stops offering load-more.
        super.onDataNoMore();

        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


}
