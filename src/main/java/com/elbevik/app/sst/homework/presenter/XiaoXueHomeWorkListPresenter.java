/*
 * Presents a user's homework list for one list type, keeping a local database copy alongside paged
 * server loads. createView injects router services, asks the view to draw and subscribes to two
 * bus events; loadHomeworkList fills homeworkList from cached rows on the executor, while loadPage
 * requests a page whose response reaches handleResponse. In teacher mode the base class's
 * onDataResponse merges pages and a validation hook stamps and caches them; otherwise student
 * entries are unpacked into HomeWorkListInfo rows here. Both paths end by redrawing the list and
 * clearing the loading state, and page one replaces the cached rows.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.homework.HomeworkModuleDatabase;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.dao.HomeWorkListInfoDao;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueHomeWorkListPresenter extends BaseListPresenter<HomeWorkListContract2.HomeWorkListView> implements HomeWorkListContract2.Presenter {
    private Context context;
    private Account account;
    private HomeWorkListInfoDao dao;
    private List<HomeWorkListInfo> homeworkList = new ArrayList<>();
    private List<HomeWorkStudentListInfo> studentList = new ArrayList<>();
    private HomeWorkApi requester;
    /**
     * Chooses both the request and the response handling: teacher mode uses the state-based list
     * with base-class paging, otherwise the user list with paging done here.
     */
    private boolean teacherMode;
    private int listType;
    /**
     * Page count reported by the first page of a non-teacher load; caps how far currentPage
     * advances.
     */
    private int totalPage;
    /**
     * Filled by RouterInjector.inject in createView; handleResponse checks it for null before use.
     */
    @Autowired
    MainService mainService;

    public List<HomeWorkListInfo> getHomeworkList() {
        return homeworkList;
    }

    public List<HomeWorkStudentListInfo> getStudentList() {
        return studentList;
    }

    public XiaoXueHomeWorkListPresenter(HomeWorkListContract2.HomeWorkListView view, Context context, Account account,
                                 int listType, boolean teacherMode) {
        super(view);
        this.context = context;
        this.account = account;
        this.teacherMode = teacherMode;
        this.listType = listType;
        this.requester = new HomeWorkApi();
        this.dao = HomeworkModuleDatabase.getInstance(context).homeWorkListInfoDao();
    }

    @Override
    public void createView() {
        // Injected first so mainService is available once responses start arriving.
        RouterInjector.inject(this);
        getView().loadList();
        registerRefreshEvents();
    }

    private void registerRefreshEvents() {

        // 刷新作业列表
        RxBus.getInstance().subscribeLogged(this, 7, ThreadMode.MAIN,
                Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) throws Exception {
                        if (refresh) {
                            getView().finishRefreshing();
                        }
                    }
                });

        RxBus.getInstance().subscribeLogged(this, 8, ThreadMode.MAIN,
                Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) throws Exception {
                        if (refresh) {
                            getView().updateItemState();
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        // Unregistering first stops bus events from reaching the view while the lists are torn
        // down.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        homeworkList.clear();
        studentList.clear();
    }

    @Override
    public void loadHomeworkList() {
        // Skips when no executor exists or the fragment is detached, so nothing is queried for a
        // view that can't show it.
        if (executor == null || !getView().isFragmentAdded()) {
            return;
        }
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return queryHomework();
            }

            @Override
            protected void onPostExecute(Object object) {
                onHomeworkLoaded((List<HomeWorkListInfo>) object);
            }

            protected List<HomeWorkListInfo> queryHomework() {
                List<HomeWorkListInfo> workList = null;
                try {
                    // Reads cached rows for this user and list type, leaving out category 4 as
                    // passed; a query failure is logged and treated as no rows.
                    workList = dao.getByListTypeExcludingCategory(account.getUserId(), listType, 4);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return workList;
            }

            protected void onHomeworkLoaded(List<HomeWorkListInfo> workList) {
                // An empty or failed read leaves homeworkList untouched, so a cache read never
                // wipes rows already shown.
                if (workList != null && workList.size() > 0) {
                    homeworkList.clear();
                    homeworkList.addAll(workList);
                    getView().loadList();
                }
            }
        });
    }

    @Override
    public void loadPage(boolean reload, int type) {
        // reload restarts at page 1; otherwise currentPage, advanced by handleResponse, picks the
        // next page. Both branches share request code 41.
        if (reload) {
            currentPage = 1;
        }

        if (teacherMode) {
            requester.loadHomeWorkListByState(TAG, account.getUserId(), type, "", "", 0, currentPage,
                    new HomeworkRequestCallback(41));
        } else {
            requester.loadUserHomeWorkList(TAG, account.getUserId(), type, 0, currentPage, 15,
                    new HomeworkRequestCallback(41));
        }
    }

    @Override
    public void deleteHomework(int id) {
        // The id is sent as its decimal string; success only shows a toast, and homeworkList is
        // not changed here.
        requester.removeHomeWork(TAG, account.getUserId(), id + "", new HomeworkRequestCallback(36));
    }

    private void saveHomeworkList(final List<HomeWorkListInfo> list) {
        // Replaces the cache for this user and list type by deleting old rows before inserting new
        // ones, on the executor; errors are only logged and the task returns null.
        LoadingHelper.Task task = new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return saveInBackground();
            }

            protected Boolean saveInBackground() {
                try {
                    dao.deleteByListType(account.getUserId(), listType);
                    dao.insertAll(list);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                return null;
            }
        };
        executor.execute(task);
    }


    /**
     * synchronized on the presenter, so overlapping page responses update the lists one at a time.
     */
    private synchronized <T> void handleResponse(ApiResponse<T> object) {
        try {
            if (mainService != null) {
                mainService.startMainModules(context, ContentType.USER_HOMEWORK);
            }
            if (teacherMode) {
                PageInfo response = (PageInfo) object.getValue();
                // The base class merges the page into homeworkList; this hook stamps each row with
                // the user and list type before caching, and always accepts the page.
                onDataResponse(homeworkList, response, new ValidationCallback<List<HomeWorkListInfo>>() {
                    @Override
                    public boolean validate(List<HomeWorkListInfo> items, String reason) {
                        for (HomeWorkListInfo workListInfo : items) {
                            workListInfo.setUserCode(account.getUserId());
                            workListInfo.setListType(listType);
                        }
                        try {
                            saveHomeworkList(items);
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                        return true;
                    }

                    @Override
                    public void onProgress(boolean progressing) {

                    }
                });
            } else {
                PageInfo response = (PageInfo) object.getValue();
                List<HomeWorkStudentListInfo> item = response.getList();
                // Page one resets the page total and both lists, so a reload replaces rather than
                // appends.
                if (currentPage == 1) {
                    totalPage = response.getTotalPage();
                    homeworkList.clear();
                    studentList.clear();
                }
                if (!StringUtils.isEmpty(item) && item.size() > 0) {
                    studentList.addAll(item);
                    List<HomeWorkListInfo> workList = new ArrayList<>();
                    HomeWorkListInfo info;
                    // Entries without homework info stay in studentList but are skipped for
                    // homeworkList, so the two lists can differ in length.
                    for (HomeWorkStudentListInfo studentInfo : item) {
                        info = studentInfo.getHomeWorkInfo();
                        if (info != null) {
                            info.setListType(listType);
                            info.setStudentWorkState(studentInfo.getState());
                            info.setUserMissionId(studentInfo.getId());
                            info.setScore(studentInfo.getScore());
                            info.setUserCode(account.getUserId());
                            workList.add(info);
                        }
                    }
                    homeworkList.addAll(workList);
                    // Only page one is cached, so the database holds the first page of the latest
                    // reload.
                    if (currentPage == 1) {
                        saveHomeworkList(workList);
                    }
                    // Advances only while currentPage <= totalPage. Example: with totalPage 3,
                    // page 3 moves to 4, and a further non-empty page 4 stays at 4.
                    currentPage = currentPage <= totalPage ? currentPage + 1 : currentPage;
                } else if (currentPage == 1 || currentPage == 0) {
                    homeworkList.clear();
                    getView().onDataEmpty();
                } else {
                    getView().onDataNoMore();
                }
            }
            getView().loadList();
            getView().finishLoadingState();
        } catch (Exception e) {
            // Any exception still redraws the list and ends the loading state, so the view is not
            // left loading.
            Log.d(TAG, Log.getStackTraceString(e));
            getView().loadList();
            getView().finishLoadingState();
        }
    }


    // request code 41 loads the list, 36 removes a homework
    class HomeworkRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public HomeworkRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (getView().isFragmentAdded()) {
                switch (requestCode) {
                    case 41:
                        break;
                    case 36:
                        break;
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> object) {
            // Each callback first checks that the fragment is still added, so responses arriving
            // after it detaches are dropped.
            if (getView().isFragmentAdded()) {
                getView().hideLoading();
                switch (requestCode) {
                    case 41:
                        handleResponse(object);
                        break;
                    case 36:
                        getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.del_data_success));
                        break;
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String rawResponse) {
            if (getView().isFragmentAdded()) {
                getView().hideLoading();
                // A failed list load refreshes the empty state and ends loading; a failed delete
                // shows a failure toast.
                if (requestCode == 41) {
                    getView().refreshEmptyState();
                    getView().finishLoadingState();
                } else if (requestCode == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                }
            }
        }
    }
}
