package com.elbevik.app.sst.module.visitor.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class VisitorApi extends BaseAppApi {

    public VisitorApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }


    /**
     * 获取访校申请列表
     *
     * @param schoolCode
     * @param id         登录用户
     * @param getme
     * @param key        关键字
     * @param p          页码
     * @param ps         每页显示记录数
     * @param listener
     */
    public void getVisitorList(String schoolCode, String id, String getme, String key, int p, int ps, OnSyncListener listener) {
        // The keys are the server's field names: school, usercode, getme, key, p for the page
        // number and ps for the page size.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        jsonParam.put("usercode", id);
        jsonParam.put("getme", getme);
        jsonParam.put("key", key);
        jsonParam.put("p", p);
        jsonParam.put("ps", ps);
        apiCenter.request("GetSchoolVisitSignUserList", jsonParam, listener);
    }

    /**
     * 更新访校申请的审核状态
     *
     * @param code       主键
     * @param schoolCode
     * @param id         登录用户
     * @param state      审核状态
     * @param result
     * @param listener
     */
    public void getVisitorMessage(String code, String schoolCode, String id, int state, String result, OnSyncListener listener) {
        // This sends UpdateVisitSignUser, an update. state goes out as "ifleave" and result as
        // "number", both keyed by the record id.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("id", code);
        jsonParam.put("school", schoolCode);
        jsonParam.put("usercode", id);
        jsonParam.put("ifleave", state);
        jsonParam.put("number", result);
        apiCenter.request("UpdateVisitSignUser", jsonParam, listener);
    }


}
