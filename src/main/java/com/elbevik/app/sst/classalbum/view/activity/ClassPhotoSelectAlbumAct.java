/*
 * Lets the user pick a class album from a paged, pull-to-refresh list and hands the chosen album
 * back to the calling screen as an activity result. injectDependencies builds the presenter
 * through initPresenter, which also fills the account codes, class code and caller tag that
 * onRefresh and onLoadMore later pass to the presenter. initView starts an automatic refresh. The
 * refresh and load-more callbacks ask the presenter for data, and the presenter answers through
 * refreshLists, showContent, showEmptyView and onDataNoMore. The header button opens album
 * creation, and a successful return with request code 86 reloads the list.
 */
package com.elbevik.app.sst.classalbum.view.activity;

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
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.R2;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract2;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter2;
import com.elbevik.app.sst.classalbum.view.adapter.ClassAlbumSetAdapter;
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

/**
 * 选择相册
 */
public class ClassPhotoSelectAlbumAct extends BaseAppMVPActivity<ClassPhotoListPresenter2> implements ClassPhotoListContract2.View2, OnLoadMoreListener, OnRefreshListener {

    /**
     * Switches the screen between the list, an empty page and a no-network error page with a retry
     * button.
     */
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
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;

    /**
     * Created on the first showContent call and null before it; showNoMore reads its item count,
     * so it must only run once showContent has built the adapter.
     */
    private ClassAlbumSetAdapter adapter;

    private String schoolCode;
    /**
     * Filled from the account cache in initPresenter and passed unchanged on every load.
     */
    private String teacherId;
    /**
     * Comes from the "oldClassCode" intent extra, or from the cached class code when that extra is
     * missing or empty; it is also handed to the album-creation screen.
     */
    private String oldClassCode;
    /**
     * Caller tag from the "from" extra; the album click matches it by substring to decide whether
     * to return a result.
     */
    private String fromPage;

    @Override
    public ClassPhotoListPresenter2 injectDependencies() {
        return initPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * The refresh and load-more listeners are registered before the auto refresh, so the refresh
     * it starts reaches onRefresh and loads the first page.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.classalbum_select_photo_title));
        btnHeadRight.setText(getString(R.string.classalbum_create));
        btnHeadRight.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right})
    public void onClick(View view) {
        // Drops repeated taps that FastClickUtils counts as too quick, so a double tap cannot open
        // two creation screens.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {
            // 创建相册
            ClassPhotoCreateAct.start(this, oldClassCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 86 reloads; cancelled results and other codes
        // leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 86:
                    // 刷新数据
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                    break;
            }
        }
    }

    public ClassPhotoListPresenter2 initPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        teacherId = AccountCache.getUserId(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        // For example, an extra of "" or no extra at all counts as empty, so the cached class code
        // is used instead.
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountCache.getOldClassCode(mAppContext);
        }

        fromPage = getIntent().getStringExtra("from");

        return new ClassPhotoListPresenter2(this, mAppContext);
    }

    /**
     * Ends both the refresh and the load-more animation through the shared helper.
     */
    @Override
    public void refreshLists() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showContent() {
        if (adapter == null) {
            // The presenter's list is handed over only once; later calls just notify the adapter,
            // so the list given here is the one the screen keeps showing.
            adapter = new ClassAlbumSetAdapter(this, getPresenter().getPhotoLists());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));

            adapter.setItemClickListener(new ClassAlbumSetAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(final ClassPhotoList frontClassPhoto, int position) {
                    // A null album or a tap that is too fast is ignored, and the screen stays
                    // open.
                    if (FastClickUtils.isFastClick()
                            || frontClassPhoto == null
                            ) {
                        return;
                    }

                    // Both branches put the album under the "data" extra with RESULT_OK. The class
                    // set on the intent has no effect on delivery, because setResult always
                    // returns to the activity that started this one. If the tag matches neither
                    // name, no result is set, but finish still closes the screen.
                    if (fromPage.contains("ClassPhotoEditAct")) {

                        Intent intent = new Intent(ClassPhotoSelectAlbumAct.this, ClassPhotoEditAct.class);
                        intent.putExtra("data", frontClassPhoto);
                        setResult(RESULT_OK, intent);
                    } else if (fromPage.contains("ClassPhotoPublishAct")) {
                        Intent intent = new Intent(ClassPhotoSelectAlbumAct.this, ClassPhotoPublishAct.class);
                        intent.putExtra("data", frontClassPhoto);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after the adapter exists on both paths, so the empty page or the list is chosen
        // from fresh data.
        showNoMore();
    }

    @Override
    public void showLoading2() {
        if (getPresenter().getPhotoLists().size() <= 0) {

        }
    }

    /**
     * Only stops the animations; which page is shown is left to showNoMore and its item-count
     * check.
     */
    @Override
    public void showEmptyView() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showNoMore() {
        // Any item shows the list. Zero items show the empty icon and text, with no retry action.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        // After the base handling, the footer switches to its no-more-data state, so later
        // pull-ups stop asking for pages.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, no request is made. The animation is stopped and the error page is shown;
        // its retry button starts the same auto refresh again on this layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else {
            // true marks a pull-to-refresh load; onLoadMore passes false with the same codes.
            getPresenter().loadPhotoLists(true, schoolCode, teacherId, oldClassCode);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, but it uses the field rather than the callback's
        // layout argument.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadPhotoLists(false, schoolCode, teacherId, oldClassCode);
        }
    }
}
