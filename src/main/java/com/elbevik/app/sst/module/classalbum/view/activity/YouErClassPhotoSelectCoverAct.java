/*
 * Lists one album's photos grouped by date and returns the tapped photo's URL as the "coverUrl"
 * result. start launches it for a result with request code 88 and passes a caller label and the
 * album id as extras. buildPresenter reads these back along with the account's user and class
 * code. initView wires the refresh listeners and runs onRefresh for the first page, and onLoadMore
 * asks for later pages. The View2 callbacks stop the indicators, fill the list and switch between
 * content and empty views.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailListContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailListPresenter;
import com.elbevik.app.sst.classalbum.view.adapter.ClassPhotoDateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class YouErClassPhotoSelectCoverAct extends BaseAppMVPActivity<ClassPhotoDetailListPresenter>
        implements ClassPhotoDetailListContract.View2, OnLoadMoreListener, OnRefreshListener {
    /**
     * These extra keys are shared by start and buildPresenter, so any other launcher must use the
     * same strings.
     */
    private static final String EXTRA_FROM = "extar.from";
    private static final String EXTRA_ALBUM_ID = "extar.album.id";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ClassPhotoDateAdapter adapter;
    private String userId;
    private String userName;
    /**
     * Filled from the account's class code and sent with every photo-list request.
     */
    private String schoolCode;
    private String from;
    private String albumId;

    @Override
    public ClassPhotoDetailListPresenter injectDependencies() {
        return buildPresenter();
    }

    public static void start(Activity context, String from, String albumId) {
        Intent intent = new Intent(context, YouErClassPhotoSelectCoverAct.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        // The calling activity must match request code 88 in its onActivityResult to read
        // "coverUrl".
        context.startActivityForResult(intent, 88);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.class_photo_select_cover_title));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Loads the first page right away rather than waiting for a pull.
        onRefresh(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Fast repeat taps are ignored so the back action cannot run twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    public ClassPhotoDetailListPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        schoolCode = AccountCache.getClassCode(mAppContext);
        from = getIntent().getStringExtra(EXTRA_FROM);
        // If the activity was started without start, albumId is null and is passed on to
        // loadPhotoList as is.
        albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        return new ClassPhotoDetailListPresenter(this, mAppContext);
    }

    /**
     * Stops both refresh and load-more indicators through the shared helper.
     */
    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showCoverList() {
        // The adapter is created once from the presenter's photos-by-date collection and date
        // list, and the decoration is added only then. Later calls just notify it, so updates must
        // land in those same collections.
        if (adapter == null) {
            adapter = new ClassPhotoDateAdapter(mAppContext, getPresenter().getPhotosByDate(),
                    getPresenter().getDates());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            adapter.setItemClickListener(new ClassPhotoDateAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(String sectionName, ArrayList<String> items, int section, String item) {
                    // Only the tapped item string is returned; the section name, section list and
                    // index are not used. The result is set before finish so the caller receives
                    // RESULT_OK with "coverUrl".
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("coverUrl", item);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after both branches, so the content or empty view follows every data change.
        refreshEmptyState();
    }

    @Override
    public void checkEmptyList() {
        if (getPresenter().getPhotosByDate().size() <= 0) {

        }
    }

    @Override
    public void stopLoadMore() {
        // Uses the same helper as stopRefresh, so either callback ends whichever indicator is
        // active.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshEmptyState() {
        // Example: an album with no photos shows the empty icon and title instead of the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onNoMoreData() {
        // Implements the interface's onNoMoreData through the base class's onDataNoMore. It then
        // tells the refresh layout that there are no more pages.
        super.onDataNoMore();

        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Same offline path as a_, with the retry going through the layout. b passes false to
        // loadPhotoList where a_ passes true.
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
            // The arguments match onRefresh apart from the first. albumId, userId, userName and
            // schoolCode are filled by buildPresenter, and the last argument is the fixed "2".
            getPresenter().loadPhotoList(false, albumId, userId, userName, schoolCode, "2");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, this stops the indicator through the layout it was given and shows the
        // no-network error. The retry button re-triggers a refresh through that same layout.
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
            // Also runs from initView, so the first page is requested with whatever albumId the
            // intent carried.
            getPresenter().loadPhotoList(true, albumId, userId, userName, schoolCode, "2");
        }
    }
}
