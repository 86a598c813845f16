/*
 * Drives the second-classroom list screen. It fetches the account detail, the grade list and pages
 * of classrooms from the server, and holds them in memory for the view. It writes received
 * classroom pages into a local table through dataCallback, and can later search that table by
 * keyword in showMessage. Every network reply goes through ApiRequestCallback, which picks its
 * branch by the integer code each request passes in: 56 for account detail, 41 for a classroom
 * page and 36 for a status update. The account-detail reply sets userType, which each later
 * classroom-list request sends, so userType stays 0 until that reply arrives.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.db.AppDatabase;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Theme;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.secondclassroom.api.SecondClassApi;
import com.elbevik.app.sst.module.secondclassroom.db.ClassroomDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 第二课堂presenter
 *
 */
public class ClassroomPresenter extends
        BaseListPresenter<SecondClassContract.SecondClassPresenter> implements
        SecondClassContract.SecondClassView {

    private Context context;
    private Account account;

    /**
     * gradeCode is fixed at construction and sent with every classroom-list request. classCode
     * starts as the account's class code, is replaced by each showResult call, and is stamped on
     * cached rows as the selected class.
     */
    private String gradeCode;
    private String classCode;

    /**
     * Sent with classroom-list requests; only a successful operation-56 reply with a non-null
     * detail changes it.
     */
    private int userType = 0;
    /**
     * Shared list that the view reads through getClassrooms. The base class's onDataResponse fills
     * it for server pages, a cache search in showMessage replaces its contents, and destroyView
     * empties it.
     */
    private List<Classroom> classrooms = new ArrayList<>();
    private List<WinChooseGrade> grades = new ArrayList<>();
    private AccountDetail accountDetail = null;

    private SecondClassApi classroomService;
    private ServerApi requestManager;
    private ClassroomDao classroomDao;

    public ClassroomPresenter(SecondClassContract.SecondClassPresenter baseView,
                              Context context, Account account, String gradeCode) {
        super(baseView);

        this.context = context;
        this.account = account;
        this.gradeCode = gradeCode;
        this.classCode = account.getClassCode();

        this.classroomService = new SecondClassApi();
        this.requestManager = ServerApi.getInstance();

        // 初始化数据库
        classroomDao = AppDatabase.getInstance(context).getSecondClassroomDao();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();

        // The lists are cleared in place rather than reassigned, so any view still holding them
        // sees them empty.
        classrooms.clear();
        grades.clear();
        if (accountDetail != null) {
            accountDetail = null;
        }
    }

    @Override
    public void showClassroomTitle(String userId) {
        // The userId argument, not the account field, chooses whose detail is fetched; the reply
        // is handled under operation 56.
        requestManager.getAccountDetail(TAG, userId,
                new ApiRequestCallback<AccountDetail>(56));
    }

    @Override
    public void showLoadingView() {
        // Grades load on the io scheduler and are delivered on the main thread, so the grades
        // field and the view are only touched on the UI thread.
        new WinChooseGradeLoader(context).loadGrades(false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WinChooseGrade>>() {
                    @Override
                    public void accept(List<WinChooseGrade> winChooseGrades) throws Exception {
                        onGradesLoaded(winChooseGrades);
                    }

                    public void onGradesLoaded(List<WinChooseGrade> grades) throws Exception {
                        // Replaces the field's reference with the loader's list, so getGrades
                        // hands out that same list object.
                        ClassroomPresenter.this.grades = grades;
                        getView().showStudentList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        // On any load error the previous grades stay in place and only a failure
                        // toast is shown.
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    }
                });
    }

    @Override
    public void showResult(boolean isDrop, String classId) {

        this.classCode = classId;

        // A drop refresh restarts at page 1; otherwise the request uses whatever currentPage
        // already holds, e.g. 3 stays 3.
        this.currentPage = (isDrop ? 1 : this.currentPage);
        // Requests 15 classrooms per page. The reply is handled under operation 41.
        classroomService.getClassroomList(TAG, account.getSchoolCode(), gradeCode, userType, classId,
                currentPage, 15, new ApiRequestCallback<PageInfo<Classroom>>(41));
    }

    @Override
    public void showMessage(final String content) {
        // Nothing runs without an executor or with an empty keyword, so an empty search never
        // touches the current list.
        if (executor != null) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            executor.execute(new LoadingHelper.Task() {

                @Override
                protected Object doInBackground() {

                    return loadClassrooms();
                }

                @Override
                protected void onPostExecute(Object result) {
                    updateClassroomList((List<Classroom>) result);
                }

                protected List<Classroom> loadClassrooms() {

                    List<Classroom> classroomList = null;

                    try {
                        // A query exception leaves classroomList null; the null is returned, and
                        // post-execute then ignores it.
                        classroomList = classroomDao.queryByUser(account.getUserId(),
                                account.getSchoolCode(), content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!StringUtils.isEmpty((Collection<?>) classroomList)) {
                        for (Classroom classroom : classroomList) {
                            // Rebuilds the objects that dataCallback flattened to JSON strings.
                            // The theme is always parsed, but the image list only when its stored
                            // string is non-empty.
                            classroom.setZhuTiInfo(JSON.parseObject(classroom.getThemeJson(), Theme.class));
                            if (!StringUtils.isEmpty(classroom.getImgUrl())) {
                                classroom.setImgList((ArrayList<String>) JSON.parseArray(classroom.getImgUrl(), String.class));
                            }
                        }
                    }

                    return classroomList;
                }

                protected void updateClassroomList(List<Classroom> classroomList) {

                    // Runs the task's own base post-execute step before updating the list.
                    super.onPostExecute(classroomList);

                    // An empty or failed search leaves the current list and view unchanged; a hit
                    // replaces the whole list rather than appending.
                    if (!StringUtils.isEmpty((Collection<?>) classroomList)) {
                        classrooms.clear();
                        classrooms.addAll(classroomList);

                        getView().showTeacherList();
                    }
                }
            });
        }
    }

    @Override
    public void showErrorMessage(int page, String classroomId) {
        // The classroomId travels into the callback so the operation-36 reply can delete the
        // matching cached row.
        classroomService.updateClassroomStatus(TAG, page, classroomId,
                account.getSchoolCode(), account.getUserId(),
                new ApiRequestCallback<String>(36, classroomId));
    }

    /**
     * Returns the live list, not a copy; callers see later clears and replacements.
     */
    public List<Classroom> getClassrooms() {
        return classrooms;
    }

    public List<WinChooseGrade> getGrades() {
        return grades;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    /**
     * Cache writer paired with showMessage's reader.
     */
    private ValidationCallback<List<Classroom>> dataCallback = new ValidationCallback<List<Classroom>>() {

        @Override
        public void onProgress(boolean isProgressShow) {

        }

        @Override
        public boolean validate(List<Classroom> types, String responseJson) {

            // 删除已缓存的数据
            try {
                // A deleteAll failure is only logged, and insertion still proceeds.
                classroomDao.deleteAll();
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            for (Classroom classroom : types) {
                // Theme and image list are stored as JSON strings in themeJson and imgUrl;
                // showMessage parses them back after a cache query.
                classroom.setThemeJson(JSON.toJSONString(classroom.getZhuTiInfo()));
                classroom.setImgUrl(JSON.toJSONString(classroom.getImgList()));

                // Each row is tagged with the login user, school and current class, which
                // queryByUser filters on by user and school.
                classroom.setLoginUserId(account.getUserId());
                classroom.setLoginSchoolId(account.getSchoolCode());
                classroom.setSelectedClassId(classCode);
            }

            try {
                classroomDao.insertAll(types);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            // Returns true even when either database step failed, since failures here are only
            // logged.
            return true;
        }
    };

    /**
     * One callback class serves all three requests; operationType selects the branch in onSuccess,
     * and classroomId is only set for operation 36.
     */
    private class ApiRequestCallback<T> extends
            RequestCallback<ApiResponse<T>> {

        private int operationType;
        private String classroomId;

        public ApiRequestCallback(int operationType) {
            this.operationType = operationType;
        }

        public ApiRequestCallback(int operationType, String classroomId) {
            this.operationType = operationType;
            this.classroomId = classroomId;
        }

        @Override
        public void onStart() {
            // Loading is shown, hidden and handled only while the view reports a non-empty list;
            // with an empty list the whole reply, success or error, is ignored.
            if (!getView().isListEmpty()) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String message, String rawData) {
            if (!getView().isListEmpty()) {
                getView().hideLoading();
                getView().hideRefresh();
            }
        }

        @Override
        public boolean isCanceled() {
            // Never reports cancellation, so replies are delivered even after destroyView.
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (!getView().isListEmpty()) {
                AccountDetail accountDetail;
                PageInfo classroomList;
                switch (operationType) {
                    case 56:
                        try {
                            // A wrong payload type throws ClassCastException here; it is caught
                            // and leaves the stored detail and userType unchanged.
                            accountDetail = (AccountDetail) result.getValue();
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                            accountDetail = null;
                        }
                        if (accountDetail != null) {
                            ClassroomPresenter.this.accountDetail = accountDetail;
                            ClassroomPresenter.this.userType = ClassroomPresenter.this.accountDetail.getUserType();
                        }
                        getView().hideLoading();
                        getView().showClassroomDetail();
                        getView().showEmptyView();
                        break;
                    case 41:
                        getView().hideLoading();
                        try {
                            // Raw PageInfo cast; a failed cast yields null, and then only the
                            // refresh indicator is hidden.
                            classroomList = (PageInfo) result
                                    .getValue();
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                            classroomList = null;
                        }

                        if (classroomList != null) {
                            // Hands the page and dataCallback to the base class, whose validate
                            // step rewrites the local cache.
                            onDataResponse(classrooms, classroomList, dataCallback);
                            getView().showTeacherList();
                        }
                        getView().hideRefresh();
                        break;
                    case 36:
                        getView().hideLoading();
                        getView().showToast(context.getResources().getString(R.string.del_data_success), true);

                        try {
                            // After the server confirms, the same classroom's cached row for this
                            // user and school is removed so later keyword searches no longer find
                            // it.
                            classroomDao.deleteByArticle(classroomId, account.getUserId(), account.getSchoolCode());
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
