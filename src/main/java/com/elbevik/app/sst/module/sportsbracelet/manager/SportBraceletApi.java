/*
 * Builds a fastjson parameter object from the user, class and school identifiers and two JSON
 * payloads. It passes the object to the inherited request helper under the
 * AddSportBraceletActivity method name and expects an ApiResponse<String> back.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.ApiRequestHelper;

/**
 * 运动手环接口
 */
public class SportBraceletApi extends ApiRequestHelper {

    /**
     * 上传手环的运动和心率数据
     * @method AddSportBraceletActivity
     */
    public void sendSportBraceletActivity(String tag, String userId, String classCode, String school, String activityJson,
                                          String heartrateJson, RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("classCode", classCode);
        params.put("school", school);
        // activityJson and heartrateJson are put in as String values, not parsed into nested
        // objects.
        params.put("activity", activityJson);
        params.put("heartrate", heartrateJson);
        // The anonymous TypeToken subclass keeps the generic ApiResponse<String> type available at
        // runtime for Gson parsing.
        request(tag, "AddSportBraceletActivity", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
