package com.elbevik.app.sst.module.common.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the school's departments (SchoolDepathList) or the user's classes (SchoolClassList) through
 * the module era's request center; the rows whose codes the screen was opened with come back
 * chosen.
 */
public class SelectClassPresenter extends BaseListPresenter<SelectClassContract.View> {

    private final Context context;
    private final List<GrowPathSelectClass> chooseDatas;
    private final List<GrowPathSelectClass> dataList = new ArrayList<>();

    public SelectClassPresenter(SelectClassContract.View view, Context context, List<GrowPathSelectClass> chooseDatas) {
        super(view);
        this.context = context;
        this.chooseDatas = chooseDatas;
    }

    @Override
    public void createView() {
    }

    public List<GrowPathSelectClass> getDataList() {
        return dataList;
    }

    public void loadDepartments(String userCode) {
        JSONObject params = new JSONObject();
        params.put("School", AccountCache.getSchoolCode(context));
        params.put("usercode", userCode);
        new AppApiCenter(context).request(AppConfig.API_SCHOOL_DEPT_LIST, params, new Listener(true));
    }

    public void loadClasses(String userId, String userCode, String schoolId) {
        JSONObject params = new JSONObject();
        params.put("Usercode", userCode);
        params.put("School", schoolId);
        params.put("Usertype", AccountCache.getUserType(context));
        new AppApiCenter(context).request(AppConfig.API_SCHOOL_CLASS_LIST, params, new Listener(false));
    }

    private class Listener extends OnSyncListener {
        private final boolean departments;

        Listener(boolean departments) {
            this.departments = departments;
        }

        @Override
        public void onSyncStart(int requestType) {
        }

        @Override
        public void onSyncSuccess(int requestType, String value) {
            if (getView() == null) {
                return;
            }
            dataList.clear();
            List<GrowPathSelectClass> list = JSON.parseArray(value, GrowPathSelectClass.class);
            if (list != null) {
                dataList.addAll(list);
            }
            List<GrowPathSelectClass> chosen = new ArrayList<>();
            for (GrowPathSelectClass row : dataList) {
                row.setCheck(false);
                if (chooseDatas != null) {
                    for (GrowPathSelectClass old : chooseDatas) {
                        if (row.getCode() != null && row.getCode().equals(old.getCode())) {
                            row.setCheck(true);
                            chosen.add(row);
                            break;
                        }
                    }
                }
            }
            getView().refreshAdapter();
            getView().updateChooseDatas(chosen);
            if (!dataList.isEmpty() && chosen.size() == dataList.size()) {
                getView().checkAll();
            }
            getView().showSelectAllLayout(departments);
            getView().updateEmptyView();
            getView().stopRefreshing();
        }

        @Override
        public void onSyncError(int requestType) {
            if (getView() == null) {
                return;
            }
            getView().refreshAdapter();
            getView().updateEmptyView();
            getView().stopRefreshing();
        }
    }
}
