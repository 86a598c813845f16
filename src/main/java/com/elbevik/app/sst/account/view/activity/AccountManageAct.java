/*
 * Shows a list of family accounts and lets the user log in as one, add a relation to one, or
 * remove one, depending on the integer passed as the "isFromSet" extra (0, 1 or 2). Callers open
 * it through start or startForResult, which put the account list into EventManager under key 10000
 * and the credentials into Intent extras. createPresenter reads these into fields, and
 * processLogic then either loads the stored list or, in mode 1, refreshes through the presenter's
 * login call. AccountManagerPresenter does the work and reports back through the View2 callbacks,
 * which refresh the list, finish with a result or open other screens. The EventManager slot is
 * cleared in onDestroy.
 */
package com.elbevik.app.sst.account.view.activity;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.EventManager;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.presenter.AccountManagerContract;
import com.elbevik.app.sst.account.presenter.AccountManagerPresenter;
import com.elbevik.app.sst.account.view.adapter.AccountManageAdapter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Account manage activity
 */
public class AccountManageAct extends BaseAppMVPActivity implements AccountManagerContract.View2, OnRefreshListener {

    /**
     * Request codes for the add-account and who-contacted-me screens; onActivityResult also
     * handles code 17, which the reset-password dialog uses when it opens the new-password screen.
     */
    private static final int REQUEST_ADD_ACCOUNT = 1; // 添加账号
    private static final int REQUEST_WHO_LINK_ME = 2; // 谁联系过我

    /**
     * Set by the router injection in initView; each use below checks for null first, so a missing
     * provider skips the action.
     */
    @Autowired MainService mainService;
    @Autowired HomeworkService homeworkService;

    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    private AccountManageAdapter adapter;

    /**
     * Read from the "isFromSet" extra, default 0. Value 1 enables pull-to-refresh and the
     * change-account title, 2 makes a tap add a relation, and any value other than 1 uses the
     * account list passed in by the caller.
     */
    private int fromSet; // 来自管理界面or设置界面
    /**
     * True when the family account from AccountHelper has the same user id as the cached login
     * account; it gates both the list header and the who-contacted-me button.
     */
    private boolean isSelf; // 是否是本人
    private boolean isPrimarySchool;

    private String username;
    private String password;
    private String externalUrl;
    private boolean isExternal;
    /**
     * Set only when a non-empty password fails StringUtils.isValidPassword; in mode 0 it makes a
     * tap show the reset-password dialog instead of logging in.
     */
    private boolean autoLogin;

    private Account loginAccount; // 登录家长
    private Account currentAccount; // 当前家长
    private Account selectedAccount; // 选中的账号登录

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /************************ For Open Page ***********************/

    public static void start(Activity activity, ArrayList<Account> accounts, String username, String password, int fromSet,
                             String externalUrl, boolean isExternal) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        // The list travels through EventManager slot 10000 rather than the Intent; processLogic
        // reads it back and onDestroy removes it.
        EventManager.getInstance().put(10000, accounts);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSet);
        intent.putExtra("externalUrl", externalUrl);
        intent.putExtra("isExternal", isExternal);
        activity.startActivity(intent);
    }

    /**
     * Same as start but without the external URL extras, so the new screen has a null externalUrl
     * and a false isExternal, and its login call's external flag is false.
     */
    public static void startForResult(Activity activity, ArrayList<Account> accounts, String username, String password, int fromSet, int requestCode) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        EventManager.getInstance().put(10000, accounts);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSet);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        // isPrimarySchool is set only here; shouldShowHeader reads it to decide on the add-account
        // header and the header button.
        isPrimarySchool = AccountCache.isIdentity7(mAppContext);
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * Reads the cached login account, the family account and all Intent extras into fields before
     * building the presenter, so later callbacks can use them; injectDependencies calls this.
     */
    public AccountManagerPresenter createPresenter() {
        loginAccount = AccountCache.loadAccount(mAppContext);
        currentAccount = AccountHelper.loadFamilyAccount(mAppContext);
        isSelf = currentAccount.getUserId().equals(loginAccount.getUserId());

        fromSet = getIntent().getIntExtra("isFromSet", 0);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);

        // 密码过于简单时提示重置
        if (!TextUtils.isEmpty(password)) {
            // A non-empty password that isValidPassword rejects sets autoLogin to true; an empty
            // or null password leaves it false.
            autoLogin = !StringUtils.isValidPassword(password);
        }

        return new AccountManagerPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs before super.initView so mainService and homeworkService are filled
        // before the base setup; refreshAdapter then builds the list, with the header only when
        // shouldShowHeader holds.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);

        headTitle.setText(fromSet == 1 ? getString(R.string.account_change_account) : getString(R.string.account_choose_account));
        headRight.setText(getString(R.string.account_who_link_me));
        refreshAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // adapter must already exist here; it is created by refreshAdapter in initView.
        adapter.setOnAccountActionListener(new AccountManageAdapter.OnAccountActionListener() {
            @Override
            public void onAccountSelected(Account account) {
                // Taps for which FastClickUtils.isFastClick returns true are ignored.
                if (!FastClickUtils.isFastClick()) {
                    // Mode 2 sends the login account's ids together with the tapped account to
                    // addRelation; no login happens.
                    if (fromSet == 2) { // Add relation
                        ((AccountManagerPresenter) getPresenter()).addRelation(
                                loginAccount.getUserId(),
                                loginAccount.getSchoolCode(),
                                loginAccount.getUserAccountType(),
                                loginAccount.getFamilyStudentUserId(),
                                account);
                    } else { // Select the account to log in
                        // The tapped Account object itself is given the username and password that
                        // were passed in, so the presenter's login uses those credentials.
                        selectedAccount = account;
                        selectedAccount.setYhm(username);
                        selectedAccount.setMm(password);

                        // In mode 0 a weak password shows the reset dialog first, and login
                        // continues from onActivityResult with request code 17; isFinishing
                        // prevents showing a dialog on a closing screen.
                        if (autoLogin && fromSet == 0 && !isFinishing()) {
                            showResetPasswordDialog(selectedAccount);
                        } else {
                            // Worked cases: mode 1 with the tapped account being the logged-in
                            // user does nothing; mode 1 with another user, or mode 0 without the
                            // weak-password case, calls showLoginResult, whose first argument is
                            // true only in mode 0 and whose last is true only when externalUrl is
                            // non-empty and isExternal is set.
                            if (fromSet != 1 || !loginAccount.getUserId().equals(selectedAccount.getUserId())) {
                                ((AccountManagerPresenter) getPresenter()).showLoginResult(fromSet == 0, selectedAccount,
                                        !StringUtils.isEmpty(externalUrl)  && isExternal);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAccountRemoved(Account account) {
                // Removal goes through the presenter with the login account's user id.
                if (!FastClickUtils.isFastClick()){
                    ((AccountManagerPresenter) getPresenter()).removeAccount(loginAccount.getUserId(), account);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Every mode except 1 disables pull-to-refresh and uses the list stored by start; a
        // missing or empty list closes the screen at once. Mode 1 instead starts a refresh, which
        // reaches the presenter through onRefresh.
        if (fromSet != 1) {
            mRefreshLayout.setEnableRefresh(false);
            //管理界面
            ArrayList<Account> accounts = EventManager.getInstance().get(10000);
            if (accounts != null && accounts.size() > 0) {
                ((AccountManagerPresenter) getPresenter()).initialize().addAll(accounts);
                refreshAdapter();
            } else {
                finish();
                return;
            }
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(this);
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
        // Load-more is off in every mode that gets here; the early return after finish skips this
        // line.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list slot filled by start so the account list is not kept after the screen is
        // gone.
        EventManager.getInstance().remove(10000);
    }


    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network the refresh is ended and an error view is shown whose retry button
        // starts the refresh again; with a network, only mode 1 calls the presenter's login, using
        // the current family account's ids and an empty third argument.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else if (fromSet == 1) {
            ((AccountManagerPresenter) getPresenter()).login(
                    currentAccount.getUserId(),
                    currentAccount.getUserAccountType(),
                    "",
                    currentAccount.getFamilyStudentUserId());
        }
    }

    @Override
    public void onRequestComplete() {
        // Skipped once the screen is finishing.
        if (!isFinishing()) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }


    @Override
    public void refreshAccountList() {
        // Returns RESULT_OK to a caller that used startForResult, then closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showAccountCount(int count) {
        // Example: mode 1, own account, isPrimarySchool false and count 3 shows the button; count
        // 0 or any other mode hides it. isSelf is also checked inside shouldShowHeader.
        headRight.setVisibility(shouldShowHeader() && (count > 0) && isSelf ? View.VISIBLE : View.GONE);
        refreshAdapter();
    }

    /**
     * for open pay page
     */
    @Override
    public void openPayPage(String url) {
        OpenVipWebViewAct.start(AccountManageAct.this, url, true);
    }

    @Override
    public void showLoginDialog() {
        // Closes every activity in the stack and, if the main provider was injected, opens the
        // main screen with null extras.
        ActivityStackManager.getInstance().finishAll();
        if (mainService != null) {
            mainService.openMainWithExtras(AccountManageAct.this, null, 0);
        }
    }

    @Override
    public void onLogout(int loginType) {
        LoginByPhoneAct.startWithLoginType(this, "", false, loginType);
    }

    @Override
    public void showRetryDialog() {
        LoginNewAct.start(this, "", false);
    }

    @Override
    public void showAccountKicked() {
        // The user id is appended to externalUrl, so "…?a=1" with user id 42 becomes
        // "…?a=1&user=42".
        String url = externalUrl + "&user=" + AccountCache.getUserId(AccountManageAct.this);
        if (homeworkService != null) {
            homeworkService.openHomeworkPublish(AccountManageAct.this, "伴读", url, false, 5, false);
        }
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right})
    void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
            int i = view.getId();
            if (i == R.id.ib_head_back) {
                finish();
            } else if (i == R.id.btn_head_right) {
                WhoLinkMeAct.start(this, REQUEST_WHO_LINK_ME);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful add reruns onRefresh, which reloads through login only in mode 1 and only
        // when online.
        if (requestCode == REQUEST_ADD_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                onRefresh(mRefreshLayout);
            }

        } else if (requestCode == REQUEST_WHO_LINK_ME) {
            if (resultCode == RESULT_OK && data != null) {
                // The who-contacted-me screen reports its count back; zero hides the header
                // button.
                int whoLinkMeNum = data.getIntExtra ("whoLinkMeNum", 0);
                headRight.setVisibility(whoLinkMeNum > 0 ? View.VISIBLE : View.GONE);
            }

        } else if (requestCode == 17) {
            if (resultCode == RESULT_OK && data != null) {
                // Code 17 returns from the new-password screen with the updated account under
                // "result_new_account", and login continues with the same showLoginResult call
                // that a tap makes.
                selectedAccount = (Account) data.getSerializableExtra("result_new_account");
                if (selectedAccount != null) {
                    ((AccountManagerPresenter) getPresenter()).showLoginResult(fromSet == 0, selectedAccount,
                            !StringUtils.isEmpty(externalUrl) && isExternal);
                }
            }
        }
    }

    /**
     * Builds the adapter once over the presenter's initialize() list and wraps it in
     * HeaderFooterRecyclerAdapter so a header can be attached; later calls only notify the change.
     * Both paths then update the empty state.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AccountManageAdapter(this, ((AccountManagerPresenter) getPresenter()).initialize(),
                    loginAccount.getUserId(), loginAccount.getUserAccountType(), shouldShowHeader());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            addHeaderView();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * True only in mode 1, for the logged-in user's own family account, when isPrimarySchool is
     * false.
     */
    private boolean shouldShowHeader() {
        return fromSet == 1 && isSelf && !isPrimarySchool;
    }

    private void updateEmptyState() {
        // The count comes from the account adapter, not the header wrapper, so the header alone
        // does not keep the screen out of the empty state.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }


    private void addHeaderView() {
        if (shouldShowHeader()) {
            // Inflated with the RecyclerView as parent but not attached to it, so it gets matching
            // layout params; the add-account row opens AddAccountAct with REQUEST_ADD_ACCOUNT.
            View headerView = LayoutInflater.from(this).inflate(R.layout.account_layout_include_account_manage_header, recyclerView, false);
            headerView.findViewById(R.id.layout_add_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddAccountAct.start(AccountManageAct.this, REQUEST_ADD_ACCOUNT);
                }
            });
            RecyclerViewUtils.setHeaderView(recyclerView, headerView);
        }
    }


    /**
     * Shows a centered dialog with setOutCancel(false) that asks for a password reset; only the
     * neutral button acts, closing the dialog and opening the new-password screen for the account
     * with request code 17.
     */
    private void showResetPasswordDialog(final Account account) {
        View headView = DialogView.newInstance().getHeaderView(this, true, null, false,
                R.drawable.account_int_elastic_xiaoxue);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_password_simple_please_reset), true);
        View footerView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));
        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseDialog, View view) {
                        int i = view.getId();
                        if (i == R.id.confirm_btn) {

                        } else if (i == R.id.neutral_btn) {
                            baseDialog.dismiss();
                            ForgotPwdInputNewPassAct.startForResult(AccountManageAct.this, account, 17);

                        } else if (i == R.id.cancel_btn) {

                        }
                    }
                }).setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false).show(getSupportFragmentManager());
    }

}
