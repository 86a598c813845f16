/*
 * Builds JSON parameter objects for user-extension, teacher-list and family-photo server calls.
 * Each object goes to the inherited request method together with the caller's token, an endpoint
 * name from ApiConstants and a Gson TypeToken describing the expected response shape. Results
 * arrive only through the given callback. The methods keep no state of their own, so they can be
 * called in any order. Each call sends exactly the keys it puts, and a key that is not put is
 * absent from the request.
 */
package com.elbevik.app.sst.account.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.account.constants.AccountConstants;
import com.elbevik.app.sst.account.constants.ApiConstants;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.UserPhoto;

import java.util.List;

/**
 * Extends ApiRequestHelper to reach its request method; every public method here returns nothing
 * and hands its outcome to the callback.
 */
public class UserApi extends ApiRequestHelper {
    /**
     * 更新用户信息
     */
    public void updateUserExtension(String token,int type, String usercode, boolean isopenSex, String sex, boolean isopenBlood,
                                    String blood, boolean isopenBirthday, String birthday,
                                    RequestCallback<ApiResponse<String>> cb) {
        JSONObject params = new JSONObject();
        // Only type 22 fills the params; any other type sends an empty object to the same
        // endpoint. Each field is put only when its open flag is true: isopenSex=true with
        // isopenBlood=false sends usercode and sex but no blood key.
        if (type == 22) {
            params.put("usercode", usercode);
            if (isopenSex) {
                params.put("sex", sex);
            }
            if (isopenBlood) {
                params.put("blood", blood);
            }
            if (isopenBirthday) {
                params.put("birthday", birthday);
            }
        }
        request(token, ApiConstants.ADD_UPDATE_USER_EXTENSION, params, new TypeToken<ApiResponse<String>>() {}, cb);
    }
    /**
     * 更新用户信息
     */
    public void updateUserContext(String token, String usercode,String wcontext,
                                    RequestCallback<ApiResponse<String>> cb) {
        JSONObject params = new JSONObject();
        // Shares the endpoint with updateUserExtension but always sends usercode and wcontext,
        // with no type check.
        params.put("usercode", usercode);
        params.put("wcontext", wcontext);
        request(token, ApiConstants.ADD_UPDATE_USER_EXTENSION, params, new TypeToken<ApiResponse<String>>() {}, cb);
    }
    /**
     * 获取老师列表
     */
    public void getStudentTeacherList(String token, String usercode, String classcode,String schoolcode,
                               RequestCallback<ApiResponse<List<Account>>> cb) {
        JSONObject params = new JSONObject();
        params.put("usercode", usercode);
        params.put("classcode", classcode);
        // The school code is sent under the key "school".
        params.put("school", schoolcode);
        request(token, ApiConstants.GET_STUDENT_TEACHER_LIST, params, new TypeToken<ApiResponse<List<Account>>>() {}, cb);
    }
    /**
     * 获取家庭照片
     */
    public void getUserFamilyPhoto(String token, String usercode, String category,int n,int ps,
                                      RequestCallback<ApiResponse<PageInfo<UserPhoto>>> cb) {
        JSONObject params = new JSONObject();
        params.put("usercode", usercode);
        params.put("category", category);
        // Page number n goes under key p and page size under ps; the reply wraps UserPhoto items
        // in a PageInfo.
        params.put("p", n);
        params.put("ps", ps);
        request(token, ApiConstants.GET_USER_FAMILY_PHOTO, params, new TypeToken<ApiResponse<PageInfo<UserPhoto>>>() {}, cb);
    }
    /**
     * 删除家庭照片
     */
    public void removeUserFamilyPhoto(String token, String usercode,
                                   RequestCallback<ApiResponse<String>> cb) {
        JSONObject params = new JSONObject();
        // The value passed as usercode is sent under the key id.
        params.put("id", usercode);
        request(token, ApiConstants.REMOVE_USER_FAMILY_PHOTO, params, new TypeToken<ApiResponse<String>>() {}, cb);
    }
    /**
     * 新增家庭照片
     */
    public void addUserFamilyPhoto(String token, String photourl, int category, String usercode,
                                      RequestCallback<ApiResponse<List<UserPhoto>>> cb) {
        JSONObject params = new JSONObject();
        params.put("photourl", photourl);
        // Maps the category int to a string: TYPE_ONE (1) sends "1", TYPE_ONE+1 (2) sends "2", and
        // any other value omits the category key entirely.
        if(category == AccountConstants.TYPE_ONE){
            params.put("category", "1");
        }else if(category == AccountConstants.TYPE_ONE+1){
            params.put("category", "2");
        }
        params.put("usercode", usercode);
        request(token, ApiConstants.ADD_USER_FAMILY_PHOTO, params, new TypeToken<ApiResponse<List<UserPhoto>>>() {}, cb);
    }
}
