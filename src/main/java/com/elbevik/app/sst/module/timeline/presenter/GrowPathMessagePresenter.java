/*
 * Keeps the loaded growth messages in dataList, which the view reads through getDataList. Two
 * requests share one callback type and are told apart by their code. A list load (41) fills
 * dataList through the base list logic and makes the view redraw; a clear (134) only reports
 * success or failure. Every callback step first checks that the view is still attached.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.GrowPathMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the growth messages (comments and praise, "where" 1) page by page through the live
 * TrendsApi, as the live GrowPathPresenter does, and clears them all.
 */
public class GrowPathMessagePresenter extends BaseListPresenter<GrowPathMessageContract.GrowPathMessageView> {

    private static final int WHERE_GROW_PATH = 1;

    private final TrendsApi api = new TrendsApi();
    private final List<GrowPathMessage> dataList = new ArrayList<>();

    public GrowPathMessagePresenter(GrowPathMessageContract.GrowPathMessageView view, Context context) {
        super(view);
    }

    public List<GrowPathMessage> getDataList() {
        return dataList;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    public void loadMessages(boolean refresh, String schoolCode, String userCode, String schoolType,
                             int userAccountType, String studentUserId) {
        // currentPage is a field of BaseListPresenter; a refresh restarts it at 1, and a load
        // without refresh asks for whatever page it holds.
        if (refresh) {
            currentPage = 1;
        }
        api.getUserPushMessageList(TAG, schoolCode, userCode, currentPage, schoolType, userAccountType,
                studentUserId, WHERE_GROW_PATH, new Callback<PageInfo<GrowPathMessage>>(41));
    }

    public void clearMessages(String schoolCode, String userCode) {
        api.removeAllUserPushMessages(TAG, schoolCode, userCode, WHERE_GROW_PATH, new Callback<String>(134));
    }

    private class Callback<T> extends RequestCallback<ApiResponse<T>> {

        private final int code;

        Callback(int code) {
            this.code = code;
        }

        @Override
        public void onStart() {
            if (getView() != null && code == 41) {
                getView().showLoadingIfEmpty();
            }
        }

        @Override
        public void onError(int errorCode, String error, String message) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            // Both codes reach onDeleteFailure, which receives the code so the view can tell a
            // failed list load (41) from a failed clear (134); only the list load then restores
            // the content or empty state.
            getView().onDeleteFailure(code);
            if (code == 41) {
                getView().showContentOrEmpty();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(ApiResponse<T> result) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            if (code == 41) {
                // The cast holds because code 41 is given only to the callback built in
                // loadMessages, whose T is PageInfo<GrowPathMessage>. onDataResponse gets dataList
                // and the page, and the view then redraws from dataList.
                onDataResponse(dataList, (PageInfo<GrowPathMessage>) result.getValue(), null);
                getView().onDataLoaded();
                getView().showList();
                getView().showContentOrEmpty();
            } else {
                getView().onDeleteSuccess();
            }
        }
    }
}
