/*
 * Builds JSON request bodies for the second-classroom endpoints and passes each one to the
 * inherited request or uploadFileV2 helper. Each call carries a Gson TypeToken that describes the
 * expected ApiResponse payload. Every method returns void, so results arrive only through the
 * supplied callback, and the tag is passed through unchanged. The list query chooses both its
 * endpoint and its parameters from the role type. The edit call expects image URLs and names
 * already joined into comma-separated strings.
 */
package com.elbevik.app.sst.module.secondclassroom.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.model.Classroom;

import java.util.List;

/**
 * @desc : 第二课堂接口类
 */

public class SecondClassApi extends ApiRequestHelper {

    /**
     * 查询第二课堂列表
     */
    public void getClassroomList(String tag,
                                 String schoolCode,
                                 String userId,
                                 int roleType,
                                 String classCode,
                                 int pageIndex,
                                 int pageSize,
                                 final RequestCallback<ApiResponse
                                         <PageInfo<Classroom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("School", schoolCode);
        params.put("UserId", userId);
        // 角色为 3、4、7 时按学生列表查询，不传 ClassCode
        if (roleType != 3 && roleType != 4 && roleType != 7) {
            params.put("ClassCode", classCode);
        }
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        // The same three roles decide the endpoint: roleType 3 goes to SecondClassStudentList
        // without ClassCode, while roleType 5 goes to SecondClassTeacherList with ClassCode set.
        if (roleType == 3 || roleType == 4 || roleType == 7) {
            // The empty anonymous TypeToken subclass keeps the full generic type
            // ApiResponse<PageInfo<Classroom>> at runtime, so the response can be parsed into it;
            // a plain class literal would lose the type arguments to erasure.
            request(tag, "SecondClassStudentList", params, new TypeToken<ApiResponse<PageInfo<Classroom>>>() {
            }, callback);
        } else {
            request(tag, "SecondClassTeacherList", params, new TypeToken<ApiResponse<PageInfo<Classroom>>>() {
            }, callback);
        }
    }


    /**
     * 更新第二课堂状态
     */
    public void updateClassroomStatus(String tag,
                                      int state,
                                      String id,
                                      String schoolCode,
                                      String userId,
                                      final RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("Id", id);
        params.put("School", schoolCode);
        params.put("UserId", userId);
        params.put("State", state);

        // State is sent as the raw int with no checking; the detail presenter forwards it
        // unchanged from setPraiseState.
        request(tag, "SecondClassUpdateStatus", params, new TypeToken<ApiResponse<String>>() {}, callback);
    }


    /**
     * 获取第二课堂详情
     */
    public void getClassroomDetail(String tag,
                                   String classId,
                                   String schoolCode,
                                   String userId,
                                   final RequestCallback<ApiResponse<Classroom>> callback) {
        JSONObject params = new JSONObject();
        params.put("School", schoolCode);
        // The lookup is keyed by Id together with school and user, and the response is parsed into
        // a single Classroom.
        params.put("Id", classId);
        params.put("UserId", userId);

        request(tag,"SecondClassDetail", params, new TypeToken<ApiResponse<Classroom>>() {
        }, callback);
    }


    /**
     * 上传课堂图片
     */
    public void uploadClassroomImages(String tag,
                                      List<ImageItem> images,
                                      String schoolCode,
                                      String userId,
                                      int userAccountType,
                                      String childUserId,
                                      final UploadCallback<ApiResponse<List<String>>> callback) {
        // Uploads the images with UploadType.DEFUALT and leaves the next two slots null and the
        // remaining string slots empty. The callback receives the list of strings the server
        // returns, which the upload presenter reads as image URLs.
        uploadFileV2(tag,
                UploadType.DEFUALT,
                images,
                null,
                null,
                schoolCode,
                userId,
                "", "",
                userAccountType,
                childUserId,
                "", callback);
    }


    /**
     * 修改第二课堂
     */
    public void editClassroom(String tag,
                              String schoolCode,
                              String userId,
                              String classCode,
                              String zhuTiId,
                              String year,
                              String term,
                              String id,
                              String imgUrls,
                              String imgNames,
                              String title,
                              String context,
                              final RequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("School", schoolCode);
        params.put("UserId", userId);
        params.put("ClassCode", classCode);
        params.put("ZhuTiId", zhuTiId);
        params.put("Year", year);
        params.put("Term", term);
        params.put("Id", id);
        // ImgUrls and ImgNames are single strings that the upload presenter joins with commas in
        // matching order, so the nth name belongs to the nth URL.
        params.put("ImgUrls", imgUrls);
        params.put("ImgNames", imgNames);
        params.put("Title", title);
        params.put("Context", context);

        request(tag, "SecondClassEdit", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
