/*
 * Drives a student's English homework session: it loads the work detail, tracks per-question
 * scores and progress, and manages the voice evaluation engine. Each network call goes through
 * HomeWorkApi with a WorkRequestCallback, whose request code picks the branch. 307 loads the work
 * and its chapters, then chains 321 for the question audio list. 296 submits an answer. 322 loads
 * the voice SDK and then starts engine init. chapterList and workInfo feed the score and progress
 * helpers. destroyView nulls both and releases the engine.
 */
package com.elbevik.app.sst.homework.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.voice.engine.EngineManager;
import com.elbevik.app.sst.homework.voice.engine.EngineStateListener;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.model.WorkVoiceSDK;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class SubmitEnglishWorkPresenter extends BaseListPresenter<RecordEvaluationContract.RecordEvaluationPresenter>
    implements RecordEvaluationContract.RecordEvaluationView {

  private boolean completed = false;
  private Activity activity;
  private HomeWorkApi workApi;
  private String sessionToken;
  private SubmitEnglishWorkInfo workInfo;
  private List<SubmitEnglishWorkChapterInfo> chapterList = new ArrayList<>();
  private List<DetailParagraphAudio> audioList = new ArrayList<>();
  private volatile boolean engineReady;
  private WorkVoiceSDK voiceSdk;
  /**
   * Recomputed by refreshProgress; it stays 0 until that runs.
   */
  private int averageScore = 0;
  private SubmitEnglishWorkQuestionInfo currentQuestion;
  private volatile boolean engineInitializing;

  public SubmitEnglishWorkPresenter(RecordEvaluationContract.RecordEvaluationPresenter view, Activity activity) {
    super(view);
    this.activity = activity;
    this.workApi = new HomeWorkApi();
    this.sessionToken = AccountCache.getUserId(activity);
  }

  @Override
  public void createView() {
    getView().startRecording();
  }

  @Override
  public void destroyView() {
    super.destroyView();
    workInfo = null;
    if (chapterList != null) {
      chapterList.clear();
      chapterList = null;
    }
    showRecordingStarted();
  }

  @Override public void setRecordButtonEnabled(boolean state) {
    // A request made while init is underway only shows a wait toast. Otherwise the engine type
    // comes from the loaded voice SDK, or SKEGN when none has loaded. The flag becomes the
    // callback's showProgress, so false initializes silently, as both 322 branches do.
    if (engineInitializing) {
      getView().showToast(R.drawable.bg_prompt_tip, "评测工具正在初始化中，请稍候...");
    } else {
      if (voiceSdk != null) {
        EngineManager.getInstance(activity).initEngine(voiceSdk.getEngineEnumType(), sessionToken, new EngineInitCallback(state));
      } else {
        EngineManager.getInstance(activity).initEngine(EngineType.SKEGN, sessionToken, new EngineInitCallback(state));
      }
    }
  }

  @Override public void showRecordingStarted() {
    // Releases the same engine type that setRecordButtonEnabled would pick: the SDK's type when
    // loaded, otherwise SKEGN.
    if(voiceSdk != null) {
      EngineManager.getInstance(activity).releaseEngine(voiceSdk.getEngineEnumType());
    } else  {
      EngineManager.getInstance(activity).releaseEngine(EngineType.SKEGN);
    }
  }

  public boolean isEngineReady() {
    return engineReady;
  }

  @Override public void hideProgress() {
    // Request 322 fetches the English voice SDK config. Success or failure then starts a silent
    // engine init.
    workApi.loadVoiceSDK(TAG, SubjectType.ENGLISH.getValue(), new WorkRequestCallback(322));
  }

  @Override
  public void showEvaluationResult(int modelType, String modelTitle, String paperId, String questionId, String path) {
    // Request 307 loads the work detail. Success refills chapterList and, when it has chapters,
    // chains request 321.
    workApi.loadSubmitEnglishWorkDetail(TAG, modelType, modelTitle, paperId, questionId, path, new WorkRequestCallback(307));
  }

  @Override public void showRecordResult(String paperId, String questionId, String questionName, String rightAnswer, int type) {
    // Request 296 submits one answer. Its start shows a loading message, and success calls
    // retryRecord.
    workApi.updateUserHomeWork(TAG, paperId, questionId, questionName, rightAnswer, type, new WorkRequestCallback(296));
  }

  @Override public void showErrorMessage(String errorMessage) {
    // Request 321 loads the audio list for the given id string, the one built by joinQuestionIds.
    workApi.loadQuestionAudioList(TAG, errorMessage, new WorkRequestCallback(321));
  }

  public SubmitEnglishWorkQuestionInfo getCurrentQuestion() {
    return currentQuestion;
  }

  public void setCurrentQuestion(SubmitEnglishWorkQuestionInfo currentQuestion) {
    this.currentQuestion = currentQuestion;
  }

  public SubmitEnglishWorkInfo getWorkInfo() {
    return workInfo;
  }

  public List<SubmitEnglishWorkChapterInfo> getChapterList() {
    return chapterList;
  }

  public int getAverageScore() {
    return averageScore;
  }

  public WorkVoiceSDK getVoiceSdk() {
    return voiceSdk;
  }

  class WorkRequestCallback<T> extends RequestCallback<ApiResponse<T>> {

    private int requestCode;

    public WorkRequestCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override public void onStart() {
      // Only the answer submit shows loading at start; every other code starts quietly.
      if(requestCode == 296) {
        getView().showLoading(activity.getString(R.string.submit_data_start));
      }
    }

    @Override public void onError(int code, String msg, String rspData) {
      // Every error first hides loading and calls cancelRecording and uploadRecording, whatever
      // the code.
      getView().hideLoading();
      getView().cancelRecording();
      getView().uploadRecording();
      if(requestCode == 296) {
        // For 296, codes -4 and -5 call updateVolume(-1) instead of showing text. Any other code
        // shows rspData when it is non-empty.
        if(code != -4 && code != -5) {
          if(!StringUtils.isEmpty(rspData))
            getView().showToast(rspData);
        } else {
          getView().updateVolume(-1);
        }
      } else if(requestCode == 322) {
        // A failed SDK load still starts engine init with whatever voiceSdk holds, which is SKEGN
        // when it is null.
        setRecordButtonEnabled(false);
      } else {
        if(!StringUtils.isEmpty(rspData))
          getView().showToast(rspData);
      }

    }

    @Override public void onSuccess(ApiResponse<T> rspData) {
      getView().hideLoading();
      getView().cancelRecording();
      if(requestCode == 307) {
        try {
          // If the value is null or not a SubmitEnglishWorkInfo, the exception is logged, and
          // startRecording and playRecord are skipped.
          workInfo = (SubmitEnglishWorkInfo)rspData.getValue();
          List<SubmitEnglishWorkChapterInfo> workChapterList = workInfo.getChapterList();
          // Old chapters are dropped even when the new work has none. Request 321 is sent only
          // when chapters exist.
          chapterList.clear();
          if (workChapterList != null && workChapterList.size() > 0) {
              chapterList.addAll(workChapterList);
              String questionIds = joinQuestionIds(chapterList);
              showErrorMessage(questionIds);
          }
          getView().startRecording();
          getView().playRecord();
        } catch (Exception e) {
          Log.d(TAG, Log.getStackTraceString(e));
        }
      } else if(requestCode == 296) {
        getView().retryRecord();
      } else if(requestCode == 321) {
        try {
          // A null or empty audio list marks the work completed; a non-empty one marks it not
          // completed.
          audioList = (List<DetailParagraphAudio>)rspData.getValue();
          if (audioList != null && audioList.size() > 0) {
              setCompleted(false);
          } else {
              setCompleted(true);
          }
        } catch (Exception e) {
          Log.d(TAG, Log.getStackTraceString(e));
        }
      } else if(requestCode == 322) {
        // A null value leaves voiceSdk null, so the engine init that follows uses SKEGN.
        voiceSdk = (WorkVoiceSDK)rspData.getValue();
        setRecordButtonEnabled(false);
      }
    }
  }

  /**
   * Tracks init state for setRecordButtonEnabled. Only when showProgress is true does it show
   * loading. On finish it then hides loading and either shows a failure toast, with the error in
   * brackets, or calls releaseRecorder.
   */
  private class EngineInitCallback implements EngineStateListener {

    private boolean showProgress;

    public EngineInitCallback(boolean showProgress) {
      this.showProgress = showProgress;
    }

    @Override public void onEngineInitStart() {
      engineInitializing = true;
      if (showProgress) {
        getView().showLoading("评测引擎初始化中，请稍后...");
      }
    }

    @Override public void onEngineInitFinish(boolean ok, String errMsg) {
      // engineReady follows the latest init result, so a failed re-init makes isEngineReady false
      // again.
      engineReady = ok;
      engineInitializing = false;
      if (showProgress) {
        getView().hideLoading();
        if (!ok) {
          getView().showToast(R.drawable.bg_prompt_tip,
              String.format("评测引擎初始化失败，请稍后再试！\n%s",
                  (!TextUtils.isEmpty(errMsg) ? "[" + errMsg + "]" : "")));
        } else {
          getView().releaseRecorder();
        }
      }
    }
  }

  /**
   * Joins question ids across all chapters with "|". For example, chapters holding ids [3, 5] and
   * [8] give "3|5|8". Returns null for a null list and "" when there are no questions. A
   * chapter with a null question list is skipped.
   */
  private String joinQuestionIds(List<SubmitEnglishWorkChapterInfo> chapterList) {
    if (chapterList == null) {
      return null;
    }
    StringBuilder items = new StringBuilder();
    boolean appendSpl = false;
    for (int i = 0; i < chapterList.size(); i++) {
      SubmitEnglishWorkChapterInfo chapter = chapterList.get(i);
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList == null) {
        continue;
      }
      for (SubmitEnglishWorkQuestionInfo question : questionList) {
        int itemId = question.getQuestionId();
        if (appendSpl) {
            items.append("|");
        } else {
            appendSpl = true;
        }
        items.append(itemId);
      }
    }
    return items.toString();
  }

  public boolean isCompleted() {
    return completed;
  }

  private void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public int getQuestionCount() {
    return workInfo == null ? 0 : workInfo.getQuestionCount();
  }

  /**
   * Marks every question matching both id and answer model type as completed with the score; the
   * scan does not stop at the first match. It then sets completeCount to questionCount minus the
   * incomplete count from refreshProgress. For example, 10 questions with 3 still incomplete give
   * completeCount 7.
   */
  public void markQuestionScored(int questionId, int modelType, int score) {
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (question.getQuestionId() == questionId && question.getAnswerModelType() == modelType) {
            question.setIsCompleted(1);
            question.setTotalScore(score);
          }
        }
      }
    }
    if (workInfo != null) {
      workInfo.setCompleteCount(workInfo.getQuestionCount() - refreshProgress());
    }
    getView().playRecord();
  }

  // 刷新进度及平均分
  public int refreshProgress() {
    // Counts incomplete questions and sets averageScore to the truncated mean of completed scores.
    // For example, completed scores 80, 90 and 95 with 2 incomplete give averageScore 88 (265 / 3)
    // and a return value of 2. With none completed, the sum stays 0 and no division happens.
    int inComplete = 0;
    int complete = 0;
    averageScore = 0;
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (!question.isComplete()) {
            inComplete++;
          } else {
            complete++;
            averageScore += question.getTotalScore();
          }
        }
      }
    }
    averageScore = complete == 0 ? averageScore : averageScore / complete;
    return inComplete;
  }

  /**
   * Returns the first incomplete question in chapter order, then question order. Returns null when
   * all are complete or there are none.
   */
  public SubmitEnglishWorkQuestionInfo findFirstIncomplete() {
    for (SubmitEnglishWorkChapterInfo chapter : chapterList) {
      List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
      if (questionList != null && questionList.size() > 0) {
        for (SubmitEnglishWorkQuestionInfo question : questionList) {
          if (!question.isComplete()) {
            return question;
          }
        }
      }
    }
    return null;
  }
  public int getCompletePercent() {
    if (workInfo != null) {
      int completeCount = workInfo.getCompleteCount();
      int questionCount = workInfo.getQuestionCount();
      // Integer percent, truncated: 7 of 9 gives 77, and a zero question count gives 0.
      return (questionCount == 0) ? 0 : (completeCount * 100 / questionCount);
    }
    return 0;
  }
  public int getWorkQuality() {
    return workInfo == null ? 0 : workInfo.getWorkQuality();
  }
  public int getTotalScore() {
    return workInfo == null ? 0 : workInfo.getTotalScore();
  }
  public String getDescription(HomeWorkListInfo homeWorkListInfo) {
    // The list item's description wins when non-empty. Otherwise the loaded work's description is
    // used, or "" before any load.
    if (homeWorkListInfo == null || StringUtils.isEmpty(homeWorkListInfo.getDescription())) {
      return workInfo != null ? workInfo.getDescription() : "";
    } else {
        return homeWorkListInfo.getDescription();
    }
  }
}
