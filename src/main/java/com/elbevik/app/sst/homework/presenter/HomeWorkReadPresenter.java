/*
 * Runs oral reading homework page by page: it records a page through the speech evaluation engine,
 * parses the engine's JSON into a score, uploads the recording, and submits each page to the
 * homework service. Per-page results live in pageInfos, keyed by page index, while pageIndex and
 * currentPage tell the asynchronous upload and submit callbacks which page they belong to. The
 * usual path is evaluate, then showConnecting, then LanvaTiaCallback.onRecordEnd and
 * evaluateRecording. A successful evaluation leads to savePageResult, uploadSound and
 * SoundUploadCallback, and finally submitHomeWork and PageSubmitCallback. While submitting is
 * true, each successful submit calls submitNextPage again until no unsubmitted page remains. A
 * Handler posts delayed weak-network and timeout messages that only act while the view still
 * reports it is evaluating.
 */
package com.elbevik.app.sst.homework.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.core.CoreType;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.SimpleCountDownTimer;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.voice.engine.EngineManager;
import com.elbevik.app.sst.homework.voice.engine.EngineRecordListener;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.voice.engine.EvalConfig;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;
import com.elbevik.app.sst.homework.model.LanvaTiaResultInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.ReadPageInfo;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description 朗读作业评测与提交
 */
public class HomeWorkReadPresenter extends BaseListPresenter<ReadOriginalContract.View2> implements ReadOriginalContract.Presenter {

    /**
     * Message codes for the handler; both are cleared together whenever a result arrives or a new
     * wait begins.
     */
    private static final int timeoutMessage = 1;
    private static final int weakNetMessage = 2;
    /**
     * Strips bracketed segments in round, square, curly or full-width round brackets, matched
     * non-greedily, so "go (there) now" becomes "go  now" before the text reaches the engine.
     */
    private static final Pattern bracketPattern = Pattern.compile("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?(（.*?）)?");

    private Activity activity;
    private LanvaTiaCallback lanvaTiaCallback;
    private HomeWorkApi homeWorkService;
    private ServerApi fileService;
    /**
     * Set to null in destroyView, which turns startTimeoutMessages and cancelTimeoutMessages into
     * no-ops from then on.
     */
    private Handler handler;
    private Account account;
    /**
     * Non-null only while a countdown exists; isCountingDown relies on this.
     */
    private RecordCountdown countdownTimer;

    private String workId;
    private String missionId;
    /**
     * Path of the newest recording that exists on disk, stored by parseResult and later read by
     * handleResult and savePageResult.
     */
    private String lastSoundPath;
    /**
     * True while the submitNextPage chain runs, so that PageSubmitCallback keeps submitting the
     * next page instead of stopping.
     */
    private boolean submitting = false;
    /**
     * The page being evaluated, or the page that submitNextPage is uploading. The sound-upload
     * callbacks also use it as the key when they store
     * a page back.
     */
    private int pageIndex = 0;
    /**
     * Milliseconds recorded so far in the current countdown, updated on each tick.
     */
    private long elapsedTime = 0;
    /**
     * Set in showConnecting; parseResult subtracts it to fill the result's cost time.
     */
    private long startTime = 0;
    /**
     * Recordings found by parseResult, deleted and forgotten together in deleteTempFiles.
     */
    private List<File> tempFiles = new ArrayList<>();
    /**
     * A page is stored here only by the upload or submit callbacks or by restoreRecords, never
     * directly by savePageResult.
     */
    private SparseArray<ReadPageInfo> pageInfos = new SparseArray<>();
    private ReadPageInfo currentPage;
    private HomeWorkStudentDetail studentDetail;

    public HomeWorkReadPresenter(ReadOriginalContract.View2 view, Activity activity,
                                 String workId, String missionId) {
        super(view);
        this.activity = activity;
        fileService = ServerApi.getInstance();
        homeWorkService = new HomeWorkApi();
        this.workId = workId;
        this.missionId = missionId;
        this.account = AccountCache.loadAccount(activity);
        handler = new PresenterHandler(this);
        lanvaTiaCallback = new LanvaTiaCallback(this);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        // Teardown order matters: the timer and temp files go first, then pending timeout messages
        // are removed before the handler is dropped.
        super.destroyView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        deleteTempFiles();
        if (handler != null) {
            cancelTimeoutMessages();
            handler = null;
        }
        // Stops the engine recording if an evaluation is still running; the handler is already
        // null, so no timeout messages are posted.
        if (getView().isEvaluating()) {
            showConnecting();
        }
        if(lanvaTiaCallback != null){
            lanvaTiaCallback = null;
        }
    }

    @Override
    public void evaluate(List<AnswerSourceInfo> answers, int index) {
        // Later callbacks read pageIndex to know which page the evaluation belongs to.
        pageIndex = index;
        // Drops the earlier result for this page so the new evaluation replaces it; the guard
        // compares the number of stored entries with index, not key presence.
        if (pageInfos.size() > index) {
            ReadPageInfo page = pageInfos.get(index);
            if (page != null) {
                pageInfos.remove(index);
            }
        }

        //去除括号中的内容
        String answer = joinAnswerText(answers);
        try {
            // A failure here leaves the unstripped text in place, so recording still starts.
            answer = bracketPattern.matcher(answer).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback keeps the answer list and hands it back in onRecordEnd, because the engine
        // result itself does not carry it.
        lanvaTiaCallback.setAnswerSources(answers);

        // 136000 ms is the same limit that startCountdown and RecordCountdown use.
        EngineManager.getInstance(activity).startRecord(EngineType.LANVATIA,
                new EvalConfig(CoreType.cn_sent_raw_new, 136000L), answer, lanvaTiaCallback);
        getView().onRecordStarted();
    }

    /**
     * 在后台线程解析评测结果
     */
    private void evaluateRecording(final String json, final List<AnswerSourceInfo> answers) {
        // When the view no longer reports playing, the recording is handled as too short: no
        // parsing happens, the timeout messages are cleared, and the raw JSON is reported.
        if (!getView().isPlaying()) {
            getView().hideLoading();
            getView().showTimeoutTip();
            cancelTimeoutMessages();
            reportError("录音时间太短  " + json);
        } else {
            getView().showLoading(activity.getString(R.string.homework_check_and_score), false);
            // Parsing runs in doInBackground; handleResult runs in onPostExecute and touches the
            // view.
            executor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return parseResult();
                }

                @Override
                protected void onPostExecute(Object o) {
                    handleResult((LanvaTiaResultInfo) o);
                }

                protected LanvaTiaResultInfo parseResult() {
                    LanvaTiaResultInfo resultInfo = null;
                    String recordFile;
                    JSONObject jsonText;
                    // Returns null, which handleResult shows as a generic failure, if the JSON
                    // does not parse or lacks jsonResult.jsonText.
                    try {
                        JSONObject jsonTemp = JSONObject.parseObject(json);
                        JSONObject jsonResult = jsonTemp.getJSONObject("jsonResult");
                        recordFile = jsonTemp.getString("recordFile");
                        jsonText = jsonResult.getJSONObject("jsonText");
                        if (jsonText == null) {
                            return null;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "@@==识别结果异常：" + Log.getStackTraceString(e));
                        return null;
                    }

                    String tokenId = jsonText.getString("tokenId");
                    String recordId = jsonText.getString("recordId");
                    // When "result" is present it is parsed into LanvaTiaResultInfo, and a parse
                    // failure becomes errorId 100. Otherwise the engine's "error" and "errId" are
                    // used, with defaults "出错了" and 0.
                    if (jsonText.containsKey("result")) {
                        JSONObject result = jsonText.getJSONObject("result");
                        try {
                            resultInfo = JSONObject.parseObject(result.toJSONString(), LanvaTiaResultInfo.class);
                        } catch (Exception e) {
                            resultInfo = new LanvaTiaResultInfo();
                            resultInfo.setError(Log.getStackTraceString(e));
                            resultInfo.setErrorId(100);
                        }
                    } else {
                        String error = "出错了";
                        int errorId = 0;
                        if (jsonText.containsKey("error")) {
                            error = jsonText.getString("error");
                        }
                        if (jsonText.containsKey("errId")) {
                            errorId = jsonText.getInteger("errId");
                        }
                        resultInfo = new LanvaTiaResultInfo();
                        resultInfo.setError(error);
                        resultInfo.setErrorId(errorId);
                    }
                    // Every non-null result gets the same device type, cost time and engine ids,
                    // whether it is a score or an error.
                    resultInfo.setDeviceType(2);
                    resultInfo.setCostTime(System.currentTimeMillis() - startTime);
                    resultInfo.setTokenId(tokenId);
                    resultInfo.setRecordId(recordId);

                    // A result whose recording file is missing is discarded; files that exist are
                    // queued for deletion and become lastSoundPath.
                    File sound = new File(recordFile);
                    if (sound.exists()) {
                        tempFiles.add(sound);
                        lastSoundPath = recordFile;
                    } else {
                        resultInfo = null;
                    }

                    return resultInfo;
                }

                protected void handleResult(LanvaTiaResultInfo result) {
                    // Any result, even null, ends the weak-network and timeout waits.
                    cancelTimeoutMessages();
                    if (result != null) {
                        if (!StringUtils.isEmpty(result.getError())) {
                            // An error with engine info is mapped to that engine's message for the
                            // tip id; without info the generic retry text is shown.
                            LanvaTiaResultInfo.Info info = result.getInfo();
                            String errorText = info != null
                                    ? EngineManager.getInstance(activity).getErrorMessage(EngineType.LANVATIA, info.getTipId())
                                    : "评测未成功，请重试！";
                            showEvaluateError(errorText);
                            reportError("返回的是无效数据或者连接超限" +
                                    "  tokenId = " + result.getTokenId() +
                                    ", recordId = " + result.getRecordId() +
                                    ", error = " + result.getError() +
                                    ", errorId = " + result.getErrorId());
                        } else {
                            // Rank is always 100 here; the page is kept in currentPage but is
                            // stored in pageInfos only after upload or submit completes.
                            savePageResult(JSON.toJSONString(result), result, 100, answers);
                            getView().showEvaluation(result, answers);
                            File soundFile = new File(lastSoundPath);
                            uploadSound(soundFile);
                        }
                    } else {
                        getView().hideLoading();
                        getView().showToast(R.drawable.bg_prompt_tip, "评测未成功，请重试！");
                        reportError("评测失败  " + json);
                    }
                    // Runs on every branch, so the record control resets after success as well as
                    // after failure.
                    getView().resetRecord();
                }
            });
        }
    }

    private void showEvaluateError(String errorText) {
        getView().hideLoading();
        getView().showToast(R.drawable.bg_prompt_tip, errorText);
    }

    /**
     * 保存当前页评测结果
     */
    private void savePageResult(String json, LanvaTiaResultInfo result, int rank, List<AnswerSourceInfo> answers) {
        // Cleared first so that currentPage is never left pointing at the previous page if a later
        // step throws.
        currentPage = null;

        int totalWord = result.getDetails().size();
        int unReadWord = result.getUnReadWordCount();
        // Percentage of words read: 20 details with 5 unread gives 100 × 15/20 = 75.0. With zero
        // details, float arithmetic gives NaN and it is stored as such.
        float complete = 100.0f * ((float) (totalWord - unReadWord) / totalWord);
        try {
            // Usually finds nothing, because evaluate removed this index, so a fresh ReadPageInfo
            // is made.
            currentPage = pageInfos.get(pageIndex);
            if (currentPage == null) {
                currentPage = new ReadPageInfo();
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            currentPage = new ReadPageInfo();
        }
        currentPage.setScore(result.getOverall());
        currentPage.setCompleteness(complete);
        currentPage.setJson(json);
        // Stored with device type 1, while parseResult tagged the engine result itself with 2.
        currentPage.setDeviceType(1);
        currentPage.setRank(rank);
        currentPage.setPageText(joinAnswerText(answers));
        currentPage.setPageTextArray(JSONArray.toJSONString(answers));
        currentPage.setSkilled(result.getFluency().getOverall());
        // The cast applies before the division, so a wave time of 4500 ms stores 4 seconds.
        currentPage.setTime((int) result.getWavetime() / 1000);
        // Still a local path here; SoundUploadCallback replaces it with the uploaded URL.
        currentPage.setSoundUrl(lastSoundPath);
        currentPage.setPageId(pageIndex);
        currentPage.setSubmited(false);
    }

    @Override
    public void showConnecting() {
        // Marks when the wait for the engine starts, used for cost time; the two timeout messages
        // are re-armed on every call.
        startTime = System.currentTimeMillis();
        EngineManager.getInstance(activity).stopRecord(EngineType.LANVATIA);
        startTimeoutMessages();
        getView().showLoading("连接评测服务器中，请耐心等待...", false);
    }

    @Override
    public void uploadSound(File sound) {
        // The callback acts on whatever currentPage and pageIndex hold when the upload finishes,
        // not when it started.
        fileService.uploadFileV2(TAG, UploadType.DEFUALT,
                null, null, sound.getPath(), account.getSchoolCode(),
                account.getUserId(), null, null,
                account.getUserAccountType(), account.getFamilyStudentUserId(),
                null, new SoundUploadCallback());
    }

    @Override
    public void submitHomeWork(TaskType taskType, String userId, String classCode,
                               String workId, String missionId,
                               String voice, String poster) {
        // 295 routes PageSubmitCallback to its submit branch; the callback captures pageIndex and
        // currentPage at call time.
        int code = 295;
        homeWorkService.submitHomeWork(TAG, taskType, userId,
                classCode, workId, missionId, voice, poster,
                null, new PageSubmitCallback(code, pageIndex, currentPage));
    }

    @Override
    public void deleteTempFiles() {
        // Deletion failures are only logged, and the list is emptied either way.
        for (File file : tempFiles) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tempFiles.clear();
    }

    @Override
    public String getUnsubmittedPages(int pageCount) {
        List<String> pages = new ArrayList<>();
        // Pages are keys 0 to pageCount-1, shown 1-based. With pageCount 3 and only key 1
        // submitted, the labels for pages 1 and 3 are joined with "、".
        for (int i = 0; i < pageCount; i++) {
            ReadPageInfo info = pageInfos.get(i);
            if (info == null || !info.isSubmited()) {
                //未作答或未提交
                String item = activity.getString(R.string.common_text_page, (i + 1));
                pages.add(item);
            }
        }
        return StringUtils.join(pages,"、");
    }

    @Override
    public String getPagesWithoutSound(int pageCount) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            ReadPageInfo info = pageInfos.get(i);
            // A page counts as missing sound when it was never stored or its sound URL is empty.
            if (info == null || StringUtils.isEmpty(info.getSoundUrl())) {
                //无录音
                String item = activity.getString(R.string.common_text_page, (i + 1));
                pages.add(item);
            }
        }
        return StringUtils.join(pages, "、");
    }

    @Override
    public void submitNextPage() {
        boolean nextPageFound = false;
        String path = null;
        int pageId = 0;
        ReadPageInfo page = null;
        // Walks the stored pages in ascending key order.
        for (int i = 0; i < pageInfos.size(); i++) {
            ReadPageInfo info = pageInfos.valueAt(i);
            if (info != null && !info.isSubmited()) {
                nextPageFound = true;
                pageId = pageInfos.keyAt(i);
                page = info;
                path = info.getSoundUrl();
                break;
            }
        }
        if (nextPageFound) {
            submitting = true;
            getView().showLoading(activity.getString(R.string.submit_data_start), false);
            // A page whose recording is already uploaded (an http URL) is submitted directly; a
            // local file is uploaded first and reaches submit through SoundUploadCallback.
            if (StringUtils.isHttpUrl(path)) {
                homeWorkService.submitHomeWork(TAG, null, account.getUserId(), account.getClassCode(), workId,
                        missionId, path, JSONObject.toJSONString(page), null,
                        new PageSubmitCallback(295, pageId, page));
            } else {
                File sound = new File(path);
                if (sound.exists()) {
                    // Upload callbacks read currentPage and pageIndex, so these must be set before
                    // uploadSound.
                    currentPage = page;
                    pageIndex = pageId;
                    uploadSound(sound);
                } else {
                    // A missing local file ends the chain without marking the page submitted.
                    submitting = false;
                    getView().hideLoading();
                    getView().resetRecord();
                }
            }
        } else {
            // Nothing left to submit, so the chain ends and the view is told playback stopped.
            submitting = false;
            getView().onPlayStopped();
        }
    }

    /**
     * requestCode 295: 提交作业，40: 加载学生作业详情
     */
    class PageSubmitCallback<T> extends RequestCallback<ApiResponse<T>> {

        /**
         * Selects the branch in onError and onSuccess: 295 for page submit, 40 for loading the
         * student detail.
         */
        private int requestCode;
        /**
         * Page index under which pageInfo is written back, fixed when the callback is made.
         */
        private int position;
        private ReadPageInfo pageInfo;

        public PageSubmitCallback(int code, int position, ReadPageInfo info) {
            requestCode = code;
            this.position = position;
            pageInfo = info;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String allError) {
            getView().hideLoading();
            if (requestCode == 295) {
                // The failed page is stored unsubmitted so that a later submitNextPage finds it
                // again.
                pageInfos.put(position, pageInfo);
                // For codes -4 and -5 the submitting flag stays set and the view gets
                // onPlayStarted; any other code ends the chain and resets recording.
                if (errorCode != -5 && errorCode != -4) {
                    submitting = false;
                    getView().resetRecord();
                } else {
                    getView().onPlayStarted();
                }
            } else if (requestCode == 40) {
                getView().showStudentDetail(null);
            } else {
                if (!StringUtils.isEmpty(allError)) {
                    getView().showToast(allError);
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> tValue) {
            getView().hideLoading();
            if (requestCode == 295) {
                // The submitted page is stored under its captured index before the chain decides
                // whether to continue.
                pageInfo.setSubmited(true);
                pageInfos.put(position, pageInfo);
                if (submitting) {
                    submitNextPage();
                } else {
                    getView().onRecordStopped();
                    getView().resetRecord();
                }
            } else if (requestCode == 40) {
                try {
                    // The response value is cast to the student detail type; a failed cast is only
                    // logged, and the view is not updated.
                    studentDetail = (HomeWorkStudentDetail) tValue.getValue();
                    getView().showStudentDetail(studentDetail);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Handles the result of uploading a recording: on success it hands the uploaded address to
     * submitHomeWork, otherwise it stores currentPage unsubmitted under pageIndex.
     */
    public class SoundUploadCallback<T> extends UploadCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onSuccess(ApiResponse<T> tValue) {
            // The value is expected to be a list whose first element is the uploaded file's URL.
            List<T> list = null;
            try {
                list = (List<T>) tValue.getValue();
            } catch (Exception e) {
                getView().hideLoading();
                e.printStackTrace();
            }
            if (list != null) {
                //获取上传后的音频地址
                String soundUrl = (String) list.get(0);
                // Swapping the local path for the URL means a later retry through submitNextPage
                // submits directly without uploading again.
                currentPage.setSoundUrl(soundUrl);
                //录音上传成功后再提交到服务器
                submitHomeWork(null, account.getUserId(), account.getClassCode(),
                        workId, missionId, soundUrl, JSONObject.toJSONString(currentPage));
            } else {
                getView().hideLoading();
                // Without an uploaded address the page is kept unsubmitted under pageIndex so it
                // can be retried.
                pageInfos.put(pageIndex, currentPage);
                getView().resetRecord();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String allError) {
            getView().hideLoading();
            pageInfos.put(pageIndex, currentPage);
            getView().resetRecord();
            Log.d(TAG, "errorCode:" + errorMessage + "\nerrorDetail:" + errorMessage);
        }
    }

    /**
     * Engine listener holding the presenter only weakly, so a listener kept by the engine does not
     * keep the presenter alive.
     */
    static class LanvaTiaCallback implements EngineRecordListener {

        private WeakReference<HomeWorkReadPresenter> presenterRef;
        private List<AnswerSourceInfo> answerSources;

        private LanvaTiaCallback(HomeWorkReadPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        public void setAnswerSources(List<AnswerSourceInfo> answerSources) {
            this.answerSources = answerSources;
        }

        @Override
        public void onVolumeChanged(int index, int time) {
        }

        @Override
        public void onRecordStopped() {
        }

        @Override
        public void onRecordEnd(String result) {
            HomeWorkReadPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // A result that arrives while the view is still recording only stops the view's
                // recording state; evaluation happens only once recording has ended.
                if (presenter.getView().isRecording()) {
                    presenter.getView().onRecordStopped();
                } else {
                    presenter.evaluateRecording(result, answerSources);
                }
            }
        }
    }

    @Override
    public void submitScore(final String code, String userId, String workId, String missionId) {
        // Uses code 40, so the response is shown as the student's homework detail rather than
        // treated as a page submit.
        homeWorkService.loadUserHomeWorkDetail(TAG, code, userId, workId, missionId,
                new HomeWorkReadPresenter.PageSubmitCallback(40, pageIndex, currentPage));
    }

    @Override
    public void restoreRecords(List<ReadRecordInfo> records) {
        // Replaces all local state with the server records, marking each page submitted; score and
        // time strings that are not numeric throw NumberFormatException.
        pageInfos.clear();
        for (ReadRecordInfo record : records) {
            ReadPageInfo pageInfo = new ReadPageInfo();
            pageInfo.setScore(Float.parseFloat(record.getScore()));
            pageInfo.setCompleteness(record.getCompleteness());
            pageInfo.setJson(record.getMJson());
            pageInfo.setDeviceType(1);
            pageInfo.setRank(record.getRank());
            pageInfo.setPageText(record.getPageText());
            pageInfo.setPageTextArray(record.getPageTextArray());
            pageInfo.setSkilled(record.getSkilled());
            pageInfo.setTime(Integer.parseInt(record.getTime()));
            pageInfo.setSoundUrl(record.getSoundUrl());
            pageInfo.setPageId(record.getPageId());
            pageInfo.setSubmited(true);
            // Keyed by the record's own page id, so a duplicate id keeps the later record.
            pageInfos.put(record.getPageId(), pageInfo);
        }
    }

    public SparseArray<ReadPageInfo> getPageInfos() {
        return pageInfos;
    }

    public HomeWorkStudentDetail getStudentDetail() {
        return studentDetail;
    }

    @Override
    public String joinAnswerText(List<AnswerSourceInfo> list) {
        // Each text is followed by a newline: ["A", "B"] gives "A\nB\n", and an empty list gives
        // "".
        StringBuilder answer = new StringBuilder();
        for (AnswerSourceInfo item : list) {
            answer.append(item.getText()).append("\n");
        }
        return answer.toString();
    }

    @Override
    public void startCountdown() {
        if (countdownTimer == null) {
            // The timer is reused if it exists; elapsedTime restarts from zero each time.
            countdownTimer = new RecordCountdown(136000L, 1000);
        }
        elapsedTime = 0;
        countdownTimer.start();
    }

    @Override
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Nulling the timer makes isCountingDown return false.
            countdownTimer = null;
        }
    }

    @Override
    public String formatTime(long value) {
        return DateUtils.formatDuration(value);
    }

    @Override
    public ArrayList<WinChoosableItem> getPageItems(int pageCount) {
        ArrayList<WinChoosableItem> list = new ArrayList<>();
        // One item per page: the code is the 1-based page label, and the name is the score when
        // the page is submitted, otherwise "0".
        for (int i = 0; i < pageCount; i++) {
            WinChoosableItem item = new WinChoosableItem();
            ReadPageInfo page = pageInfos.get(i);
            item.setCode(activity.getString(R.string.common_text_page, (i + 1)));
            if (page != null && page.isSubmited()) {
                // 已提交，显示得分
                item.setName("" + page.getScore());
                item.setChecked(true);
            } else {
                // 没有提交
                item.setName("0");
                item.setChecked(false);
            }
            list.add(item);
        }
        return list;
    }

    public boolean isCountingDown() {
        return countdownTimer != null;
    }

    private class RecordCountdown extends SimpleCountDownTimer {

        public RecordCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed is the limit minus what remains: 100000 ms left gives 36000 ms elapsed.
            elapsedTime = 136000L - millisUntilFinished;
            getView().showRecordTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Delivers timeout messages through a weak reference, so pending delayed messages do not keep
     * the presenter alive.
     */
    static class PresenterHandler extends Handler {

        private WeakReference<HomeWorkReadPresenter> presenterRef;

        public PresenterHandler(HomeWorkReadPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef != null) {
                HomeWorkReadPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.handleTimeoutMessage(msg);
                }
            }
        }
    }

    private void startTimeoutMessages() {
        if (handler != null) {
            // 清空所有请求服务器消息
            handler.removeMessages(weakNetMessage);
            handler.removeMessages(timeoutMessage);
            handler.sendEmptyMessageDelayed(weakNetMessage, 30000L);
            handler.sendEmptyMessageDelayed(timeoutMessage, 100000L);
        }
    }

    private void cancelTimeoutMessages() {
        if (handler != null) {
            handler.removeMessages(weakNetMessage);
            handler.removeMessages(timeoutMessage);
        }
    }

    private void handleTimeoutMessage(Message msg) {
        switch (msg.what) {
            case timeoutMessage:
                // Messages that arrive after evaluation is over are ignored.
                if (getView().isEvaluating()) {
                    Log.d("CountdownProgressView", "@@---onTouchEvent--ACT--RECORD_LONG_TIME");
                    getView().hideLoading();
                    getView().showToast("评测未成功，请重试！");
                    getView().resetRecord();
                }
                break;
            case weakNetMessage:
                if (getView().isEvaluating()) {
                    getView().showLoading("当前网络信号较弱，请耐心等待…", false);
                }
                break;
            default:
                break;
        }
    }

    private void reportError(String error) {
        // Adds the work and mission ids and the current time, then posts the text as a caught
        // exception to the crash reporter without throwing.
        String msg = error;
        msg += ", workId = " + workId;
        msg += ", submittedMissionId = " + missionId;
        msg += ", nowTime = " + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        CrashReport.postCatchedException(new Throwable(msg));
    }
}
