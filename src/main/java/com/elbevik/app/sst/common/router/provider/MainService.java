package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.model.Classroom;

/**
 * Router-Provider类 主服务接口
 */
public interface MainService extends IProvider {

    /**
     * 打开应用首页内容
     */
    void openMainHome();

    /**
    * 打开应用主界面
    * 
    * @param context Activity
    */
    void openMain(Activity context);

    /**
     * 打开应用主界面
     *
     * @param context Activity
     * @param bundle Bundle
     */
    void openMainWithExtras(Activity context, Bundle bundle, int position);

    /**
     * 打开应用主界面Tab页
     *
     *
     * @param context Activity
     * @param moduleType String
     */
    void openMainTab(Activity context, String moduleType);

	/**
     * 打开班级页面
     *
     * @param activity Activity
     * @param classId 班级id
     * @param classroom 班级信息
     */
    void openClassroom(Activity activity, String classId, Classroom classroom, int position);

    /**
     * 开启其他模块的Activity
     *
     * @param activity Activity
     * @param moduleType 模块类型
     * @param cmd 命令
     */
    void openMainPage(Activity activity, String moduleType, String cmd);

    /**
     * 根据模块类型打开模块的对应活动
     * @param context Context
     * @param types ContentType[]
     */
    void startMainModules(Context context, ContentType... types);

    /**
     * 打开主界面对应模块的二级模块
     *
     * @param activity Activity
     * @param type String
     */
    void openMainSecondary(Activity activity, String type);

    /**
     * 打开对应模块设置界面
     *
     * @param activity Activity
     * @param type String
     */
    void openMainSettings(Activity activity, String type);

}
