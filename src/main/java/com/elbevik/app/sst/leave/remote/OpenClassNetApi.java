/*
 * Issues the open-class and live-video calls. These cover listing open classes and school cameras,
 * editing camera details, opening, closing and creating a live class, fetching class video,
 * checking a teacher's audit switch, uploading an image and requesting a payment URL. Most methods
 * fill a JSONObject with named fields and pass it to the inherited request with a server method
 * name, a Gson TypeToken and the callback; uploadImage goes through uploadFileV2 instead. Unlike
 * the leave APIs, the paged calls here take the page size from the caller and send the user code
 * under usercode. uploadImage and getPayUrl read account or app data through a Context argument.
 */
package com.elbevik.app.sst.leave.remote;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.BabyOnline;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.ArrayList;
import java.util.List;

public class OpenClassNetApi extends ApiRequestHelper {

    /**
     * 获取公开课数据
     */
    public void getOpenClassList(String loginCode, String token, String userCode,
                                 int state, String classCode, int pageIndex, int pageSize,
                                 RequestCallback<ApiResponse<PageInfo<OpenClassroom>>> callBack) {
        // The state filter goes out under fstate here, while getSchoolOpenClassList sends its
        // status under state. Both p and ps come from the caller.
        String method = "GetOpenClassList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);
        params.put("fstate", state);
        params.put("classcode", classCode);
        params.put("p", pageIndex);
        params.put("ps", pageSize);

        request(loginCode, method, params, new TypeToken<ApiResponse<PageInfo<OpenClassroom>>>() {

        }, callBack);
    }

    /**
     * 更新摄像头信息
     */
    public void updateCamera(String loginCode, String cid,
                             String ccid, String cameraId, String deviceId, String deviceSerial, String picUrl,
                             String userCode, String token,
                             RequestCallback<ApiResponse<String>> callBack) {
        // Only cid, ccid, usercode and school are always sent. The four device fields are added
        // only when StringUtils.isEmpty reports them non-empty, so a caller can send, say, only
        // picUrl by passing empty strings for the other three.
        String method = "UpdateCamera";
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("ccid", ccid);
        if (!StringUtils.isEmpty(cameraId)) {
            params.put("cameraID", cameraId);
        }
        if (!StringUtils.isEmpty(deviceId)) {
            params.put("deviceID", deviceId);
        }
        if (!StringUtils.isEmpty(deviceSerial)) {
            params.put("deviceSerial", deviceSerial);
        }
        if (!StringUtils.isEmpty(picUrl)) {
            params.put("picUrl", picUrl);
        }
        params.put("usercode", userCode);
        params.put("school", token);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 更新公开课状态：开课、下课
     */
    public void updateOpenClass(String loginCode, String token, String userCode,
                                String id, String state, RequestCallback<ApiResponse<String>> callBack) {
        // The class is addressed under openclassid, and state is a string rather than an int.
        String method = "UpdateOpenClass";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);
        params.put("openclassid", id);
        params.put("state", state);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 新增直播
     */
    public void addOpenClass(String loginCode, String token, String userCode,
                             String classCode, String className, String startTime
            , String endTime, int fplay, int frecord, int ispublic, String cameralist
            , RequestCallback<ApiResponse<String>> callBack) {
        // The three switches fplay, frecord and ispublic go out as ints under ifplayvoice,
        // ifrecord and ifpublic. The times are sent under tstart and tend, and the cameras as one
        // cameralist string.
        String method = "AddOpenClass";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);
        params.put("classcode", classCode);
        params.put("classname", className);
        params.put("tstart", startTime);
        params.put("tend", endTime);
        params.put("ifplayvoice", fplay);
        params.put("ifrecord", frecord);
        params.put("ifpublic", ispublic);
        params.put("cameralist", cameralist);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 获取园内摄像头
     */
    public void getSchoolCameraList(String loginCode, String token, String userCode,
                                    int pageIndex, int pageSize, RequestCallback<ApiResponse<PageInfo<LiveCameraInfo>>> callBack) {
        // Paging uses p and ps from the caller, with no class or state filter.
        String method = "GetSchoolCameraList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);
        params.put("p", pageIndex);
        params.put("ps", pageSize);

        request(loginCode, method, params,
                new TypeToken<ApiResponse<PageInfo<LiveCameraInfo>>>() {

                }, callBack);
    }

    /**
     * 获取默认班级宝宝在线视频
     */
    public void getLitterClassVideo(String loginCode, String token, String classId,
                                    RequestCallback<ApiResponse<ArrayList<BabyOnline>>> callBack) {
        // The reply is typed as a plain ArrayList of BabyOnline, not a PageInfo, so this call has
        // no paging.
        String method = "GetLitterClassVideo";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("classcode", classId);

        request(loginCode, method, params, new TypeToken<ApiResponse<ArrayList<BabyOnline>>>() {

        }, callBack);
    }

    /**
     * 获取直播列表：园在线直播列表
     */
    public void getSchoolOpenClassList(String loginCode, String token, String userCode,
                                       int status, int pageIndex, int pageSize,
                                       RequestCallback<ApiResponse<PageInfo<OpenClassroom>>> callBack) {
        // status is sent under the key state, unlike the fstate key used by getOpenClassList.
        String method = "GetSchoolOpenClassList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);
        params.put("state", status);
        params.put("p", pageIndex);
        params.put("ps", pageSize);

        request(loginCode, method, params,
                new TypeToken<ApiResponse<PageInfo<OpenClassroom>>>() {

                }, callBack);
    }

    /**
     * 上传图片 V2
     */
    public void uploadImage(String loginCode, String filePath, String token, String userCode,
                            Context context, UploadCallback<ApiResponse<List<String>>> callBack) {
        // Wraps the single path in a one-item list. Each ImageItem gets its file name from
        // FileUtils.getFileName, the current time formatted as yyyy-MM-dd HH:mm:ss and 0L as its
        // last argument.
        List<ImageItem> imageItems = new ArrayList<>();
        imageItems.add(new ImageItem(filePath, FileUtils.getFileName(filePath),
                DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), 0L));
        // Uses the UploadType.DEFUALT constant as named. The account type and family student user
        // id are read from AccountCache on every call, so they reflect the cached account at
        // upload time.
        uploadFileV2(loginCode, UploadType.DEFUALT, imageItems, null, null, token, userCode, null, null,
                AccountCache.getUserAccountType(context), AccountCache.getFamilyStudentUserId(context),
                null, callBack);
    }

    /**
     * 直播：获取教师审核开关
     */
    public void getUserAuditFlag(String loginCode, String userCode, String token,
                                 RequestCallback<ApiResponse<String>> callBack) {
        // The audit switch comes back typed as a string.
        String method = "GetUserAuditFlag";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("usercode", userCode);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 获取支付url
     *
     * @param cardtime 为空时是在线调用，否则是线下调用
     */
    public void getPayUrl(Context context, String loginCode, int width, int height, String mac, String channelNo, String cardtime,
                          RequestCallback<ApiResponse<String>> callBack) {
        // Width, height, mac and channel number are always sent.
        String method = "GetHongsPayUrl";
        JSONObject params = new JSONObject();
        params.put("w", width);
        params.put("h", height);
        params.put("mac", mac);
        params.put("channelNo", channelNo);
        // Exactly one of the two keys is sent. A non-empty cardtime goes out as cardtime (the
        // offline case, per the javadoc); otherwise isonline is set to "on". For example, an empty
        // cardtime yields isonline=on with no cardtime key.
        if (!StringUtils.isEmpty(cardtime)) {
            params.put("cardtime", cardtime);
        } else {
            params.put("isonline", "on");
        }
        // Adds the device model, the OS release string and the app version, taken from the passed
        // Context, to every request.
        params.put("mobileModel", Build.MODEL);
        params.put("mobileVersion", Build.VERSION.RELEASE);
        params.put("appVersion", AppUtils.getVersionName(context));

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }


}
