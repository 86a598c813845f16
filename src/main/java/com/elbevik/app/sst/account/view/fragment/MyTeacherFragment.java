/*
 * Shows a grid of the accounts in AccountInfoPresenter's getAccounts list. Tapping one opens
 * either a trends publish screen or an account search. initView injects the services and calls
 * loadDetail with the target user code read in createPresenter. showDetail keeps the class code
 * and starts a refresh, and onRefresh sends saveDetail with that code. showAccounts and
 * onDataEmpty then update the grid or the empty page. Load-more is turned off, so refresh is the
 * only way to reload.
 */
package com.elbevik.app.sst.account.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.presenter.AccountDetailContract;
import com.elbevik.app.sst.account.presenter.AccountInfoPresenter;
import com.elbevik.app.sst.account.view.adapter.MyTeacherAdapter;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyTeacherFragment extends BaseFragment implements AccountDetailContract.View2, OnRefreshListener {
    private static final String USER_CODE_KEY = "userCode";

    @BindView(R.id.gv_teacher)
    CustomGridView gvTeacher;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Filled through MyTeacherFragment$$ARouter$$Autowired. It stays null if ARouter has no
     * provider, which is why the click handler checks it.
     */
    @Autowired
    TrendsService trendsService;
    @Autowired
    AccountService accountService;


    private String userId;
    /**
     * Taken from the presenter's stored account detail in showDetail and passed to saveDetail on
     * every refresh; it is null until that detail arrives.
     */
    private String classCode;
    private String targetUserCode;

    private MyTeacherAdapter adapter;

    public MyTeacherFragment() {
    }

    public static MyTeacherFragment newInstance(String param1) {
        MyTeacherFragment fragment = new MyTeacherFragment();
        Bundle args = new Bundle();
        args.putString(USER_CODE_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_fgmt_personal_my_teacher;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected void initView(View rootView) {
        // Fills trendsService and accountService before the grid can receive any clicks.
        RouterInjector.inject(this);
        super.initView(rootView);
        if (TextUtils.isEmpty(targetUserCode)) {
            mProgressLayout.showEmpty(R.drawable.img_empty,
                    getString(R.string.common_get_information_error),
                    null);
        }
        ((AccountInfoPresenter) getPresenter()).loadDetail(targetUserCode);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showDetail(AccountDetail detail) {
        // Uses the detail the presenter stored, not the detail parameter. If nothing is stored, no
        // class code is kept and no refresh starts.
        if (((AccountInfoPresenter) getPresenter()).getAccountDetail() != null) {
            classCode = ((AccountInfoPresenter) getPresenter()).getAccountDetail().getClassCode();
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onSaveSuccess() {
        // mRefreshLayout is set to null by unbind, so this check covers a success callback that
        // arrives afterwards.
        if(mRefreshLayout != null){
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    public AccountInfoPresenter createPresenter() {
        userId = AccountCache.getSchoolCode(mAppContext);
        // Reads the target user code from the newInstance arguments; getArguments() must not be
        // null.
        targetUserCode = getArguments().getString(USER_CODE_KEY);
        return new AccountInfoPresenter(mAppContext, this);
    }

    @Override
    public void showAccounts() {
        // The first call builds the adapter on the presenter's account list and attaches the click
        // listener. Later calls only notify the adapter.
        if (adapter == null) {
            adapter = new MyTeacherAdapter(mAppContext, ((AccountInfoPresenter) getPresenter()).getAccounts());
            gvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // FastClickUtils filters out rapid repeat taps before any screen is opened.
                    if (!FastClickUtils.isFastClick()) {
                        //点击教师跳转情况
                        String targetUserCode = ((AccountInfoPresenter) getPresenter()).getAccounts().get(position).getUserId();
                        // Tapping the signed-in user or their family opens the trends publish
                        // screen for that id. Anyone else opens an account search for them. Each
                        // call is skipped if its service is null.
                        if (AccountCache.isSameUserOrFamily(mAppContext, targetUserCode)) {
                            if (trendsService != null)
                                trendsService.openTrendsPublish(mActivity, ((AccountInfoPresenter) getPresenter()).getAccounts().get(position).getUserId(), 0, "");
                        } else {
                            if (accountService != null)
                                accountService.openAccountSearch(mActivity, ((AccountInfoPresenter) getPresenter()).getAccounts().get(position).getUserId());
                        }
                    }
                }
            });
            gvTeacher.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateContentState();
    }

    /**
     * A refresh does not reload directly: it calls saveDetail with the target code, the class code
     * from showDetail and userId.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network, the refresh ends at once and an error page appears; its retry button
        // restarts the refresh through the layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击空态页重试
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }

        ((AccountInfoPresenter) getPresenter()).saveDetail(targetUserCode,classCode,userId);
    }

    @Override
    public void onDataEmpty() {
        // Rechecks the adapter's count to choose between the grid and the empty page.
        super.onDataEmpty();
        updateContentState();
    }

    private void updateContentState() {
        // One or more adapter items shows the grid; zero shows the empty page.
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }
}
