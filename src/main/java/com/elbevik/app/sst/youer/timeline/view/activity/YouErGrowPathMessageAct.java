/*
 * Shows the signed-in user's grow-path messages in a RecyclerView with pull-to-refresh and
 * load-more, following an MVP split where GrowPathMessagePresenter loads, pages and clears the
 * messages. The presenter owns the data list and the adapter is built over that same list, so the
 * activity only tells the adapter to redraw after presenter callbacks such as refreshAdapter,
 * onLoadComplete or onClearSuccess. The account ids and token are read in createPresenter and then
 * passed to each presenter request. A tap on a message opens either the publisher's home page or
 * the detail of the post it refers to, and the header button empties all messages after a
 * confirmation dialog.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.model.GrowPathMessageTarget;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessageContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessagePresenter;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.timeline.view.adapter.MessageAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class YouErGrowPathMessageAct extends BaseAppMVPActivity<GrowPathMessagePresenter>
        implements OnLoadMoreListener, OnRefreshListener, GrowPathMessageContract.View {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * These account values are set once in createPresenter and are not read again from the account
     * helpers afterwards, so every request made by this screen uses them.
     */
    private String userId;
    private String schoolId;
    private String classId;
    private int messageType;
    private MessageAdapter adapter;
    private String accountToken;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // createPresenter also fills the account fields, so the refresh and load requests depend
        // on this call having run first.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_growpath_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("消息");
        btnHeadRight.setText("清空");
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter is built here if refreshAdapter has not yet done so, because the click
        // listener below is set on it and needs it non-null.
        if (null == adapter) {
            refreshAdapter();
        }
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {

            @Override
            public void onPublisherClick(GrowPathMessage message, int position) {
                if (FastClickUtils.isFastClick() || null == message) {
                    return;
                }
                UserHomeAct.start(YouErGrowPathMessageAct.this, message.getPublisher(), 0, "");
            }

            @Override
            public void onTargetClick(GrowPathMessage message, int position) {
                // A message whose target object is null gets a toast instead of navigation.
                // Otherwise the target's category text is turned into an int by StringUtils.toInt,
                // with 0 as the default value.
                if (null == message.getTargetObject()) {
                    showToast("该动态已删除", true);
                } else {
                    GrowPathMessageTarget targetObject = message.getTargetObject();
                    YouErTrendsDetailAct.start(YouErGrowPathMessageAct.this, targetObject.getId(), StringUtils.toInt(targetObject
                            .getCategory(), 0), "");
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // The fast-click guard covers both the back button and the clear button.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                //清除所有消息消息
                new CommonDialogUtils(YouErGrowPathMessageAct.this, 1, false, Gravity.CENTER,
                        "提示", "是否清空所有消息",
                        -1, "取消", "确定", "", new OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // The list is emptied only in onClearSuccess, once the presenter
                                // reports success; the dialog closes right away whatever the
                                // result.
                                getPresenter().clearMessages(userId, classId);
                                dialog.dismiss();
                                break;
                        }
                    }
                }, false, true);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Without a network the refresh indicator is stopped at once so the layout does not stay
        // in its loading state, and no request is sent.
        if (!AppUtils.isNetworkConnected(YouErGrowPathMessageAct.this)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            getPresenter().loadMessages(true, userId, classId, schoolId, messageType, accountToken);
        }
    }

    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(YouErGrowPathMessageAct.this)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            // The first argument is true in onRefresh and false here; it is the only difference
            // between the two requests.
            getPresenter().loadMessages(false, userId, classId, schoolId, messageType, accountToken);
        }
    }

    @Override
    public void onLoadComplete() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        // The clear button is shown only for messageType 0 with at least one message loaded; this
        // class never sets it back to hidden.
        if (messageType == 0 && getPresenter().getDataList().size() > 0) {
            btnHeadRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter over the presenter's own list and adds the layout
        // manager and divider once. Later calls only notify the adapter, since the list it holds
        // is the one the presenter changes.
        if (null == adapter) {
            adapter = new MessageAdapter(this, getPresenter().getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(YouErGrowPathMessageAct.this));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(YouErGrowPathMessageAct.this));
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onLoadStart() {
        // The blocking loader appears only while the list is empty, so a refresh or load-more over
        // items already shown runs without it.
        if (getPresenter().getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showErrorTip(int errCode) {
        // Only codes 41 and 134 produce a toast; any other error code shows nothing.
        if (errCode == 41) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
        } else if (errCode == 134) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void onClearSuccess() {
        // The shared list is emptied before the adapter is notified, so it redraws with no rows,
        // and then the screen closes.
        getPresenter().getDataList().clear();
        adapter.notifyDataChanged();
        showToast(getString(R.string.del_data_success), true);
        finish();
    }

    @Override
    public void showEmptyView() {
        // The empty layout follows the presenter's list: hidden when it holds any message, shown
        // when it has none.
        if (getPresenter().getDataList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public GrowPathMessagePresenter createPresenter() {
        // messageType is taken from the user type, and onLoadComplete compares it with 0 to decide
        // whether to show the clear button.
        classId = AccountHelper.getClassId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        messageType = AccountCache.getUserType(mAppContext);
        accountToken = AccountHelper.getAccountToken(mAppContext);
        return new GrowPathMessagePresenter(this);
    }

}
