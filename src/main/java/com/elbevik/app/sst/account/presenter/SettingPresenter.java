/*
 * Backs the settings screen: it reports and clears the cache size, checks for app updates and logs
 * the current account out. Cache work runs as tasks on the inherited executor, and results reach
 * the view in onPostExecute. A StateMonitor, started by refreshList and stopped by onLoadComplete,
 * calls back into showEmptyView, which asks Bugly's Beta for an upgrade check. Logging out clears
 * local account state whether or not the server call succeeds.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.support.manager.AppStateManager;
import com.elbevik.app.library.support.monitor.StateMonitor;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.tencent.bugly.beta.Beta;

import io.reactivex.functions.Consumer;

public class SettingPresenter extends BaseListPresenter<AccountListContract2.AccountListPresenter>
        implements AccountListContract2.AccountListView {

    private StateMonitor monitor;

    private ServerApi sessionManager;

    private Context context;

    /**
     * Instantiates a new SettingPresenter
     *
     * @param context The context
     */
    public SettingPresenter(AccountListContract2.AccountListPresenter view, Context context) {
        super(view);
        this.context = context;
        monitor = new StateMonitor(context);
        sessionManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {
        // Each change the monitor reports leads to showEmptyView, and so to an upgrade check.
        monitor.setListener(new StateMonitor.Listener() {

            @Override
            public void onChanged() {
                showEmptyView();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void refreshList() {
        if (monitor != null) {
            monitor.start();
        }
    }

    @Override
    public void onLoadComplete() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    @Override
    public void showAddAccount() {
        // The cache size string computed by CommonHelper is handed to the view's deleteAccount
        // callback.
        executor.execute(new LoadingHelper.Task<String>() {
            @Override
            protected String doInBackground() {
                return CommonHelper.getCacheSize(context);
            }

            @Override
            protected void onPostExecute(String value) {
                getView().deleteAccount(value);
            }
        });
    }

    @Override
    public void isViewActive() {
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                // The image cache is cleared first, then all other caches, and the task returns
                // true once both calls finish.
                ImageCacheManager.clearCache(context);
                CommonHelper.clearAllCaches(context);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean value) {
                // Recomputing the size after clearing lets the view show the new value together
                // with the cleared toast.
                showAddAccount();
                getView().showToast(context.getString(R.string.account_setting_already_clear_cache), true);
            }
        });
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The isRefreshing argument is ignored; every call asks ServerApi for an update check with
        // true.
        sessionManager.checkAppUpdate(context, true);
    }

    @Override
    public void showEmptyView() {
        Beta.checkUpgrade(false,false);
    }

    @Override
    public void showAccountDetail(Account account) {
        getView().showLoading(context.getString(R.string.account_login_out));
        // No source account is passed: the given account is the target and isSource is 0.
        new LogoutRepository().logout(null, account, 0)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        getView().hideLoading();
                        // Success and failure both end in onLogoutFinished(100), so the local
                        // logout happens either way.
                        onLogoutFinished(100);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideLoading();
                        onLogoutFinished(100);
                    }
                });
    }

    private void onLogoutFinished(int resultCode) {
        // The module cache is cleared with the user id read before clearAccount runs on the next
        // line.
        AppModuleCache.getInstance().clearCache(AccountCache.getUserId(context));
        AccountCache.clearAccount(context);
        AccountCache.clearSimulateLoginType(context);
        // The heartbeat stop flag is set and the app state is reset before the view receives the
        // result code.
        AppPrefs.setStopHeart(context,true);
        AppStateManager.getInstance().reset();
        getView().loadAccounts(resultCode);
    }
}
