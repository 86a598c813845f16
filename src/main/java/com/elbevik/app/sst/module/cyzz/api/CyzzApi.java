/*
 * Builds request bodies for the honor endpoints and the user-info endpoint, each as a JSONObject
 * of named fields. Each body goes to the inherited request method with an endpoint name and a
 * TypeToken, so the reply is parsed into the matching ApiResponse type. The methods return
 * nothing, and results reach the caller only through the supplied callback.
 */
package com.elbevik.app.sst.module.cyzz.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;
import com.elbevik.app.sst.module.cyzz.model.CyzzParentsList;

/**
 * 荣誉相关接口
 */
public class CyzzApi extends ApiRequestHelper {

    /**
     * 荣誉列表获取
     */
    public void getHonorTeacherList(String tag, String schoolCode, String classCode,String oldClassCode, String userId,String userType,int pageIndex,
                                           RequestCallback<ApiResponse<PageInfo<Cyzz>>> callback) {
        // The userId argument is sent under the GradeCode key and userType under GradeGBKCode.
        // Page size is fixed at 60, so pageIndex counts pages of 60 items.
        JSONObject map = new JSONObject();
        map.put("School", schoolCode);
        map.put("ClassCode", classCode);
        map.put("OldClassCode", oldClassCode);
        map.put("GradeCode", userId);
        map.put("GradeGBKCode", userType);
        map.put("PageSize", 60);
        map.put("PageIndex", pageIndex);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<PageInfo<Cyzz>>
        // at runtime so the reply can be parsed as a paged list.
        request(tag, "ZouYHonorTeacherList", map, new TypeToken<ApiResponse<PageInfo<Cyzz>>>() {
        }, callback);
    }

    /**
     * 学生荣誉获取
     */
    public void getHonorStudentList(String tag, String school, String userId,int userType,
                                    RequestCallback<ApiResponse<CyzzParentsList>> callback) {
        // Always asks for page 1 with 15 items; with no page parameter, this method cannot request
        // records past the first 15.
        JSONObject map = new JSONObject();
        map.put("School", school);
        map.put("UserId", userId);
        map.put("GradeGBKCode", userType);
        map.put("PageIndex", 1);
        map.put("PageSize", 15);
        request(tag, "ZouYHonorStudentList", map, new TypeToken<ApiResponse<CyzzParentsList>>() {
        }, callback);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String tag, String userCode, RequestCallback<ApiResponse<Account>> callback) {
        // Sends the user code with a fixed userex flag of "yes", and the reply is parsed as a
        // single Account.
        JSONObject map = new JSONObject();
        map.put("userex", "yes");
        map.put("usercode", userCode);
        request(tag, "GetUserInfoMation", map, new TypeToken<ApiResponse<Account>>() {
        }, callback);
    }

    /**
     * 荣誉详情获取
     * @param tag 标识
     * @param schoolCode 学校Id
     * @param classCode Mk_Code
     * @param oldClassCode OldMkCode
     * @param honorId 荣耀Id
     * @param pageIndex 分页索引从1开始
     */
    public void getHonorTeacherDetail(String tag,String schoolCode,String classCode,String oldClassCode,String honorId,int pageIndex,
                                    RequestCallback<ApiResponse<PageInfo<CyzzDetail>>> callback){
        JSONObject map=new JSONObject();
        map.put("School",schoolCode);
        map.put("ClassCode",classCode);
        map.put("OldClassCode",oldClassCode);
        map.put("HonorId",honorId);
        // Detail pages hold 15 entries, unlike the 60 used for the teacher list.
        map.put("PageSize", 15);
        map.put("PageIndex",pageIndex);
        request(tag,"ZouYHonorTeacherDetail",map,new TypeToken<ApiResponse<PageInfo<CyzzDetail>>>(){},callback);
    }
}
