/*
 * Presents a paged leave list backed by a local cache. loadLeaves reads the rows cached for
 * userCode on the executor and shows them. requestLeaves fetches a page from the teacher endpoint
 * or the pupil/parent endpoint, depending on filtered. A successful page and the shared leaves
 * list go to the inherited onDataResponse, whose validation callback rewrites the cached rows for
 * userCode. createView must run first: it injects mainService and subscribes to bus code 21, which
 * triggers an auto-refresh. destroyView unsubscribes and empties the list.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.leave.LeaveModuleDatabase;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.leave.dao.VacateDao;
import com.elbevik.app.sst.leave.model.Leave;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简介 : 请假 条列表表的 presenter
 */

public class LeaveListPresenter extends BaseListPresenter<LeaveContract.LeaveListView> implements LeaveContract.LeaveListModel {

    private Context context;
    /**
     * Returned by getLeaveList and refilled in place with clear and addAll, so a caller holding
     * the reference sees the current rows.
     */
    private List<Leave> leaves = new ArrayList<>();

    private LeaveNetApi leaveApi;
    private VacateDao leaveDb;

    /**
     * Set by RouterInjector.inject in createView and null before that, which is why onSuccess
     * checks it for null.
     */
    @Autowired
    MainService mainService;

    private String schoolCode;
    private String userCode;
    private String keyword;
    private String filterValue;
    /**
     * Chooses the endpoint in requestLeaves: true sends keyword and pageSize to the teacher list,
     * false calls the pupil/parent list, which takes neither.
     */
    private boolean filtered;
    private int pageSize;

    public LeaveListPresenter(LeaveContract.LeaveListView view, Context context, String schoolCode, String userCode,
                              String keyword, String filterValue, int pageSize, boolean filtered) {
        super(view);
        this.context = context;

        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.keyword = keyword;
        this.filterValue = filterValue;
        this.pageSize = pageSize;
        this.filtered = filtered;

        leaveApi = new LeaveNetApi();
        // The same DAO is used from the background task in loadLeaves and from the network success
        // callback.
        leaveDb = LeaveModuleDatabase.getInstance(context).getLeaveDao();
    }

    public List<Leave> getLeaveList() {
        return leaves;
    }

    @Override
    public void createView() {
        RouterInjector.inject(this);

        registerBusEvents();

        // Draws whatever leaves holds now, which for a new presenter is empty until loadLeaves or
        // a request fills it.
        getView().refreshAdapter();
    }

    @Override
    public void destroyView() {
        // The code 21 subscription is dropped before the base teardown, and leaves is cleared
        // last.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        leaves.clear();
    }

    private void registerBusEvents() {
        // Any Boolean posted with code 21 triggers autoRefresh on the main thread; its value is
        // ignored.
        RxBus.getInstance().subscribeLogged(this, 21, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean refreshNotice) throws Exception {
                        getView().autoRefresh();
                    }
                });
    }

    @Override
    public void loadLeaves() {
        // With no executor nothing is loaded and the list keeps its current contents.
        if (executor != null) {
            executor.execute(new LoadingHelper.Task() {

                @Override
                protected Object doInBackground() {
                    return loadFromDb();
                }

                @Override
                protected void onPostExecute(Object result) {
                    onLoaded((List) result);
                }

                protected List<Leave> loadFromDb() {
                    List<Leave> data = null;
                    // A database error is swallowed and yields null, which onLoaded treats the
                    // same as an empty result.
                    try {
                        data = leaveDb.findByUserCode(userCode);
                    } catch (Exception e) {
                    }
                    return data;
                }

                protected void onLoaded(List<Leave> data) {
                    super.onPostExecute(data);

                    // A null or empty cache leaves the current rows untouched instead of clearing
                    // them, so a cache miss never blanks a list already shown.
                    if (data != null && data.size() > 0) {
                        leaves.clear();
                        leaves.addAll(data);
                        getView().refreshAdapter();
                    }
                }

            });
        }
    }

    @Override
    public void requestLeaves(boolean refresh) {
        // Only a refresh resets the page. Otherwise currentPage is sent unchanged, because this
        // method never advances it.
        if (refresh) {
            currentPage = 1;
        }

        if (filtered) {
            leaveApi.getTeacherLeaveList(TAG, schoolCode, keyword, userCode, pageSize, currentPage,
                    filterValue, new LeaveListCallback(41));
        } else {
            leaveApi.getStudentParentLeaveList(TAG, schoolCode, userCode, currentPage, filterValue,
                    new LeaveListCallback(41));
        }
    }

    /**
     * Both list requests are tagged 41, so all the branches below run for them; any other tag
     * would only get hideLoading.
     */
    class LeaveListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public LeaveListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                getView().checkEmptyData();
            }
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            getView().hideLoading();
            if (requestType == 41) {
                // On failure the list keeps its previous rows; only the loading and refresh
                // indicators stop.
                getView().stopLoading();
                getView().stopRefresh();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();

            if (requestType == 41) {
                try {
                    if (mainService != null) {
                        mainService.startMainModules(context, ContentType.LEAVE);
                    }
                    // A value that is not a PageInfo throws ClassCastException, which is caught
                    // below.
                    PageInfo beans = (PageInfo) result.getValue();
                    // validate replaces the cache for userCode: it deletes every row, then
                    // inserts the new ones, each stamped with userCode so findByUserCode finds
                    // them. Its parameter shadows the leaves field.
                    onDataResponse(leaves, beans, new ValidationCallback<List<Leave>>() {

                        @Override
                        public boolean validate(List<Leave> leaves, String countMessage) {
                            leaveDb.deleteByUserCode(userCode);
                            for (Leave leave : leaves) {
                                leave.setUserCode(userCode);
                            }
                            leaveDb.insertAll(leaves);
                            return true;
                        }

                        @Override
                        public void onProgress(boolean success) {

                        }

                    });
                    getView().refreshAdapter();
                    getView().stopRefresh();
                } catch (Exception e) {
                    // Any exception in the block, including one from the cache write, skips
                    // refreshAdapter and only stops the refresh.
                    getView().stopRefresh();
                }
            }
        }

    }
}
