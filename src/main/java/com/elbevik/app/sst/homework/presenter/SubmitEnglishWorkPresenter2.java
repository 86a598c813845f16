/*
 * Loads the detail of a submitted English work and gives its chapters to the view. submitWork
 * sends the request, and SubmitCallback stores the work info, refills the chapter list in place
 * and asks the view to show both. chapters is shared through getChapters, so the view reads the
 * same list object after every load.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class SubmitEnglishWorkPresenter2 extends BaseListPresenter<SubmitEnglishWorkContract.View2> implements SubmitEnglishWorkContract.Presenter {

    private Context context;
    private List<SubmitEnglishWorkChapterInfo> chapters = new ArrayList<>();
    private HomeWorkApi request;
    /**
     * Null until the first successful load.
     */
    private SubmitEnglishWorkInfo workInfo;

    public SubmitEnglishWorkPresenter2(SubmitEnglishWorkContract.View2 presenterView, Context context) {
        super(presenterView);
        this.context = context;
        request = new HomeWorkApi();
    }

    public List<SubmitEnglishWorkChapterInfo> getChapters() {
        return chapters;
    }

    @Override
    public void createView() {
        getView().showChapters();
    }

    @Override
    public void submitWork(int requestType, String userId, String moduleId, String schoolCode, String subjectId) {
        // The caller's requestType goes to the API, but the callback always gets 307, the only
        // code that onSuccess handles.
        request.loadSubmitEnglishWorkDetail(TAG, requestType, userId, moduleId, schoolCode, subjectId, new SubmitCallback(307));
    }

    class SubmitCallback<T> extends RequestCallback<ApiResponse<T>> {

        // 307 loads the submitted work detail
        private int requestType;

        public SubmitCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errCode, String subCode, String errMsg) {
            // Loading is hidden and onLoadDone is called before the failure is reported, the same
            // order onSuccess uses.
            getView().hideLoading();
            getView().onLoadDone();
            getView().onLoadFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> httpResponse) {
            getView().hideLoading();
            getView().onLoadDone();
            if (requestType == 307) {
                try {
                    // A null value or a different type throws here. It is logged and reported as
                    // a failure, and it happens before chapters or workInfo is changed.
                    SubmitEnglishWorkInfo info = (SubmitEnglishWorkInfo) httpResponse.getValue();
                    List<SubmitEnglishWorkChapterInfo> datas = info.getChapterList();
                    workInfo = info;
                    chapters.clear();
                    // A null or empty chapter list still replaces workInfo and leaves chapters
                    // empty, and the view is shown that empty list.
                    if (datas != null && datas.size() > 0) {
                        chapters.addAll(datas);
                    }

                    getView().showChapters();
                    getView().showWorkInfo(workInfo);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    getView().onLoadFailed();
                }
            }
        }
    }
}
