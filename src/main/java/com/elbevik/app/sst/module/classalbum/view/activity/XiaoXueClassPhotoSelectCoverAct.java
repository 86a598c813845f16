/*
 * Lists class photos grouped by date and returns the tapped photo's URL to the caller as the
 * "coverUrl" extra. start opens the screen for a result with request code 88 and stores the
 * caller's tag under fromKey. createPresenter reads the account codes that every load request
 * sends. The presenter owns the photos-by-date and date data. showCoverList wraps that data in an
 * adapter once and afterwards only notifies it. refreshEmptyState switches between the list and an
 * empty placeholder.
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

public class XiaoXueClassPhotoSelectCoverAct extends BaseAppMVPActivity<ClassPhotoDetailListPresenter> implements ClassPhotoDetailListContract.View2,
        OnLoadMoreListener, OnRefreshListener {

    /**
     * start writes the tag under this key and createPresenter reads it back, so both must use the
     * same key.
     */
    private static final String fromKey = "extar.from";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private String schoolId;
    private String userId;
    /**
     * Holds the cached class code despite its name. It goes to loadPhotoList as the argument after
     * userId.
     */
    private String teacherId;
    private ClassPhotoDateAdapter adapter;
    private String fromSource;

    @Override
    public ClassPhotoDetailListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * The caller's onActivityResult must check for request code 88 to pick up the chosen cover
     * URL.
     */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, XiaoXueClassPhotoSelectCoverAct.class);
        intent.putExtra(fromKey, from);
        activity.startActivityForResult(intent, 88);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.class_photo_select_cover_title));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);


        onRefresh(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * Fills the fields used by onRefresh and onLoadMore from AccountCache and the launching
     * Intent, then builds the presenter with this activity as its view.
     */
    public ClassPhotoDetailListPresenter createPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        teacherId = AccountCache.getClassCode(mAppContext);
        fromSource = getIntent().getStringExtra(fromKey);

        return new ClassPhotoDetailListPresenter(this, mAppContext);
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showCoverList() {
        // The adapter receives both the photos-by-date data and the list of dates from the
        // presenter. It is built once, so the divider decoration is also added only once.
        if (adapter == null) {
            adapter = new ClassPhotoDateAdapter(mAppContext, getPresenter().getPhotosByDate(),
                    getPresenter().getDates());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));

            adapter.setItemClickListener(new ClassPhotoDateAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(String title, ArrayList<String> photoList, int position, String selectedPhoto) {
                    Intent intent = new Intent();
                    intent.putExtra("coverUrl", selectedPhoto);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after the adapter exists on both branches, since refreshEmptyState reads its item
        // count.
        refreshEmptyState();
    }


    @Override
    public void checkEmptyList() {
        if (getPresenter().getPhotosByDate().size() > 0) {

        } else {

        }
    }

    @Override
    public void stopLoadMore() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    /**
     * Precondition: showCoverList has already created the adapter. Zero items shows the empty view.
     */
    @Override
    public void refreshEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onNoMoreData() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else {
            // The empty string and "1" are passed as fixed values. The only difference from
            // onLoadMore's request is the first argument, true here and false there.
            getPresenter().loadPhotoList(true, "", schoolId, userId, teacherId, "1");
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // When offline, the retry button triggers a full refresh of mRefreshLayout instead of
        // repeating the load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadPhotoList(false, "", schoolId, userId, teacherId, "1");
        }
    }
}
