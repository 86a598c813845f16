/*
 * Drives the grade/class honor screen: a paged teacher honor list comes from CyzzApi, the class
 * list from ServerApi and grades from an RxJava loader. Network replies go to one inner callback
 * class whose request code picks the branch, 41 for honors and 55 for classes. Honor pages are
 * grouped by grade into the view's map and group names. currentPage, shared with the base
 * presenter, advances after each non-empty page.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GradeClassPresenter extends BaseListPresenter<GradeClassContract.GradeClassView> implements GradeClassContract.GradeClassPresenterContract {
    private ServerApi mServerApi;
    private CyzzApi cyzzApi;
    /**
     * Set from the first page's reply only; later pages use it to cap how far currentPage
     * advances.
     */
    private int totalPage = 0;
    private Context context;

    public GradeClassPresenter(GradeClassContract.GradeClassView view,Context context) {
        super(view);
        this.context = context;
        cyzzApi = new CyzzApi();
        mServerApi = ServerApi.getInstance();
    }

    @Override
    public void createView() {
        getView().refreshList();
    }

    @Override
    public void loadHonorList(boolean isRefresh,String school, String classCode,String oldClassCode, String userId, String gradeGbkCode) {
        // A refresh restarts at page 1, which also makes the reply clear the existing groups.
        // Otherwise the currentPage already advanced by the last non-empty reply is requested.
        if(isRefresh){
            currentPage = 1;
        }
        cyzzApi.getHonorTeacherList(TAG, school,classCode,oldClassCode, userId, gradeGbkCode,currentPage, new GradeClassCallback(41));
    }

    @Override
    public void loadClasses(String userId, String bureauId, int GradeGBKCode) {
        mServerApi.getSchoolClassList(TAG, userId, bureauId, GradeGBKCode, new GradeClassCallback(55));
    }
    @Override
    public void loadGrades(String userId, String bureauId, int GradeGBKCode) {
        new WinChooseGradeLoader(context)
                .loadGrades(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WinChooseGrade>>() {
                    @Override
                    public void accept(List<WinChooseGrade> list) throws Exception {
                        // Results are appended to the view's grade list rather than replacing it.
                        // A null or empty result produces no view callback at all.
                        if(list!=null&&list.size()>0){
                            getView().getGradeList().addAll(list);
                            getView().onGradeListLoaded(getView().getGradeList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    }
                });

    }
    /**
     * The request code given at construction selects the response branch, and results are cast
     * inside onSuccess.
     */
    class GradeClassCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public GradeClassCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showListLoading();
            }
        }

        @Override
        public void onError(int statusCode, String strErrorMsg, String strResponse) {
            getView().hideLoading();
            if (requestCode == 41) {
                getView().stopRefresh();
                getView().stopRefreshing();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            List<Cyzz> list;
            if (requestCode == 41) {
                try {
                    // Unchecked cast. A missing value makes pageList null, so the next line throws
                    // and control lands in the catch below.
                    PageInfo<Cyzz> pageList = (PageInfo<Cyzz>) result.getValue();
                    list = pageList.getList();
                    // On the first page the old groups are cleared so a refresh does not mix stale
                    // entries with new ones, and totalPage is taken from this reply.
                    if (currentPage == 1) {
                        totalPage = pageList.getTotalPage();
                        getView().getDataMap().clear();
                        getView().getGroupNames().clear();
                    }
                    if (list != null && list.size() > 0) {
                        Map<String, List<Cyzz>> gradeclassMap = getView().getDataMap();
                        for (Cyzz cyzz : pageList.getList()) {
                            // Grouping example: a page with grades G1, G2, G1 yields map
                            // G1→[first, third], G2→[second] and group names [G1, G2]. A grade
                            // already present from an earlier page keeps its position and gets the
                            // new items appended.
                            final String key =cyzz.getGrade();
                            if (gradeclassMap.containsKey(key)) {
                                List<Cyzz> tempList = gradeclassMap.get(key);
                                tempList.add(cyzz);
                                gradeclassMap.put(key, tempList);
                            } else {
                                List<Cyzz> tempList = new ArrayList<>();
                                tempList.add(cyzz);
                                gradeclassMap.put(key, tempList);
                                getView().getGroupNames().add(key);
                            }
                        }
                        getView().refreshList();
                        // With totalPage 2, pages 1 and 2 advance currentPage to 2 and then 3; a
                        // further non-empty reply leaves it at 3.
                        if (currentPage <= totalPage) {
                            currentPage++;
                        }
                    } else {
                        // An empty reply on page 0 or 1 means there is nothing at all. On a later
                        // page it means the list is exhausted.
                        if (currentPage == 0 || currentPage == 1) {
                            getView().updateEmptyState();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                    getView().stopRefreshing();
                } catch (Exception e) {
                    getView().stopRefresh();
                    getView().stopRefreshing();
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));

                }
            } else if (requestCode == 55) {
                try {
                    List<WinChooseClass> chooseClassList = (List<WinChooseClass>) result.getValue();
                    // If the list fails the emptiness check, or any exception occurs in the cast
                    // or callback, onClassListLoaded is not called.
                    if (!StringUtils.isEmpty(chooseClassList) && chooseClassList.size() > 0) {
                        getView().onClassListLoaded(chooseClassList);
                    }
                } catch (Exception e) {

                }

            }
        }
    }
}
