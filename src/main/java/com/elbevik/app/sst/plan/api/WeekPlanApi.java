package com.elbevik.app.sst.plan.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序名称：WeekPlanApi
 * 类描述：周计划相关接口
 */
public class WeekPlanApi extends ApiRequestHelper {

    /**
     * 周计划列表---教师端
     *
     * @param tag       请求tag
     * @param schoolId  学校的代号
     * @param userId    用户Id
     * @param userType  用户类型
     * @param pageIndex 页码
     * @param listener  请求响应监听器
     */
    public void getTeacherPlanList(String tag, String schoolId, String userId, int userType, int pageIndex, RequestCallback<ApiResponse<PageInfo<WeekPlan>>> listener) {
        // The teacher list is selected by user and user type. The student and parent list below is
        // selected by class instead.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("usertype", userType);
        // This uses the same fixed page size of 15 as the recipe list, so 16 plans need 2 pages.
        jsonObject.put("pagesize", 15);
        jsonObject.put("pageindex", pageIndex);

        TypeToken<ApiResponse<PageInfo<WeekPlan>>> type = new TypeToken<ApiResponse<PageInfo<WeekPlan>>>() {
        };
        // The action name is written out here and matches PlanConstants.GET_TEACHER_PLAN_LIST.
        request(tag, "GetTeacherPlanList", jsonObject, type, listener);
    }

    /**
     * 周计划列表---学生端家长端
     *
     * @param tag       请求tag
     * @param schoolId  学校的代号
     * @param classCode 班级号
     * @param pageIndex 页码
     * @param listener  请求响应监听器
     */
    public void getStudentParentPlanList(String tag, String schoolId, String classCode, int pageIndex, RequestCallback<ApiResponse<PageInfo<WeekPlan>>> listener) {
        // No user id is sent; the class code alone picks the plans.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        // This key keeps camel case as classCode, while addPlan sends classcodelist in lower case.
        jsonObject.put("classCode", classCode);
        jsonObject.put("pagesize", 15);
        jsonObject.put("pageindex", pageIndex);

        TypeToken<ApiResponse<PageInfo<WeekPlan>>> type = new TypeToken<ApiResponse<PageInfo<WeekPlan>>>() {
        };
        // Matches PlanConstants.GET_STUDENT_PARENT_PLAN_LIST.
        request(tag, "GetStudentParentPlanList", jsonObject, type, listener);
    }

    /**
     * 删除周计划
     *
     * @param tag       请求tag
     * @param planId    周计划Id
     * @param listener  请求响应监听器
     */
    public void removePlan(String tag, String planId, RequestCallback<ApiResponse<String>> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", planId);

        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        // Matches PlanConstants.REMOVE_PLAN. As with removeFood, only the id is sent.
        request(tag, "RemovePlan", jsonObject, type, listener);
    }

    /**
     * 添加周计划
     *
     * @param tag           请求tag
     * @param schoolId      学校Id
     * @param userId        用户Id，作者Id
     * @param classCodeList 班号列表
     * @param title         标题
     * @param webContext    内容
     * @param user_Name     用户名（此处的用户为发布者）
     * @param classNameList 班级名称列表
     * @param fileUrl       文件
     * @param isMessage     是否短信
     * @param listener      请求响应监听器
     */
    public void addPlan(String tag, String schoolId, String userId, String classCodeList, String title, String webContext, String user_Name, String classNameList, String fileUrl, String isMessage, RequestCallback<ApiResponse<String>> listener) {
        // classCodeList and classNameList are single strings, so several classes must already be
        // joined into one value by the caller.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("classcodelist", classCodeList);
        jsonObject.put("title", title);
        jsonObject.put("content", webContext);
        // The publisher name goes out under truename, the same key addFood uses.
        jsonObject.put("truename", user_Name);
        jsonObject.put("classnamelist", classNameList);
        jsonObject.put("fileurl", fileUrl);
        jsonObject.put("issms", isMessage);

        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        // Matches PlanConstants.ADD_PLAN.
        request(tag, "AddPlan", jsonObject, type, listener);
    }

    /**
     * 上传附件
     *
     * @param tag       请求tag
     * @param images    上传附件数据
     * @param userId    用户Id
     * @param schoolId  学校Id
     * @param imageSize 图像长度
     * @param unixTime  时间戳
     * @param listener  请求响应监听器
     */
    public void uploadFile(String tag, ArrayList<ImageItem> images, String userId, String schoolId, int imageSize, String unixTime, UploadCallback<ApiResponse<List<String>>> listener) {
        // Same call shape as RecipeApi.uploadFile: school comes before user, and the unused slots
        // are null.
        uploadFileV2(tag, UploadType.DEFUALT, images, null, null, schoolId, userId, null, null, imageSize, unixTime, null, listener);
    }

    /**
     * 获取周计划详情
     * @param tag       请求tag
     * @param schoolId  学校Id
     * @param userId    用户Id
     * @param planId    周计划Id
     * @param listener  请求响应监听器
     */
    public void getXQPlanDetail(String tag, String schoolId, String userId, String planId, RequestCallback<ApiResponse<WeekPlan>> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("id", planId);

        TypeToken<ApiResponse<WeekPlan>> type = new TypeToken<ApiResponse<WeekPlan>>() {
        };
        // Matches PlanConstants.GET_XQ_PLAN_DETAIL.
        request(tag, "GetXQPlanDetail", jsonObject, type, listener);
    }
}
