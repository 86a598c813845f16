/*
 * Base class for support-library fragments that prepares shared state, builds the view once,
 * tracks HTTP requests and shows a loading dialog. onCreate and onViewStateRestored call
 * initContext, which caches the activity, the application context and the AppConfig preferences.
 * onCreateView runs the subclass hooks setContentView, initView, initEvent and processLogic in
 * that order on the first call and caches the result, so later calls reuse the same view. syncGet
 * and syncPost send requests through ApiCenter with the cached application context and record each
 * handler. onDestroy cancels the recorded handlers.
 */
package com.elbevik.android.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.android.app.core.AppConfig;
import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected Context mAppContext;
    protected SharedPreferences mPreferences;
    protected View mContentView;
    protected LoadingDialog mLodingDialog;
    /**
     * Holds every handler returned by syncGet and syncPost, so that onDestroy can cancel requests
     * that are still open.
     */
    protected HashSet<HttpHandler<String>> httpHandlers = new HashSet<HttpHandler<String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing in this class resets mContentView, so the three setup hooks run once per
        // fragment instance even when the view is requested again after being destroyed.
        if (mContentView == null) {
            mContentView = setContentView(inflater, container, savedInstanceState);

            initView(mContentView);

            initEvent();

            processLogic();
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the private mChildFragmentManager field of this fragment to null by reflection.
            // Both reflection failures are rethrown unchecked, so a support library without that
            // field makes every detach throw.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initContext();
    }

    /**
     * mActivity is assigned first. If getActivity() returns null, mActivity becomes null, the next
     * call throws, and mAppContext and mPreferences keep their earlier values. The exception is
     * swallowed.
     */
    protected void initContext() {
        try {
            mActivity = getActivity();
            // 将当前Application强制转换为自Application
            mAppContext = getActivity().getApplicationContext();
            mPreferences = AppConfig.getSharedPreferences(getActivity());
        } catch (Exception e) {
        }
    }

    /**
     * Cancels each stored handler and then empties the set, so a second call finds nothing to
     * cancel.
     */
    private void cancelAllHttpRequest() {
        for (HttpHandler<String> handler : httpHandlers) {
            handler.cancel(true);
        }
        httpHandlers.clear();
    }

    /**
     * asyncGet takes requestType before the listener, while both asyncPost overloads take it after
     * the listener. Keep that order when editing these calls. mAppContext must already be set by
     * initContext.
     */
    protected void syncGet(OnSyncListener mSyncListener, int requestType, String apiURL) {
        Log.d("----" + TAG + "----", "apiURL =" + apiURL);
        HttpHandler<String> httpHandler = ApiCenter.getApiCenter().asyncGet(mAppContext, requestType, mSyncListener, apiURL);
        httpHandlers.add(httpHandler);
    }

    protected void syncPost(OnSyncListener mSyncListener, int requestType, String apiURL, Map<String, String> paramMap) {
        Log.d("----" + TAG + "----", "apiURL =" + apiURL);
        HttpHandler<String> httpHandler = ApiCenter.getApiCenter().asyncPost(mAppContext, mSyncListener, requestType, apiURL, paramMap);
        httpHandlers.add(httpHandler);
    }

    /**
     * Same as the form post, with the files map also passed to ApiCenter.
     */
    protected void syncPost(OnSyncListener mSyncListener, int requestType, String apiURL, Map<String, String> params, Map<String, File> files) {
        Log.d("----" + TAG + "----", "apiURL =" + apiURL);
        HttpHandler<String> httpHandler = ApiCenter.getApiCenter().asyncPost(mAppContext, mSyncListener, requestType, apiURL, params, files);
        httpHandlers.add(httpHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Open requests are cancelled before the superclass teardown runs.
        cancelAllHttpRequest();
        super.onDestroy();
    }

    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    protected abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View contentView);

    protected abstract void initEvent();

    protected abstract void processLogic();

    public abstract void processResume();

    protected void showToast(String message) {
        ToastUtils.show(mAppContext, message, false);
    }

    protected void showToast(String message, boolean isSound) {
        ToastUtils.show(mAppContext, message, isSound);
    }

    public void showLoading(String message, boolean cancelable) {
        // No dialog is shown while the host activity is finishing. mActivity comes from
        // initContext, so calling this before onCreate throws NullPointerException.
        if (!mActivity.isFinishing()) {
            // One dialog is reused until hideLoading drops it. Text and cancelable are applied
            // after show, so repeated calls update the visible dialog.
            if (mLodingDialog == null) {
                mLodingDialog = new LoadingDialog(mActivity);
            }
            mLodingDialog.show();
            mLodingDialog.setLoadingText(message);
            mLodingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a new dialog and makes a
            // second hideLoading do nothing.
            mLodingDialog = null;
        }
    }

}
