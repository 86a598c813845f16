/*
 * Builds the request for a child's task info from a class code and user code and passes it, with
 * the caller's listener, to the shared api center.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class FrameApi extends BaseAppApi {
    public FrameApi(AppApiCenter frameApiCenter) {
        super(frameApiCenter);
    }

    /**
     * Sends classCode as "classcode" and userCode as "userid". The result comes back only through
     * onSyncListener.
     */
    public void getChildTaskMessage(String classCode, String userCode, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("classcode", classCode);
        jsonParam.put("userid", userCode);
        // apiCenter is the center given to the constructor; the first argument names the request,
        // and this method returns before any result arrives.
        apiCenter.request("GetQinZiKeTangTaskInfo", jsonParam, onSyncListener);
    }
}
