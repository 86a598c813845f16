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
import com.elbevik.app.sst.plan.constants.PlanConstants;
import com.elbevik.app.sst.plan.model.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序名称：RecipeApi
 * 类描述：周食谱相关接口
 */
public class RecipeApi extends ApiRequestHelper {

    /**
     * 获取食谱列表
     *
     * @param tag       请求tag（这个方法在什么场景下使用）
     * @param schoolId  学校Id
     * @param userId    用户Id
     * @param pageIndex 页码
     * @param userType  用户身份
     * @param listener  请求响应监听器
     */
    public void getFoodList(String tag, String schoolId, String userId, int pageIndex, int userType, RequestCallback<ApiResponse<PageInfo<Recipe>>> listener) {
        // The keys are the names the server reads. usertype is put as an int, so it is sent as a
        // JSON number rather than a string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("usertype", userType);
        // Page size is fixed at 15, so 31 recipes span 3 pages.
        jsonObject.put("pagesize", 15);
        jsonObject.put("pageindex", pageIndex);

        // The anonymous subclass keeps the full generic type at runtime, so the reply can be
        // parsed into ApiResponse<PageInfo<Recipe>>.
        TypeToken<ApiResponse<PageInfo<Recipe>>> type = new TypeToken<ApiResponse<PageInfo<Recipe>>>() {
        };
        request(tag, PlanConstants.GET_FOOD_LIST, jsonObject, type, listener);
    }

    /**
     * 删除食谱
     *
     * @param tag      请求tag（这个方法在什么场景下使用）
     * @param targetId 食谱Id
     * @param listener 请求响应监听器
     */
    public void removeFood(String tag, String targetId, RequestCallback<ApiResponse<String>> listener) {
        JSONObject jsonObject = new JSONObject();
        // Only the recipe id is sent; the delete carries no school or user.
        jsonObject.put("id", targetId);

        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, PlanConstants.REMOVE_FOOD, jsonObject, type, listener);
    }

    /**
     * 添加食谱
     *
     * @param tag        请求tag（这个方法在什么场景下使用）
     * @param schoolId   学校Id
     * @param userId     用户Id
     * @param trueName   发布者名字
     * @param title      标题
     * @param webContext 内容
     * @param fileUrl    文件地址
     * @param unixTime   日期
     * @param isSms      是否发短信
     * @param listener   请求响应监听器
     */
    public void addFood(String tag, String schoolId, String userId, String trueName, String title, String webContext, String fileUrl, String unixTime, String isSms, RequestCallback<ApiResponse<String>> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("truename", trueName);
        jsonObject.put("title", title);
        jsonObject.put("content", webContext);
        jsonObject.put("fileurl", fileUrl);
        // unixTime keeps its camel-case spelling, unlike the other lower-case keys.
        jsonObject.put("unixTime", unixTime);
        jsonObject.put("issms", isSms);

        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        request(tag, PlanConstants.ADD_FOOD, jsonObject, type, listener);
    }

    /**
     * 上传附件
     *
     * @param tag       请求tag（这个方法在什么场景下使用）
     * @param images    上传附件数据
     * @param userId    用户Id
     * @param schoolId  学校Id
     * @param imageSize 图像长度
     * @param unixTime  时间戳
     * @param listener  请求响应监听器
     */
    public void uploadFile(String tag, ArrayList<ImageItem> images, String userId, String schoolId, int imageSize, String unixTime, UploadCallback<ApiResponse<List<String>>> listener) {
        // Only images, school, user, size and time are filled in, and every other slot of
        // uploadFileV2 is null. schoolId is passed before userId, the reverse of this method's own
        // parameter order.
        uploadFileV2(tag, UploadType.DEFUALT, images, null, null, schoolId, userId, null, null, imageSize, unixTime, null, listener);
    }

    /**
     * 获取食谱详情
     *
     * @param tag       请求tag（这个方法在什么场景下使用）
     * @param schoolId  学校Id
     * @param userId    用户Id
     * @param foodId    食谱Id
     * @param listeners 请求响应监听器
     */
    public void getFoodDetail(String tag, String schoolId, String userId, String foodId, RequestCallback<ApiResponse<Recipe>> listeners) {
        // School and user are sent along with the id, whereas removeFood sends the id alone.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("userid", userId);
        jsonObject.put("id", foodId);

        TypeToken<ApiResponse<Recipe>> type = new TypeToken<ApiResponse<Recipe>>() {
        };
        request(tag, PlanConstants.GET_FOOD_DETAIL, jsonObject, type, listeners);
    }

}
