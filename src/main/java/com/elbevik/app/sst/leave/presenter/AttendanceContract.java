/*
 * Ties the attendance web page to native code: AttendanceJsHandler is implemented by
 * AttendancePresenter to serve bridge calls, each taking the page's raw data string and the bridge
 * callback. AttendanceView is implemented by AttendanceHomeAct so the presenter can change the
 * title bar, call page functions, and open image, video, location and leave-detail screens.
 */
package com.elbevik.app.sst.leave.presenter;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.leave.model.UserAttedanceInfo;

import java.util.ArrayList;

/**
 * 请假模块：考勤页面契约
 */

public interface AttendanceContract {

    interface AttendanceJsHandler {

        /**
         * Clears the stored left, right and location tag and function names to ""; the presenter
         * calls it when its view is destroyed and the activity calls it at each page start.
         */
        void resetNavState();

        //返回给js的结果
        void sendResult(CallBackFunction callback, boolean isSucceed);

        //获取用户当前信息并返回js
        void getUserInfo(UserAttedanceInfo userInfo, CallBackFunction callback);

        //更新左标题导航状态
        void updateNavLeftBtn(String data, CallBackFunction callback);

        //更新右标题导航状态
        void updateNavRightBtn(String data, CallBackFunction callback);

        //更新标题信息
        void updateNavInfo(String data, CallBackFunction callback);

        //发起要求请求
        <V> void appHttpApi(String data, CallBackFunction callback);

        //预览图片
        void lookImage(String data, CallBackFunction callback);

        //播放大华云监控视频
        void playDhVideo(String data, CallBackFunction callback);

        //播放海康云监控视频
        void playHkVideo(String data, CallBackFunction callback);

        //重新刷新位置信息
        void refreshLocation(String data, CallBackFunction callback);

        //查看请假详情
        void getLeaveInfo(String data, CallBackFunction callback);
    }

    interface AttendanceView extends MvpView {

        //更新右导航按钮状态
        void showRightButton(String tag);

        //更新标题
        void setNavTitle(String title);

        //调用页面指定函数
        void callJsFunction(String fuc, Object value);

        //调用系统级图片预览
        void previewImages(ArrayList<String> urlList);

        //请求系统定位
        void requestLocation();

        //播放大华视频
        void playVideo(String videoId);

        //播放海康视频
        void playAttendanceVideo(String deviceId, boolean isCameraIndexCode, String endTime);

        //打开请假详情
        void openLeaveDetail(String leaveId, String jumpType);
    }
}
