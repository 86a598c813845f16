/*
 * Runs one oral English homework question: it reads the launch extras into a presenter, waits for
 * the presenter to load the per-page text results, then shows them either as a ViewPager of
 * fragments or, for dialogue questions, as a RecyclerView of rows. A countdown progress view
 * drives recording through the presenter, and a single AudioPlayer plays either the original audio
 * or the student's submitted recording. The shared state is currentIndex, which every page, row,
 * bottom-bar and indicator update uses to index the presenter's list, so it must stay within that
 * list's bounds. When the student finishes, averaged scores go back to the caller through
 * setResult, because start launches this screen with startActivityForResult.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.android.common.media.SpeechSdk;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CountdownProgressView;
import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.common.widget.countdown.CountDownAnimation;
import com.elbevik.app.sst.common.widget.countdown.CountDownTextView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.module.homework.presenter.OralEnglishContract;
import com.elbevik.app.sst.module.homework.presenter.OralEnglishPresenter;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.module.homework.model.WorkVoiceSDK;
import com.elbevik.app.sst.module.homework.view.adapter.DialogueAdapter;
import com.elbevik.app.sst.module.homework.view.adapter.QuestionPagerAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.OralEnglishFragment;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the presenter's view contract; the presenter calls back into initQuestions,
 * onQuestionsLoaded, refreshBottomView, onPlayProgress and onSaveSuccess, while this class calls
 * the presenter for records, durations and submit counts.
 */
public class XiaoXueOralEnglishAct extends BaseAppMVPActivity
		implements OralEnglishContract.OralEnglishView {

	/**
	 * Intent extra keys; start writes them and createPresenter reads them back, so the two must
	 * stay in step.
	 */
	private static final String KEY_QUESTION_INFO = "question.info";
	private static final String KEY_WORK_ID = "work.id";
	private static final String KEY_SUBMIT_MISSION_ID = "submit.mission.id";
	private static final String KEY_EDITION_ID = "edition.id";
	private static final String KEY_IS_LAST_QUESTION = "is.last.question";
	private static final String KEY_AREA_SCORE = "area.score";
	private static final String KEY_VOICE_SDK = "voice.sdk";

	/**
	 * Values for playState. The listen button sets STATE_ONE before playing a submitted recording,
	 * the dialogue play icon sets STATE_THREE, and playback completion resets to STATE_NONE.
	 */
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private static final int STATE_THREE = 3;
	private static final int STATE_NONE = -1;

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView tvTitle;
	@BindView(R.id.tv_head_right)
	TextView headRight;
	@BindView(R.id.layout_work_play_audio)
	View layoutPlayAudio;
	@BindView(R.id.countdown_progressview)
	CountdownProgressView cpvRecord;
	@BindView(R.id.vp_oral_english_page)
	SolveViewPager vpOralEnglish;
	@BindView(R.id.tv_new_record)
	TextView tvRecord;
	@BindView(R.id.tv_listen_audio)
	TextView tvListen;
	@BindView(R.id.tv_next_page)
	TextView tvNext;
	@BindView(R.id.rv_oral_dialogue)
	RecyclerView rvDialogue;
	/**
	 * One fragment per page, in the same order as the presenter's text result list, so a position
	 * here matches currentIndex. It is filled only in pager mode and stays empty for dialogue
	 * questions.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private QuestionPagerAdapter pagerAdapter;
	private DialogueAdapter dialogueAdapter;
	private int workId;
	private String submitMissionId;
	private int editionId;
	private int questionId;
	private String title;
	private int score;
	/**
	 * Position of the current page or dialogue row; it is updated by page selection, the next
	 * button, row clicks and initQuestions.
	 */
	private int currentIndex = 0;
	/**
	 * When this is 1, the original audio plays automatically on arrival at a page that has not
	 * been submitted. createPresenter falls back to 1 when no question info was passed.
	 */
	private int answerModelType = 1;
	private int playState = STATE_NONE;
	private int areaScore = 0;
	private boolean isLastQuestion = false;
	private AudioPlayer audioPlayer;
	private CommonFragmentDialog dialog;
	private boolean isEnglishWord = false;
	private boolean isDialogue = false;

	/**
	 * createPresenter also fills the fields that later code reads, such as title, isDialogue and
	 * isEnglishWord, besides building the presenter.
	 */
	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return createPresenter();
	}

	/**
	 * 
	 * 入口方法
	 */
	public static void start(Activity fromAct, SubmitEnglishWorkQuestionInfo questionInfo,
			int workId, String submitMissionId, int editionId, boolean isLastQuestion, int areaScore,
			WorkVoiceSDK voiceSDK, int requestCode) {
		// The caller gets its answer in onActivityResult with requestCode; a result is set only by
		// the score dialog or by finishWithResult.
		Intent intent = new Intent(fromAct, XiaoXueOralEnglishAct.class);
		intent.putExtra(KEY_QUESTION_INFO, questionInfo);
		intent.putExtra(KEY_WORK_ID, workId);
		intent.putExtra(KEY_SUBMIT_MISSION_ID, submitMissionId);
		intent.putExtra(KEY_EDITION_ID, editionId);
		intent.putExtra(KEY_IS_LAST_QUESTION, isLastQuestion);
		intent.putExtra(KEY_AREA_SCORE, areaScore);
		intent.putExtra(KEY_VOICE_SDK, voiceSDK);
		fromAct.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_oral_english;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvTitle.setText(title);
		headRight.setVisibility(View.VISIBLE);
		audioPlayer = new AudioPlayer();

		// The record and listen buttons share one white-filled rounded drawable. The next button
		// gets a drawable built with the same call but filled with the accent colour, since only
		// the last colour argument differs.
		GradientDrawable rvcGradientDrawable = FastClickUtils.createShapeDrawable(mAppContext,
				3,
				AppUtils.dp2px(mAppContext, 20.0F), R.color.common_color_00C472, R.color.white);

		GradientDrawable nextGradientDrawable = FastClickUtils.createShapeDrawable(mAppContext,
				3,
				AppUtils.dp2px(mAppContext, 20.0F), R.color.common_color_00C472,
				R.color.common_color_00C472);
		tvNext.setBackground(nextGradientDrawable);
		tvRecord.setBackground(rvcGradientDrawable);
		tvListen.setBackground(rvcGradientDrawable);

		// Vertical scrolling of the pager is turned off.
		vpOralEnglish.setVerticalScroll(false);
		// Without a network the screen closes at once. Otherwise permission request 16 is made,
		// which initialises SpeechSdk in onPermissionsGranted, and loadQuestions leads the
		// presenter to call onQuestionsLoaded.
		if (hasNetwork()) {
			requestAudioPermission(16);
			((OralEnglishPresenter) getPresenter()).loadQuestions();
		} else {
			showToast(getString(R.string.network_not_connected));
			finish();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come too soon after another are ignored, and the same guard wraps
				// every button handler below.
				if (!FastClickUtils.isFastClick()) {
					handleBackPressed(); // 处理返回事件
				}
			}
		});

		vpOralEnglish.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping or setCurrentItem both land here, so this keeps currentIndex in step
				// with the pager. It stops any playback, resets the countdown for the new page,
				// and redraws the indicator and bottom bar.
				currentIndex = position;
				if (audioPlayer.isPlaying()) {
					audioPlayer.stop();
				}
				// Word questions always get 5000; other questions get the presenter's duration for
				// the page plus 5000. For example, a duration of 3000 gives 8000.
				cpvRecord.setTotalTime(isEnglishWord ? 5000
						: (((OralEnglishPresenter) getPresenter()).getRecordDuration(currentIndex) + 5000));
				cpvRecord.clearProgress();
				EnglishWorkQuestionTextResultInfo textResultInfo = ((OralEnglishPresenter) getPresenter())
						.getTextResultInfos().get(currentIndex);
				// The original audio auto-plays only in answer mode 1 and only on a page that has
				// not been submitted yet.
				autoPlayOriginal(answerModelType == 1 && !textResultInfo.isSubmit());
				updatePageIndicator();
				refreshBottomView();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop();
					}
					((OralEnglishPresenter) getPresenter()).getTextResultInfos().get(currentIndex).setTextResultInfo(null);
					if (isDialogue) {
						dialogueAdapter.setPlaying(false);
						refreshDialogueList();
					} else {
						refreshCurrentQuestion();
					}
					cpvRecord.clearProgress();
					refreshBottomView();
				}
			}
		});

		tvListen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// Any dialogue row shown as playing is reset first, so the list never shows
					// two sources playing.
					if (dialogueAdapter != null) {
						dialogueAdapter.setPlaying(false);
						refreshDialogueList();
					}
					// A second tap while the submitted recording plays (STATE_ONE) stops it.
					// Otherwise the current page's submitted sound URL is played, and the button
					// switches to its pause icon.
					if (audioPlayer.isPlaying() && getPlayState() == STATE_ONE) {
						audioPlayer.stop();
					} else {
						EnglishWorkQuestionTextResultInfo questionTextResultInfo = ((OralEnglishPresenter) getPresenter())
								.getTextResultInfos().get(currentIndex);
						// Only a submitted page has a recording to play; an empty URL does
						// nothing.
						if (questionTextResultInfo != null && questionTextResultInfo.isSubmit()) {
							String soundUrl = questionTextResultInfo.getTextResultInfo().getSoundUrl();
							if (!StringUtils.isEmpty(soundUrl)) {
								setPlayState(STATE_ONE);
								playAudio(soundUrl, false);
								updateListenButton(true);
								((OralEnglishPresenter) getPresenter()).startPlayTimer();
							}
						}
					}
				}
			}
		});

		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop();
					}
					List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter())
							.getTextResultInfos();
					// On the last page, Next either shows the score dialog when every page is
					// submitted, or lists the unsubmitted page numbers in a dialog.
					if (currentIndex == textResultInfos.size() - 1) {
						if (((OralEnglishPresenter) getPresenter()).getSubmitCount() == textResultInfos.size()) {
							showScoreDialog(); // 展示积分弹窗
						} else {
							// 获得未录制的页码 dialog
							String unSubmitPage = ((OralEnglishPresenter) getPresenter()).getUnSubmitPages(textResultInfos.size());
							showUnSubmitDialog(unSubmitPage);
						}
					} else {
						// Dialogue mode has no page change callback, so the steps of
						// onPageSelected are repeated here by hand. In pager mode setCurrentItem
						// fires onPageSelected, which does them instead.
						currentIndex++;
						if (isDialogue) {
							autoPlayOriginal(answerModelType == 1
									&& !textResultInfos.get(currentIndex).isSubmit());
							rvDialogue.scrollToPosition(currentIndex);
							cpvRecord.setTotalTime(isEnglishWord ? 5000
									: (((OralEnglishPresenter) getPresenter()).getRecordDuration(currentIndex) + 5000));
							updatePageIndicator();
							refreshBottomView();
						} else {
						vpOralEnglish.setCurrentItem(currentIndex);
						}
					}
				}
			}
		});

		// The countdown view reports when recording starts, when it is too short, and when it
		// finishes.
		cpvRecord.setOnCountDownListener(new CountdownProgressView.OnCountDownListener() {
			@Override
			public void onStart() {
				// Any playback and playing dialogue row are stopped, and any earlier recording is
				// stopped. Recording itself starts only after permission request 9 is granted, in
				// onPermissionsGranted, which calls startRecord for currentIndex.
				if (audioPlayer != null) {
					audioPlayer.stop();
				}
				if (dialogueAdapter != null) {
					dialogueAdapter.setPlaying(false);
					refreshDialogueList();
				}
				((OralEnglishPresenter) getPresenter()).stopRecord(true);
				requestAudioPermission(9);
			}

			@Override
			public void onShort() {
				// A too-short recording shows a tip and stops with the same true flag as onStart.
				// onFinish passes false and shows a scoring loader instead.
				showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_record_min));
				((OralEnglishPresenter) getPresenter()).stopRecord(true);
			}

			@Override
			public void onFinish() {
				Log.d("CountdownProgressView", "@@---onTouchEvent--ACT--onFinish");
				// The view is stopped first, then the loader is shown while the presenter stops
				// recording with false; its later result reaches this view through onSaveSuccess
				// and the refresh calls.
				cpvRecord.stop();
				showLoading(getString(R.string.homework_check_and_score), false);
				((OralEnglishPresenter) getPresenter()).stopRecord(false);
			}
		});
	}

	@Override
	public void onBackPressed() {
		handleBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the countdown also halts an ongoing recording UI. Dismissing and nulling the
		// start dialog means its countdown end callback finds dialog null and skips the auto-play.
		cpvRecord.stop();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped and the player dropped before the base class is destroyed.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		super.onDestroy();
	}

	// 创建Presenter
	public OralEnglishPresenter createPresenter() {
		// When the question info extra is missing, the defaults are answer mode 1, not a word or
		// dialogue question, the title "英语口语" and question id 0.
		SubmitEnglishWorkQuestionInfo questionInfo = (SubmitEnglishWorkQuestionInfo) getIntent()
				.getSerializableExtra(KEY_QUESTION_INFO);
		workId = getIntent().getIntExtra(KEY_WORK_ID, 0);
		submitMissionId = getIntent().getStringExtra(KEY_SUBMIT_MISSION_ID);
		editionId = getIntent().getIntExtra(KEY_EDITION_ID, 0);
		isLastQuestion = getIntent().getBooleanExtra(KEY_IS_LAST_QUESTION, false);
		answerModelType = questionInfo == null ? 1
				: questionInfo.getAnswerModelType();
		isEnglishWord = questionInfo != null && questionInfo.isEnglishWord();
		isDialogue = questionInfo != null && questionInfo.isEnglishDialogue();
		title = questionInfo == null ? "英语口语" : questionInfo.getTypeName();
		questionId = questionInfo == null ? 0
				: questionInfo.getQuestionId();
		areaScore = getIntent().getIntExtra(KEY_AREA_SCORE, 0);
		WorkVoiceSDK voiceSDK = (WorkVoiceSDK) getIntent().getSerializableExtra(KEY_VOICE_SDK);
		// The presenter gets both this activity and this view plus the ids and voice SDK needed to
		// load and submit.
		return new OralEnglishPresenter(this, this, questionInfo, editionId,
				workId, submitMissionId, voiceSDK);
	}

	@Override
	public void initQuestions(List<EnglishWorkQuestionTextResultInfo> textResultInfos) {
		// In dialogue mode, currentIndex ends at the last submitted row and that row is marked
		// selected. For example, submitted flags [true, true, false] give currentIndex 1, so the
		// student resumes after their progress.
		if (isDialogue) {// 对话或者情景对话，回填原会话界面
			if (((OralEnglishPresenter) getPresenter()).getSubmitCount() > 0) {
				for (int i = 0; i < textResultInfos.size(); i++) {
					EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
					if (textResultInfo.isSubmit()) {
						currentIndex = i;
					}
				}
				((OralEnglishPresenter) getPresenter()).getTextResultInfos().get(currentIndex).setSelect(true);
			}
			refreshDialogueList();
		} else {
			// The same scan in pager mode lands on the last submitted page while one fragment is
			// built per entry.
			for (int i = 0; i < textResultInfos.size(); i++) {
				EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
				if (textResultInfo.isSubmit()) {
					currentIndex = i;
				}
				OralEnglishFragment oralFragment = OralEnglishFragment.newInstance(textResultInfo, answerModelType);
				fragments.add(oralFragment);
			}
			pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
			vpOralEnglish.setAdapter(pagerAdapter);
			// Up to five neighbouring pages are kept alive. For example, 3 pages give a limit of 2
			// and 8 pages give 5.
			vpOralEnglish.setOffscreenPageLimit(fragments.size() > 5 ? 5 : fragments.size() - 1);
			vpOralEnglish.setCurrentItem(currentIndex);
		}
		updatePageIndicator();
		refreshBottomView();
		// The total time is set for whichever page initQuestions chose, matching what
		// onPageSelected does on later moves.
		cpvRecord.setTotalTime(isEnglishWord ? 5000
				: (((OralEnglishPresenter) getPresenter()).getRecordDuration(currentIndex) + 5000));
	}


	@Override
	public void refreshBottomView() {
		// The bottom bar defaults to the recording view. A submitted page swaps it for the
		// playback layout, with the listen button in its idle state and the page's playing marker
		// off.
		layoutPlayAudio.setVisibility(View.GONE);
		cpvRecord.setVisibility(View.VISIBLE);
		cpvRecord.clearProgress();
		List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter())
				.getTextResultInfos();
		if (textResultInfos != null && textResultInfos.size() > 0) {
			EnglishWorkQuestionTextResultInfo questionTextResultInfo = textResultInfos.get(currentIndex);
			if (questionTextResultInfo != null) {
				if (questionTextResultInfo.isSubmit()) {
					cpvRecord.setVisibility(View.GONE);
					layoutPlayAudio.setVisibility(View.VISIBLE);
					updateListenButton(false);
					setFragmentPlaying(false);
				}
			}
			// The last page's button reads complete with a finished icon; other pages read next
			// sentence or next page, depending on mode.
			if (currentIndex == textResultInfos.size() - 1) {
				tvNext.setText(getString(R.string.complete_text));
				tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_finished), null);
			} else {
				tvNext.setText(isDialogue ? getString(R.string.homework_original_next_sentence)
																	: getString(R.string.homework_original_next_page));
				tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_nextpage), null);
			}
			// Swipe limits apply only to the pager, since the dialogue list has no swipe paging.
			if (!isDialogue) {
				updatePageScrollable();
			}
		}
	}


	@Override
	public void updatePageScrollable() {
		EnglishWorkQuestionTextResultInfo questionTextResultInfo = ((OralEnglishPresenter) getPresenter())
				.getTextResultInfos().get(currentIndex);
		// The pager's left flag is set only when the current page is submitted, while the right
		// flag is always set.
		if (questionTextResultInfo != null && questionTextResultInfo.isSubmit()) {
			vpOralEnglish.setLeftable(true);
		} else {
			vpOralEnglish.setLeftable(false);
		}
		vpOralEnglish.setRightable(true);
	}

	@Override
	public void onQuestionsLoaded() {
		initQuestions(((OralEnglishPresenter) getPresenter()).getTextResultInfos()); // 初始化
		if (isDialogue) {
			rvDialogue.setVisibility(View.VISIBLE);
			vpOralEnglish.setVisibility(View.GONE);
		} else {
			rvDialogue.setVisibility(View.GONE);
			vpOralEnglish.setVisibility(View.VISIBLE);
		}
		// The start countdown appears only when nothing has been submitted yet; resumed work goes
		// straight to its page.
		if (((OralEnglishPresenter) getPresenter()).getSubmitCount() <= 0) {
			showStartDialog(); // 展示开始弹窗
		}
	}


	@Override
	public void refreshCurrentQuestion() {
		if (isDialogue) {
			refreshDialogueList();
		} else {
			// The fragment at currentIndex is refreshed with the presenter's current record, and a
			// detached fragment is skipped.
			OralEnglishFragment oralFragment = (OralEnglishFragment) fragments
					.get(currentIndex);
			if (oralFragment != null) {
				if (!oralFragment.isDetached()) {
					oralFragment.refreshData(((OralEnglishPresenter) getPresenter()).getTextResultInfos()
							.get(currentIndex));
				}
			}
		}
	}

	@Override
	public void onPlayProgress(long l) {
		// The label counts down from 136000 minus the reported progress. For example, a progress
		// of 135500 leaves 500, which is at most 1000 and shows "00:00"; larger values are
		// formatted by the presenter.
		long time = 136000 - l;
		if (tvListen != null) {
			if (time <= 1000) {
				tvListen.setText("00:00");
			} else {
				tvListen.setText(((OralEnglishPresenter) getPresenter()).formatPlayTime(time));
			}
		}
	}

	@Override
	public void onSaveSuccess() {
		// After the presenter saves a result, the bottom bar is redrawn so a newly submitted page
		// shows the playback controls.
		refreshBottomView();
	}

	@Override
	public void showWorkDeletedDialog() {
		// Shown when the work no longer exists; the only button closes the dialog and finishes
		// without setting a result.
		View headerView = DialogView.newInstance().getHeaderView(this, true, null, false,
				R.drawable.task_li_read);
		View contentView = DialogView.newInstance().getContentView(this, 
				getString(R.string.homework_oral_work_delete), true);
		View footerView = DialogView.newInstance().getFooterView(this, true, false, true, "", "",
				getString(R.string.common_sure_text));
		CommonFragmentDialog.newInstance()
				.setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
				.setBackgroundResource(R.drawable.bg_elastic)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
						case R.id.neutral_btn:
							dialog.dismiss();
							finish();
							break;
						default:
							break;
						}
					}
				}).setMargin(30).setGravity(Gravity.CENTER)
				.setOutCancel(false).show(getSupportFragmentManager());
	}

	/**
	 * 播放录音
	 */
	public void playAudio(String audioPath, boolean isSelfRecord) {
		// Any current playback is stopped before the new path starts. The flag is true from
		// autoPlayOriginal and false from the listen button. When true, the current dialogue row
		// is made the only selected row and shown as playing, or in pager mode the current
		// fragment is marked playing.
		if (audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
		audioPlayer.play(audioPath);
		if (isSelfRecord) {
			if (isDialogue) {
				List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter()).getTextResultInfos();
				for (int i = 0; i < textResultInfos.size(); i++) {
					EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
					if (i == currentIndex) {
						textResultInfo.setSelect(true);
					} else {
						textResultInfo.setSelect(false);
					}
				}
				dialogueAdapter.setPlaying(true);
				refreshDialogueList();
			} else {
				setFragmentPlaying(true);
			}
		}
		// The listener is replaced on every call. On completion it resets playState, clears the
		// fragment and row playing markers, and stops the presenter's play timer.
		audioPlayer.setPlayListener(new AudioPlayer.PlayListener() {
			@Override
			public void onCompletion() {
				setPlayState(STATE_NONE);
				setFragmentPlaying(false);
				if (dialogueAdapter != null) {
					dialogueAdapter.setPlaying(false);
					refreshDialogueList();
				}
				((OralEnglishPresenter) getPresenter()).stopPlayTimer();
			}

			@Override
			public void onPrepared(MediaPlayer mp) {

			}
		});
	}

	public void stopAudio() {
		audioPlayer.stop();
	}

	public boolean isAudioPlaying() {
		return audioPlayer.isPlaying();
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int state) {
		playState = state;
	}

	/**
	 * Only pager mode has fragments, so this does nothing for dialogue questions.
	 */
	private void setFragmentPlaying(boolean isPlay) {
		if (!isDialogue) {
			OralEnglishFragment oralFragment = (OralEnglishFragment) fragments
					.get(currentIndex);
			if (oralFragment != null) {
				if (!oralFragment.isDetached()) {
					oralFragment.setPlaying(isPlay);
				}
			}
		}
	}

	/**
	 * Playing shows the pause icon. Stopping shows the play icon and restores the button's label,
	 * replacing the countdown text written by onPlayProgress.
	 */
	private void updateListenButton(boolean isPlay) {
		Drawable drawable;
		if (isPlay) {
			drawable = ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_pause);
		} else {
			drawable = ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_play);
			tvListen.setText(getString(R.string.homework_original_listen_audio));
		}
		tvListen.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
	}

	/**
	 * 标题需要展示的内容
	 * 
	 */
	private void updatePageIndicator() {
		// The indicator text is "current/total" with the current number drawn 1.2 times larger.
		// For example, with currentIndex 1 and five pages it shows "2/5", with the span covering
		// only "2".
		headRight.setTextColor(ColorUtils.getColor(mAppContext
				, R.color.common_color_000000));
		String num = (currentIndex + 1) + "/"
				+ ((OralEnglishPresenter) getPresenter()).getTextResultInfos().size();
		SpannableStringBuilder ssb = new SpannableStringBuilder(num);
		ssb.setSpan(new RelativeSizeSpan(1.2f), 0, num.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		headRight.setText(ssb);
	}

	/**
	 * 展示开始弹窗
	 * 
	 */
	private void showStartDialog() {
		// A full-screen dialog that cannot be cancelled from outside runs a 3-step countdown. At
		// its end it auto-plays the original in answer mode 1, with no submit check because this
		// dialog only appears when nothing is submitted.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_oral_english_start, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		dialog = CommonFragmentDialog.newInstance();
		dialog.setContentView(view).setBackgroundResource(R.color.common_color_b0000000)
				.setOutCancel(false).setAnimStyle(0).setHeight(RelativeLayout.LayoutParams.MATCH_PARENT)
				.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT).show(getSupportFragmentManager());
		CountDownTextView ctv_gendu = (CountDownTextView) view.findViewById(R.id.ctv_gendu);
		ctv_gendu.startAnimation(CountDownTextView.AnimType.SCAL, 3, new CountDownAnimation.OnCountDownListener() {
			@Override
			public void onCountDownTick(CountDownAnimation animation) {

			}

			@Override
			public void onCountDownEnd(CountDownAnimation animation) {
				if (dialog != null) {
					autoPlayOriginal(answerModelType == 1);
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	/**
	 * When asked to play, only the first audio entry of the current page is used, and a toast is
	 * shown if the list is empty or its URL is blank. Otherwise nothing plays; the current row is
	 * still made the only selected one and playing markers are cleared.
	 */
	private void autoPlayOriginal(boolean autoPaly) {
		if (autoPaly) {
			EnglishWorkQuestionTextResultInfo textResultInfo = ((OralEnglishPresenter) getPresenter())
					.getTextResultInfos().get(currentIndex); // 实体内容
			if (textResultInfo != null) {
				List<DetailParagraphAudio> splitPaths = textResultInfo.getAudioList();
				if (splitPaths != null && splitPaths.size() > 0) {
					DetailParagraphAudio detailParagraphAudio = splitPaths.get(0);
					if (!StringUtils
							.isEmpty(detailParagraphAudio.getAudioUrl())) {
						// The path from getIfHasFilePath is what gets played, not the raw URL that
						// was checked.
						String audioUrl = detailParagraphAudio.getIfHasFilePath(mAppContext);
						playAudio(audioUrl, true);
					} else {
						showToast(getString(R.string.homework_oral_pager_no_audio));
					}
				} else {
					showToast(getString(R.string.homework_oral_pager_no_audio));
				}
			}
		} else {
			if (isDialogue) {
				List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter()).getTextResultInfos();
				for (int i = 0; i < textResultInfos.size(); i++) {
					EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
					if (i == currentIndex) {
						textResultInfo.setSelect(true);
					} else {
						textResultInfo.setSelect(false);
					}
				}
				dialogueAdapter.setPlaying(false);
				refreshDialogueList();
			} else {
				setFragmentPlaying(false);
			}
		}
	}

	/**
	 * The adapter is built once over the presenter's list, which is shared, so later changes to
	 * selection or submit flags only need notifyDataSetChanged.
	 */
	private void refreshDialogueList() {
		if (dialogueAdapter == null) {
			dialogueAdapter = new DialogueAdapter(mAppContext, ((OralEnglishPresenter) getPresenter()).getTextResultInfos());
			rvDialogue.setLayoutManager(new LinearLayoutManager(mAppContext));
			dialogueAdapter.setAnswerModelType(answerModelType);
			rvDialogue.setAdapter(dialogueAdapter);
			rvDialogue.scrollToPosition(currentIndex);
			dialogueAdapter.setOnItemListener(new DialogueAdapter.DialogueItemListener() {
				@Override
				public void onItemClick(int position) {
					List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter()).getTextResultInfos();
					EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(position);
					// Tapping the already selected row does nothing.
					if (!textResultInfo.isSelect()) {
						// A row opens if it is submitted, or if at least one row is submitted and
						// it lies at most one past the last submitted row. For example, with the
						// last submission at index 2, rows 0 to 3 open.
						if (textResultInfo.isSubmit()
								|| (position <= (((OralEnglishPresenter) getPresenter()).getLastSubmitIndex()+1)
										&& ((OralEnglishPresenter) getPresenter()).getSubmitCount() > 0)) {
							// Playback stops only when moving to a different row.
							if (currentIndex != position) {
								if (audioPlayer.isPlaying()) {
									audioPlayer.stop();
								}
							}
							currentIndex = position;
							for (int i = 0; i < textResultInfos.size(); i++) {
								EnglishWorkQuestionTextResultInfo textResultInfo2 = textResultInfos.get(i);
								if (i == position) {
									textResultInfo2.setSelect(true);
								} else {
									textResultInfo2.setSelect(false);
								}
							}
							// The new row's countdown uses the tapped position, which currentIndex
							// now equals.
							autoPlayOriginal(answerModelType == 1 && !textResultInfo.isSubmit());
							dialogueAdapter.notifyDataSetChanged();
							cpvRecord.setTotalTime(isEnglishWord ? 5000
									: (((OralEnglishPresenter) getPresenter()).getRecordDuration(position) + 5000));
							updatePageIndicator();
							refreshBottomView();
						}
					}
				}

				@Override
				public void onPlayClick(int position) {
					// The row's play icon toggles: a tap while anything plays stops it, otherwise
					// the row's original audio plays with STATE_THREE.
					if (audioPlayer.isPlaying()) { // 之前的事件没执行完，然后新事件来了后执行
						audioPlayer.stop();
						dialogueAdapter.setPlaying(false);
						dialogueAdapter.notifyDataSetChanged();
					} else {
						setPlayState(STATE_THREE);
						autoPlayOriginal(true);
					}
				}
			});
		} else {
			dialogueAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Leaving with nothing submitted closes at once. Otherwise the user must confirm, and
	 * confirming goes through finishWithResult.
	 */
	private void handleBackPressed() {
		if (((OralEnglishPresenter) getPresenter()).getSubmitCount() == 0) {
			finish();
		} else {
			// 提示用户录音不能保存
			showBackConfirmDialog();
		}
	}

	/**
	 * Cancel only closes the dialog; confirm closes it and finishes with whatever result
	 * finishWithResult sets.
	 */
	private void showBackConfirmDialog() {
		View headerView = DialogView.newInstance().getHeaderView(this, true, null, false,
				R.drawable.task_li_read);
		View contentView = DialogView.newInstance().getContentView(this, 
				getString(R.string.homework_read_back_notice), true);
		View footerView = DialogView.newInstance().getFooterView(this, 
				getString(R.string.common_cancel_text),
				getString(R.string.common_sure_text));
		CommonFragmentDialog.newInstance()
				.setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
				.setBackgroundResource(R.drawable.bg_elastic)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
						case R.id.tv_cancel:
							dialog.dismiss();
							break;
						case R.id.tv_confirm:
							dialog.dismiss();
							finishWithResult();
							break;
						default:
							break;
						}
					}
				}).setMargin(30).setGravity(Gravity.CENTER)
				.setOutCancel(false).show(getSupportFragmentManager());
	}

	/**
	 * 展示得分弹窗
	 *
	 */
	private void showScoreDialog() {
		View headerView = DialogView.newInstance().getHeaderView(this, true, null, false,
				R.drawable.task_li_read);
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_read_work_score_center, null);

		View pager_liuli = contentView.findViewById(R.id.layout_pager_liuli);
		View pager_wanzheng = contentView.findViewById(R.id.layout_pager_wanzheng);

		TextView tv_all_sum = (TextView) contentView.findViewById(R.id.tv_all_sum);
		TextView tv_all_liuli = (TextView) contentView.findViewById(R.id.tv_all_liuli);
		TextView tv_all_wanz = (TextView) contentView.findViewById(R.id.tv_all_wanz);
		TextView tv_dialog_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);

		// Word questions hide the fluency and integrity sections, so only the total shows.
		pager_liuli.setVisibility(isEnglishWord ? View.GONE : View.VISIBLE);
		pager_wanzheng.setVisibility(isEnglishWord ? View.GONE : View.VISIBLE);

		tv_dialog_title.setText(getString(R.string.homework_read_finish, title));
		List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter()).getTextResultInfos();

		// Each sum adds only submitted pages but is divided by the full page count, so unsubmitted
		// pages count as zero. For example, totals 80, 90 and 70 over three pages average to 80.
		float sum = 0, liuli = 0, wanzhen = 0;
		for (int i = 0; i < textResultInfos.size(); i++) {
			EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
			if (textResultInfo != null && textResultInfo.isSubmit()) {
				SubmitEnglishWorkQuestionTextResultInfo submitQuestionTextResultInfo = textResultInfo.getTextResultInfo();
				sum += submitQuestionTextResultInfo.getTotalScore();
				liuli += submitQuestionTextResultInfo.getFluency();
				wanzhen += submitQuestionTextResultInfo.getIntegrity();
			}
		}

		// The averages go through StringUtils.toInt on their string form; the same value picks the
		// colour from AppUtil's rule.
		score = StringUtils.toInt(sum / textResultInfos.size() + "");
        tv_all_sum.setTextColor(AppUtil.getTextColorByRule(mAppContext, StringUtils.toInt(sum / textResultInfos.size() + "")));
        tv_all_sum.setText(score + "");

		int fluency = StringUtils.toInt(liuli / textResultInfos.size() + "");
        tv_all_liuli.setTextColor(AppUtil.getTextColorByRule(mAppContext, fluency));
        tv_all_liuli.setText(" " + fluency);

		int integrity = StringUtils.toInt(wanzhen / textResultInfos.size() + "");
        tv_all_wanz.setTextColor(AppUtil.getTextColorByRule(mAppContext, integrity));
        tv_all_wanz.setText(" " + integrity);
        View footerView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_footer_work_radius_button, null);
        TextView tv_cancel = (TextView) footerView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) footerView.findViewById(R.id.tv_confirm);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_cancel.setText(getString(R.string.homework_read_check_again));
        tv_cancel.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        // The confirm label reads complete on the last question and next question otherwise.
        tv_confirm.setText(isLastQuestion ? getString(R.string.complete_text) : getString(R.string.homework_original_next_question));
        int radius = AppUtils.dp2px(mAppContext, 25.0F);
        ColorUtils.setBackground(tv_confirm, FastClickUtils.createShapeDrawable(mAppContext, 2, radius, R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue));
        ColorUtils.setBackground(tv_cancel, FastClickUtils.createShapeDrawable(mAppContext, 2, radius, R.color.nav_action_color_xiaoxue, R.color.white));
		CommonFragmentDialog.newInstance()
				.setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
				.setBackgroundResource(R.drawable.bg_elastic)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
						case R.id.tv_cancel:
							// 关闭积分界面
							dialog.dismiss();
							break;
						case R.id.tv_confirm:
							// 关闭积分界面
							dialog.dismiss();
							// isNext is the opposite of isLastQuestion and isSuccess equals it, so
							// the caller can tell whether to open another question. Cancel closes
							// only the dialog, so the student can re-check pages.
							Intent intent = new Intent();
							intent.putExtra("isNext", !isLastQuestion);
							intent.putExtra("score", score);
							intent.putExtra("id", questionId);
							intent.putExtra("type", answerModelType);
							intent.putExtra("isSuccess", isLastQuestion);
							setResult(Activity.RESULT_OK, intent);
							finish();
							break;
						default:
							break;
						}
					}
				}).setMargin(30).setGravity(Gravity.CENTER)
				.setOutCancel(false).show(getSupportFragmentManager());
	}

	/**
	 * 展示未录制页码提示
	 * 
	 */
	private void showUnSubmitDialog(final String index) {
		View headerView = DialogView.newInstance().getHeaderView(mAppContext, true, null, false,
				R.drawable.task_li_read);
		View contentView = DialogView.newInstance().getContentView(mAppContext, 
				getString(R.string.homework_current_page_no_submit, index), true);
		View footerView = DialogView.newInstance().getFooterView(this, 
				getString(R.string.common_cancel_text),
				getString(R.string.common_sure_text));
		CommonFragmentDialog.newInstance()
				.setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
				.setBackgroundResource(R.drawable.bg_elastic)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
						case R.id.tv_cancel:
							// 关闭用户提示界面
							dialog.dismiss();
							break;
						case R.id.tv_confirm:
							// 关闭用户提示界面
							dialog.dismiss();
							finishWithResult();
							break;
						default:
							break;
						}
					}
				}).setMargin(30).setGravity(Gravity.CENTER)
				.setOutCancel(false).show(getSupportFragmentManager());
	}

	/**
	 * RESULT_OK carries the average total score only when every page is submitted. Unlike the
	 * score dialog, it adds no isNext extra, and any other case finishes without setting a result
	 * here.
	 */
	private void finishWithResult() {
		List<EnglishWorkQuestionTextResultInfo> textResultInfos = ((OralEnglishPresenter) getPresenter()).getTextResultInfos();
		if (((OralEnglishPresenter) getPresenter()).getSubmitCount() == textResultInfos.size()) {
			float sum = 0;
			for (int i = 0; i < textResultInfos.size(); i++) {
				EnglishWorkQuestionTextResultInfo textResultInfo = textResultInfos.get(i);
				if (textResultInfo != null && textResultInfo.isSubmit()) {
					SubmitEnglishWorkQuestionTextResultInfo submitQuestionTextResultInfo = textResultInfo.getTextResultInfo();
					sum += submitQuestionTextResultInfo.getTotalScore();
				}
			}
			score = StringUtils.toInt(sum / textResultInfos.size() + "");
			Intent intent = new Intent();
			intent.putExtra("score", score);
			intent.putExtra("id", questionId);
			intent.putExtra("type", answerModelType);
			intent.putExtra("isSuccess", isLastQuestion);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * The request code is passed through so onPermissionsGranted can tell recording (9) from
	 * start-up (16).
	 */
	private void requestAudioPermission(int request) {
		ensurePermissions(getString(R.string.permission_app_microphone), request,
				CommonConst.PERMISSION_AUDIO_STORAGE);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		// A denied request is asked again with the same code, unless some permission was
		// permanently denied.
		if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			requestAudioPermission(requestCode);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		// Recording starts only when the granted list is as long as the required audio and storage
		// set, and it records at the current index.
		if (requestCode == 9) {
			if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
				((OralEnglishPresenter) getPresenter()).startRecord(currentIndex);
			}
		} else if (requestCode == 16) {
			new SpeechSdk().init();
		}
	}

}
