/*
 * Fetches one paper's student score results and turns them into a flat section list for the view.
 * loadStudentScore sends one request with code 41. On success the callback shows the score area
 * and casts the value. buildScoreSections then fills stuScoreSections with a header row and up to
 * 11 students for the achieved group, then the same for the not-achieved group. A sticky Integer
 * from RxBus is then written into the sections as the average score. destroyView clears the
 * sections and removes the sticky Integer registration for this presenter.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuInfo;
import com.elbevik.app.sst.homework.model.StuScoreSection;
import com.elbevik.app.sst.homework.request.HomeWorkApi;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentScorePresenter extends BaseListPresenter<StudentScoreContract.StudentScoreView>
    implements StudentScoreContract.ScoreErrorCallback {

  List<StuScoreSection> stuScoreSections = new ArrayList<>();
  private Context context;
  private HomeWorkApi workApi;

  public StudentScorePresenter(StudentScoreContract.StudentScoreView view, Context context) {
    super(view);
    this.workApi = new HomeWorkApi();
    this.context = context;
  }

  @Override public void createView() {

  }

  @Override public void destroyView() {
    super.destroyView();
    stuScoreSections.clear();
    RxBus.getInstance().removeSticky(this, Integer.class);
  }

  public List<StuScoreSection> getScoreSections() {
    return stuScoreSections;
  }

  @Override public void loadStudentScore(int paperType, String paperId) {
    workApi.loadEnglishScore(TAG, paperType, paperId, "", new StudentScoreCallback(41));
  }

  class StudentScoreCallback<T> extends RequestCallback<ApiResponse<T>> {

    private int requestCode;

    public StudentScoreCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override public void onStart() {
    }

    @Override public void onError(int code, String msg, String rspData) {
      getView().hideLoading();
      if(requestCode == 41) {
        getView().showError();
        // For code 41 both paths call showScores. An error only adds showError and builds no
        // sections.
        getView().showScores();
      }
    }

    @Override public void onSuccess(ApiResponse<T> rspData) {
      getView().hideLoading();
      getView().showScores();
      if (requestCode == 41) {
        EngWorkAnswerStuInfo englishWorkQuestionScoreInfo = null;
        try {
          // A failed cast is logged and leaves the value null. buildScoreSections then keeps the
          // old sections but still subscribes, and showScoreSections still runs.
          englishWorkQuestionScoreInfo = (EngWorkAnswerStuInfo) rspData.getValue();
        } catch (Exception e) {
          Log.d(TAG, Log.getStackTraceString(e));
        }
        buildScoreSections(englishWorkQuestionScoreInfo);
        getView().showScoreSections();
      }
    }
  }

  /**
   * Rebuilds stuScoreSections only when the info is non-null. Each group becomes a header row
   * followed by at most its first 11 students. For example, 3 achieved and 15 not achieved give
   * 1+3+1+11 = 16 rows. An empty group adds no header at all.
   */
  private void buildScoreSections(EngWorkAnswerStuInfo englishWorkQuestionScoreInfo) {
    if (englishWorkQuestionScoreInfo != null) {
      stuScoreSections.clear();
      List<EngWorkAnswerStuDetailInfo> achieveList = englishWorkQuestionScoreInfo.getAchieveList();
      List<EngWorkAnswerStuDetailInfo> noAchieveList =
          englishWorkQuestionScoreInfo.getNoAchieveList();
      if (!StringUtils.isEmpty(achieveList) && achieveList.size() > 0) {
        stuScoreSections.add(
            new StuScoreSection(true, context.getString(R.string.homework_standard)));
        // subList gives a view of the response list limited to 11 entries, so a list of exactly 11
        // keeps all of them.
        if (achieveList.size() >= 11) {
          achieveList = achieveList.subList(0, 11);
        }
        for (EngWorkAnswerStuDetailInfo englishWorkQuestionScoreDetailInfo : achieveList) {
          stuScoreSections.add(new StuScoreSection(englishWorkQuestionScoreDetailInfo));
        }
      }
      if (!StringUtils.isEmpty(noAchieveList) && noAchieveList.size() > 0) {
        stuScoreSections.add(
            new StuScoreSection(true, context.getString(R.string.homework_un_standard)));
        if (noAchieveList.size() >= 11) {
          noAchieveList = noAchieveList.subList(0, 11);
        }
        for (EngWorkAnswerStuDetailInfo englishWorkQuestionScoreDetailInfo : noAchieveList) {
          stuScoreSections.add(new StuScoreSection(englishWorkQuestionScoreDetailInfo));
        }
      }
    }
    // Subscribes again on every successful load. Each sticky Integer is written as the average
    // score into every section, headers included, and showScoreSections runs once per section.
    RxBus.getInstance().subscribeSticky(this, Integer.class, new ResultCallback2<Integer>() {
      @Override public void accept(Integer integer) throws Exception {
        for (StuScoreSection stuScoreSection : stuScoreSections) {
          stuScoreSection.setAvgScore(integer);
          getView().showScoreSections();
        }
      }
    });
  }
}
