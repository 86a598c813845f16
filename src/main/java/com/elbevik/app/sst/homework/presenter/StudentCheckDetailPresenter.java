/*
 * Fetches a student's check detail and splits it into two presenter-owned lists, achieving and
 * non-achieving, which the view reads through the getters. Each list gets its own header row and
 * is capped in length. All three requests share StudentCheckDetailCallback, and its integer code
 * picks the handling: 41 loads the score lists, 40 loads the work detail passed to
 * showTeacherDetail, and 136 runs the end-date update reported as onCheckResultSuccess.
 * destroyView clears both lists.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 *学生英语作业详细页
 */
public class StudentCheckDetailPresenter extends BaseListPresenter<StudentCheckDetailContract.View2> implements StudentCheckDetailContract.Presenter {
    private HomeWorkApi homeworkApi;
    /**
     * Used only to resolve the toast strings shown when requests 136 and 40 fail.
     */
    private Context context;
    private Account account;

    // 获取到的达标的学生信息
    private List<CheckDetailStudentInfo> achieveStudents = new ArrayList<>();
    // 获取到的未达标的学生信息
    private List<CheckDetailStudentInfo> noAchieveStudents = new ArrayList<>();

    public StudentCheckDetailPresenter(StudentCheckDetailContract.View2 mvpView, Context context, Account account) {
        super(mvpView);
        this.context = context;
        this.account = account;
        homeworkApi = new HomeWorkApi();
    }

    /**
     * Both getters return the live fields, so the view sees each rebuild without fetching again.
     */
    public List<CheckDetailStudentInfo> getAchieveStudents() {
        return achieveStudents;
    }

    public List<CheckDetailStudentInfo> getNoAchieveStudents() {
        return noAchieveStudents;
    }

    @Override
    public void createView() {
        // Called at creation, while both lists are still empty, so the view starts with empty
        // lists.
        getView().refreshAchieveList();
        getView().refreshNoAchieveList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        achieveStudents.clear();
        noAchieveStudents.clear();
    }

    @Override
    public void requestCheckDetail(int type, String reviseWorkTaskSubTaskRecordId) {
        // Code 41 is the only code that shows the loading layout when the request starts. Its
        // payload is cast to ChechDetailInfo.
        homeworkApi.loadReadWorkScoreList(TAG, account.getUserId(), account.getSchoolCode(), type, reviseWorkTaskSubTaskRecordId, new StudentCheckDetailCallback<ChechDetailInfo>(41));
    }

    @Override
    public void requestCheckResult(int reviseWorkId, String studentId) {
        // Passed as a raw StudentCheckDetailCallback, so the payload is cast to
        // HomeWorkTeacherDetail in the code 40 branch.
        homeworkApi.loadHomeWorkDetailByWorkId(TAG, reviseWorkId, account.getUserId(),  new StudentCheckDetailCallback(40));
    }

    @Override
    public void requestTeacherDetail(int type, String reviseWorkTaskSubTaskRecordId) {
        homeworkApi.updateHomeWorkEndDate(TAG, account.getSchoolCode(), account.getUserId(), type, reviseWorkTaskSubTaskRecordId, new StudentCheckDetailCallback<String>(136));
    }

    class StudentCheckDetailCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public StudentCheckDetailCallback(int code) {
            this.requestCode = code;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showLoadingLayout();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                // If the cast fails, info stays null. The view then gets showCheckDetail(null),
                // both lists keep their previous contents, and all the refresh and complete calls
                // still run.
                ChechDetailInfo info = null;
                try {
                    info = (ChechDetailInfo) response.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                getView().showCheckDetail(info);
                //根据达标结果，生成 达标名单、未达标名单
                buildStudentLists(info);
                getView().refreshAchieveList();
                getView().refreshNoAchieveList();
                getView().refreshContentView();
                getView().onLoadComplete();
            } else if (requestCode == 136){
                getView().onCheckResultSuccess();
            } else if (requestCode == 40) {
                HomeWorkTeacherDetail detail = (HomeWorkTeacherDetail) response.getValue();
                getView().showTeacherDetail(detail);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            getView().hideLoading();
            // Each code has its own failure reaction. Only code 41 uses a dedicated view callback;
            // the other two show a toast.
            if (requestCode == 41) {
                getView().onCheckDetailFailed();
            } else if (requestCode == 136){
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            } else if (requestCode == 40) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            }
        }

    }

    /**
     * 生成 达标名单、未达标名单
     */
    private void buildStudentLists(ChechDetailInfo info) {
        // A null info returns early without clearing, so the previous lists remain.
        if (info != null) {
            achieveStudents.clear();
            noAchieveStudents.clear();
            // 已达标的学生
            List<CheckDetailStudentInfo> achieve = info.getAchieveList();
            // 未达标的学生
            List<CheckDetailStudentInfo> noAchieve = info.getNoAchieveList();

            // One header object is shared by both lists.
            CheckDetailStudentInfo engAchieve = new CheckDetailStudentInfo();
            engAchieve.setTrueName("姓名");
            engAchieve.setUserId("总分");
            engAchieve.setLastReadDate("用时");

            if (!StringUtils.isEmpty(achieve) &&
                    achieve.size() > 0) {         //达标
                // The header is inserted into the list object returned by getAchieveList itself,
                // before the copy is taken.
                achieve.add(0, engAchieve);
                // The limit of 11 entries is the header plus at most 10 students. For example, 15
                // students become 16 entries with the header, and subList(0, 11) keeps the header
                // and the first 10. Five students give 6 entries, all kept.
                achieveStudents.addAll(achieve.size() >= 11 ? achieve.subList(0, 11) : achieve);
            }
            if (!StringUtils.isEmpty(noAchieve) &&
                    noAchieve.size() > 0) {       //未达标
                noAchieve.add(0, engAchieve);
                // Applies the same header and 11-entry limit to the non-achieving list.
                noAchieveStudents.addAll(noAchieve.size() >= 11 ? noAchieve.subList(0, 11) : noAchieve);
            }
        }
    }
}
