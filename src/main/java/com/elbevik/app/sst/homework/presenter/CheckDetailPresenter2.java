/*
 * Loads student score lists through HomeWorkApi and merges them into one presenter-owned
 * studentList, which the view reads through getStudentList. Each request passes a
 * CheckDetailCallback tagged with a code, 41, 297 or 312, and onSuccess uses that code to choose
 * how to unpack the payload. Whenever the list is rebuilt, a header row is put at index 0.
 * submitResult pages through results using the inherited currentPage, and a true flag restarts
 * paging at 1. The list is cleared in destroyView.
 */
package com.elbevik.app.sst.homework.presenter;

import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 *作业或者听写批改情况-检测
 */
public class CheckDetailPresenter2 extends BaseListPresenter<RecordContract.View2> implements RecordContract.RecordCallback {
    /**
     * Supplies the user id and school code for the loadRecord and submitResult requests.
     */
    private Account account;

    private HomeWorkApi homeworkApi;

    // 学生列表
    private List<CheckDetailStudentInfo> studentList = new ArrayList<>();

    public CheckDetailPresenter2(RecordContract.View2 mvpView, Account account) {
        super(mvpView);
        this.account = account;
        homeworkApi = new HomeWorkApi();
    }


    /**
     * Returns the field itself rather than a copy, so the view sees every later rebuild or
     * appended page.
     */
    public List<CheckDetailStudentInfo> getStudentList() {
        return studentList;
    }

    @Override
    public void createView() {
        // Tells the view to stop recording as soon as the view is created, before any data is
        // loaded.
        getView().onRecordStop();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The list is emptied after the base teardown, so a reused presenter starts with no rows.
        studentList.clear();
    }


    @Override
    public void loadRecord(int averageScore, String studentName) {
        // Code 41 makes onStart call showRecording, and on success the response is cast to
        // ChechDetailInfo, whose two lists are merged into studentList.
        homeworkApi.loadReadWorkScoreList(TAG, account.getUserId(), account.getSchoolCode(), averageScore, studentName, new CheckDetailCallback<ChechDetailInfo>(41));
    }

    @Override
    public void loadRecordDetail(int type, String homeWorkId, String studentAnswerId) {
        // Code 312 expects an EngWorkAnswerStuInfo payload, which buildStudentList converts into
        // CheckDetailStudentInfo rows.
        homeworkApi.loadEnglishScore(TAG, type, homeWorkId, studentAnswerId, new CheckDetailCallback<EngWorkAnswerStuInfo>(312));
    }


    /**
     * The type argument T is not what drives the handling; onSuccess casts by requestCode, so each
     * code must be paired with the payload type its branch casts to.
     */
    class CheckDetailCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public CheckDetailCallback(int code) {
            requestCode = code;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showRecording();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // Loading is hidden on every success, before the code is checked.
            getView().hideLoading();

            if (requestCode == 41) {
                try {
                    // A null payload or one of another type throws inside the try and is only
                    // logged, so onRecordStop and getStudentList are not called on the view for
                    // that response.
                    ChechDetailInfo info = (ChechDetailInfo) response.getValue();
                    List<CheckDetailStudentInfo> achieveStudents = info.getAchieveList();
                    List<CheckDetailStudentInfo> noAchieveStudents = info.getNoAchieveList();
                    buildDisplayList(achieveStudents, noAchieveStudents);
                    getView().onRecordStop();
                    getView().getStudentList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestCode == 297) {
                try {
                    PageInfo<CheckDetailStudentInfo> info = (PageInfo<CheckDetailStudentInfo>) response.getValue();
                    List<CheckDetailStudentInfo> students = info.getList();
                    if (students != null && students.size() > 0) {
                        // The first page replaces the list and adds the header. Later pages are
                        // appended below the existing rows without another header.
                        if (currentPage == 1) {
                            buildDisplayList(students, null);
                        } else {
                            studentList.addAll(students);
                        }
                    } else {
                        // An empty first page clears the list and reports no data. An empty later
                        // page leaves the rows already loaded in place.
                        if (currentPage == 1) {
                            studentList.clear();
                            getView().onDataNoMore();
                        }
                    }
                    // The page advances after each answer, so a load past the last page gets an
                    // empty one and appends nothing.
                    currentPage++;
                    getView().onRecordStop();
                    getView().getStudentList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestCode == 312) {
                try {
                    EngWorkAnswerStuInfo info = (EngWorkAnswerStuInfo) response.getValue();
                    buildStudentList(info);
                    getView().onRecordStop();
                    getView().getStudentList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            // This path is the same for every code. It does not touch studentList or currentPage,
            // so the previous rows stay shown.
            getView().hideLoading();
            getView().getStudentList();
            getView().showPlaying();
        }

    }


    /**
     * A null info leaves studentList unchanged. Achieving rows are copied before non-achieving
     * ones and passed as one list, so buildDisplayList adds a single header above both groups.
     */
    private void buildStudentList(EngWorkAnswerStuInfo info) {
        if (info != null) {
            List<EngWorkAnswerStuDetailInfo> achieveStudents = info.getAchieveList();
            List<EngWorkAnswerStuDetailInfo> noAchieveStudents = info.getNoAchieveList();
            List<CheckDetailStudentInfo> allStudents = new ArrayList<>();
            //已达标学生
            copyStudents(achieveStudents, allStudents);
            //未达标学生
            copyStudents(noAchieveStudents, allStudents);

            buildDisplayList(allStudents, null);
        }
    }

    /**
     * @param source 原数据
     * @param target 目标数据
     */
    private void copyStudents(List<EngWorkAnswerStuDetailInfo> source, List<CheckDetailStudentInfo> target) {
        if (!StringUtils.isEmpty(source)) {
            for (EngWorkAnswerStuDetailInfo stu : source) {
                CheckDetailStudentInfo stuInfo = new CheckDetailStudentInfo();
                stuInfo.setTrueName(stu.getTrueName());
                stuInfo.setTime(stu.getTime());
                // The detail's total score goes into the row's score field. Only name, time, score
                // and user id are carried over.
                stuInfo.setScore(stu.getTotalScore());
                stuInfo.setUserId(stu.getUserId());
                target.add(stuInfo);
            }
        }
    }

    /**
     * 合并达标与未达标学生，并在首位加入表头
     */
    private void buildDisplayList(List<CheckDetailStudentInfo> achieveStudents, List<CheckDetailStudentInfo> noAchieveStudents) {
        // If both inputs are empty, studentList is left empty. Example: 3 achieving and 2 not
        // give 6 entries, with the header at index 0, achieving rows at 1-3 and the others at 4-5.
        boolean hasAchieve = false;
        boolean hasNoAchieve = false;
        if (!StringUtils.isEmpty(achieveStudents) &&
                achieveStudents.size() > 0) {
            hasAchieve = true;
        }
        if (!StringUtils.isEmpty(noAchieveStudents) &&
                noAchieveStudents.size() > 0) {
            hasNoAchieve = true;
        }
        // The list is cleared before the check below, so when both inputs are empty the old rows
        // are dropped and nothing replaces them.
        studentList.clear();
        if (hasAchieve || hasNoAchieve) {
            //表头
            CheckDetailStudentInfo engAchieve = new CheckDetailStudentInfo();
            // The header row reuses the student fields for column labels. The user id field holds
            // the score label, so code that reads rows must skip index 0.
            engAchieve.setTrueName("姓名");
            engAchieve.setUserId("总分");
            engAchieve.setLastReadDate("用时");
            //达标
            if (hasAchieve) {
                studentList.addAll(achieveStudents);
            }
            //未达标
            if (hasNoAchieve) {
                studentList.addAll(noAchieveStudents);
            }
            // The header is inserted after both groups are added, which shifts every student down
            // by one.
            studentList.add(0, engAchieve);
        }
    }

    @Override
    public void submitResult(String studentId, String workId, int type, boolean flag) {
        if (flag) {
            // With flag false, the current page is reused; with true, the success handler takes
            // the first-page branch and replaces the list.
            currentPage = 1;
        }
        // Code 297 expects a PageInfo of CheckDetailStudentInfo and uses currentPage both for the
        // request and to decide between replacing and appending.
        homeworkApi.loadSubmitHomeWorkListByRead(TAG, studentId, workId, account.getUserId(), type, currentPage, new CheckDetailCallback<PageInfo<CheckDetailStudentInfo>>(297));
    }
}
