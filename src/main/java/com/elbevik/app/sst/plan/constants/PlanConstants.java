/*
 * Holds the database file name and schema version for the plan module, plus the action names that
 * identify each server request for week plans and recipes; the recipe API calls pass these names
 * to the shared request helper.
 */
package com.elbevik.app.sst.plan.constants;

public class PlanConstants {

    public static final String DB_NAME = "sst_plan.db";
    public static final int DB_VERSION = 20190325;

    public static final String ADD_PLAN = "AddPlan";   //添加周计划
    public static final String REMOVE_PLAN = "RemovePlan";  //删除周计划
    public static final String GET_TEACHER_PLAN_LIST = "GetTeacherPlanList";  //获取周计划列表---教师端
    public static final String GET_STUDENT_PARENT_PLAN_LIST = "GetStudentParentPlanList";  //周计划列表---学生端、家长端
    public static final String GET_XQ_PLAN_DETAIL = "GetXQPlanDetail";  //获取周计划详情

    public static final String GET_FOOD_LIST = "GetFoodList";  //获取食谱列表
    public static final String REMOVE_FOOD = "RemoveFood";  //删除食谱
    public static final String ADD_FOOD = "AddFood";  //添加食谱
    public static final String GET_FOOD_DETAIL = "GetFoodDetail";   //获取食谱详情

}
