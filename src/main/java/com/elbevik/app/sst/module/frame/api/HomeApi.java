/*
 * Builds request parameters for the home screen's server calls and hands each one to the inherited
 * request method, together with the remote method name and a Gson TypeToken that sets the response
 * type given to the callback. Most methods pass the caller's callback straight through.
 * fetchEzvizAccessToken instead supplies its own callback that writes the returned token and user
 * id into AppPrefs, so callers read its results from preferences rather than from a callback.
 */
package com.elbevik.app.sst.module.frame.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.ActorInfo;
import com.elbevik.app.sst.module.frame.model.AppIndexPageFastMessage;

import java.util.List;

public class HomeApi extends ApiRequestHelper {
    public void loadFastMessage(String tag, String userId, String chooseClassCode, String banzhurenClassCode,
                                String school, String funcode,
                                RequestCallback<ApiResponse<AppIndexPageFastMessage>> listener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("classcode", chooseClassCode);
        params.put("banzhurenClassCode", banzhurenClassCode);
        params.put("school", school);
        params.put("funcode", funcode);
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<AppIndexPageFastMessage> at run time, which a plain class literal would
        // erase.
        request(tag, "AppIndexPageFastMessage", params, new TypeToken<ApiResponse<AppIndexPageFastMessage>>() {
        }, listener);
    }

    public void fetchEzvizAccessToken(final Context context, String tag) {
        // The raw RequestCallback only writes to AppPrefs, and onError is empty, so a failed call
        // leaves any previously saved token and user id in place.
        RequestCallback listener = new RequestCallback<ApiResponse<JSONObject>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ApiResponse<JSONObject> result) {
                // A null value or a non-String field makes the lookup or cast throw; the catch
                // prints the trace and nothing is saved.
                try {
                    JSONObject value = result.getValue();
                    String accessToken = (String) value.get("AccessToken");
                    String userInfoId = (String) value.get("UserId");

                    // Each field is saved on its own and only when non-empty, so a response with a
                    // token but no UserId still updates the token.
                    if (!StringUtils.isEmpty(accessToken)) {
                        AppPrefs.saveEzvizAccessToken(context, accessToken);
                    }

                    if (!StringUtils.isEmpty(userInfoId)) {
                        AppPrefs.saveEzvizUserId(context, userInfoId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void onError(int code, String errCode, String message) {

            }
        };
        try {
            JSONObject params = new JSONObject();
            // The request carries whatever developer account AppPrefs holds at the moment of the
            // call.
            params.put("phone", AppPrefs.getEzvizDeveloperAccount(context));
            request(tag, "GetEZVIZAccessToken", params, new TypeToken<ApiResponse<JSONObject>>() {
            }, listener);
        } catch (Exception e) {
        }

    }

    public void loadUserActiveList(String tag, String userId, String school,
                                   RequestCallback<ApiResponse<List<ActorInfo>>> listener) {
        // Passing null, -1 and null means the filtered variant sends only school and user.
        loadUserActiveListFiltered(tag, userId, school, null, -1, null, listener);
    }

    public void loadUserActiveListFiltered(String tag, String userId, String school, String schoolType,
                                           int userAccountType, String studentUserId,
                                           RequestCallback<ApiResponse<List<ActorInfo>>> listener) {
        JSONObject params = new JSONObject();
        // Optional filters are added only when set: empty strings and a userAccountType below 0
        // are left out. For example, schoolType "" with userAccountType 0 sends userAccountType
        // but no schoolType.
        if (!StringUtils.isEmpty(schoolType)) {
            params.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            params.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            params.put("studentUserId", studentUserId);
        }
        params.put("school", school);
        params.put("user", userId);
        request(tag, "UserActiveList", params, new TypeToken<ApiResponse<List<ActorInfo>>>() {
        }, listener);
    }

    public void checkSign(String tag, String userId, String schoolType, int userAccountType,
                          String studentUserId, RequestCallback<ApiResponse<Integer>> listener) {
        JSONObject params = new JSONObject();
        // Unlike the filtered list call, all four values are sent as given, including null or
        // empty ones.
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("userId", userId);
        request(tag, "IsSign", params, new TypeToken<ApiResponse<Integer>>() {
        }, listener);
    }

    public void addSign(String tag, String userId, String schoolType, int userAccountType,
                        String studentUserId, RequestCallback<ApiResponse<String>> listener) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("userId", userId);
        // Same parameters as checkSign; only the remote method name and the String response type
        // differ.
        request(tag, "AddSign", params, new TypeToken<ApiResponse<String>>() {
        }, listener);
    }
}
