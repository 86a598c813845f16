/*
 * Wraps two server calls for the class-card screens: one asks for a redirect link for a school and
 * user, the other uploads picked images. Each call hands its result to the callback the caller
 * passes in.
 */
package com.elbevik.app.sst.module.classcard.request;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.UploadType;

import java.util.ArrayList;
import java.util.List;

public class ClassCardRequest extends ApiRequestHelper {
    public void requestRedirectUrl(String tag,
                                   String ccPlat,
                                   String ccUser,
                                   RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        // The caller's ccPlat goes out under the key "school" and ccUser under "user".
        params.put("school", ccPlat);
        params.put("user", ccUser);
        request(tag, "GetRedirectLinsheinUrl", params, new TypeToken<ApiResponse<String>>(
        ) {
        }, callback);
    }

    /**
     * 上传图片
     */
    public void uploadImages(String tag, ArrayList<ImageItem> files, String userId, String schoolCode, int type, String studentId, UploadCallback<ApiResponse<List<String>>> callback) {
        // Only tag, files, school code, user id, type and student id are forwarded. In the
        // uploadFileV2 argument order, schoolCode comes before userId, the reverse of this
        // method's parameters.
        uploadFileV2(tag, UploadType.DEFUALT, files, null, null, schoolCode, userId, null, null, type, studentId, null, callback);
    }

}
