package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-Provider类 微计划服务接口
 */
public interface PlanService extends IProvider {

    /**
    * 打开微计划
    * 
    * @param context Activity
    */
    void openPlan(Activity context);

    /**
     * 打开微计划详情
     *
     * @param context Activity
     * @param openId String
     */
    void openPlanDetail(Activity context, String openId);

    /**
     * 打开微计划管理
     *
     * @param activity
     */
    void openPlanList(Activity activity);

    /**
     * 打开微计划编辑
     *
     * @param activity
     * @param planId
     */
    void openPlanEdit(Activity activity, String planId);
}
