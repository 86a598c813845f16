/*
 * Lists the users linked to the signed-in account in a pull-to-refresh list, and lets the user
 * cancel a link and return the remaining count to the caller. The presenter owns the list. On its
 * first call refreshList wraps that list in an adapter, later calls notify the adapter, and
 * onLoadFinished stops the refresh indicator. Pull-down and pull-up both call loadList with the
 * user id and type cached in buildPresenter, differing only in the first flag. Tapping a row
 * stores its ids and opens a confirm dialog. Confirming removes the row locally, then asks the
 * presenter to delete the relation.
 */
package com.elbevik.app.sst.account.view.activity;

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
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.elbevik.app.sst.account.presenter.WhoLinkMeContract;
import com.elbevik.app.sst.account.presenter.WhoLinkMePresenter;
import com.elbevik.app.sst.account.view.adapter.WhoLinkMeAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 描述：
 * 小学版与我关联
 */
public class WhoLinkMeAct extends BaseAppMVPActivity implements WhoLinkMeContract.View2, OnLoadMoreListener, OnRefreshListener {


    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.mRecyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.mProgressLayout)
    ProgressFrameLayout mProgressLayout;

    private WhoLinkMeAdapter adapter;

    /**
     * Filled from AccountCache in buildPresenter; until then they keep Java defaults, null and 0.
     */
    private String currentUserId;
    private int currentUserType;
    /**
     * Both stay null until a row with a non-null entity has been tapped.
     */
    private String userId;
    private String relationUserId;

    /**
     * Started for a result. The returned intent carries "whoLinkMeNum".
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, WhoLinkMeAct.class);
        // The caller gets the result in onActivityResult under this requestCode; both back paths
        // here finish with RESULT_OK.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * The base class takes the presenter from here, and every getPresenter() call in this class
     * casts it back to WhoLinkMePresenter.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * The user id and type are read before the presenter is built, and every loadList call reuses
     * them.
     */
    public WhoLinkMePresenter buildPresenter() {
        currentUserId = AccountCache.getUserId(mAppContext);
        currentUserType = AccountCache.getUserAccountType(mAppContext);
        return new WhoLinkMePresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.account_who_link_me));

        // The adapter must be created here, because initEvent sets a listener on it.
        refreshList();

        // The automatic refresh triggers onRefresh, which loads the first page.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Both listeners are this activity, so pulling down calls onRefresh and pulling up calls
        // onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(new WhoLinkMeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WhoLinkMe entity, int position) {
                // A null entity is ignored, so tapping it opens no dialog.
                if (entity != null) {
                    // Stored in fields for the dialog's confirm handler. A later tap overwrites
                    // them.
                    userId = entity.getUserId();
                    relationUserId = entity.getRelationUserId();
                    // No dialog is shown once the activity has started finishing.
                    if (!isFinishing()) {
                        showCancelRelationDialog(position);
                    }
                }
            }
        });

    }

    /**
     * When online, this asks for the list with true as the first argument, while onLoadMore passes
     * false with the same cached id and type.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, the spinner stops and an error with a retry shows, and no load is issued.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            // The retry button starts an automatic refresh, which runs onRefresh again and checks
            // the network anew.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshlayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadList(true, currentUserId, currentUserType);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            // Offline load-more shows the same error, and its retry starts a full refresh rather
            // than another load-more.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshlayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadList(false, currentUserId, currentUserType);
    }


    /**
     * A view callback that ends the refresh indicator; the null check skips it if the bound layout
     * is no longer set.
     */
    @Override
    public void onLoadFinished() {
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }


    @Override
    public void refreshList() {
        // The first call wraps the presenter's own list, so later calls only need to notify the
        // adapter.
        if (adapter == null) {
            // The adapter is given the presenter's own list, so removing an entry from that list
            // in the confirm dialog changes the rows the adapter shows.
            adapter = new WhoLinkMeAdapter(this, ((WhoLinkMePresenter) getPresenter()).getWhoLinkMeList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both branches, so the empty or content state is rechecked on every refresh.
        updateEmptyState();
    }


    private void updateEmptyState() {
        // Zero items shows the empty state.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    @OnClick({R2.id.ib_head_back})
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the header back button is bound to this handler.
        if (viewId == R.id.ib_head_back) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set and finish() is called before the default back handling.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The count is the list size after any relations removed on this screen.
        data.putExtra("whoLinkMeNum", ((WhoLinkMePresenter) getPresenter()).getWhoLinkMeList().size());
        // Set even when no relation was removed, so the caller always receives a count on these
        // exit paths.
        setResult(RESULT_OK, data);
        finish();
    }


    private void showCancelRelationDialog(final int position) {
        // The header, content and footer views are built separately and then attached to one
        // dialog below.
        View headerView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic_xiaoxue);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_cancel_relation_tip), true);
        View footerView = DialogView.newInstance().getFooterView(this, true, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                int viewId = v.getId();
                // Confirm removes the row at the position captured when the dialog opened and
                // redraws the list before the delete request goes out, so the row disappears
                // without waiting for the server.
                if (viewId == R.id.confirm_btn) {
                    dialog.dismiss();
                    ((WhoLinkMePresenter) getPresenter()).getWhoLinkMeList().remove(position);
                    adapter.notifyDataSetChanged();
                    ((WhoLinkMePresenter) getPresenter()).deleteRelation(userId, relationUserId);
                } else if (viewId == R.id.neutral_btn) {
                } else if (viewId == R.id.cancel_btn) {
                    // Cancel only closes the dialog; userId and relationUserId keep their values
                    // until the next tap.
                    dialog.dismiss();
                }
            }
        }).setMargin(15).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

}
