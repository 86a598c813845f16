/*
 * Fetches a school's members for one of three contact types through a single request path, splits
 * each reply into bound and unbound employees and gives both halves to the view. It also builds
 * JSON parameter maps for the invite and speak-state requests. The three public load methods only
 * pick the contact type and argument order, and loadMembers owns the callback. Both ways a load
 * can end go through finishLoading, so the loading hint and the refresh indicator stop together. A
 * successful speak-state change makes the view load its members again.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Employee;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录成员 presenter: loads the members of a department (SchoolDepathUserList), a class
 * (SchoolClassUserList) or a custom group (SchoolCustomDepathUserList) through the live
 * AccountApi and splits them into bound and unbound (Employee.parseJsonArray2); invites unbound
 * members (SendYaoqing) and mutes or unmutes one (UpdateUserAudit, cmd "grow"), as the older
 * contacts screen sends them.
 */
public class GradeEmpPresenter extends BaseListPresenter<GradeEmpContract.View> {

    private final Context context;
    /**
     * One client instance, created with the presenter, serves every request this presenter sends.
     */
    private final AccountApi accountApi = new AccountApi();

    public GradeEmpPresenter(GradeEmpContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * Contact type 1, with schoolCode first. The two methods below take the school code second, so
     * callers must watch the argument order.
     */
    public void loadInnerMembers(String schoolCode, String deptCode) {
        loadMembers(1, schoolCode, deptCode);
    }

    /**
     * Contact type 2, with the class code as the link code. The arguments are swapped into
     * loadMembers' school-first order.
     */
    public void loadClassMembers(String classCode, String schoolCode) {
        loadMembers(2, schoolCode, classCode);
    }

    /**
     * Contact type 3, with the same swapped order as loadClassMembers.
     */
    public void loadDeptMembers(String deptCode, String schoolCode) {
        loadMembers(3, schoolCode, deptCode);
    }

    private void loadMembers(int contactType, String schoolCode, String linkCode) {
        // The school type is read from AccountCache on every call, so a changed account takes
        // effect on the next load without rebuilding the presenter.
        accountApi.getSchoolUsers(TAG, contactType, schoolCode, AccountCache.getSchoolType(context), linkCode,
                new RequestCallback<ApiResponse<List<Employee>>>() {
                    @Override
                    public void onStart() {
                        getView().showLoadingHint();
                    }

                    @Override
                    public void onError(int code, String title, String errorDesc) {
                        // An error only stops the indicators. No message is shown and the lists
                        // already on screen stay as they are.
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Employee>> result) {
                        // Example: if the split yields 3 bound and 0 unbound members, the view
                        // gets setBoundEmployees with 3 rows and setUnboundEmployees with an empty
                        // list.
                        HashMap<String, List<Employee>> map = Employee.parseJsonArray2(result.getValue());
                        List<Employee> bound = map.get("dataList1");
                        List<Employee> unbound = map.get("dataList2");
                        // An empty half empties its section; both empty only tells there is no one.
                        if (bound.isEmpty() && unbound.isEmpty()) {
                            getView().onDataEmpty();
                        } else {
                            getView().setBoundEmployees(bound);
                            getView().setUnboundEmployees(unbound);
                        }
                        // This runs after the view is updated in both branches, so the indicators
                        // stop only once the lists are set.
                        finishLoading();
                    }
                });
    }

    private void finishLoading() {
        getView().hideLoading();
        getView().stopRefreshing();
    }

    /**
     * userCodes and mails are joined with "|", paired by position.
     */
    public void sendInvite(String userCode, String userCodes, String mails, String trueName, String schoolCode) {
        // Values are put as given, so an empty userCodes or mails string is still sent.
        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("buser", userCodes);
        params.put("bmail", mails);
        params.put("truename", trueName);
        params.put("bschool", schoolCode);
        accountApi.request(TAG, "SendYaoqing", params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                getView().showLoading("邀请发送中");
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                // A failed request still ends in markInvited, the same as success, but shows no
                // toast.
                getView().hideLoading();
                getView().markInvited();
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                getView().hideLoading();
                String message = result.getResultMessage();
                // A blank message or the literal text "null" falls back to the fixed confirmation
                // toast. Any other server text is shown as it is.
                if (TextUtils.isEmpty(message) || "null".equals(message)) {
                    getView().showToast("邀请已发送", true);
                } else {
                    getView().showToast(message);
                }
                getView().markInvited();
            }
        });
    }

    /**
     * speakState 1 mutes the member, 0 lifts it.
     */
    public void updateSpeakState(String userCode, String schoolCode, int speakState) {
        // speakState goes out as the number in auditcode, alongside the fixed cmd value grow.
        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("school", schoolCode);
        params.put("auditcode", speakState);
        params.put("cmd", "grow");
        // There is no onStart override, so this request shows no loading hint of its own. Both
        // outcomes still call hideLoading.
        accountApi.request(TAG, "UpdateUserAudit", params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                getView().hideLoading();
                // On success the view reloads its members, so the new mute state is not updated in
                // place here.
                getView().loadEmployees();
            }
        });
    }
}
