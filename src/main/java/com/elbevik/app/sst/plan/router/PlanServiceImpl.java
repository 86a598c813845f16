/*
 * Routes the plan module's entry points, registered under /plan/service, to its activities.
 * openPlan starts the recipe list, openPlanList the week plan list, openPlanDetail the recipe
 * detail and openPlanEdit the week plan detail. The last two pass null and the given id.
 */
package com.elbevik.app.sst.plan.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.common.router.provider.PlanService;
import com.elbevik.app.sst.plan.view.activity.RecipeDetailAct;
import com.elbevik.app.sst.plan.view.activity.RecipeListAct;
import com.elbevik.app.sst.plan.view.activity.WeekPlanDetailAct;
import com.elbevik.app.sst.plan.view.activity.WeekPlanListAct;

@Route(path = "/plan/service", name = "周计划食谱模块服务")
public class PlanServiceImpl implements PlanService {

    @Override
    public void init(Context context) {

    }
    @Override
    public void openPlan(Activity context) {
        RecipeListAct.start(context);
    }

    @Override
    public void openPlanList(Activity context) {
        WeekPlanListAct.start(context);
    }

    @Override
    public void openPlanDetail(Activity context, String id) {
        RecipeDetailAct.start(context, null, id);
    }

    @Override
    public void openPlanEdit(Activity context, String id) {
        WeekPlanDetailAct.start(context, null, id);
    }
}
