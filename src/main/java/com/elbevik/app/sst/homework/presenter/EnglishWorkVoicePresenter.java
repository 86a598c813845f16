/*
 * Runs a spoken-English homework flow for one question at a time. The question list is loaded
 * first, then selectPosition picks word or sentence scoring for the chosen question and starts the
 * engine recording. setRecording stops it, and onRecordEnd hands the engine's JSON to a background
 * parse. The parse fills textResultInfo, then the local wav is uploaded, and a successful upload
 * submits the answer with the returned URL. textResultInfo, currentPage, coreType, recordStartTime
 * and the two record flags are shared by these steps, so selectPosition must run before any result
 * is parsed. A 20-second handler timeout reports failure if the engine never signals that
 * recording stopped.
 */
package com.elbevik.app.sst.homework.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.core.CoreType;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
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
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.WorkVoiceSDK;
import com.elbevik.app.sst.homework.request.HomeWorkApi;
import com.elbevik.app.sst.homework.voice.engine.EngineManager;
import com.elbevik.app.sst.homework.voice.engine.EngineRecordListener;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.voice.engine.EvalConfig;
import com.elbevik.app.sst.homework.voice.engine.EvalResult;
import com.elbevik.app.sst.homework.voice.engine.WordScore;
import com.stkouyu.util.AiUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class EnglishWorkVoicePresenter extends
		BaseListPresenter<EnglishWorkQuestionTextContract.EnglishWorkQuestionTextView> implements
		EnglishWorkQuestionTextContract.EnglishWorkQuestionTextPresenter {
	/** A single token with punctuation between letters is evaluated as a sentence **/
	private static final Pattern SENTENCE_PATTERN = Pattern.compile(".*[a-zA-Z]\\p{P}[a-zA-Z]+.*");

	private Activity activity;
	private int homeworkId;
	private int workId;
	private String homeworkCode;
	private SubmitEnglishWorkQuestionInfo submitQuestionInfo;
	/**
	 * Replaced only when a list load returns a non-empty list, and indexed by currentPage.
	 */
	private List<EnglishWorkQuestionTextResultInfo> questions = new ArrayList<>();
	/** Local recordings, deleted when the view is destroyed */
	private List<File> tempFiles = new CopyOnWriteArrayList<>();

	private WorkVoiceSDK voiceSdk;
	// 1 = word evaluation, 2 = sentence evaluation
	private int coreType;

	private Account account;

	private HomeWorkApi workModel;
	private ServerApi fileUploader;
	/**
	 * Created fresh by each selectPosition and filled by the parsers with scores and the local wav
	 * path. The upload callback overwrites the sound URL with the uploaded address, and a
	 * successful submit attaches the object to the current question.
	 */
	private SubmitEnglishWorkQuestionTextResultInfo textResultInfo;

	/**
	 * When true, onRecordEnd drops the engine result without parsing it.
	 */
	private boolean ignoreRecordEnd;
	/**
	 * Cleared by setRecording and set by the listener's onRecordStopped. The timeout reports
	 * failure only while it is still false.
	 */
	private boolean recordStopped;
	private long recordStartTime;
	private Handler handler;
	private RecordCountdownTimer countDownTimer;
	private RecordListener2 recordListener;

	private static final int RECORD_TIMEOUT_WHAT = 1;
	private static final int CLEAR_WHAT = 2;

	public EnglishWorkVoicePresenter(EnglishWorkQuestionTextContract.EnglishWorkQuestionTextView view,
									 Activity activity, SubmitEnglishWorkQuestionInfo submitQuestionInfo, int homeworkId,
									 int workId, String homeworkCode, WorkVoiceSDK voiceSdk) {
		super(view);
		this.activity = activity;
		this.submitQuestionInfo = submitQuestionInfo;
		this.homeworkId = homeworkId;
		this.workId = workId;
		this.homeworkCode = homeworkCode;
		// A null SDK falls back to a default instance, so later calls need no null check.
		this.voiceSdk = voiceSdk != null ? voiceSdk : new WorkVoiceSDK();
		workModel = new HomeWorkApi();
		fileUploader = ServerApi.getInstance();
		account = AccountCache.loadAccount(activity);
		// The no-argument Handler binds to the constructing thread's Looper, so the timeout is
		// handled on that thread.
		handler = new PresenterHandler(this);
		// The engine receives this listener, which holds the presenter only weakly.
		recordListener = new RecordListener2(this);
	}

	@Override
	public void createView() {

	}

	@Override
	public void destroyView() {
		// Deletes the local recordings before the base teardown.
		startRecording();
		super.destroyView();
		if (handler != null){
			// Pending timeouts are removed so they cannot reach a torn-down view. The handler is
			// then nulled, which makes resetRecordTimeout and onPostExecute skip their handler
			// work.
			handler.removeMessages(RECORD_TIMEOUT_WHAT);
			handler.removeMessages(CLEAR_WHAT);
			handler = null;
		}
		if (recordListener != null){
			recordListener = null;
		}
	}

	@Override
	public void clearData() {
		// Loads the question list, passing 0 for question id and answer type when no submit info
		// was given. Request code 41 routes the callbacks to the list branch.
		workModel.loadEnglishSubmitWorkQuestionList(TAG, workId + "",
				submitQuestionInfo == null ? 0 : submitQuestionInfo.getQuestionId(),
				submitQuestionInfo == null ? 0 : submitQuestionInfo.getAnswerModelType(), new HomeworkRequestCallback<List<EnglishWorkQuestionTextResultInfo>>(
				41));
	}

	@Override
	public void submitAnswer(TaskType taskType, String userId, String classCode, String workId, String homeworkCode,
							 String paperUrl, String paperMarkUrl, SubmitEnglishWorkQuestionTextResultInfo resultInfo) {
		// Request code 295 routes the callbacks to the submit branch, whose success stores the
		// result on the current question.
		workModel.submitHomeWork(TAG, taskType, userId, classCode, workId, homeworkCode, paperUrl, paperMarkUrl,
				resultInfo, new HomeworkRequestCallback<String>(
						295));
	}

	@Override
	public void removeAudio(String audioPath) {
		// Uploads the local recording. FileUploadCallback chains a successful upload into
		// submitAnswer, so loading stays shown through both requests.
		fileUploader.uploadFileV2(TAG, UploadType.DEFUALT, null, null, audioPath, account.getSchoolCode(),
				account.getUserId(), null, null, account.getUserAccountType(), account.getFamilyStudentUserId(), null,
				new FileUploadCallback<List<String>>());
	}

	@Override
	public void startRecording() {
		// A failed delete is only logged, and the file stays in the list.
		for (File file : tempFiles){
			try {
				file.delete();
			}catch (Exception e){
				Log.d(TAG, Log.getStackTraceString(e));
			}
		}
	}

	@Override
	public void selectPosition(int position) {
		// Positions at or beyond the list size are ignored, leaving the previous question and
		// textResultInfo in place.
		if (questions.size() > position) {
			currentPage = position;
			EnglishWorkQuestionTextResultInfo questionInfo = questions.get(currentPage);
			textResultInfo = new SubmitEnglishWorkQuestionTextResultInfo(homeworkId, workId, account,
					submitQuestionInfo, questionInfo);
			textResultInfo.setAnswerIndex(currentPage);
			EvalConfig evalConfig = null;
			String content = questionInfo.getText();
			// Splits on single spaces after trimming. "good morning" gives 2 tokens and is scored
			// as a sentence, while "" or "apple" gives 1 token and the pattern decides.
			String[] spaceContents = content.trim().split(" ");
			if (spaceContents.length == 1){
				if (SENTENCE_PATTERN.matcher(content).matches()){
					coreType = 2;
					if (voiceSdk.isChiSheng()){
						// The time argument is the reference audio length plus 5000 ms. An
						// audioTime of 3 gives 3000 + 5000 = 8000, while words use a fixed 5000.
						evalConfig = new EvalConfig(CoreType.en_sent_child, getAudioDuration(position) + 5000);
					}else {
						evalConfig = new EvalConfig("sent.eval", 2);
					}
				}else {
					coreType = 1;
					if (voiceSdk.isChiSheng()){
						evalConfig = new EvalConfig(CoreType.en_word_child, 5000L);
					}else {
						evalConfig = new EvalConfig("word.eval", 2);
					}
				}
			}else if (spaceContents.length > 1){
				coreType = 2;
				if (voiceSdk.isChiSheng()){
					evalConfig = new EvalConfig(CoreType.en_sent_child, getAudioDuration(position) + 5000);
				}else {
					evalConfig = new EvalConfig("sent.eval", 2);
				}
			}
			// The engine gets the question text and reports back through recordListener.
			EngineManager.getInstance(activity).startRecord(voiceSdk.getEngineEnumType(), evalConfig, content, recordListener);
		}
	}

	public boolean isIgnoreRecordEnd() {
		return ignoreRecordEnd;
	}

	/**
	 * Lazily builds a default SDK with setVoiceSDK(2) if the field is null.
	 */
	public WorkVoiceSDK getVoiceSdk() {
		if (voiceSdk == null) {
			voiceSdk = new WorkVoiceSDK();
			voiceSdk.setVoiceSDK(2);
		}
		return voiceSdk;
	}

	@Override
	public void setRecording(boolean isAction) {
		Log.d("CountdownProgressView", "@@---onTouchEvent--ACT--stopRecordAudio");
		recordStopped = false;
		setIgnoreRecordEnd(isAction);
		resetRecordTimeout();
		recordStartTime = System.currentTimeMillis();
		EngineManager.getInstance(activity).stopRecord(voiceSdk.getEngineEnumType());
	}

	@Override
	public void stopRecording() {
		if (countDownTimer == null){
			// A 136000 ms countdown ticking every 1000 ms. It is created once and restarted on
			// later calls until playAudio cancels and clears it.
			countDownTimer = new RecordCountdownTimer(136000, 1000);
		}
		countDownTimer.start();
	}

	@Override
	public void playAudio() {
		// Does nothing when no countdown exists. Otherwise it cancels the countdown, clears it so
		// the next stopRecording builds a new one, and notifies the view.
		if (countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
			getView().ignoreRecordEnd();
		}
	}

	@Override
	public String formatTime(long ms) {
		return DateUtils.formatDuration(ms);
	}

	public List<EnglishWorkQuestionTextResultInfo> getQuestions() {
		return questions;
	}

	public int getSubmittedCount() {
		int count = 0;
		for (EnglishWorkQuestionTextResultInfo questionInfo : questions) {
			count = questionInfo.isSubmit() ? count + 1 : count;
		}
		return count;
	}

	public int getAudioDuration(int position){
		// Falls back to 5 seconds when there is no audio list. Otherwise it takes the first
		// audio's time in seconds and returns milliseconds, so an audioTime of 4 returns 4000.
		int duration = 5;
		List<DetailParagraphAudio> audios = questions.get(position).getAudioList();
		if (audios != null && audios.size() > 0){
			duration = audios.get(0).getAudioTime();
		}
		return duration * 1000;
	}

	public int getLastSubmittedIndex() {
		// Walks from the start and stops at the first unsubmitted question. [submitted, submitted,
		// not, submitted] gives 1, and an empty list or an unsubmitted first question gives 0.
		int shouldSelectedIndex = 0;
		for (int i = 0; i < questions.size(); i++) {
			EnglishWorkQuestionTextResultInfo question = questions.get(i);
			if (question.isSubmit()) {
				shouldSelectedIndex = i;
			}else {
				break;
			}
		}
		return shouldSelectedIndex;
	}

	public String getUnsubmittedPages(int pageSize) {
		List<String> noSubmitPages = new ArrayList<>();
		// pageSize must not exceed the question count. Labels are 1-based, so unsubmitted indexes
		// 0 and 2 yield labels for pages 1 and 3.
		for (int i=0; i < pageSize; i++){
			EnglishWorkQuestionTextResultInfo questionInfo = questions.get(i);
			if (!questionInfo.isSubmit()){
				noSubmitPages.add(activity.getString(R.string.common_text_page, i + 1));
			}
		}
		return StringUtils.join(noSubmitPages, "\u3001");
	}

	class HomeworkRequestCallback<T> extends
			RequestCallback<ApiResponse<T>> {
		/**
		 * Selects the branch in every callback. Any other code only hides loading on success.
		 */
		private int requestCode;

		public HomeworkRequestCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			// Only the list load shows its own loading. The submit keeps the loading shown by the
			// upload's onStart.
			if (requestCode == 41) {
				getView().showLoading(activity.getString(R.string.load_data_start));
			}
		}

		@Override
		public void onSuccess(ApiResponse<T> result) {
			if (requestCode == 41) {
				try {
					List<EnglishWorkQuestionTextResultInfo> tempQuestions = (List<EnglishWorkQuestionTextResultInfo>) result
							.getValue();
					// A null or empty list keeps the current questions, and only a non-empty list
					// replaces them and notifies the view.
					if (tempQuestions != null && tempQuestions.size() > 0) {
						questions.clear();
						questions.addAll(tempQuestions);
						getView().stopRecording();
					}
				} catch (Exception e) {
					Log.d(TAG, Log.getStackTraceString(e));
				}
			} else if (requestCode == 295) {
				// Uses currentPage at response time, so the result lands on whichever question is
				// selected then.
				EnglishWorkQuestionTextResultInfo questionInfo = questions.get(currentPage);
				questionInfo.setTextResultInfo(textResultInfo);
				getView().playAudio();
				getView().ignoreRecordEnd();
			}
			getView().hideLoading();
		}

		@Override
		public void onError(int errorNum, String errorMsg, String showMessage) {
			getView().hideLoading();
			if (requestCode == 41) {
				if (!StringUtils.isEmpty(showMessage)) {
					getView().showToast(showMessage);
				}
			} else if (requestCode == 295) {
				Log.e(TAG, "@@==\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff1a " + showMessage);
				// These two codes call the view's getVoiceSdk instead of showing the message, and
				// both paths then notify the view.
				if (errorNum == -4 || errorNum == -5) {
					getView().getVoiceSdk();
				} else {
					if (!StringUtils.isEmpty(showMessage)) {
						getView().showToast(showMessage);
					}
				}
				getView().ignoreRecordEnd();
			}
		}
	}

	class FileUploadCallback<T> extends UploadCallback<ApiResponse<T>> {
		@Override
		public void onStart() {
			getView().showLoading(activity.getString(R.string.homework_check_and_score));
		}

		@Override
		public void onProgress(long bytesRead, long contentLength) {
		}

		@Override
		public void onSuccess(ApiResponse<T> result) {

			// path stays null if the cast throws. The else branch then hides loading and notifies
			// the view.
			List<String> path = null;
			try {
				path = (List<String>) result.getValue();
			} catch (Exception e) {
				getView().hideLoading();
				e.printStackTrace();
			}
			if (path != null && path.size() > 0) {
				// The first returned URL becomes both the sound URL and the paperUrl, with a null
				// task type and an empty mark URL. Loading stays up until the submit callback
				// hides it.
				String picPath = path.get(0);
				// Uploaded audio address
				textResultInfo.setSoundUrl(picPath);
				submitAnswer(null, account.getUserId(), account.getClassCode(), workId + "", homeworkCode, picPath, "",
						textResultInfo);
			} else {
				getView().hideLoading();
				getView().ignoreRecordEnd();
			}
		}

		@Override
		public void onError(int errorNum, String errorMsg, String showMessage) {
			getView().hideLoading();
			getView().ignoreRecordEnd();
			Log.e(TAG, "@@==\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25\uff1a " + showMessage);
		}
	}

	private class RecordCountdownTimer extends SimpleCountDownTimer{

		public RecordCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Passes the remaining milliseconds to the view each second, and onFinish does
			// nothing.
			getView().formatTime(millisUntilFinished);
		}
	}

	/**
	 * Static with a weak reference, so callbacks that arrive after the presenter is collected are
	 * dropped.
	 */
	static class RecordListener2 implements EngineRecordListener {
		private WeakReference<EnglishWorkVoicePresenter> presenterRef;

		private RecordListener2(EnglishWorkVoicePresenter presenter) {
			presenterRef = new WeakReference<>(presenter);
		}

		@Override
		public void onVolumeChanged(int vol, int duration) {

		}

		@Override
		public void onRecordEnd(String result) {
			EnglishWorkVoicePresenter presenter = presenterRef.get();
			if (presenter != null){
				Log.d("CountdownProgressView","@@---onTouchEvent--ACT--onRecordEnd");
				if (!presenter.isIgnoreRecordEnd()) {
					// The SDK flag chooses which JSON layout to parse.
					if (presenter.getVoiceSdk().isChiSheng()) {
						presenter.parseLanvatiaResult(result);
					} else {
						presenter.parseSkegnResult(result);
					}
				}
			}
		}

		@Override
		public void onRecordStopped() {
			EnglishWorkVoicePresenter presenter = presenterRef.get();
			if (presenter != null){
				// Marks the stop so a later timeout does not report failure.
				presenter.setRecordStopped(true);
			}
		}
	}
	
	/**
	 * Expects recordFile and jsonResult.jsonText in the JSON. The code is -100 for malformed or
	 * incomplete JSON, errId when jsonText has no result, and 1 on success.
	 */
	private void parseLanvatiaResult(final String result) {
		executor.execute(new LoadingHelper.Task<EvalResult>() {

			@Override
			protected EvalResult doInBackground() {
				EvalResult evalResult = new EvalResult();
				JSONObject info;
				JSONObject jsonResult;
				String recordFile;
				JSONObject resultInfo;
				try {
					info = JSONObject.parseObject(result);
					// A missing jsonResult throws inside the try and returns -100.
					jsonResult = info.getJSONObject("jsonResult");
					recordFile = info.getString("recordFile");
					resultInfo = jsonResult.getJSONObject("jsonText");
				} catch (Exception e) {
					Log.e(TAG, "@@==\u8bc6\u522b\u7ed3\u679c\u5f02\u5e38\uff1a" + Log.getStackTraceString(e));
					evalResult.setResultCode(-100);
					evalResult.setResultMsg("\u8bc6\u522b\u7ed3\u679c\u5f02\u5e38");
					return evalResult;
				}

				if (resultInfo == null) {
					evalResult.setResultCode(-100);
				} else if (!resultInfo.containsKey("result")) {
					// Copies the engine's own error id, which onPostExecute turns into a message.
					evalResult.setResultCode(resultInfo.getInteger("errId"));
					evalResult.setResultMsg(resultInfo.getString("error"));
				}else {
					JSONObject JSONObject2 = resultInfo.getJSONObject("result");
					if (JSONObject2 == null) {
						Log.d(TAG, "@@==\u8bc6\u522b\u7ed3\u679cresult\u4e3a\u7a7a");
						evalResult.setResultCode(-100);
					}else {
						File file = new File(recordFile);
						// Success requires the wav to exist, and only then is it queued for
						// deletion and used as the sound path.
						if (!file.exists()){
							evalResult.setResultCode(-100);
							evalResult.setResultMsg("\u97f3\u9891\u6587\u4ef6\u751f\u6210\u5931\u8d25");
						}else {
							tempFiles.add(file);
							textResultInfo.setSoundUrl(recordFile);
							String tokenId = resultInfo.getString("tokenId");
							String recordId = resultInfo.getString("recordId");
							int overall = JSONObject2.getIntValue("overall");
							String duration = JSONObject2.getString("wavetime");
							if (JSONObject2.containsKey("integrity")) {
								int integrity = JSONObject2.getIntValue("integrity");
								evalResult.setIntegrity(integrity);
							}
							if (JSONObject2.containsKey("fluency")) {
								JSONObject fluency = JSONObject2.getJSONObject("fluency");
								// This engine nests fluency as an object and takes its overall,
								// unlike the flat integer in parseSkegnResult.
								int pronunScore = fluency.getIntValue("overall");
								evalResult.setFluency(pronunScore);
							}
							// Per-word scores are only collected for sentence evaluation
							if (JSONObject2.containsKey("details") && coreType == 2){
								List<WordScore> items = new ArrayList<>();
								// Each detail supplies score, text and begin/end indexes, and an
								// empty array leaves items unset.
								JSONArray detailsInfo = JSONObject2.getJSONArray("details");
								if (detailsInfo != null && detailsInfo.size() > 0){
									for (Object object : detailsInfo){
										JSONObject wordInfo = (JSONObject) object;
										int wordOverall = wordInfo.getIntValue("score");
										String wordText = wordInfo.getString("char");
										int wordStart = wordInfo.getIntValue("beginindex");
										int wordEnd = wordInfo.getIntValue("endindex");
										WordScore wordScore = new WordScore();
										wordScore.setOverall(wordOverall);
										wordScore.setWord(wordText);
										wordScore.setBeginindex(wordStart);
										wordScore.setEndindex(wordEnd);
										items.add(wordScore);
									}
								}
								if (items.size() > 0){
									evalResult.setItems(items);
								}
							}
							evalResult.setResultCode(1);
							evalResult.setCoreType(coreType);
							evalResult.setEngineType(EngineType.LANVATIA.getType());
							evalResult.setDeviceType(2);
							evalResult.setTokenId(tokenId);
							evalResult.setRecordId(recordId);
							evalResult.setOverall(overall);
							// wavetime is in milliseconds
							evalResult.setDuration("" + Integer.parseInt(duration)/1000f);
							evalResult.setCostTime(System.currentTimeMillis() - recordStartTime);
							// Serialized after every score field is set, and the string is also
							// copied to textResultInfo.
							evalResult.setPostJson(JSON.toJSONString(evalResult));
							textResultInfo.setMJson(evalResult.getPostJson());
							textResultInfo.setTotalScore(evalResult.getOverall());
							textResultInfo.setFluency(evalResult.getFluency());
							textResultInfo.setIntegrity(evalResult.getIntegrity());
							textResultInfo.setTime(StringUtils.toInt(evalResult.getDuration(), 0));
						}
					}
				}
				return evalResult;
			}

			@Override
			protected void onPostExecute(EvalResult result) {
				getView().hideLoading();
				if (handler != null){
					// Any posted result cancels the pending timeout.
					handler.removeMessages(RECORD_TIMEOUT_WHAT);
				}
				// Failure shows the engine-specific message for the code. Success starts the
				// upload of the local wav, which later chains into submit.
				if (result.getResultCode() != 1) {
					String message = EngineManager.getInstance(activity).getErrorMessage(EngineType.LANVATIA, result.getResultCode());
					getView().showToast(R.drawable.bg_prompt_tip, message);
					getView().ignoreRecordEnd();
				}else {
					String path = textResultInfo.getSoundUrl();
					removeAudio(path);
				}
			}
		});
	}

	/**
	 * Same flow as parseLanvatiaResult, but tokenId, recordId and result sit at the top level, and
	 * the wav path is derived from tokenId.
	 */
	private void parseSkegnResult(final String result) {
		executor.execute(new LoadingHelper.Task<EvalResult>() {

			@Override
			protected EvalResult doInBackground() {
				EvalResult evalResult = new EvalResult();
				JSONObject info;
				try {
					info = JSONObject.parseObject(result);
				} catch (Exception e) {
					Log.e(TAG, "@@==\u8bc6\u522b\u7ed3\u679c\u5f02\u5e38\uff1a" + Log.getStackTraceString(e));
					evalResult.setResultCode(-100);
					evalResult.setResultMsg("\u8bc6\u522b\u7ed3\u679c\u5f02\u5e38");
					return evalResult;
				}

				if (info == null) {
					evalResult.setResultCode(-100);
				} else if (!info.containsKey("result")) {
					evalResult.setResultCode(info.getInteger("errId"));
					evalResult.setResultMsg(info.getString("error"));
				}else {
					JSONObject JSONObject2 = info.getJSONObject("result");
					if (JSONObject2 == null) {
						Log.d(TAG, "@@==\u8bc6\u522b\u7ed3\u679cresult\u4e3a\u7a7a");
						evalResult.setResultCode(-100);
					}else {
						String tokenId = info.getString("tokenId");
						String recordId = info.getString("recordId");
						// A tokenId of " abc " gives the files dir + "/record/abc.wav".
						String path = buildRecordPath(tokenId);
						File file = new File(path);
						if (!file.exists()){
							evalResult.setResultCode(-100);
							evalResult.setResultMsg("\u97f3\u9891\u6587\u4ef6\u751f\u6210\u5931\u8d25");
						}else {
							tempFiles.add(file);
							textResultInfo.setSoundUrl(path);
							int overall = JSONObject2.getIntValue("overall");
							String duration = JSONObject2.getString("duration");
							if (JSONObject2.containsKey("integrity")) {
								int integrity = JSONObject2.getIntValue("integrity");
								evalResult.setIntegrity(integrity);
							}
							if (JSONObject2.containsKey("fluency")) {
								// This engine gives fluency as a flat integer.
								int pronunScore = JSONObject2.getIntValue("fluency");
								evalResult.setFluency(pronunScore);
							}
							// Per-word scores are only collected for sentence evaluation
							if (JSONObject2.containsKey("words") && coreType == 2){
								List<WordScore> items = new ArrayList<>();
								JSONArray wordsInfo = JSONObject2.getJSONArray("words");
								if (wordsInfo != null && wordsInfo.size() > 0){
									for (Object object : wordsInfo){
										JSONObject wordInfo = (JSONObject) object;
										// Words without a scores object are skipped, and no
										// begin/end indexes are read here.
										JSONObject scores = wordInfo.getJSONObject("scores");
										String wordText = wordInfo.getString("word");
										if (scores != null){
											int wordOverall = scores.getIntValue("overall");
											WordScore wordScore = new WordScore();
											wordScore.setOverall(wordOverall);
											wordScore.setWord(wordText);
											items.add(wordScore);
										}
									}
								}
								if (items.size() > 0){
									evalResult.setItems(items);
								}
							}
							evalResult.setResultCode(1);
							evalResult.setCoreType(coreType);
							evalResult.setEngineType(EngineType.SKEGN.getType());
							evalResult.setDeviceType(2);
							evalResult.setTokenId(tokenId);
							evalResult.setRecordId(recordId);
							evalResult.setOverall(overall);
							// Stored as given, with no unit conversion.
							evalResult.setDuration(duration);
							evalResult.setCostTime(System.currentTimeMillis() - recordStartTime);
							evalResult.setPostJson(JSON.toJSONString(evalResult));
							textResultInfo.setMJson(evalResult.getPostJson());
							textResultInfo.setTotalScore(evalResult.getOverall());
							textResultInfo.setFluency(evalResult.getFluency());
							textResultInfo.setIntegrity(evalResult.getIntegrity());
							textResultInfo.setTime(StringUtils.toInt(evalResult.getDuration(), 0));
						}
					}
				}
				return evalResult;
			}

			@Override
			protected void onPostExecute(EvalResult result) {
				getView().hideLoading();
				if (handler != null){
					handler.removeMessages(RECORD_TIMEOUT_WHAT);
				}
				if (result.getResultCode() != 1) {
					String message = EngineManager.getInstance(activity).getErrorMessage(EngineType.SKEGN, result.getResultCode());
					getView().showToast(R.drawable.bg_prompt_tip, message);
					getView().ignoreRecordEnd();
				}else {
					String path = textResultInfo.getSoundUrl();
					removeAudio(path);
				}
			}
		});
	}

	private String buildRecordPath(String tokenId){
		return AiUtil.getFilesDir(activity).getPath() + "/record/" + new String(tokenId).trim() + ".wav";
	}

	private void resetRecordTimeout(){
		if (handler != null){
			// Removing first ensures only one timeout is pending, so each call restarts the 20
			// seconds.
			handler.removeMessages(RECORD_TIMEOUT_WHAT);
			handler.sendEmptyMessageDelayed(RECORD_TIMEOUT_WHAT, 20*1000);
		}
	}

	private void notifyRecordCancel(){
		if (handler != null){
			handler.removeMessages(CLEAR_WHAT);
			handler.sendEmptyMessage(CLEAR_WHAT);
		}
	}

	private void handleTimeoutMessage(Message msg){
		switch (msg.what) {
			case RECORD_TIMEOUT_WHAT:
				// Fires only if onRecordStopped has not arrived within 20 seconds of setRecording.
				if (!recordStopped) {
					Log.d("CountdownProgressView","@@---onTouchEvent--ACT--RECORD_LONG_TIME");
					getView().hideLoading();
					getView().showToast("\u8bc4\u6d4b\u672a\u6210\u529f\uff0c\u8bf7\u91cd\u8bd5\uff01");
					getView().ignoreRecordEnd();
				}
				break;
			// CLEAR_WHAT and any other message fall through here and do nothing.
			default:
				break;
		}
	}

	public void setIgnoreRecordEnd(boolean ignoreRecordEnd) {
		this.ignoreRecordEnd = ignoreRecordEnd;
	}
	public void setRecordStopped(boolean recordStopped) {
		this.recordStopped = recordStopped;
	}

	static class PresenterHandler extends Handler {
		private WeakReference<EnglishWorkVoicePresenter> presenterRef;

		public PresenterHandler(EnglishWorkVoicePresenter presenter) {
			super();
			presenterRef = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Forwards the message only while the presenter is still reachable.
			if (presenterRef != null){
				EnglishWorkVoicePresenter presenter = presenterRef.get();
				if (presenter != null){
					presenter.handleTimeoutMessage(msg);
				}
			}
		}
	}
}
