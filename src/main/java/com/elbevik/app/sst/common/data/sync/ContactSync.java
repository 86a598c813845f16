/*
 * Two static sync entry points. One blocks its caller until the grade and class loader finishes.
 * The other starts an asynchronous department request and only logs what comes back.
 */
package com.elbevik.app.sst.common.data.sync;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.ArrayList;

/**
 * 通讯录同步：年级班级和部门
 */
public class ContactSync {

    private static final String TAG = "ContactSync";

    /** Reloads the school's grades and classes into the local cache. */
    public static void syncContacts(Context context) {
        // blockingSubscribe holds the calling thread until loadGrades completes or fails.
        new WinChooseGradeLoader(context).loadGrades(true).blockingSubscribe();
    }

    /** Asks for the school's departments, so that the contact groups are fresh on the server side. */
    public static void syncContactGroups(Context context) {
        // TAG is passed as the request's tag and is also used as the log tag.
        ServerApi.getInstance().getSchoolDepartmentList(TAG, AccountCache.getSchoolCode(context),
                new RequestCallback<ApiResponse<ArrayList<WinChooseClass>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<WinChooseClass>> result) {
                        // A null value is logged as 0. The returned departments are not stored
                        // here.
                        Log.d(TAG, "departments: " + (result.getValue() == null ? 0 : result.getValue().size()));
                    }

                    @Override
                    public void onError(int code, String errCode, String message) {
                        Log.d(TAG, "departments: " + message);
                    }

                    @Override
                    public boolean isCanceled() {
                        // Always reports false, so this callback never asks to be dropped as
                        // canceled.
                        return false;
                    }
                });
    }
}
