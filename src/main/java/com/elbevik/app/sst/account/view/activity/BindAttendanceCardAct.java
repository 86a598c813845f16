/*
 * Shows the current user's attendance cards in a static list and lets the user activate attendance
 * from the list footer. Opening the screen calls AttendancePresenter.bindCard(userId). The
 * presenter replies with a card state through showCardState or refreshCardState, and each of these
 * stores it with AccountCache.saveKqState and redraws the list. The adapter is built from the
 * presenter's getCards(), and the empty view is shown whenever that list has no cards.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.AttendanceContract;
import com.elbevik.app.sst.account.presenter.AttendancePresenter;
import com.elbevik.app.sst.account.view.adapter.AttendanceCardAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ViewClickListener;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 绑卡页面
 **/

public class BindAttendanceCardAct extends BaseAppMVPActivity implements AttendanceContract.AttendanceView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Cached user id, loaded in createPresenter and sent with both the bind request and the
     * activate request.
     */
    private String userId;

    /**
     * Created by the first setupRecyclerView call; initEvent uses it directly, so it must exist
     * before initEvent runs.
     */
    private AttendanceCardAdapter adapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, BindAttendanceCardAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public AttendancePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        return new AttendancePresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.account_bindattendance_active_text));
        setupRecyclerView();
        // Pull-to-refresh, load-more and overscroll bounce are all turned off, so the layout only
        // holds the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        ((AttendancePresenter) getPresenter()).bindCard(userId);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });

        adapter.setOnFooterClickListener(new ViewClickListener() {
            @Override
            public void onClick(View view, Object data) {
                if (!FastClickUtils.isFastClick()) {
                    // With no cards, activation is refused with a prompt and no request is made.
                    // Otherwise the presenter's current attendance state is sent with the user id.
                    if (((AttendancePresenter) getPresenter()).getCards().size() > 0) {
                        ((AttendancePresenter) getPresenter()).setCardActive(userId, ((AttendancePresenter) getPresenter()).getAttendanceState());
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_bindattendance_nocard_cant_active));
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        // The first call sets the layout manager and adapter; later calls only notify the adapter.
        // Every call refreshes the empty state.
        if (adapter == null) {
            LinearLayoutManager layoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManage);
            adapter = new AttendanceCardAdapter(this, ((AttendancePresenter) getPresenter()).getCards());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void showCardState(int cardState) {
        // The state is set on the adapter before the redraw, so the redraw uses it; the same value
        // is also saved to the cache.
        adapter.setAttendanceState(cardState);
        AccountCache.saveKqState(mAppContext, cardState);
        setupRecyclerView();
    }

    @Override
    public void refreshCardState(int cardState) {
        // Takes the same steps as showCardState, so both replies are handled alike.
        adapter.setAttendanceState(cardState);
        AccountCache.saveKqState(mAppContext, cardState);
        setupRecyclerView();
    }

    private void updateEmptyState() {
        // Example: an empty card list shows the empty view with its message, while one or more
        // cards show the list.
        if (((AttendancePresenter) getPresenter()).getCards().size() > 0)
            mProgressLayout.showContent();
        else
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.account_empty_no_message_attendance), null);
    }
}
