package com.elbevik.app.sst.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.e;
import com.c.a.b_2;
import com.elbevik.android.app.base.activity.BaseFragmentActivity;
import com.elbevik.android.common.a.f;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.a.a.cy;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.manager.logic.AccountLogic;
import com.elbevik.app.sst.ui.activity.account.LoginAct;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;

public abstract class BaseAppFragmentActivity extends BaseFragmentActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initView() {

        ViewUtils.inject(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean isLogin() {
        return AccountLogic.isLogin(mPreferences);
    }


    @Override
    protected void goLogin() {
        // This activity is not finished here, so it stays on the back stack under the login
        // screen.
        startActivity(new Intent(this, LoginAct.class));
    }

    public void request(String action, e parameters,
            f listener) {
        AppApiCenter center = new AppApiCenter((AppContext)mAppContext);
        HttpHandler<String> httpHandler = center.request(action,
                parameters, listener);
        // The handler goes into httpHandlers with every other request from this activity.
        httpHandlers.add(httpHandler);
    }


    public void upload(cy requestParams, HashMap<String, File> files,
            String action, String method,
            com.elbevik.android.common.a.e<String> listener) {
        AppApiCenter center = new AppApiCenter((AppContext)mAppContext);
        HttpHandler<String> httpHandler = center.upload(requestParams,
                files, action, method, listener);
        httpHandlers.add(httpHandler);
    }

    protected void upload(cy requestParams, List<String> paths,
            String action, String method, String saveDir, String fileType,
            com.elbevik.android.common.a.e<String> listener) {

        new d(httpHandlers,
                (AppContext)mAppContext, requestParams, paths, action, method, saveDir, fileType, listener).execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The skin is applied again on every start, so a change made while this activity was
        // stopped and unregistered still shows up.
        initSkin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so this activity hears preference changes only
        // between onStart and onStop.
        SharedPreferences theSharedPre = com.elbevik.app.sst.common.d.b.a(this).a();
        theSharedPre.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void initSkin() {
        doChangeSkin();
        SharedPreferences theSharedPre = com.elbevik.app.sst.common.d.b.a(this).a();
        theSharedPre.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Only a change to the skin key restyles the screen; all other preference changes are
        // ignored.
        if ("curSkinTypeKey".equals(key)) {
            doChangeSkin();
        }
    }

    private void doChangeSkin() {

        AppContext appContext = (AppContext) this.mAppContext;
        com.elbevik.app.sst.common.d.a_2 theskin = appContext.f.b();
        // With no skin or a skin whose a() is false, the default skin is used.
        if (theskin != null && theskin.a()) {
            setRoleSkin(appContext.f, theskin);
        } else {
            setDefaultSkin();
        }
    }

    protected void setDefaultSkin() {

    }

    protected void setRoleSkin(com.elbevik.app.sst.common.d.c type, com.elbevik.app.sst.common.d.a_2 skin) {

    }

    @Override
    public void showToast(String content) {

        CommonToast.showToast(mAppContext, content);
    }

    @Override
    public void showToast(String content, boolean isSuccessfulToast) {

        // When isSuccessfulToast is false, 0 is passed instead of the resource id.
        CommonToast.showToast(mAppContext, isSuccessfulToast ?
                2130837537 : 0, content);
    }

    public void showToast(int resId, String content) {

        CommonToast.showToast(mAppContext, resId, content);
    }


    protected void setDefaultHeadSkin(ImageButton backBtn, View headBgView) {

        backBtn.setImageResource(2130837911);
        headBgView.setBackgroundColor(com.elbevik.android.common.c.h.a(mAppContext, 2131230895));
    }

    protected void setRoleHeadSkin(com.elbevik.app.sst.common.d.c type, com.elbevik.app.sst.common.d.a_2 skin, ImageButton backBtn,
            View headBgView) {
        // Only the child skin type restyles the header; for other types the header keeps whatever
        // it already shows.
        if (type == com.elbevik.app.sst.common.d.c.SKIEN_TYPE_CHILD) {
            try {
                backBtn.setImageDrawable(skin.b("nav_back_bg"));
                headBgView.setBackgroundColor(skin.a("common_head_bg"));
            } catch (Exception e) {
            }
        }
    }

}
