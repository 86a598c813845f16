package com.elbevik.android.app.base.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.elbevik.android.app.core.AppContext;
import com.elbevik.android.app.core.a_2;
import com.elbevik.android.app.core.b;
import com.elbevik.android.common.a.f;
import com.elbevik.android.common.c.k;
import com.elbevik.android.common.widget.ab;
import com.elbevik.android.common.widget.m;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import com.lidroid.xutils.http.HttpHandler;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    public AppContext mAppContext;
    public SharedPreferences mPreferences;
    protected HashSet<HttpHandler<String>> httpHandlers = new HashSet<HttpHandler<String>>();
    protected ab mLodingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with b.a().b(this) in onDestroy.
        b.a().a(this);
        // Runs before setContentView and the subclass hooks, so mAppContext and mPreferences are
        // set when they run, or stay null if the cast failed.
        initAppContext();

        setContentView();

        // When login is required but missing, initView, initEvent and processLogic never run and
        // the activity finishes right after goLogin.
        if (needLogin()) {
            if (isLogin()) {
                initView();
                initEvent();
                processLogic();
            } else {
                // 跳转到登录页面
                goLogin();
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
        // The dialog is dismissed and pending requests are cancelled before the superclass tears
        // the activity down.
        hideLoading();
        cancelAllHttpRequest();
        b.a().b(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean hasNetwork() {
        return k.g(this);
    }

    protected void initAppContext() {
        try {
            // Any exception is swallowed, leaving both fields null.
            mAppContext = (AppContext) getApplicationContext();
            mPreferences = getSharedPreferences();
        } catch (Exception e) {
        }

    }

    protected SharedPreferences getSharedPreferences() {
        return a_2.a(getApplicationContext());
    }

    /**
     * 取消本界面发出的所有HttpRequest请求
     */
    private void cancelAllHttpRequest() {
        // Only syncGet and syncPost add to this set, so this cancels every request they started.
        for (HttpHandler<String> handler : httpHandlers) {
            handler.cancel(true);
        }
        httpHandlers.clear();
    }

    protected void syncGet(f requestType, int requestCode, String url) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        HttpHandler<String> handler = mAppContext.a.a(mAppContext, requestCode, requestType, url);
        // Kept so onDestroy can cancel it. Finished requests are never removed, so the set grows
        // until destroy.
        httpHandlers.add(handler);
    }

    protected void syncPost(f requestType, int requestCode, String url, Map<String, String> params) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        HttpHandler<String> handler = mAppContext.a.a(mAppContext, requestType, requestCode, url, params);
        httpHandlers.add(handler);
    }

    protected void syncPost(f requestType, int requestCode, String url, Map<String, String> params, Map<String, File> files) {
        Log.d("----" + TAG + "----", "apiURL =" + url);
        HttpHandler<String> handler = mAppContext.a.a(mAppContext, requestType, requestCode, url, params, files);
        httpHandlers.add(handler);
    }

    public void showToast(String msg) {
        m.b(mAppContext, msg, false);
    }

    public void showToast(String msg,boolean longMsg) {
        m.b(mAppContext, msg, longMsg);
    }

    public void showLoading(String msg, boolean isIntercept) {
        // No dialog is created or shown once the activity is finishing.
        if (!isFinishing()) {
            // The same dialog is reused until hideLoading drops it.
            if (mLodingDialog == null) {
                mLodingDialog = new ab(this);
            }
            mLodingDialog.show();
            mLodingDialog.a(msg);
            // The one-argument overload passes false, which leaves the dialog not cancelable by
            // the back key.
            mLodingDialog.setCancelable(isIntercept);
        }
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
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
