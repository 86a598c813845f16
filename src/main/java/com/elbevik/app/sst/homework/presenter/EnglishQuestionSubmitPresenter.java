/*
 * Submits an English-question homework assignment to the server and shows the request's progress
 * on the view. The view calls addHomeWork, which passes every argument on to
 * HomeWorkApi.addHomeWork with a new EnglishQuestionSubmitCallback. That callback shows a loading
 * indicator when the request starts and hides it on either outcome. It then either toasts an error
 * or tells the view the submission succeeded.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.List;

public class EnglishQuestionSubmitPresenter extends BaseListPresenter<SelectEnglishQuestionContract.SelectEnglishQuestionView> implements SelectEnglishQuestionContract.SelectEnglishQuestionPresenterActions {

    /**
     * Used only to resolve string resources for the loading text and the fallback error toast.
     */
    private Context context;
    private HomeWorkApi homeWorkApi;

    public EnglishQuestionSubmitPresenter(SelectEnglishQuestionContract.SelectEnglishQuestionView selectEnglishQuestionView, Context context) {
        super(selectEnglishQuestionView);
        this.context = context;
        homeWorkApi = new HomeWorkApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void addHomeWork(int type, String content, String title, String remark, List<SelectClassMemberInfo> classMembers,
                  String subjectCode, String subjectName, String gradeNum, String gradeName, String volumeName, String volume,
                  String picPath, int isOpenZone, SelectEnglishQuestion englishQuestion) {
        // The empty string and the 0 passed ahead of the type are fixed here rather than taken
        // from the caller. A new callback is created for each call, so overlapping submissions
        // each get their own loading and result handling.
        homeWorkApi.addHomeWork(TAG, "", 0, type, content, title, remark, classMembers, subjectCode, subjectName, gradeNum, gradeName, volumeName, volume,
                picPath, isOpenZone, englishQuestion, new EnglishQuestionSubmitCallback());
    }

    class EnglishQuestionSubmitCallback extends RequestCallback<ApiResponse<String>> {
        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.send_data_start), false);
        }

        @Override
        public void onError(int errorCode, String failType, String msg) {
            getView().hideLoading();
            // A non-empty server message is shown as is; a null or empty one falls back to the
            // generic send-failure string.
            if (!StringUtils.isEmpty(msg)) {
                getView().showToast(R.drawable.bg_prompt_tip, msg);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.send_data_failure));
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<String> data) {
            getView().hideLoading();
            getView().onSubmitSuccess();
        }
    }
}
