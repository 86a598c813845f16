/*
 * Base activity for the app's screens that supplies a login check, API request and upload helpers,
 * analytics session reporting and skin switching. Request and upload helpers store their handlers
 * in the inherited httpHandlers list. From onStart to onStop the current skin is applied and the
 * skin preferences are watched. A change to the skin-type key reapplies the skin through the
 * setDefaultSkin or setRoleSkin hooks that subclasses override.
 */
package com.elbevik.app.sst.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.activity.BaseFragmentActivity;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.account.view.activity.LoginNewAct;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.skin.SkinHelper;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.umeng.analytics.MobclickAgent;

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

        // Binds the annotated views and handlers of this activity once the view is being
        // initialised.
        ViewUtils.inject(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean isLogin() {
        // Login state is read from the cached account using the application context.
        return AccountCache.hasValidLogin(mAppContext);
    }


    @Override
    protected void goLogin() {
        startActivity(new Intent(this, LoginNewAct.class));
    }

    public void request(String action, JSONObject parameters,
            OnSyncListener listener) {
        // A new API center is built for every call; the returned handler is kept in httpHandlers
        // with the others this activity started.
        AppApiCenter center = new AppApiCenter(mAppContext);
        HttpHandler<String> httpHandler = center.request(action,
                parameters, listener);
        httpHandlers.add(httpHandler);
    }


    public void upload(UploadType requestParams, HashMap<String, File> files,
            String action, String method,
            OnSyncFileListener<String> listener) {
        AppApiCenter center = new AppApiCenter(mAppContext);
        HttpHandler<String> httpHandler = center.upload(requestParams,
                files, action, method, listener);
        httpHandlers.add(httpHandler);
    }

    protected void upload(UploadType requestParams, List<String> paths,
            String videoPath, String audioPath, String schoolCode, String userCode,
            OnSyncFileListener<String> listener) {

        // The shared handler list is passed in so the background upload task can record the
        // handlers it creates.
        new BaseUploadTask(httpHandlers,
                mAppContext, requestParams, paths, videoPath, audioPath, schoolCode, userCode, listener).execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report so the analytics session covers only the time in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start because the preference listener is removed in onStop, so a skin
        // change made while stopped is picked up here.
        initSkin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences theSharedPre = SkinHelper.from(this).getPreferences();
        // Balances the registration made in initSkin, so each start/stop cycle leaves at most one
        // registration.
        theSharedPre.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void initSkin() {
        // The current skin is applied before listening, so the screen is styled even if the
        // preference never changes.
        doChangeSkin();
        SharedPreferences theSharedPre = SkinHelper.from(this).getPreferences();
        theSharedPre.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Only the skin-type key triggers a restyle; other keys, or a null key, are ignored.
        if ("curSkinTypeKey".equals(key)) {
            doChangeSkin();
        }
    }

    private void doChangeSkin() {

        SkinType skinType = SkinHelper.from(this).getSkinType();
        SkinResources theskin = skinType.getSkinResources();
        // With no skin or a skin that is not loaded, the default skin is used.
        if (theskin != null && theskin.isLoaded()) {
            setRoleSkin(skinType, theskin);
        } else {
            setDefaultSkin();
        }
    }

    /**
     * Empty hook; subclasses override it to restyle their own views with the built-in resources.
     */
    protected void setDefaultSkin() {

    }

    /**
     * Empty hook called with a loaded skin; subclasses apply its resources here.
     */
    protected void setRoleSkin(SkinType type, SkinResources skin) {

    }

    @Override
    public void showToast(String content) {

        CommonToast.showToast(mAppContext, content);
    }

    @Override
    public void showToast(String content, boolean isSuccessfulToast) {

        // When the toast is not a success toast, 0 is passed as the resource id.
        CommonToast.showToast(mAppContext, isSuccessfulToast ?
                2130837537 : 0, content);
    }

    public void showToast(int resId, String content) {

        CommonToast.showToast(mAppContext, resId, content);
    }


    protected void setDefaultHeadSkin(ImageButton backBtn, View headBgView) {

        // Restores the header to the app's bundled back icon and header colour.
        backBtn.setImageResource(2130837911);
        headBgView.setBackgroundColor(ColorUtils.getColor(mAppContext, 2131230895));
    }

    protected void setRoleHeadSkin(SkinType type, SkinResources skin, ImageButton backBtn,
            View headBgView) {
        // Only the child skin type changes the header; for any other type the views keep their
        // current look.
        if (type == SkinType.SKIEN_TYPE_CHILD) {
            try {
                // Drawable and colour are looked up by resource name in the loaded skin package.
                backBtn.setImageDrawable(skin.getDrawable("nav_back_bg"));
                headBgView.setBackgroundColor(skin.getColor("common_head_bg"));
            } catch (Exception e) {
            }
        }
    }

}
