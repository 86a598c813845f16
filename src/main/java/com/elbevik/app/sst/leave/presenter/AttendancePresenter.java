/*
 * Serves the bridge calls of the attendance web page: each handler parses the data string with
 * fastjson, stores state or calls the view, and most answer the page through sendResult with ret 1
 * or ret 0. The left, right and location tag and function pairs are kept here and read back by
 * AttendanceHomeAct when the back button, the right title button or a location result has to call
 * a page function. appHttpApi sends a request the page describes, and AttendanceHttpCallback
 * delivers the outcome by calling the page's named success or failure function rather than the
 * bridge callback.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.AttendanceWebHttp;
import com.elbevik.app.sst.leave.model.UserAttedanceInfo;
import com.elbevik.app.sst.leave.presenter.AttendanceContract.AttendanceView;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请假模块：考勤页面与js交互
 */

public class AttendancePresenter extends BaseListPresenter<AttendanceView> implements AttendanceContract.AttendanceJsHandler {

    /**
     * Used only to read string resources for toasts and the location loading text.
     */
    private Context context;

    private LeaveNetApi attendanceApi;

    /**
     * Each pair is a tag plus a page function name taken from the page's "fuc" key. They are null
     * until the first resetNavState and hold whatever the page sent afterwards, including null
     * when a key is absent.
     */
    private String leftFunc;
    private String rightFunc;
    private String leftTag;
    private String rightTag;
    private String locationFunc;
    private String locationTag;


    public AttendancePresenter(AttendanceView view, Context context) {
        super(view);
        this.context = context;
        this.attendanceApi = new LeaveNetApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        resetNavState();
    }

    public String getLeftFunc() {
        return leftFunc;
    }

    public String getRightFunc() {
        return rightFunc;
    }

    public String getLeftTag() {
        return leftTag;
    }

    public String getRightTag() {
        return rightTag;
    }

    public String getLocationFunc() {
        return locationFunc;
    }

    public String getLocationTag() {
        return locationTag;
    }

    /**
     * 清除重置标题导航相关状态
     */
    @Override
    public void resetNavState() {
        clearLeftNav();
        clearRightNav();
        clearLocationNav();
    }

    public void clearLeftNav() {
        leftFunc = "";
        leftTag = "";
    }

    public void clearRightNav() {
        rightFunc = "";
        rightTag = "";
    }

    public void clearLocationNav() {
        locationTag = "";
        locationFunc = "";
    }

    @Override
    public void sendResult(CallBackFunction callback, boolean isSucceed) {
        // Here ret is the number 1 or 0, e.g. {"ret":1}; getUserInfo writes ret as the string "1",
        // so the page sees two different types.
        JSONObject data = new JSONObject();
        data.put("ret", isSucceed ? 1 : 0);
        callback.onCallBack(JSON.toJSONString(data));
    }

    /**
     * 将用户考勤信息返回给js
     */
    @Override
    public void getUserInfo(UserAttedanceInfo userInfo, CallBackFunction callback) {
        // The info object is serialized through its getters; if anything throws, the error is only
        // logged and the callback is not called, so the page gets no answer.
        try {
            JSONObject data = new JSONObject();
            data.put("ret", "1");
            data.put("info", userInfo);
            Log.d(TAG, "getUserInfo data: " + JSON.toJSONString(data));
            callback.onCallBack(JSON.toJSONString(data));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 更新左标题导航状态
     */
    @Override
    public void updateNavLeftBtn(String data, CallBackFunction callback) {
        try {
            // Malformed JSON or a missing object throws inside the try and is answered with ret 0.
            JSONObject obj = JSONObject.parseObject(data);
            // Stored unchecked: AttendanceHomeAct.goBack treats an empty tag or "0" as closing the
            // screen and any other tag as a call of leftFunc with the tag as its argument.
            leftTag = obj.getString("tag");
            leftFunc = obj.getString("fuc");
            Log.d(TAG, "updateNavLeftBtn 接收到的参数: " + leftTag + " , " + leftFunc);
            sendResult(callback, true);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            sendResult(callback, false);
        }

    }

    /**
     * 更新右标题导航状态
     */
    @Override
    public void updateNavRightBtn(String data, CallBackFunction callback) {
        try {
            JSONObject obj = JSONObject.parseObject(data);
            // The values are stored before the view is asked to show or hide the button, so a
            // later click reads the same tag that decided the label.
            rightTag = obj.getString("tag");
            rightFunc = obj.getString("fuc");
            Log.d(TAG, "updateNavRightBtn 接收到的参数: " + rightTag + " , " + rightFunc);
            getView().showRightButton(rightTag);
            Log.d(TAG, "updateNavRightBtn" + data);
            sendResult(callback, true);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            sendResult(callback, false);
        }
    }

    /**
     * 更新标题
     */
    @Override
    public void updateNavInfo(String data, CallBackFunction callback) {
        try {
            JSONObject obj = JSONObject.parseObject(data);
            // A missing title yields null, and the view then falls back to the default attendance
            // title.
            String title = obj.getString("title");
            getView().setNavTitle(title);
            Log.d(TAG, "updateNavInfo 接收到的参数: " + title);
            sendResult(callback, true);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            sendResult(callback, false);
        }

    }

    /**
     * 应用内http请求
     */
    @Override
    public <V> void appHttpApi(String data, CallBackFunction callback) {
        try {
            // For GET the params JSON is URL-encoded and appended as a json query parameter,
            // joined with & when the URL already has a ?: "a/b?x=1" with {"k":1} becomes
            // "a/b?x=1&json=%7B%22k%22%3A1%7D". For POST it becomes a form field named json. Any
            // other method value sends the URL unchanged with an empty map. If the page omits
            // params, the GET or POST branch throws and the page gets ret 0.
            AttendanceWebHttp webHttp = JSONObject.parseObject(data, AttendanceWebHttp.class);
            AttendanceWebHttp.AttendanceWebHttpParams params = webHttp.getParams();
            String url = webHttp.getUrl();
            HashMap<String, String> paramsMap = new HashMap<>();
            if (webHttp.isHttpGet()) {//Get请求
                if (url.contains("?")) {
                    url += "&json=" + URLEncoder.encode(params.getJson(), "UTF-8");
                } else {
                    url += "?json=" + URLEncoder.encode(params.getJson(), "UTF-8");
                }
            } else if (webHttp.isHttpPost()) {//Post请求
                paramsMap.put("json", params.getJson());
            }

            // The method number is passed through unchanged. On a successful send the bridge
            // callback is not answered here; the page hears back only through
            // AttendanceHttpCallback.
            attendanceApi.postForm(TAG, webHttp.getMethod(), url, paramsMap, new AttendanceHttpCallback(webHttp));
            Log.d(TAG, "appHttpApi" + data);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            sendResult(callback, false);
        }

    }

    /**
     * 预览图片
     */
    @Override
    public void lookImage(String data, CallBackFunction callback) {
        try {
            Log.d(TAG, "lookImage return data: " + data);
            // Empty data is refused with a toast and ret 0 before any parsing.
            if (TextUtils.isEmpty(data)) {
                getView().showToast(R.drawable.bg_prompt_tip, "预览图片地址错误");
                sendResult(callback, false);
                return;
            }
            JSONObject obj = JSONObject.parseObject(data);
            String imageUrl = obj.getString("imageUrl");
            ArrayList<String> imageList = new ArrayList<String>();
            // A missing imageUrl still opens the preview, with an empty list, and answers ret 1.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageList.add(imageUrl);
            }
            getView().previewImages(imageList);
            sendResult(callback, true);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            sendResult(callback, false);
        }
    }

    /**
     * 大华云播放视频
     */
    @Override
    public void playDhVideo(String data, CallBackFunction callback) {
        try {
            JSONObject obj = JSONObject.parseObject(data);
            String videoUrl = obj.getString("videoUrl");
            Log.d(TAG, "dhPlayAttendanceVideo 接收到的参数: " + videoUrl);
            // An empty videoUrl shows the cannot-play toast and answers ret 0; otherwise the view
            // plays it and the page gets ret 1.
            if (StringUtils.isEmpty(videoUrl)) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.leave_attendance_cant_play));
                sendResult(callback, false);
            } else {
                getView().playVideo(videoUrl);
                sendResult(callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(callback, false);
        }

    }

    /**
     * 海康云播放视频
     */
    @Override
    public void playHkVideo(String data, CallBackFunction callback) {
        try {
            JSONObject obj = JSONObject.parseObject(data);
            String deviceId = obj.getString("deviceId");
            // getIntValue gives 0 for a missing key, and isIn == 0 is what the view receives as
            // isCameraIndexCode, so an absent isIn is treated the same as 0.
            int isIn = obj.getIntValue("isIn");
            String time = obj.getString("time");
            String cardDayTime = obj.getString("cardDayTime");
            Log.d(TAG, "hkPlayAttendanceVideo 接收到的参数 deviceId: " + deviceId + " ,isIn: " + isIn + " ,time: " + time + " ,cardDayTime: " + cardDayTime);
            // Both deviceId and time must be non-empty; time is handed to the view as its endTime
            // argument.
            if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(time)) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.leave_attendance_cant_play));
                sendResult(callback, false);
            } else {
                getView().playAttendanceVideo(deviceId, isIn == 0, time);
                sendResult(callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(callback, false);
        }

    }

    /**
     * 刷新当前位置信息
     */
    @Override
    public void refreshLocation(String data, CallBackFunction callback) {
        try {
            JSONObject obj = JSONObject.parseObject(data);
            // Tag and function are stored before the check, even when one is empty;
            // AttendanceHomeAct.handleLocation later sends each accepted location result to the
            // page whenever the stored tag is non-empty. No branch of this method answers the
            // bridge callback.
            locationTag = obj.getString("tag");
            locationFunc = obj.getString("fuc");
            if (!TextUtils.isEmpty(locationTag) && !TextUtils.isEmpty(locationFunc)) {
                getView().showLoading(context.getString(R.string.leave_attendance_location_loading));
                getView().requestLocation();
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, "重新定位参数错误");
            }
        } catch (Exception e) {
            // Hides the loading that may have been shown just before the exception.
            getView().hideLoading();
            e.printStackTrace();
        }

    }

    /**
     * 查看请假详情
     */
    @Override
    public void getLeaveInfo(String data, CallBackFunction callback) {
        try {
            Log.d(TAG, "getLeaveInfo return data: " + data);
            JSONObject obj = JSONObject.parseObject(data);
            String leaveId = obj.getString("leaveId");
            String fromType = obj.getString("fromType");
            // Both leaveId and fromType must be non-empty; fromType becomes the second argument of
            // openLeaveDetail.
            if (!TextUtils.isEmpty(leaveId) && !TextUtils.isEmpty(fromType)) {
                getView().openLeaveDetail(leaveId, fromType);
                sendResult(callback, true);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, "请假信息参数错误");
                sendResult(callback, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(callback, false);
        }

    }

    /**
     * http请求回调
     */
    class AttendanceHttpCallback<V> extends RequestCallback<ApiResponse<V>> {

        /**
         * Supplies the tag, the page's success and failure function names and the result type for
         * the reply.
         */
        private AttendanceWebHttp webHttp;

        public AttendanceHttpCallback(AttendanceWebHttp webHttp) {
            this.webHttp = webHttp;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorType, String resultCode, String resultMessage) {
            // Calls the page's failed function with
            // {"ret":0,"msg":message,"tag":tag,"data":resultCode}.
            JSONObject data = new JSONObject();
            data.put("ret", 0);
            data.put("msg", resultMessage);
            data.put("tag", webHttp.getTag());
            data.put("data", resultCode);
            getView().callJsFunction(webHttp.getFailedFuc(), data);
        }

        @Override
        public void onSuccess(ApiResponse<V> responseData) {
            // The ApiResponse fields are copied under fixed keys. For the JSON result type "data"
            // holds this object itself; for any other result type, TEXT included, it holds the
            // object serialized to a string, so the page receives "data":"{\"Value\":...}".
            JSONObject value = new JSONObject();
            value.put("Value", responseData.getValue());
            value.put("ResultMessage", responseData.getResultMessage());
            value.put("ResultCode", responseData.getResultCode());
            value.put("SynDate", responseData.getSynDate());
            value.put("other", null);
            JSONObject data = new JSONObject();
            data.put("ret", 1);
            data.put("msg", "成功");
            data.put("tag", webHttp.getTag());
            data.put("data", webHttp.isResultJson() ? value : JSONObject.toJSONString(value));
            getView().callJsFunction(webHttp.getSucceedFuc(), data);
        }
    }

}
