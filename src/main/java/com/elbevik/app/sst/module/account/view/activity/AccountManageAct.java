/*
 * Shows a list of accounts in a refreshable RecyclerView and lets the user pick, switch to or
 * delete one, with behaviour set by an entry mode passed in the launching Intent. createPresenter,
 * reached through injectDependencies, reads the mode and the other extras, and it loads the
 * current and self accounts from AccountCache. getLayoutResId sets isPreschool. initView,
 * processLogic and setupAdapter all read those fields, so both methods must have run first. The
 * presenter returns the account list. In set mode that list is loaded on refresh; in the other
 * modes it is filled from the Intent's dataList. The presenter calls back through
 * onRefreshComplete, finishWithResult and updateWhoLinkMeCount.
 */
package com.elbevik.app.sst.module.account.view.activity;

import com.elbevik.app.library.support.util.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.presenter.AccountContract;
import com.elbevik.app.sst.module.account.presenter.AccountManagePresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.adapter.AccountAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class AccountManageAct extends BaseAppMVPActivity implements AccountContract.View2, OnRefreshListener {
    /**
     * Values compared against entryMode. Value 0 has no constant but is the default when the extra
     * is absent, and onAccountChosen treats it as the login entry.
     */
    private static final int MODE_SET = 1; // 账号管理
    private static final int MODE_SELECT = 2; // 选择账号

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Also picks the empty-state image, the adapter's layout flag and the reset dialog's
     * drawables.
     */
    private boolean isPreschool;// 是否是幼儿园用户

    private Account currentAccount;// 当前使用账号信息
    private Account selfAccount;// 本人账号信息

    private AccountAdapter adapter;

    /**
     * Computed once in createPresenter by comparing user ids, and it decides whether the
     * add-account header and the header button can appear.
     */
    private boolean isSelf;// 当前账号是否为本人账号
    private int entryMode;// 跳转入口:0登录,1设置,2切换
    private String username;// 用户名
    private String password;// 密码
    /**
     * Stays false when no password extra is given, because it is only assigned for a non-empty
     * password.
     */
    private boolean needsPasswordReset;// 是否需要重置密码

    /**
     * Presenter creation is also where the Intent extras and cached accounts are copied into
     * fields.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * 跳转
     *
     * @param activity
     * @param dataList 账号列表
     * @param username 账号
     * @param password 密码
     * @param entryMode 来自哪个界面0登录,1设置,2选择账号
     * @param externalUrl 外部页面跳转地址
     * @param isExternal
     */
    public static void start(Activity activity, ArrayList<Account> dataList, String username, String password, int entryMode, String externalUrl, boolean isExternal) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        intent.putExtra("dataList", dataList);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        // The mode is stored under the key isFromSet, which createPresenter reads back with a
        // default of 0.
        intent.putExtra("isFromSet", entryMode);
        // Only start passes externalUrl and isExternal; after startForResult, createPresenter
        // reads them as null and false.
        intent.putExtra("externalUrl", externalUrl);
        intent.putExtra("isExternal", isExternal);
        activity.startActivity(intent);
    }

    /**
     * 跳转
     *
     * @param activity
     * @param dataList 账号列表
     * @param username 账号
     * @param password 密码
     * @param entryMode 来自哪个界面0登录,1设置,2切换
     * @param requestCode
     */
    public static void startForResult(Activity activity, ArrayList<Account> dataList, String username, String password, int entryMode, int requestCode) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        intent.putExtra("dataList", dataList);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", entryMode);
        // The caller receives the outcome under requestCode; finishWithResult is the path that
        // returns RESULT_OK.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        // isPreschool is assigned here as a side effect, so any use of it must come after the
        // layout has been chosen.
        isPreschool = AccountCache.isPreschool(mAppContext);
        return isPreschool ? R.layout.layout_common_toolbar_refresh_recyclerview_youer :
                R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public AccountManagePresenter createPresenter() {
        currentAccount = AccountCache.getCurrentAccount(mAppContext);
        selfAccount = AccountCache.getSelfAccount(mAppContext);
        // Needs both cached accounts and the self user id to be non-null; the result decides
        // whether this is the self account.
        isSelf = selfAccount.getUserId().equals(currentAccount.getUserId());

        entryMode = getIntent().getIntExtra("isFromSet", 0);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        // Only a non-empty password is checked. A password that fails StringUtils.isValidPassword
        // sets needsPasswordReset, and onAccountChosen then sends the login entry to the reset
        // dialog.
        if (!TextUtils.isEmpty(password)) {
            needsPasswordReset = !StringUtils.isValidPassword(password);
        }
        String externalUrl = getIntent().getStringExtra("externalUrl");
        boolean isExternal = getIntent().getBooleanExtra("isExternal", false);
        return new AccountManagePresenter(this, this, externalUrl, isExternal);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Only set mode gets the change-account title; modes 0 and 2 both show the choose-account
        // title.
        headTitle.setText(entryMode == MODE_SET ? getString(R.string.change_account) : getString(R.string.choose_account));
        // The label is set in every mode, but updateWhoLinkMeCount or onActivityResult decides
        // whether the button is visible.
        headRight.setText(getString(R.string.who_link_me));
        // Building the adapter here makes sure it exists before initEvent attaches its click
        // listener.
        setupAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        adapter.setOnAccountClickListener(new AccountAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(final Account account) {
                // Taps for which FastClickUtils.isFastClick returns true are dropped, so a quick
                // second tap does not start a second request.
                if (!FastClickUtils.isFastClick()) {
                    onAccountChosen(account);
                }
            }

            @Override
            public void onAccountDelete(Account account) {
                if (!FastClickUtils.isFastClick()) {
                    ((AccountManagePresenter) getPresenter()).deleteAccount(currentAccount.getUserId(), account);
                }
            }
        });
    }

    private void onAccountChosen(Account account) {
        // Branch order matters. Select mode always goes to selectAccount with the current
        // account's ids. The reset dialog is shown only at the login entry. In set mode, choosing
        // the account already in use does nothing.
        if (entryMode == MODE_SELECT) {
            ((AccountManagePresenter) getPresenter()).selectAccount(currentAccount.getUserId(), currentAccount.getSchoolCode(),
                    currentAccount.getUserAccountType(), currentAccount.getFamilyStudentUserId(), account);
        } else if (needsPasswordReset && entryMode == 0 && !isFinishing()) {
            showResetPasswordDialog(account);
        } else if (entryMode == MODE_SET && currentAccount.getUserId().equals(account.getUserId())) {
            return;
        } else {
            ((AccountManagePresenter) getPresenter()).switchAccount(account, username, password, entryMode);
        }
    }

    @Override
    protected void processLogic() {
        // All modes but set take their list from the Intent and turn off pull-to-refresh.
        if (entryMode != MODE_SET) {
            mRefreshLayout.setEnableRefresh(false);
            ArrayList<Account> dataList = (ArrayList<Account>) getIntent().getSerializableExtra("dataList");
            // A missing or empty list closes the screen at once, since there is nothing to choose
            // from.
            if (dataList == null || dataList.size() <= 0) {
                finish();
                return;
            }
            // The single account is handled right away by onAccountChosen, as a click on it would
            // be (without the fast-click check), and it is still added to the list below.
            if (dataList.size() == 1) {// 只有一个账号则自动登录
                onAccountChosen(dataList.get(0));
            }
            ((AccountManagePresenter) getPresenter()).getAccounts().addAll(dataList);
            setupAdapter();
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(this);
            // Set mode starts a refresh at once, which reaches onRefresh and asks the presenter to
            // load the accounts.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }

        // Load-more is off in every mode, so the list is only ever loaded whole.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network the refresh indicator is stopped and an error view is shown. Its retry
        // button restarts the same refresh layout, which calls onRefresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            if (entryMode == MODE_SET) {// 只有设置页面才需要刷新
                ((AccountManagePresenter) getPresenter()).loadAccounts(selfAccount.getUserId(), selfAccount.getUserAccountType(), "", selfAccount.getFamilyStudentUserId());
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        // Skipped once the activity is finishing, for example when a load completes after the user
        // has left.
        if (!isFinishing()) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void finishWithResult() {
        // AddAccountAct checks for RESULT_OK under its REQUEST_ADD code and then finishes as well.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The button shows only when all three conditions hold. For example, a count of 3 in set mode
     * on the self account shows it, while a count of 3 in mode 2, or a count of 0, hides it. The
     * list is then redrawn.
     */
    @Override
    public void updateWhoLinkMeCount(int count) {
        // 仅本人账号在设置页面且有关联时显示谁关联我
        headRight.setVisibility(entryMode == MODE_SET && count > 0 && isSelf ? View.VISIBLE : View.GONE);
        setupAdapter();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Request code 2 matches the case in onActivityResult that reads whoLinkMeNum
                // back.
                WhoLinkMeAct.start(this, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 添加账号成功
                if (resultCode == RESULT_OK) {
                    // Request code 1 is the one addHeaderView passes to AddAccountAct; a
                    // successful add reloads the list through the same refresh path.
                    onRefresh(mRefreshLayout);
                }
                break;
            case 2:// 查看谁关联
                if (resultCode == RESULT_OK && data != null) {
                    int whoLinkMeNum = data.getIntExtra("whoLinkMeNum", 0);
                    // A positive count shows the button and 0 hides it; a missing extra counts as
                    // 0.
                    headRight.setVisibility(whoLinkMeNum > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        // The adapter and its wrapper are built only on the first call; later calls only notify
        // changes, so the header is added once.
        if (adapter == null) {
            adapter = new AccountAdapter(this, ((AccountManagePresenter) getPresenter()).getAccounts(), currentAccount.getUserId(),
                    currentAccount.getUserAccountType(), isPreschool, entryMode, isSelf);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // The account adapter is wrapped in HeaderFooterRecyclerAdapter before addHeaderView
            // sets a header on the RecyclerView.
            recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            addHeaderView();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Run after every setupAdapter call, so the view switches between the content and the
        // empty state each time the list changes.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(isPreschool ? R.drawable.img_empty : R.drawable.icon_state_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    /**
     * 添加账号头布局
     */
    private void addHeaderView() {
        // 只有本人账号且在设置页面才显示添加账号布局
        if (entryMode == MODE_SET && isSelf) {
            // Inflated with the RecyclerView as parent but not attached to it;
            // RecyclerViewUtils.setHeaderView adds it.
            View addAccountLayout = LayoutInflater.from(this).inflate(R.layout.layout_include_account_manage_header, recyclerView, false);
            addAccountLayout.findViewById(R.id.layout_add_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 comes back in onActivityResult, where RESULT_OK triggers a
                    // reload.
                    AddAccountAct.start(AccountManageAct.this, 1);
                }
            });
            RecyclerViewUtils.setHeaderView(recyclerView, addAccountLayout);
        }
    }

    private void showResetPasswordDialog(final Account account) {
        View headerView = new DialogView(mAppContext).getHeaderView(true,
                null, false, isPreschool ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.password_simple_please_reset), true);
        // Only the third button text is given; the first two are passed as empty strings.
        View footerView = new DialogView(this).getFooterView(true, isPreschool, true,
                "", "", getString(R.string.sure));
        CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    // Only the neutral button is handled, and setOutCancel(false) keeps the dialog
                    // open when the user touches outside it.
                    case R.id.neutral_btn:
                        dialog.dismiss();
                        // Passes the chosen account together with the entered username and
                        // password, along with needsPasswordReset.
                        ForgotPwdInputNewPassAct.start(AccountManageAct.this, needsPasswordReset, password, username, account, "", "");
                        // Finishes this screen so returning from the reset screen does not show
                        // the account list again.
                        finish();// 关闭本界面
                        break;
                    default:
                        break;
                }
            }
        }).setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false).show(getSupportFragmentManager());
    }

}
