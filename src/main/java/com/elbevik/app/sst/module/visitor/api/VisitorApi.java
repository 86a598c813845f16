/*
 * Builds JSON request bodies for two visitor sign-in endpoints and passes them to the inherited
 * request method. Each call also passes the caller's token and a Gson TypeToken for the expected
 * response, and the result arrives through the supplied RequestCallback.
 */
package com.elbevik.app.sst.module.visitor.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public class VisitorApi extends ApiRequestHelper {

    /**
     * Sends the audit outcome for one visitor record. ifLeave carries the caller's result code
     * unchanged, and identityNo goes out under the key number.
     */
    public void updateSignUser(String token, String id, String schoolId, String userCode, int ifLeave, String identityNo,
                               RequestCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("school", schoolId);
        jsonObject.put("usercode", userCode);
        jsonObject.put("ifleave", ifLeave);
        jsonObject.put("number", identityNo);
        request(token, "UpdateVisitSignUser", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Fetches one page of a school's visitor records: p is the page number, ps the page size and
     * key the search text. getme is sent exactly as given, and the presenters here pass either
     * "yes" or an empty string.
     */
    public void getSchoolVisitors(String token, String schoolId, String userCode, String getMe, String searchKey, int page, int pageSize,
                                  RequestCallback<ApiResponse<PageInfo<Visitors>>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", schoolId);
        jsonObject.put("usercode", userCode);
        jsonObject.put("getme", getMe);
        jsonObject.put("key", searchKey);
        jsonObject.put("p", page);
        jsonObject.put("ps", pageSize);

        request(token, "GetSchoolVisitSignUserList", jsonObject, new TypeToken<ApiResponse<PageInfo<Visitors>>>() {
        }, callback);
    }
}
