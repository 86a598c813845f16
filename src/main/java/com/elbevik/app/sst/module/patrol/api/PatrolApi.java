/*
 * Wraps three patrol server calls. Each method packs its arguments into a fastjson JSONObject
 * under fixed keys. It then hands the tag, the server method name, a Gson TypeToken for the
 * expected response and the callback to the inherited request.
 */
package com.elbevik.app.sst.module.patrol.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.module.patrol.model.Patrol;

public class PatrolApi extends ApiRequestHelper {

    /**
     * 提交巡查日志
     * @method AddTeacherPatrolUserLog
     * @param userId 用户id
     */
    public void addPatrolUserLog(String tag, String userId, String school, String mathineCard, RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        // The key is sent exactly as spelled, so mathineCard stays as written.
        params.put("mathineCard", mathineCard);
        // The anonymous TypeToken subclass keeps the full generic response type at runtime, which
        // a plain class literal would lose.
        request(tag, "AddTeacherPatrolUserLog", params, new TypeToken<ApiResponse<String>>() {}, callback);
    }

    /**
     * 获取巡查记录, 每页15条
     * @method GetTeacherPatrolUserLogPageList
     * @param userId 用户id
     * @param pageNum 页码
     */
    public void getPatrolUserLogPage(String tag, String userId, int pageNum, RequestCallback<ApiResponse<PageInfo<Patrol>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // The page number goes under p unchanged, starting from 1 as the presenter resets it; ps
        // carries the page size.
        params.put("p", pageNum);
        params.put("ps", 15);
        request(tag, "GetTeacherPatrolUserLogPageList", params, 
                new TypeToken<ApiResponse<PageInfo<Patrol>>>() {
        }, callback);
    }

    /**
     * 新增或更新巡查地址
     * @method AddAndUpdatePatrolAddress
     */
    public void addOrUpdatePatrolAddress(String tag, String userId, String school, String hexCardNo, String address, RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("address", address);
        // The card number here is sent under hexCardNo, unlike the mathineCard key of the log
        // call.
        params.put("hexCardNo", hexCardNo);
        request(tag, "AddAndUpdatePatrolAddress", params, new TypeToken<ApiResponse<String>>(){}, callback);
    }

}
