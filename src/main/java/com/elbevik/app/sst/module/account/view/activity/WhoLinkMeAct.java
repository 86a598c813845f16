/*
 * Shows a refreshable, pageable list of entries backed by the presenter's data list. Tapping an
 * entry asks for confirmation; on confirm the entry is removed locally and the presenter is asked
 * to cancel that relation. Leaving through the back button or the back key finishes with RESULT_OK
 * and an extra "whoLinkMeNum" holding the size of the remaining list. The item tap stores userId
 * and relationUserId in fields, which the dialog's confirm handler later reads. initEvent needs
 * the adapter that refreshList creates in initView.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.presenter.WhoLinkMeContract;
import com.elbevik.app.sst.module.account.presenter.WhoLinkMePresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.WhoLinkMe;
import com.elbevik.app.sst.module.account.view.adapter.WhoLinkMeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WhoLinkMeAct extends BaseAppMVPActivity implements WhoLinkMeContract.WhoLinkMeView,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private WhoLinkMeAdapter adapter;
    private String userId, relationUserId, schoolId;
    private int orgId;
    private boolean isYouer;

    /**
     * The caller receives the result in its onActivityResult under the given request code, with
     * the remaining entry count in "whoLinkMeNum".
     */
    public static void start(Activity activity, int query_who_link_me_code) {
        Intent intent = new Intent(activity, WhoLinkMeAct.class);
        activity.startActivityForResult(intent, query_who_link_me_code);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // isYouer is assigned only here and is read later to choose the adapter style, the
        // empty-state icon and the dialog header image.
        isYouer = AccountCache.isKindergarten(mAppContext);
        return isYouer ? R.layout.layout_common_toolbar_refresh_recyclerview_youer : R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public WhoLinkMePresenter createPresenter() {
        // These account values are cached once and passed to every loadData call in onRefresh and
        // onLoadMore.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        orgId = AccountCache.getClassType(mAppContext);
        return new WhoLinkMePresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.who_link_me));
        // The first refreshList call builds the adapter over the presenter's list before
        // autoRefreshUI starts a refresh on the layout.
        refreshList();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The tapped entry's ids are kept in fields because the dialog callback runs later and
        // reads them. The isFinishing check keeps a dialog from opening on an activity that is
        // already closing.
        adapter.setOnItemActionListener(new WhoLinkMeAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(WhoLinkMe whoLinkMe, int position) {
                if (whoLinkMe != null) {
                    userId = whoLinkMe.getUserId();
                    relationUserId = whoLinkMe.getRelationUserId();
                    if (!isFinishing()) {
                        showCancelDialog(position);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, the refresh indicator is stopped and an error view is shown. Its
        // retry button restarts the refresh, and the presenter is not called.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadData(true, schoolId, orgId);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // This is the same offline guard as onRefresh, so a failed load-more also replaces the
        // list with the error view.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadData(false, schoolId, orgId);
    }

    @Override
    public void hideRefreshing() {
        // mRefreshLayout is null once the view binding has been unbound, so a late presenter
        // callback must not touch it.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void refreshList() {
        // The adapter is created once over the presenter's getDataList(). Later calls only tell it
        // that its data changed, then recompute the empty state.
        if (adapter == null) {
            adapter = new WhoLinkMeAdapter(this, ((WhoLinkMePresenter) getPresenter()).getDataList(), isYouer);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The content view is shown when any item exists. Otherwise the empty view is shown, with
        // img_empty when isYouer and icon_state_empty otherwise.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int emptyIcon = R.drawable.icon_state_empty;
            if (isYouer) {
                emptyIcon = R.drawable.img_empty;
            }
            mProgressLayout.showEmpty(emptyIcon, getString(R.string.empty_no_message), null);
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishWithResult sets the result before the default back handling runs, so the caller
        // still gets the count.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The count is taken after any confirmed removals. For example, 5 loaded entries with one
        // cancelled returns 4.
        data.putExtra("whoLinkMeNum", ((WhoLinkMePresenter) getPresenter()).getDataList().size());
        setResult(RESULT_OK, data);
        finish();
    }

    private void showCancelDialog(final int position) {
        View headview = new DialogView(mAppContext).getHeaderView(true, null, false, isYouer ? R.drawable.int_elastic1 : R.drawable.int_elastic_xiaoxue);
        View conentView = new DialogView(mAppContext).getContentView(getString(R.string.account_cancel_relation_tip), true);
        View footerView = new DialogView(this).getFooterView(true, isYouer, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setHeadView(headview)
                .setFooterView(footerView)
                .setContentView(conentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            // Cancel only closes the dialog and leaves the list unchanged.
                            case R.id.cancel_btn: {
                                dialog.dismiss();
                            }
                            break;
                            case R.id.confirm_btn: {
                                // The entry at the tapped position is removed and the list redrawn
                                // before cancelRelation is sent, using the ids saved when the item
                                // was tapped.
                                dialog.dismiss();
                                ((WhoLinkMePresenter) getPresenter()).getDataList().remove(position);
                                adapter.notifyDataSetChanged();
                                ((WhoLinkMePresenter) getPresenter()).cancelRelation(userId, relationUserId);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }
}
