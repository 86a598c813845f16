/*
 * Pages through the student results for one homework and keeps the accumulated rows in studentList
 * for the view. loadStudents requests the inherited currentPage, resetting it to 1 on refresh.
 * StudentListCallback updates the list and view only while isListActive is true. Page 1 clears the
 * list and shows the total count, and later pages append. While the list is active, each answer
 * ends by finishing the refresh and load-more indicators.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkStudentPresenter extends BaseListPresenter<HomeWorkStudentContract.HomeWorkStudentView>
  implements HomeWorkStudentContract.StudentQueryListener {

  private HomeWorkApi workApi;
  private Context context;
  private List<HomeWorkStudentDetail> studentList = new ArrayList<>();

  public HomeWorkStudentPresenter(HomeWorkStudentContract.HomeWorkStudentView view, Context context) {
    super(view);
    this.context = context;
    this.workApi = new HomeWorkApi();
  }

  @Override public void createView() {
    // createView only asks the view to redraw what studentList already holds; no request starts
    // here.
    getView().notifyDataChanged();
  }

  @Override public void destroyView() {
    super.destroyView();
    studentList.clear();
  }

  @Override public void loadStudents(String schoolCode, String classCode, String workId, int type, boolean isRefresh) {
    if(isRefresh) {
      currentPage = 1;
    }

    workApi.loadHomeWorkSituationDetail(TAG, schoolCode, classCode, workId, type, currentPage, new StudentListCallback());
  }

  class StudentListCallback extends RequestCallback<ApiResponse<PageInfo<HomeWorkStudentDetail>>> {

    @Override public void onStart() {
    }

    @Override public void onError(int code, String msg, String rspData) {
      if(getView().isListActive()) {
      	getView().finishRefreshLoad();
        getView().finishRefresh();
      }
    }

    @Override public void onSuccess(ApiResponse<PageInfo<HomeWorkStudentDetail>> rspData) {
      if(getView().isListActive()) {
        try {
          PageInfo<HomeWorkStudentDetail> pageInfo = rspData.getValue();
          List<HomeWorkStudentDetail> pageList = pageInfo.getList();
          int totalItemCount = pageInfo.getTotalItemCount();
          if(currentPage == 1) {
              getView().showTotalCount(totalItemCount);
              studentList.clear();
          }
          // A non-empty page sets refreshing true. An empty first page sets it false, and an empty
          // later page reports no more data. For example, if pages 1 and 2 have items and page 3
          // is empty, page 3 calls onDataNoMore.
          if(pageList != null && pageList.size() > 0) {
            getView().setRefreshing(true);
            studentList.addAll(pageList);
          } else {
              if (currentPage != 1) {
                  getView().onDataNoMore();
              } else {
                  getView().setRefreshing(false);
              }
          }
          // The page advances after each answer, so loading past the end gets an empty page: no more data.
          currentPage++;
          getView().notifyDataChanged();

        } catch (Exception e) {
          e.printStackTrace();
        }
        // These calls sit outside the try, so the indicators also stop when parsing threw.
        getView().finishRefreshLoad();
        getView().finishRefresh();
      }
    }
  }

  public List<HomeWorkStudentDetail> getStudentList() {
    return studentList;
  }
}
