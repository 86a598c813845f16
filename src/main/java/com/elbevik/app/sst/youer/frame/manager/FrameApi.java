/*
 * Builds JSON request bodies from the logged-in account's fields and passes each to the shared
 * AppApiCenter under a named server action, with the result delivered to the caller's
 * OnSyncListener. One request fetches the school index page for a given moment, and the other
 * fetches one page of note groups. Both read the account's getters directly, so loginUser must not
 * be null.
 */
package com.elbevik.app.sst.youer.frame.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.model.Account;

/**
 *界面模块(App框架)
 */
public class FrameApi extends BaseAppApi {
    public FrameApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 获取应用中心
     * @param curTime
     * @param loginUser
     * @param mListener
     */
    public void getInteractionCategoryList(String curTime, Account loginUser, OnSyncListener mListener) {
        // An empty or null curTime falls back to the current moment formatted as "yyyy-MM-dd
        // HH:mm:ss", so the request always carries a timestamp.
        if (StringUtils.isEmpty(curTime)) {
            curTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        }
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("schoolType", loginUser.getSchoolType());
        jsonParam.put("userAccountType", loginUser.getUserAccountType());
        jsonParam.put("studentUserId", loginUser.getFamilyStudentUserId());

        jsonParam.put("school", loginUser.getSchoolCode());
        jsonParam.put("usercode", loginUser.getUserId());
        jsonParam.put("usertype", loginUser.getUserType());

        jsonParam.put("funcode", loginUser.getSchoolFunCode());
        jsonParam.put("classcode", loginUser.getClassCode());
        jsonParam.put("mail", loginUser.getMailNum());

        // The key text "cuttime" is what the server receives, whatever the parameter is called
        // here.
        jsonParam.put("cuttime", curTime);
        apiCenter.request("SchoolIndexPage", jsonParam, mListener);
    }

    /**
     * 获取消息分类
     * @param loginUser
     * @param currentPage 当前页码
     * @param mListener
     */
    public void getInteractionNoticeGroupList(Account loginUser, int currentPage, OnSyncListener mListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("schoolType", loginUser.getSchoolType());
        jsonParam.put("userAccountType", loginUser.getUserAccountType());
        jsonParam.put("studentUserId", loginUser.getFamilyStudentUserId());

        jsonParam.put("school", loginUser.getSchoolCode());
        jsonParam.put("user", loginUser.getUserId());
        jsonParam.put("funcode", loginUser.getSchoolFunCode());

        // currentPage is sent unchanged, so its base (0 or 1) is whatever the server expects, and
        // the page size is fixed at 15 items per request.
        jsonParam.put("p", currentPage);
        jsonParam.put("ps", 15);
        apiCenter.request("GetUserNoteGroupList", jsonParam, mListener);
    }


}
