/*
 * Loads the homework-notice list for one account in teacher or student mode, pages through it and
 * caches the first page in the homework module database under category 4. loadCachedHomeWork fills
 * homeWorkList from that cache on the executor. loadHomeWorkList requests a page using the
 * inherited currentPage. HomeWorkListCallback merges the response into homeWorkList (and
 * studentWorkList in student mode), rewrites the cache and refreshes the view. deleteHomeWork
 * sends a removal whose callback only toasts the outcome.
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

public class XiaoXueWorkNoticePresenter extends BaseListPresenter<HomeWorkListContract.HomeWorkListView> implements HomeWorkListContract.HomeWorkListPresenterActions {

    /**
     * Filled by RouterInjector.inject in createView; until then it is null, and its one use checks
     * for null.
     */
    @Autowired
    MainService mainService;

    private Context context;
    private Account account;
    /**
     * Chooses both the request and the response branch. Teacher mode hands a page of
     * HomeWorkListInfo to onDataResponse; student mode maps a page of HomeWorkStudentListInfo
     * here.
     */
    private boolean teacherMode;
    private HomeWorkApi homeWorkApi;

    /**
     * Rows the list view draws in both modes. In student mode each row is the HomeWorkListInfo
     * nested in a studentWorkList row, with that row's state, read flag, score and the user id
     * copied onto it.
     */
    private List<HomeWorkListInfo> homeWorkList = new ArrayList<>();
    private List<HomeWorkStudentListInfo> studentWorkList = new ArrayList<>();
    private HomeWorkListInfoDao homeWorkDao;

    /**
     * Page count taken from the first student-mode page; it caps how far currentPage advances.
     */
    private int totalPages;

    public XiaoXueWorkNoticePresenter(HomeWorkListContract.HomeWorkListView homeWorkListView, Context context, Account account, boolean teacherMode) {
        super(homeWorkListView);
        this.context = context;
        this.account = account;
        this.teacherMode = teacherMode;
        homeWorkApi = new HomeWorkApi();

        homeWorkDao = HomeworkModuleDatabase.getInstance(context).homeWorkListInfoDao();
    }

    public List<HomeWorkListInfo> getHomeWorkList() {
        return homeWorkList;
    }

    public List<HomeWorkStudentListInfo> getStudentWorkList() {
        return studentWorkList;
    }

    @Override
    public void createView() {
        RouterInjector.inject(this);
        getView().refreshList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        homeWorkList.clear();
        studentWorkList.clear();
    }

    @Override
    public void loadCachedHomeWork() {
        // With no executor, nothing is loaded and the list stays as it was.
        if (executor != null) {
            executor.execute(new LoadingHelper.Task<List<HomeWorkListInfo>>() {

                @Override
                protected List<HomeWorkListInfo> doInBackground() {
                    List<HomeWorkListInfo> list = null;
                    try {
                        // Reads only this user's rows in category 4, the category that list
                        // responses are saved under; a query failure is logged and yields null.
                        list = homeWorkDao.getByCategory(account.getUserId(), 4);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(List<HomeWorkListInfo> homeWorkListInfos) {
                    super.onPostExecute(homeWorkListInfos);
                    // A null or empty cache leaves homeWorkList and the view untouched.
                    if (homeWorkListInfos != null && homeWorkListInfos.size() > 0) {
                        homeWorkList.clear();
                        homeWorkList.addAll(homeWorkListInfos);
                        getView().refreshList();
                    }
                }
            });
        }
    }

    @Override
    public void loadHomeWorkList(boolean requireRefresh) {
        // Without requireRefresh, the current page is requested as it stands; the student success
        // branch advances currentPage after each non-empty page.
        if (requireRefresh) currentPage = 1;
        if (this.teacherMode) {
            homeWorkApi.loadHomeWorkListByState(TAG, account.getUserId(), 0, "", "", 4, currentPage,
                    new HomeWorkListCallback(41));
        } else {
            // Student mode asks for 15 rows per page; the teacher request passes no page size
            // here.
            homeWorkApi.loadUserHomeWorkList(TAG, account.getUserId(), -1, 4, currentPage, 15,
                    new HomeWorkListCallback(41));
        }
    }

    @Override
    public void deleteHomeWork(int categoryType) {
        // The int is sent as its decimal string.
        homeWorkApi.removeHomeWork(TAG, account.getUserId(), categoryType + "", new HomeWorkListCallback(36));
    }

    class HomeWorkListCallback<T> extends RequestCallback<ApiResponse<T>> {

        // 41: list request, 36: removal
        private int requestCode;

        public HomeWorkListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
            } else if (requestCode == 36) {
            }
        }

        @Override
        public void onError(int errorCode, String failType, String msg) {
            // Both outcome callbacks act only when the view's isActive() returns false; otherwise
            // the response is dropped without hiding the loading indicator.
            if (!getView().isActive()) {
                getView().hideLoading();

                if (requestCode == 41) {
                    getView().showLoadError();
                    getView().onRefreshComplete();
                } else if (requestCode == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            if (!getView().isActive()) {
                getView().hideLoading();
                if (requestCode == 41) {
                    try {
                        if (mainService != null) {
                            mainService.startMainModules(context, ContentType.HOMEWORK_NOTICE);
                        }
                        if (teacherMode) {
                            PageInfo listData = (PageInfo) data.getValue();
                            onDataResponse(homeWorkList, listData, new ValidationCallback<List<HomeWorkListInfo>>() {
                                @Override
                                public boolean validate(List<HomeWorkListInfo> homeWorkListInfos, String errorMsg) {
                                    // This validator deletes the user's cached category-4 rows,
                                    // stamps every new row with the user id and inserts them. It
                                    // returns true even when the insert fails, since that failure
                                    // is only logged.
                                    homeWorkDao.deleteByCategory(account.getUserId(), 4);

                                    for (HomeWorkListInfo homeWork : homeWorkListInfos) {
                                        homeWork.setUserCode(account.getUserId());
                                    }

                                    try {
                                        homeWorkDao.insertAll(homeWorkListInfos);
                                    } catch (Exception e) {
                                        Log.d(TAG, Log.getStackTraceString(e));
                                    }

                                    return true;
                                }

                                @Override
                                public void onProgress(boolean isGoBottom) {
                                }
                            });
                        } else {
                            PageInfo listData = (PageInfo) data.getValue();
                            List<HomeWorkStudentListInfo> list = listData.getList();

                            // Page 1 starts a new list: the page count is stored and both lists
                            // are cleared, so a refresh replaces rather than appends.
                            if (currentPage == 1) {
                                totalPages = listData.getTotalPage();
                                homeWorkList.clear();
                                studentWorkList.clear();
                            }

                            if (!StringUtils.isEmpty(list) && list.size() > 0) {
                                studentWorkList.addAll(list);

                                List<HomeWorkListInfo> homeWorkInfoList = new ArrayList<>();
                                for (HomeWorkStudentListInfo studentListInfo : list) {
                                    // Rows without a nested homework entry stay in studentWorkList
                                    // but add nothing to homeWorkList, so the two lists can differ
                                    // in length.
                                    HomeWorkListInfo homeWorkInfo = studentListInfo.getHomeWorkInfo();

                                    if (homeWorkInfo != null) {
                                        homeWorkInfo.setStudentWorkState(studentListInfo.getState());
                                        homeWorkInfo.setIsRead(studentListInfo.getIsRead());
                                        homeWorkInfo.setScore(studentListInfo.getScore());
                                        homeWorkInfo.setUserCode(account.getUserId());

                                        homeWorkInfoList.add(homeWorkInfo);
                                    }
                                }

                                homeWorkList.addAll(homeWorkInfoList);

                                // Only the first page goes to the cache, replacing the page cached
                                // before.
                                if (currentPage == 1) {
                                    saveHomeWorkList(homeWorkInfoList);
                                }

                                // With totalPages 3, non-empty pages move currentPage from 1 to 2,
                                // 3 and then 4, after which it no longer advances.
                                if (currentPage <= totalPages) {
                                    currentPage++;
                                }
                            } else if (currentPage == 1 || currentPage == 0) {
                                // An empty page while currentPage is 0 or 1 clears the list and
                                // reports no data; an empty later page only reports that no more
                                // data exists.
                                homeWorkList.clear();
                                getView().onDataEmpty();
                            } else {
                                getView().onDataNoMore();
                            }
                        }
                        getView().refreshList();
                        getView().onRefreshComplete();
                    } catch (Exception e) {
                        // Any exception while parsing or merging still refreshes the list and ends
                        // the refresh, keeping whatever was merged before the failure.
                        getView().refreshList();
                        getView().onRefreshComplete();
                    }
                } else if (requestCode == 36) {
                    getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.del_data_success));
                }
            }
        }
    }

    /**
     * Replaces the cached category-4 rows on the executor, and is skipped when there is no
     * executor. A failure is only logged, so the database may keep the old rows or, if the insert
     * alone fails, none.
     */
    private void saveHomeWorkList(final List<HomeWorkListInfo> homeWorkListInfos) {
        if (executor != null) {
            executor.execute(new LoadingHelper.Task<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    try {
                        homeWorkDao.deleteByCategory(account.getUserId(), 4);
                        homeWorkDao.insertAll(homeWorkListInfos);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    return null;
                }
            });
        }
    }
}
