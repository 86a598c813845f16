/*
 * Base activity that wires up views and network calls for subclasses. initView injects annotated
 * fields through xUtils ViewUtils and creates the shared apiCenter. The request helper and both
 * upload overloads send work through AppApiCenter or BaseUploadTask and keep each resulting
 * HttpHandler in the inherited httpHandlers list. Login state comes from AccountCache, and goLogin
 * opens LoginNewAct. Every onStart calls the setDefaultSkin hook.
 */
package com.elbevik.app.sst.base;

import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.activity.BaseFragmentActivity;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.account.view.activity.LoginNewAct;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The activity side of BaseAppFragment: the views come from the xUtils annotations and the
 * requests go through the module era's AppApiCenter, cancelled with the screen.
 */
public abstract class BaseSkinActivity extends BaseFragmentActivity {

    /**
     * Assigned only in initView, so it is null until that runs.
     */
    protected AppApiCenter apiCenter;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    protected int currentPage = 1;

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initView() {
        // Fields annotated for xUtils stay null until this runs.
        ViewUtils.inject(this);
        apiCenter = new AppApiCenter(mAppContext);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected boolean isLogin() {
        return AccountCache.hasValidLogin(this);
    }

    @Override
    protected void goLogin() {
        LoginNewAct.start(this, "", false);
    }

    protected void request(String apiMethod, JSONObject jsonParam, OnSyncListener mListener) {
        // Builds its own AppApiCenter rather than using apiCenter, so this works even if initView
        // has not run; the handler is kept in httpHandlers.
        HttpHandler<String> httpHandler = new AppApiCenter(mAppContext).request(apiMethod, jsonParam, mListener);
        httpHandlers.add(httpHandler);
    }

    protected void upload(UploadType uploadType, HashMap<String, File> files,
            String schoolCode, String userCode, OnSyncFileListener<String> mListener) {
        HttpHandler<String> httpHandler = new AppApiCenter(mAppContext).upload(uploadType, files, schoolCode, userCode, mListener);
        httpHandlers.add(httpHandler);
    }

    /** Image compression and file checks run inside BaseUploadTask, off the UI thread. */
    protected void upload(UploadType uploadType, List<String> imageUrls,
            String videoPath, String audioPath,
            String schoolCode, String userCode, OnSyncFileListener<String> mListener) {
        // The task is handed the same httpHandlers list that the other helpers fill.
        new BaseUploadTask(httpHandlers, mAppContext, uploadType, imageUrls, videoPath, audioPath, schoolCode, userCode, mListener).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The app shows one skin, so the default look is applied on every start.
        setDefaultSkin();
    }

    /**
     * Empty here, so nothing changes on start unless a subclass overrides it; setDefaultHeadSkin
     * is available for that.
     */
    protected void setDefaultSkin() {
    }

    protected void setDefaultHeadSkin(ImageButton backBtn, View headBgView) {
        BaseAppActivity.showDefaultHead(backBtn, headBgView);
    }

    public void showToast(int iconResId, String message) {
        CommonToast.showToast(mAppContext, iconResId, message);
    }
}
