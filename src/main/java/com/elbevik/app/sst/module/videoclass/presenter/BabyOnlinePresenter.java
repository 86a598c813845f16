/*
 * Loads, for one school, either the classes to choose from or the cameras of one class through
 * VideoClassApi, parses each JSON answer with fastjson, and keeps the results in two lists that
 * the view reads through the getters. createView picks the first request: an empty classId loads
 * the class list, otherwise the cameras of that class load. The view is expected to call
 * loadBabyOnlineList again once a class is chosen.
 */
package com.elbevik.app.sst.module.videoclass.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.leave.model.BabyOnline;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's cameras (GetLitterClassVideo) and the classes to choose from (SchoolGradeClassList)
 * through VideoClassApi. Without a class of its own the screen first loads the classes to choose
 * one; each list answer replaces the whole list (no pages).
 */
public class BabyOnlinePresenter extends BaseListPresenter<BabyOnlineContract.View> {

    private final Context context;
    private final VideoClassApi api;
    private final String schoolId;
    private final String userId;
    private final int roleType;
    private final String classId;
    /**
     * Both lists are final and handed out by reference, so they are cleared and refilled in place.
     * This lets an adapter holding the same instance see every change.
     */
    private final List<BabyOnline> babyOnlineList = new ArrayList<>();
    private final List<WinChooseGrade> classList = new ArrayList<>();

    public BabyOnlinePresenter(BabyOnlineContract.View view, Context context, String schoolId, String userId,
                               int roleType, String classId) {
        super(view);
        this.context = context;
        this.api = new VideoClassApi(new AppApiCenter(context));
        this.schoolId = schoolId;
        this.userId = userId;
        this.roleType = roleType;
        this.classId = classId;
    }

    @Override
    public void createView() {
        // An empty classId means no class is chosen yet, so the classes load first and
        // showClassSelector opens the chooser.
        if (StringUtils.isEmpty(classId)) {
            loadClassList();
        } else {
            loadBabyOnlineList(classId);
        }
    }

    public List<BabyOnline> getBabyOnlineList() {
        return babyOnlineList;
    }

    public List<WinChooseGrade> getClassList() {
        return classList;
    }

    public void loadBabyOnlineList(String classId) {
        api.getBabyOnlineMessage(schoolId, classId, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
                getView().showLoading(context.getString(R.string.loading_default));
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                getView().hideLoading();
                getView().stopRefreshing();
                // A null body and an empty array both go to the else branch. It clears the list
                // and hides the date, so cameras from an earlier load do not stay on screen.
                List<BabyOnline> items = jsonVal == null ? null : JSON.parseArray(jsonVal, BabyOnline.class);
                if (items != null && items.size() > 0) {
                    babyOnlineList.clear();
                    babyOnlineList.addAll(items);
                    getView().showList();
                    getView().showDate();
                } else {
                    babyOnlineList.clear();
                    getView().showList();
                    getView().hideDate();
                    getView().showToast(context.getString(R.string.no_data));
                }
                // Runs after either branch, so the empty state matches the new list.
                getView().updateEmptyState();
            }

            @Override
            public void onSyncError(int requestType) {
                getView().hideLoading();
                getView().stopRefreshing();
                // On error the list keeps its previous content. Only the loading and refresh
                // indicators stop.
                getView().showToast(context.getString(R.string.no_data), false);
            }
        });
    }

    public void loadClassList() {
        api.getBabyTopClassMessage(userId, schoolId, roleType, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
                getView().showLoading(context.getString(R.string.loading_default));
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                getView().hideLoading();
                // Cleared before parsing, so an empty answer leaves no classes from an earlier
                // load. The chooser opens only when at least one class came back.
                classList.clear();
                List<WinChooseGrade> grades = jsonVal == null ? null : JSON.parseArray(jsonVal, WinChooseGrade.class);
                if (grades != null && grades.size() > 0) {
                    classList.addAll(grades);
                    getView().showClassSelector();
                } else {
                    getView().showToast(context.getString(R.string.no_data), false);
                }
            }

            @Override
            public void onSyncError(int requestType) {
                // Only the loading indicator stops here. The class list keeps what it held, and no
                // toast is shown.
                getView().hideLoading();
            }
        });
    }
}
