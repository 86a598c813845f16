/*
 * Shows the users linked to the current account, lets the user cancel one link at a time, and
 * returns the remaining count to the caller. The presenter owns the data list. The adapter is
 * built once over that same list object in refreshList, so later list changes only need a notify
 * call. Pull-to-refresh and load-more check the network first, then call requestList with true or
 * false. refreshList and stopLoading are the view-contract callbacks that redraw the list and end
 * the spinner. Leaving through the back key or the header back view puts the list size in the
 * whoLinkMeNum extra with RESULT_OK.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.AppUtils;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.logic.AccountLogic;
import com.elbevik.app.sst.account.presenter.WhoLinkMeContract;
import com.elbevik.app.sst.account.presenter.WhoLinkMePresenter;
import com.elbevik.app.sst.account.view.adapter.WhoLinkMeAdapter;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * 谁关联我
 */
public class WhoLinkMeAct extends BaseAppMVPActivity implements
        OnLoadMoreListener, OnRefreshListener,
        WhoLinkMeContract.WhoLinkMeView {

    /**
     * These four views are assigned by WhoLinkMeAct_ViewBinding, so both layout variants chosen in
     * getLayoutResId must contain all four ids or binding fails.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    /**
     * Stays null until refreshList first runs; initEvent dereferences it, so refreshList must have
     * run before initEvent.
     */
    private WhoLinkMeAdapter adapter;

    /**
     * Read when the presenter is created and reused for every list request.
     */
    private String accountId;
    /**
     * Holds the value of AccountLogic.getRoleType and is sent as the schoolId argument of
     * requestList.
     */
    private int schoolId;

    /**
     * Set from the tapped row before the dialog opens and read only when it is confirmed; a later
     * tap overwrites both ids.
     */
    private String userId;
    private String relationUserId;

    /**
     * Chosen in getLayoutResId and passed to the adapter and the dialog; it also picks the layout,
     * dialog image and empty icon.
     */
    private boolean youErMode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /**
     * The caller reads whoLinkMeNum from the returned intent under the same requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WhoLinkMeAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        // youErMode is only assigned here, so every later reader depends on the layout having been
        // chosen first.
        youErMode = AccountLogic.isYouEr(mAppContext);
        return youErMode ? R.layout.act_who_link_me_youer : R.layout.act_who_link_me_xiaoxue;
    }

    public WhoLinkMePresenter newPresenter() {
        // Account values are cached here so refresh and load-more reuse them without reading
        // AccountLogic again.
        accountId = AccountLogic.getAccountId(mAppContext);
        schoolId = AccountLogic.getRoleType(mAppContext);
        return new WhoLinkMePresenter(this, context);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("谁关联我");
        // The adapter has to exist before the swipe layout starts refreshing, because the refresh
        // result is shown through it.
        refreshList();
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        adapter.setItemListener(new WhoLinkMeAdapter.WhoLinkItemListener() {
            @Override
            public void onItemClick(WhoLinkMe relateMe, final int position) {
                // Null items are ignored, and no dialog is built while the activity is finishing.
                if (relateMe != null) {
                    userId = relateMe.getUserId();
                    relationUserId = relateMe.getRelationUserId();
                    if (!isFinishing()) {
                        //弹出对话框
                        new CommonDialogUtils(WhoLinkMeAct.this, 2, youErMode, Gravity.CENTER,
                                "提示", "取消后对方将不能免密码登录您的帐号，确定与对方取消关联吗?",
                                youErMode ? R.drawable.int_elastic1 : R.drawable.int_elastic_xiaoxue, "取消", "确定", "", new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        ((WhoLinkMePresenter) getPresenter()).getDataList().remove(position);
                                        adapter.notifyDataChanged();

                                        ((WhoLinkMePresenter) getPresenter()).cancelRelation(userId, relationUserId);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, false, true);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once, so the layout does not stay in the
        // refreshing state.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((WhoLinkMePresenter) getPresenter()).requestList(true, accountId, schoolId);
        }
    }

    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((WhoLinkMePresenter) getPresenter()).requestList(false, accountId, schoolId);
        }
    }

    @Override
    public void stopLoading() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void refreshList() {
        // The first call wraps the presenter's own list and sets the layout manager once. Later
        // calls only notify, since the adapter already sees the changed list.
        if (adapter == null) {
            adapter = new WhoLinkMeAdapter(this, ((WhoLinkMePresenter) getPresenter()).getDataList(), youErMode);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            adapter.notifyDataChanged();
        }

        updateEmptyView();
    }

    private void updateEmptyView() {
        // Any row hides the placeholder; an empty list shows it with the icon for the current
        // mode.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int defaultIcon = youErMode ? R.drawable.img_empty : R.drawable.icon_empty;
            emptyLayout.showEmptyLayout(R.string.empty_no_message, defaultIcon);
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finishWithResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set and finish is called before the default back handling, so the caller
        // still gets RESULT_OK with the count.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * 返回,带回关联我的数量
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // The count comes from the presenter list, so rows removed by confirmed cancels are
        // already gone from it.
        intent.putExtra("whoLinkMeNum", ((WhoLinkMePresenter) getPresenter()).getDataList().size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
