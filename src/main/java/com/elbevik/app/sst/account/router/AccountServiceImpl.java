/*
 * Connects account requests from other modules to screens and data calls. Most methods pass their
 * arguments unchanged to a static start method of an activity. fetchAccountToken and
 * checkAccountChange create a new repository on each call, subscribe to its stream and pass the
 * outcome to an optional listener. Four methods share one lazily created LoginPresenter held in
 * accountStore, so all their calls go through the same presenter instance.
 */
package com.elbevik.app.sst.account.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.account.presenter.LogoutRepository;
import com.elbevik.app.sst.account.presenter.QueryRepository;
import com.elbevik.app.sst.account.presenter.LoginPresenter;
import com.elbevik.app.sst.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.account.view.activity.AppStartAct;
import com.elbevik.app.sst.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.account.view.activity.LoginByScanCodeAct;
import com.elbevik.app.sst.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.account.view.activity.SettingAct;
import com.elbevik.app.sst.common.listener.LoadListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.provider.AccountService;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 账户服务接口实现
 */
@Route(path = "/account/service", name = "账号服务")
public class AccountServiceImpl implements AccountService {
    /**
     * Created by the first of the four methods below that needs it, then reused. The Context from
     * that first call is the one it keeps, and contexts passed in later calls are ignored.
     */
    private LoginPresenter accountStore;

    /**
     * Nothing is set up here; each method creates what it needs when called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void openAccountHome(Activity activity) {
        AppStartAct.start(activity);
    }

    @Override
    public void openAccountSelector(Activity activity, ArrayList<Account> accounts, String userId, String appId, int accountType, String mobile, boolean isTeacher) {
        // All seven arguments are forwarded unchanged and in the same order. This method adds no
        // checks of its own, so null lists or ids reach the activity as given.
        AccountManageAct.start(activity, accounts, userId, appId, accountType, mobile, isTeacher);
    }

    @Override
    public void openAccountDetail(Activity activity, String openUserId) {
        LoginByScanCodeAct.start(activity, openUserId);
    }

    @Override
    public void openAccountChooser(Context context, String mobile, boolean isTeacher, int accountType) {
        // This takes a Context rather than an Activity, so the caller does not have to be an
        // activity.
        LoginByPhoneAct.startWithLoginType(context, mobile, isTeacher, accountType);
    }

    @Override
    public void openAccountDetailEditable(Activity activity, String openUserId, boolean isEditable) {
        OpenVipWebViewAct.start(activity, openUserId, isEditable);
    }

    @Override
    public void openAccountFragment(Fragment fragment, String editableInfo, boolean isTeacher) {
        // This uses the Fragment overload of start. editableInfo and isTeacher go in the positions
        // where the Activity overload above receives openUserId and isEditable.
        OpenVipWebViewAct.start(fragment, editableInfo, isTeacher);
    }

    @Override
    public void openAccountList(Activity activity) {
        SettingAct.start(activity);
    }

    @Override
    public void logoutAccount(Activity activity) {
        FeedBackAct.start(activity, "");
    }

    @Override
    public void fetchAccountToken(String openUserId, String token, final LoadListener<String> listener) {
        // A new repository is made on each call, so separate fetches do not share a repository
        // instance.
        QueryRepository repository = new QueryRepository();
        if (listener != null) {
            // onStart fires synchronously, before the query is issued.
            listener.onStart();
        }
        // No scheduler is chosen here, so the callbacks run on whatever thread the stream from
        // queryValue delivers on.
        repository.queryValue(openUserId, token).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // onFinish always comes before onSuccess, so the listener can end its loading
                // state before it handles the value. The error path keeps the same order.
                if (listener != null) {
                    listener.onFinish();
                    listener.onSuccess(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFinish();
                    listener.onError(throwable);
                }
            }
        });
    }

    @Override
    public void openAccountProfile(Context context, Account account) {
        // This is the same create-once check used by the three methods below. Once accountStore
        // exists, the context argument is not used.
        if (accountStore == null) {
            accountStore = new LoginPresenter(context);
        }
        accountStore.loadConfigInfo(account);
    }

    @Override
    public void openAccountBinding(Context context, String username, String password) {
        if (accountStore == null) {
            accountStore = new LoginPresenter(context);
        }
        // The credentials go straight to the presenter. This method returns nothing, so any
        // outcome has to come from the presenter.
        accountStore.login(username, password);
    }

    @Override
    public void openAccountSettings(Context context) {
        if (accountStore == null) {
            accountStore = new LoginPresenter(context);
        }
        accountStore.loadGradeList();
    }

    @Override
    public void updateAccount(Context context, Account account) {
        if (accountStore == null) {
            accountStore = new LoginPresenter(context);
        }
        accountStore.bindDevice(account);
    }

    @Override
    public void checkAccountChange(Account oldAccount, Account newAccount, final LoadListener<Boolean> listener) {
        LogoutRepository logoutRepository = new LogoutRepository();
        // Unlike fetchAccountToken, this sends no onStart or onFinish, so the listener only
        // receives onSuccess or onError. The 0 is passed to logout unchanged.
        logoutRepository.logout(oldAccount, newAccount, 0).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // A null listener is allowed, and then the result is dropped without notice.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are passed to the listener here rather than thrown. With no listener, a
                // failure is dropped without notice.
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }

    @Override
    public void openAccountSearch(Activity activity, String openId) {
        PersonalInfoOfTeacherAct.start(activity, openId);
    }

    @Override
    public void openAccountPassword(Activity activity, String openId) {
        PersonalProfileFragmentAct.start(activity, openId);
    }
}
