/*
 * Loads completed missions page by page and forwards single actions to HomeWorkApi and ServerApi,
 * then turns each answer into view calls. Each request method creates a fresh ApiRequestCallback
 * holding the caller's request code, and the callback branches on that code to pick the view
 * methods. Only code 41 touches missionList: it resets the rows on page one, appends later pages
 * and advances the inherited currentPage counter. The view reads the accumulated rows through
 * getMissionList, and destroyView empties them.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the completed-mission list. Pages accumulate in missionList, and every request
 * reports back through ApiRequestCallback, which branches on the request code.
 */
public class MissionCompletedPresenter2 extends BaseListPresenter<MissionCompletedContract.MissionCompletedView> implements MissionCompletedContract.MissionCompletedActions {

    //公用api
    private ServerApi commonApi;
    private HomeWorkApi homeworkApi;
    private Context context;

    /**
     * Rows of every page loaded so far; the view gets this same list object from getMissionList,
     * so clearing or appending here changes what it sees.
     */
    private List<MissionCompleted> missionList = new ArrayList<>();

    public MissionCompletedPresenter2(MissionCompletedContract.MissionCompletedView view, Context context) {
        super(view);
        this.context = context;

        // ServerApi is a shared instance from getInstance, while each presenter makes its own
        // HomeWorkApi.
        commonApi = ServerApi.getInstance();
        homeworkApi = new HomeWorkApi();
    }

    @Override
    public void createView() {
        getView().refreshView();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        missionList.clear();
    }

    @Override
    public void queryMissionList(String studentId, String classId, boolean only, String schoolId, int needClassFilter, boolean firstPage, int requestCode) {
        // Without firstPage the request asks for whatever page the last successful load advanced
        // currentPage to.
        if(firstPage){
            currentPage = 1;
        }

        // When only is true the Type1 list request is used, otherwise Type2. Both send
        // currentPage, which advances after each successful load.
        if(only){
            homeworkApi.loadSubmitHomeWorkListForType1(TAG, studentId, classId, schoolId, needClassFilter, currentPage, new ApiRequestCallback(requestCode));
        }else{
            homeworkApi.loadSubmitHomeWorkListForType2(TAG, studentId, classId, schoolId, needClassFilter, currentPage, new ApiRequestCallback(requestCode));
        }
    }

    @Override
    public void queryMissionStatus(String missionId, boolean isHomeWork, int requestCode) {
        homeworkApi.addSubmitHomeWorkRecommended(TAG, missionId, isHomeWork, new ApiRequestCallback(requestCode));
    }

    @Override
    public void submitMissionRecord(String studentId, String type, String params, String missionId, String userName, String missionName, String grade, int requestCode) {
        commonApi.addComment(TAG, studentId, type, params, "", userName, missionName, grade, new ApiRequestCallback(requestCode));
    }

    @Override
    public void submitMissionDetail(String classId, String userId, String missionId, int zanType, int type, int requestCode, String ownerId, int status, String missionName) {
        commonApi.addPraised(TAG, classId, userId, missionId, zanType, type, ownerId, status, missionName, new ApiRequestCallback(requestCode));
    }

    @Override
    public void submitCompletion(String submitId, String missionId, String userName, int requestCode) {
        commonApi.removeComment(TAG, "", missionId, "", new ApiRequestCallback(requestCode));
    }

    // 按请求码分发请求结果
    class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * Fixed per callback, so requests with different codes running at once each dispatch to
         * their own branch.
         */
        private int requestCode;
        public ApiRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String strMsg, String strJson) {
            // A non-empty strJson becomes the toast text and replaces the per-code messages; codes
            // with no branch here show no toast.
            if (!StringUtils.isEmpty(strJson)) {
                getView().showToast(R.drawable.bg_prompt_tip, strJson);
            } else {
                // For the list load, loading is ended and the list shown again before the failure
                // toast.
                if (requestCode == 41) {
                    getView().hideLoading();
                    getView().showList();

                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                } else if (requestCode == 37) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                } else if (requestCode == 32) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                } else if (requestCode == 34) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_already));
                } else if (requestCode == 33) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                }
            }

            // Runs after every error, whatever the code or message.
            getView().showError();
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestCode == 41) {
                getView().hideLoading();
                getView().showList();

                try {
                    // The cast is unchecked; a value that is null or not a page object fails
                    // inside the try, the stack trace is printed, and the view is left with
                    // loading hidden but no refresh.
                    PageInfo<MissionCompleted> pager = (PageInfo<MissionCompleted>) result.getValue();
                    List<MissionCompleted> list = pager.getList();
                    // Page one replaces the old rows instead of appending, so reloading from the
                    // start does not duplicate them.
                    if (currentPage == 1) {
                        missionList.clear();
                    }

                    // Example: firstPage sets 1, a page of 10 rows leaves 10 rows and currentPage
                    // 2; a later empty answer for page 2 calls onDataNoMore and the counter still
                    // moves to 3. An empty first page only leaves the list cleared.
                    if(list != null && list.size()> 0){
                        missionList.addAll(list);
                    }else{
                        if(currentPage != 1){
                            getView().onDataNoMore();
                        }
                    }

                    // The counter advances after each answer, so a request past the last page
                    // gets an empty one: no more data.
                    currentPage++;

                    // Image lists are rebuilt over the whole accumulated list, not just the new
                    // page, before the view redraws.
                    fillImages(missionList);
                    getView().refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 37) {
                getView().showRecommendResult();
            } else if (requestCode == 32) {
                String noticeId = (String) result.getValue();
                getView().showMessage(noticeId);
            } else if (requestCode == 34) {
                getView().showEmptyView();
            } else if (requestCode == 33) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            }
            getView().showError();
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }

    /**
     * Rows with an empty photo URL keep whatever image list they already had; others get the URL
     * split on a literal | character, passed in its regex-escaped form.
     */
    private void fillImages(List<MissionCompleted> missionList) {
        for (MissionCompleted info : missionList) {
            String images = info.getPhotoUrl();
            if(!StringUtils.isEmpty(images)){
                info.setImages(StringUtils.splitToList(images, "\\|"));
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MissionCompleted> getMissionList() {
        return missionList;
    }

}
