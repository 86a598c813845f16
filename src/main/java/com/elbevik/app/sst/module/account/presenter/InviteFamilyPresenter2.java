/*
 * Fetches a pupil's family list and asks the server to remove a member, then pushes the result
 * into the contract's view. getFamilyList stores its four query values in fields, and reload
 * reuses them after each removal attempt, so getFamilyList has to run before deleteFamily. A
 * successful reply clears the view's list, adds each parsed member, redraws, and re-enables
 * adding.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.elbevik.app.sst.module.account.model.InviteFamilyAll;

/**
 * Lists a pupil's family members (GetFamilyUserList) and removes one (RemoveFamilyUser) through the
 * module era's request center; after a removal the list is loaded again.
 */
public class InviteFamilyPresenter2 extends BaseListPresenter<InviteFamilyContract.View> {

    private final Context context;
    /**
     * Null or 0 until the first getFamilyList call, which overwrites them on every call.
     */
    private String userId;
    private int userType;
    private String schoolId;
    private String studentUserId;

    public InviteFamilyPresenter2(InviteFamilyContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public void getFamilyList(String userId, int userType, String schoolId, String studentUserId) {
        this.userId = userId;
        this.userType = userType;
        this.schoolId = schoolId;
        this.studentUserId = studentUserId;
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("userAccountType", userType);
        // The value kept as schoolId goes out under the key schoolType, the same key deleteFamily
        // uses for its schoolType argument.
        obj.put("schoolType", schoolId);
        obj.put("studentUserId", studentUserId);
        new AppApiCenter(context).request(AppConfig.API_FAMILY_LIST, obj, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
                getView().setAddEnabled(false);
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                if (getView() == null) {
                    return;
                }
                InviteFamilyAll all = JSON.parseObject(jsonVal, InviteFamilyAll.class);
                // Passing null empties the view's lists first, so each reply replaces the shown
                // members rather than appending to them.
                getView().addFamily(null);
                // If the reply parses to null or has no list, nothing is added, and the view is
                // still redrawn with the emptied list.
                if (all != null && all.getList() != null) {
                    for (InviteFamily family : all.getList()) {
                        getView().addFamily(family);
                    }
                }
                getView().setupList();
                getView().updateEmptyState();
                getView().stopRefreshing();
                // The add button is turned back on here and in onSyncError, so it is usable again
                // after either outcome.
                getView().setAddEnabled(true);
            }

            @Override
            public void onSyncError(int requestType) {
                if (getView() == null) {
                    return;
                }
                getView().stopRefreshing();
                getView().updateEmptyState();
                getView().setAddEnabled(true);
            }
        });
    }

    public void deleteFamily(String userId, int userAccountType, String schoolType, String studentUserId, String tel) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("schoolType", schoolType);
        obj.put("userAccountType", userAccountType);
        obj.put("studentUserId", studentUserId);
        obj.put("tel", tel);
        new AppApiCenter(context).request(AppConfig.API_DELETE_FAMILY, obj, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                // The list is reloaded after success and after failure, so the screen always shows
                // the server's list after a removal attempt.
                reload();
            }

            @Override
            public void onSyncError(int requestType) {
                reload();
            }
        });
    }

    private void reload() {
        // With no view attached, loading is not hidden and no new request is sent.
        if (getView() != null) {
            getView().hideLoading();
            getFamilyList(userId, userType, schoolId, studentUserId);
        }
    }
}
