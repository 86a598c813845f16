/*
 * Base class for fragment screens that fixes the order of startup. onCreate hides the title bar,
 * registers the activity with the stack manager, loads the application context and preferences,
 * and calls the subclass setContentView. It then runs initView, initEvent and processLogic in that
 * order, unless login is required and missing, in which case it opens login and finishes. Requests
 * started through syncGet and syncPost are kept in httpHandlers so that onDestroy can cancel them,
 * close the loading dialog and unregister the activity.
 */
package com.elbevik.android.app.base.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.android.app.core.AppConfig;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.library.support.widget.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import com.lidroid.xutils.http.HttpHandler;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Simple name of the runtime subclass, used as the log tag by the request helpers.
     */
    protected final String TAG = getClass().getSimpleName();

    public Context mAppContext;
    public SharedPreferences mPreferences;
    /**
     * In-flight requests of this screen, added by each syncGet/syncPost call and cancelled and
     * emptied in onDestroy.
     */
    public HashSet<HttpHandler<String>> httpHandlers = new HashSet<HttpHandler<String>>();
    protected LoadingDialog mLodingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivity in onDestroy.
        ActivityStackManager.getInstance().addActivity(this);
        // Runs before setContentView and the subclass hooks, so mAppContext and mPreferences are
        // set when they run.
        initAppContext();

        setContentView();

        // When login is needed but missing, initView, initEvent and processLogic never run, so
        // subclass views stay uninitialised for this instance.
        if (needLogin()) {
            if (isLogin()) {
                initView();
                initEvent();
                processLogic();
            } else {
                // 跳转到登录页面
                goLogin();
                // Finishing removes this screen, so going back from the login page does not return
                // to a screen that was never set up.
                finish();
            }
        } else {
            initView();
            initEvent();
            processLogic();
        }
    }

    /**
     * 界面是否需要登录跳转，默认需要
     */
    protected boolean needLogin() {
        // Subclasses for screens open to guests override this to return false.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and requests cancelled before the activity leaves the stack
        // manager.
        hideLoading();
        cancelAllHttpRequest();
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean hasNetwork() {
        return AppUtils.isNetworkConnected(this);
    }

    protected void initAppContext() {
        // Any exception is swallowed here, which leaves mAppContext or mPreferences null for the
        // later hooks.
        try {
            mAppContext = getApplicationContext();
            mPreferences = getSharedPreferences();
        } catch (Exception e) {
        }

    }

    protected SharedPreferences getSharedPreferences() {
        return AppConfig.getSharedPreferences(getApplicationContext());
    }

    /**
     * 取消本界面发出的所有HttpRequest请求
     */
    private void cancelAllHttpRequest() {
        for (HttpHandler<String> handler : httpHandlers) {
            // cancel(true) is applied to every handler, and the set is cleared afterwards so it
            // holds no stale handlers.
            handler.cancel(true);
        }
        httpHandlers.clear();
    }

    protected void syncGet(OnSyncListener requestType, int requestCode, String url) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        // Despite the name this goes through asyncGet; the handler is stored so that onDestroy can
        // cancel it. Note that asyncGet takes requestCode before requestType, the reverse of the
        // asyncPost overloads.
        HttpHandler<String> handler = ApiCenter.getApiCenter().asyncGet(mAppContext, requestCode, requestType, url);
        httpHandlers.add(handler);
    }

    protected void syncPost(OnSyncListener requestType, int requestCode, String url, Map<String, String> params) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        HttpHandler<String> handler = ApiCenter.getApiCenter().asyncPost(mAppContext, requestType, requestCode, url, params);
        httpHandlers.add(handler);
    }

    protected void syncPost(OnSyncListener requestType, int requestCode, String url, Map<String, String> params, Map<String, File> files) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        // Same as the other syncPost overload but also passes a map of files to upload.
        HttpHandler<String> handler = ApiCenter.getApiCenter().asyncPost(mAppContext, requestType, requestCode, url, params, files);
        httpHandlers.add(handler);
    }

    public void showToast(String msg) {
        ToastUtils.show(mAppContext, msg, false);
    }

    public void showToast(String msg,boolean longMsg) {
        ToastUtils.show(mAppContext, msg, longMsg);
    }

    public void showLoading(String msg, boolean isIntercept) {
        // The dialog is created lazily and reused, and nothing is shown on a finishing activity.
        // isIntercept is passed to setCancelable, so true lets the user dismiss it.
        if (!isFinishing()) {
            if (mLodingDialog == null) {
                mLodingDialog = new LoadingDialog(this);
            }
            mLodingDialog.show();
            mLodingDialog.setLoadingText(msg);
            mLodingDialog.setCancelable(isIntercept);
        }
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void hideLoading() {
        if (mLodingDialog != null) {
            // Clearing the field makes the next showLoading build a new dialog.
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
    }

    protected abstract void setContentView();

    /**
     * 界面是否已经登录
     */
    protected abstract boolean isLogin();

    /**
     * 跳转到登录页面
     */
    protected abstract void goLogin();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void processLogic();

}
