/*
 * Implements the main module's router service, registered under "/main/service", so other modules
 * can reach main-module screens without referring to their activity classes. Each method only
 * forwards its arguments to one activity start method or helper. No state is kept, and init does
 * nothing.
 */
package com.elbevik.app.sst.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.CommonHelper2;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;

/**
 * @description：主模块服务
 */
@Route(name = "主模块服务", path = "/main/service")
public class MainServiceImpl implements MainService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openMainWithExtras(Activity activity, Bundle extras, int tabIndex) {
        MainFrameAct.start(activity, extras, tabIndex);
    }

    /**
     * No activity is started here directly; the call goes to a user-config update request.
     */
    @Override
    public void openMain(Activity activity) {
        CommonHelper2.requestUpdateUserConfig(activity);
    }

    /**
     * The requested content types pass unchanged to polling start-up.
     */
    @Override
    public void startMainModules(Context context, ContentType... modules) {
        CommonHelper2.startPolling(context, modules);
    }

    @Override
    public void openMainHome() {
        // Returns to the main screen by finishing every stacked activity except MainFrameAct
        // rather than starting a new one. If no MainFrameAct is on the stack, none is created
        // here.
        ActivityStackManager.getInstance().finishAllExcept(MainFrameAct.class);
    }

    @Override
    public void openMainPage(Activity activity, String url, String title) {
        CommonAdWebViewAct.start(activity, url, title);
    }

    @Override
    public void openMainTab(Activity activity, String userCode) {
        ClassroomAct.start(activity, userCode);
    }

    @Override
    public void openClassroom(Activity activity, String userCode, Classroom classroom, int leasonIndex) {
        ClassroomDetailsAct.start(activity, userCode, classroom, leasonIndex);
    }

    @Override
    public void openMainSecondary(Activity activity, String userCode) {
        XiaoXueCyzzHomeAct.start(activity, userCode);
    }

    @Override
    public void openMainSettings(Activity activity, String userCode) {
        XiaoXueCyzzParentsAct.start(activity, userCode);
    }
}
