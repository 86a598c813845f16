/*
 * Shows the class's photos grouped by date in a paged, pull-to-refresh list, and returns the URL
 * of the tapped photo to the caller under the "coverUrl" extra. launch starts it for a result with
 * the caller's request code. No intent extras are read: initPresenter takes the school, user and
 * class codes from the account cache. Pull-to-refresh and pull-up load-more call the presenter
 * with true or false. The presenter answers through stopRefresh, showCoverList, stopLoadMore and
 * onNoMoreData.
 */
package com.elbevik.app.sst.classalbum.view.activity;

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
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.R2;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailListContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailListPresenter;
import com.elbevik.app.sst.classalbum.view.adapter.ClassPhotoDateAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 选择相册封面
 */
public class ClassPhotoSelectCoverAct extends BaseAppMVPActivity<ClassPhotoDetailListPresenter> implements ClassPhotoDetailListContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;

    /**
     * Built on the first showCoverList call from the presenter's photo-by-date and date
     * collections; refreshEmptyState needs it to exist.
     */
    private ClassPhotoDateAdapter adapter;

    private String schoolCode;
    private String teacherId;
    private String classCode;


    /**
     * Passes no extras, so the list always follows the class code cached for the account.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ClassPhotoSelectCoverAct.class), requestCode);
    }

    @Override
    public ClassPhotoDetailListPresenter injectDependencies() {
        return initPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.classalbum_select_cover_title));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @OnClick({R2.id.ib_head_back})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        }
    }

    /**
     * Reads all three codes from the account cache; the one-argument load calls then pass them
     * unchanged with every page request.
     */
    public ClassPhotoDetailListPresenter initPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        teacherId = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getOldClassCode(mAppContext);

        return new ClassPhotoDetailListPresenter(this, mAppContext);
    }

    /**
     * Refresh and load-more both end through the same helper, so either callback stops both
     * animations.
     */
    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showCoverList() {
        // Both presenter collections are handed over only once; later calls only notify the
        // adapter, so those collections are what the list keeps showing.
        if (adapter == null) {
            adapter = new ClassPhotoDateAdapter(mAppContext
                    , getPresenter().getPhotosByDate()
                    , getPresenter().getDates());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));

            adapter.setItemClickListener(new ClassPhotoDateAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(String date, ArrayList<String> photos, int position, String coverUrl) {
                    Intent intent = new Intent();
                    intent.putExtra("coverUrl", coverUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after the adapter exists on both paths, so the empty check sees the latest data.
        refreshEmptyState();
    }

    @Override
    public void checkEmptyList() {
        if (getPresenter().getPhotosByDate().size() <= 0) {

        }
    }

    @Override
    public void stopLoadMore() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshEmptyState() {
        // Any item shows the list. Zero items show the empty icon and text, with no retry action.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onNoMoreData() {
        // Delegates to the base class's onDataNoMore, then sets the footer to no-more-data so
        // later pull-ups stop requesting pages.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the animation is stopped and the no-network page is shown; its retry
        // button starts the auto refresh again on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else {
            // true marks a pull-to-refresh load; onLoadMore sends false with the same codes and
            // the same fixed "" and "1" arguments.
            getPresenter().loadPhotoList(true, "", schoolCode, teacherId, classCode, "1");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadPhotoList(false, "", schoolCode, teacherId, classCode, "1");
        }
    }
}
