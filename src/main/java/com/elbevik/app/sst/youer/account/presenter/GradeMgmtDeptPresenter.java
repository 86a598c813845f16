/*
 * Loads one of three department-style lists through ServerApi.getDepartmentList into a single list
 * that the presenter owns and the screen reads through getDataList. The three request methods
 * differ only in which userType and mailNum they pass, and all of them go through load. Each
 * reply's rows are tagged with the contact type they were requested with, then the view is told to
 * show the data and end its refresh.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理 presenter: the school's departments (SchoolDepathList), the user's classes
 * (SchoolClassList) or the custom groups (SchoolCustomDepathList) through the live
 * ServerApi.getDepartmentList, with the values the older class management screen sends; each row
 * keeps the list it came from (its contact type 1, 2 or 3), which the members screen is opened with.
 */
public class GradeMgmtDeptPresenter extends BaseListPresenter<GradeMgmtDeptContract.GradeMgmtDeptView> {

    private final Context context;
    /**
     * getDataList returns this same list object, and it is filled in place, so the screen sees new
     * rows without a copy.
     */
    private final List<Department> dataList = new ArrayList<>();

    public GradeMgmtDeptPresenter(GradeMgmtDeptContract.GradeMgmtDeptView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public List<Department> getDataList() {
        return dataList;
    }

    public void requestDepartments(int contactType, boolean refresh, String userCode, String schoolCode) {
        // Departments send userType 0 and an empty mailNum.
        load(contactType, refresh, schoolCode, 0, "", userCode);
    }

    public void requestGradeClasses(int contactType, boolean refresh, String userCode, int userType, String schoolCode) {
        // Grade classes send the caller's userType but still an empty mailNum.
        load(contactType, refresh, schoolCode, userType, "", userCode);
    }

    public void requestOtherClasses(int contactType, boolean refresh, String mailNum, String userCode, int userType, String schoolCode) {
        load(contactType, refresh, schoolCode, userType, mailNum, userCode);
    }

    /**
     * A refresh replaces the rows; a follow-up page adds to them.
     */
    private void load(final int contactType, final boolean refresh, String schoolCode, int userType, String mailNum,
                      String userCode) {
        // The argument 1 is fixed, so every call, refresh or not, sends the same value there.
        ServerApi.getInstance().getDepartmentList(TAG, contactType, schoolCode, userType, mailNum, userCode, 1,
                new RequestCallback<ApiResponse<ArrayList<Department>>>() {
                    @Override
                    public void onStart() {
                        // The dialog only appears over an empty list. When rows are already shown,
                        // the request runs without it.
                        if (dataList.isEmpty()) {
                            getView().showLoading(context.getString(R.string.dialog_loading));
                        }
                    }

                    @Override
                    public void onError(int code, String title, String errorDesc) {
                        getView().hideLoading();
                        getView().onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<Department>> result) {
                        getView().hideLoading();
                        // Clearing waits for a successful reply, so a failed refresh keeps the old
                        // rows. Example: with 5 rows held and a reply of 3, a refresh leaves 3
                        // rows and a follow-up page leaves 8.
                        if (refresh) {
                            dataList.clear();
                        }
                        // A null value adds nothing, but on a refresh the list has already been
                        // emptied.
                        if (result.getValue() != null) {
                            for (Department department : result.getValue()) {
                                // When refresh is false, rows from different requests can share
                                // the list, so each row carries its own type.
                                department.setContactType(contactType);
                                dataList.add(department);
                            }
                        }
                        getView().loadMoreData();
                        getView().onRefreshComplete();
                    }
                });
    }
}
