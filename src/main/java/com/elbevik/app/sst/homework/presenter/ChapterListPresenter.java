/*
 * Loads the chapter list for one paper and hands it to the view. loadChapters sends one request
 * through HomeWorkApi with request code 311. The inner callback first hides the loading state. On
 * success it stores the returned list and tells the view to show it; on error it calls the view's
 * error display. The view reads the data back through getChapterList, and destroyView empties the
 * list.
 */
package com.elbevik.app.sst.homework.presenter;

import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class ChapterListPresenter extends BaseListPresenter<ChapterListContract.ChapterListView>
    implements ChapterListContract.ChapterErrorCallback {

  private HomeWorkApi workApi;
  private List<SubmitEnglishWorkChapterInfo> chapterList = new ArrayList<>();

  public ChapterListPresenter(ChapterListContract.ChapterListView view) {
    super(view);
    this.workApi = new HomeWorkApi();
  }

  @Override public void createView() {

  }

  @Override public void destroyView() {
    super.destroyView();
    // The null check is needed because onSuccess stores the response value as is, which may be
    // null.
    if(chapterList != null) {
    	chapterList.clear();
    }
  }

  public List<SubmitEnglishWorkChapterInfo> getChapterList() {
    return chapterList;
  }

  @Override public void loadChapters(int type, String workId) {
    workApi.loadSubmitEnglishWorkResultList(TAG, type, workId, new ChapterListCallback(311));
  }


  class ChapterListCallback<T> extends RequestCallback<ApiResponse<T>> {

    private int requestCode;

    public ChapterListCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override public void onStart() {
    }

    @Override public void onError(int code, String msg, String rspData) {
      getView().hideLoading();
      // Only code 311 is ever created here, so every error of this callback reaches showError.
      if(requestCode == 311) {
        getView().showError();
      }
    }

    @Override public void onSuccess(ApiResponse<T> rspData) {
      getView().hideLoading();
      if(requestCode == 311) {
        try {
          // The list reference is replaced, not refilled, so callers must read getChapterList
          // again after showChapters. A null value is stored as is. A bad cast skips showChapterList
          // and showChapters.
          chapterList = (List<SubmitEnglishWorkChapterInfo>)rspData.getValue();
          getView().showChapterList();
          getView().showChapters();
        } catch (Exception e) {
          Log.d(TAG, Log.getStackTraceString(e));
        }
      }
    }
  }
}
