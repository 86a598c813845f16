/*
 * Loads the detail of one English work submission and keeps its chapters in a presenter-owned
 * list, which the view reads through getChapters after refreshChapterList. submitEnglishWork sends
 * the request with a SubmitWorkCallback tagged 307. On success the chapter list is replaced and
 * the whole info object is passed to the view. Errors end loading, report failure, and show the
 * server's description when there is one.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class SubmitEnglishWorkPresenter3 extends BaseListPresenter<SubmitEnglishWorkContract2.View2> implements SubmitEnglishWorkContract2.Presenter {
    private Context context;
    private HomeWorkApi homeworkApi;
    private SubmitEnglishWorkInfo submitInfo;
    // 章节列表
    private List<SubmitEnglishWorkChapterInfo> chapters = new ArrayList<SubmitEnglishWorkChapterInfo>();

    public SubmitEnglishWorkPresenter3(SubmitEnglishWorkContract2.View2 mvpView, Context context) {
        super(mvpView);
        this.context = context;
        homeworkApi = new HomeWorkApi();
    }


    @Override
    public void destroyView() {
        // After teardown both fields are null, so getChapters returns null rather than an empty
        // list.
        submitInfo = null;
        if (chapters != null) {
            chapters.clear();
            chapters = null;
        }
        // The presenter's own state is dropped before the base teardown.
        super.destroyView();
    }


    class SubmitWorkCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public SubmitWorkCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            // Loading ends and completion is reported for any code, before the code is checked.
            getView().onLoadComplete();
            if (requestCode == 307) {
                try {
                    submitInfo = (SubmitEnglishWorkInfo) response.getValue();
                    List<SubmitEnglishWorkChapterInfo> result = submitInfo.getChapterList();
                    // Clearing first means that a null or empty chapter list from the server
                    // leaves an empty list, not the chapters from the previous load.
                    chapters.clear();
                    if (result != null && result.size() > 0) {
                        chapters.addAll(result);
                    }
                    getView().refreshChapterList();
                    getView().showWorkInfo(submitInfo);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            getView().hideLoading();
            getView().onLoadComplete();
            getView().onLoadFailed();
            // The toast appears only when the error carries a description that StringUtils.isEmpty
            // does not treat as empty.
            if (!StringUtils.isEmpty(desc)) {
                getView().showToast(desc);
            }
        }
    }

    public List<SubmitEnglishWorkChapterInfo> getChapters() {
        return chapters;
    }

    @Override
    public void createView() {
        // Refreshes the view with whatever chapters are held when it is created, which is none
        // before the first load.
        getView().refreshChapterList();
    }

    @Override
    public void submitEnglishWork(int workTaskId, String studentId, String schoolCode, String taskType, String pageCount) {
        // The arguments are passed straight through in order, and code 307 routes the payload to
        // the chapter-handling branch.
        homeworkApi.loadSubmitEnglishWorkDetail(TAG, workTaskId, studentId, schoolCode, taskType, pageCount, new SubmitWorkCallback<SubmitEnglishWorkInfo>(307));
    }

}
