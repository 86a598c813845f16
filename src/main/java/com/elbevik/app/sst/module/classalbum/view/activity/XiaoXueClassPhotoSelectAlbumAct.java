/*
 * Shows a pull-to-refresh list of class albums and hands the tapped album back to the screen that
 * opened it. createPresenter reads the school, user and class codes and the "from" extra into
 * fields, and every refresh or load-more sends those fields through loadPhotoLists. The presenter
 * holds the album list. showContent builds the adapter from that list once, and after that it only
 * tells the adapter to redraw. The header's right button opens the album-create screen. A
 * successful result with request code 86 triggers a refresh so the new album appears.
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
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract2;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter2;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.adapter.ClassAlbumSetAdapter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoPublishAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueClassPhotoSelectAlbumAct extends BaseAppMVPActivity<ClassPhotoListPresenter2> implements ClassPhotoListContract2.View2,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Set from AccountCache in createPresenter and sent unchanged with every list request.
     */
    private String schoolId;
    private String userId;
    /**
     * Comes from the "oldClassCode" extra, or from the cached class code when that extra is empty.
     * It is used both for list requests and for the create screen.
     */
    private String oldClassCode;
    private ClassAlbumSetAdapter adapter;
    /**
     * Raw "from" extra. The album click handler searches it for a screen name to decide which
     * result Intent to build.
     */
    private String fromAct;

    @Override
    public ClassPhotoListPresenter2 injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.class_photo_select_photo_title));
        btnHeadRight.setText(getString(R.string.class_photo_create));
        btnHeadRight.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        onRefresh(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Taps that FastClickUtils reports as too quick are ignored. Back closes the screen; the right
     * button opens the create screen for the current class code.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    ClassPhotoCreateAct.start(this, oldClassCode);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == 86) {
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    public ClassPhotoListPresenter2 createPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");

        // Falls back to the logged-in account's class code, so a caller that passes no code still
        // gets that class's albums.
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountCache.getClassCode(mAppContext);
        }

        fromAct = getIntent().getStringExtra("from");

        return new ClassPhotoListPresenter2(this, mAppContext);
    }

    @Override
    public void refreshLists() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showContent() {
        // Setup runs only on the first call. Calling addItemDecoration again would stack another
        // divider on every load, so later calls just notify the adapter about changed data.
        if (adapter == null) {
            adapter = new ClassAlbumSetAdapter(this, getPresenter().getPhotoLists());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));

            adapter.setItemClickListener(new ClassAlbumSetAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(ClassPhotoList classPhotoList, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        if (classPhotoList != null) {
                            // The check is a substring match, so any "from" value that contains
                            // the screen name selects that branch. The Intent is only passed back
                            // through setResult and is never started. If neither name matches,
                            // finish still runs with no result set, so the caller receives
                            // RESULT_CANCELED.
                            if (fromAct.contains("ClassPhotoEditAct")) {
                                Intent intent = new Intent(XiaoXueClassPhotoSelectAlbumAct.this, ClassPhotoEditAct.class);
                                intent.putExtra("data", classPhotoList);
                                setResult(RESULT_OK, intent);
                            }else if (fromAct.contains("ClassPhotoPublishAct")) {
                                Intent intent = new Intent(XiaoXueClassPhotoSelectAlbumAct.this, ClassPhotoPublishAct.class);
                                intent.putExtra("data", classPhotoList);
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        }
                    }
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
        // Must come after the adapter exists, since showNoMore reads its item count.
        showNoMore();
    }


    @Override
    public void showLoading2() {
        if (getPresenter().getPhotoLists().size() > 0) {

        } else {

        }
    }

    @Override
    public void showEmptyView() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    /**
     * Precondition: showContent has already created the adapter. Zero items shows the empty view;
     * anything else shows the list.
     */
    @Override
    public void showNoMore() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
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
            getPresenter().loadPhotoLists(true, schoolId, userId, oldClassCode);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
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
            getPresenter().loadPhotoLists(false, schoolId, userId, oldClassCode);
        }
    }
}
