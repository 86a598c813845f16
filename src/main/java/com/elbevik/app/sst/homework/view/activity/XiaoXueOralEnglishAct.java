/*
 * Runs one spoken English exercise: it plays a model recording for each sentence or page, records
 * the learner's reading against a countdown, and shows the scored result before handing a summary
 * back to the caller. EnglishWorkVoicePresenter owns the question list and the recording and
 * scoring work, and calls back into this screen through showQuestions, clearData, startRecording,
 * stopRecording, playAudio, formatTime and related methods. The questions appear either as a
 * scrolling dialogue list (dialogue mode) or as one pager fragment per page, and both layouts
 * share currentIndex as the position the bottom bar, countdown and audio act on. Recording starts
 * from the countdown view, and the presenter only starts work once the storage and audio
 * permissions have been granted. Leaving goes through a confirm or score dialog that sets an
 * activity result built from the averaged scores.
 */
package com.elbevik.app.sst.homework.view.activity;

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

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.common.widget.CountdownProgressView;
import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.common.widget.countdown.CountDownAnimation;
import com.elbevik.app.sst.common.widget.countdown.CountDownTextView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.WorkVoiceSDK;
import com.elbevik.app.sst.homework.presenter.EnglishWorkQuestionTextContract;
import com.elbevik.app.sst.homework.presenter.EnglishWorkVoicePresenter;
import com.elbevik.app.sst.homework.view.adapter.OralDialogueAdapter;
import com.elbevik.app.sst.homework.view.fragment.OralEnglishPagerFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The presenter drives this screen through the EnglishWorkQuestionTextView callbacks, so most UI
 * refreshes happen as answers to presenter events rather than to user taps.
 */
public class XiaoXueOralEnglishAct extends BaseAppMVPActivity<EnglishWorkVoicePresenter>
        implements EnglishWorkQuestionTextContract.EnglishWorkQuestionTextView {

    /**
     * Intent extra keys; start() writes them and createPresenter() reads them back, so the two
     * must stay in step.
     */
    private static final String QUESTION_INFO_KEY = "question.info";
    private static final String WORK_ID_KEY = "work.id";
    private static final String SUBMIT_MISSION_ID_KEY = "submit.mission.id";
    private static final String EDITION_ID_KEY = "edition.id";
    private static final String IS_LAST_QUESTION_KEY = "is.last.question";
    private static final String AREA_SCORE_KEY = "area.score";
    private static final String VOICE_SDK_KEY = "voice.sdk";

    /**
     * Playback states kept in playState; only the listen button compares against STATE_PLAYING, so
     * the other values just mark that playback is not in that state.
     */
    private static final int STATE_PLAYING = 0x01;
    private static final int STATE_PAUSED = 0x02;
    private static final int STATE_RECORDING = 0x03;
    private static final int STATE_NONE = -1;

    @BindView(R2.id.head_back)
    ImageButton headBack;
    @BindView(R2.id.head_right)
    TextView headRight;
    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.vp_oral_english)
    SolveViewPager vpOralEnglish;

    @BindView(R2.id.tv_record)
    TextView tvRecord;

    @BindView(R2.id.tv_next)
    TextView tvNext;

    @BindView(R2.id.tv_listen)
    TextView tvListen;

    @BindView(R2.id.cpv_record)
    CountdownProgressView cpvRecord;

    @BindView(R2.id.layout_play_audio)
    View layoutPlayAudio;
    @BindView(R2.id.layout_progress)
    View layoutProgress;

    @BindView(R2.id.rv_dialogue)
    RecyclerView rvDialogue;

    /**
     * Created lazily by refreshDialogue(), so it is null in pager mode and in dialogue mode until
     * the first refresh.
     */
    private LinearLayoutManager layoutManager;
    private FragmentListAdapter pagerAdapter;
    /**
     * One OralEnglishPagerFragment per question in pager mode, indexed the same way as the
     * presenter's question list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The question the bottom bar, countdown and playback act on; kept in step with the pager page
     * or the selected dialogue line.
     */
    private int currentIndex = 0;
    private OralDialogueAdapter dialogueAdapter;

    /**
     * Held so onPause() and the countdown's end callback can dismiss it; set back to null once
     * dismissed so that only one of them acts on it.
     */
    private CommonFragmentDialog startDialog;
    private String typeName;
    private String submitMissionId;
    private int templateType;

    private int editionId, workId2, questionId;

    /**
     * The value 1 turns on automatic playing of the model audio in every place that checks it;
     * createPresenter() falls back to 1 when no question info was passed.
     */
    private int answerModelType = 1;


    /**
     * Written by the listen button, the dialogue play button and the playback-finished callback.
     */
    private int playState = STATE_NONE;

    private AudioPlayer audioPlayer;

    /**
     * Rounded average total score, filled just before it goes into a result intent.
     */
    private int score;

    private int areaScore = 0;

    private boolean isLastQuestion = false; //是否是口语练习的最后一题。

    private boolean englishWordMode = false;//是否是英语单词模式。

    private boolean englishDialogueMode = false;//是否是英语对话模式。

    @Override
    public EnglishWorkVoicePresenter injectDependencies() {
        // Building the presenter also fills the fields read from the launching intent, since
        // createPresenter() assigns them as a side effect.
        return createPresenter();
    }

    /**
     * Launches this screen for a result; the caller gets "score", "id", "type", "isSuccess" and,
     * from the score dialog, "isNext" in onActivityResult. The question and voice SDK objects
     * travel as serializable extras.
     */
    public static void start(Activity act, SubmitEnglishWorkQuestionInfo question, int workId, String submitMissionId, int editionId, boolean isLastQuestion2, int areaScore, WorkVoiceSDK workVoiceSDK, int REQUEST_CODE) {
        Intent intent = new Intent(act, XiaoXueOralEnglishAct.class);
        intent.putExtra(QUESTION_INFO_KEY, question);
        intent.putExtra(WORK_ID_KEY, workId);
        intent.putExtra(SUBMIT_MISSION_ID_KEY, submitMissionId);
        intent.putExtra(EDITION_ID_KEY, editionId);
        intent.putExtra(IS_LAST_QUESTION_KEY, isLastQuestion2);
        intent.putExtra(AREA_SCORE_KEY, areaScore);
        intent.putExtra(VOICE_SDK_KEY, workVoiceSDK);
        act.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_oral_english;
    }

    /**
     * Overridden without calling super, so the framework's default restore step is not run here;
     * the screen rebuilds its state from the intent and the presenter instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // typeName is only assigned in createPresenter(), so that call must have run before this
        // line or the title is null.
        tvTitle.setText(typeName);
        headRight.setVisibility(View.VISIBLE);
        audioPlayer = new AudioPlayer();

        // The two shapes differ only in their last color argument: the themed fill marks the next
        // button as the main action, and the white fill is shared by the record and listen
        // buttons.
        GradientDrawable normalDrawable = FastClickUtils.createShapeDrawable(mAppContext, 3, AppUtils.dp2px(mAppContext, 20), R.color.nav_action_color_xiaoxue, R.color.white);
        GradientDrawable activeDrawable = FastClickUtils.createShapeDrawable(mAppContext, 3, AppUtils.dp2px(mAppContext, 20), R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);
        tvNext.setBackground(activeDrawable);
        tvRecord.setBackground(normalDrawable);
        tvListen.setBackground(normalDrawable);

        vpOralEnglish.setVerticalScroll(false);

        // Without a network the screen closes at once, because the exercise cannot load or score
        // anything offline.
        if (hasNetwork()) {
            // Request code 16 is the start-up permission check; its granted branch probes the
            // microphone instead of starting a recording.
            checkPermissions(16);
            getPresenter().clearData();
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
                // Taps that FastClickUtils reports as too quick are dropped so a double tap cannot
                // open the back dialog twice.
                if (!FastClickUtils.isFastClick())
                    handleBack();
            }
        });


        vpOralEnglish.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reached when the user swipes and also after tvNext calls setCurrentItem, so
                // every page change in pager mode comes through here.
                currentIndex = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                // Word mode always allows 5000; otherwise the limit is the model audio duration
                // plus 5000, e.g. a duration of 3200 gives 8200.
                cpvRecord.setTotalTime(englishWordMode ? 5000 : (getPresenter().getAudioDuration(currentIndex) + 5000));
                cpvRecord.clearProgress();

                EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
                // Auto-plays the model audio only when answerModelType is 1 and the page is not
                // yet submitted; otherwise switchPlayback(false) just clears the playing state.
                switchPlayback(answerModelType == 1 && !questionTextResultInfo.isSubmit());
                updateProgressText();
                clearData();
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

                    // Drops the stored result for this question before the model audio replays and
                    // the bottom bar is reset by clearData().
                    getPresenter().getQuestions().get(currentIndex).setTextResultInfo(null);

                    // In dialogue mode the list handles playback itself, so the adapter's play
                    // state is switched off and the list redrawn; in pager mode playAudio() posts
                    // the question on the bus for the page fragment.
                    if (englishDialogueMode) {
                        dialogueAdapter.setCanPlayAudio(false);
                        refreshDialogue();
                    } else {
                        playAudio();
                    }

                    cpvRecord.clearProgress();
                    clearData();
                }
            }
        });

        tvListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (dialogueAdapter != null) {
                        dialogueAdapter.setCanPlayAudio(false);
                        refreshDialogue();
                    }
                    // Acts as a toggle: a second tap while the learner's own recording plays stops
                    // it; otherwise the submitted recording, if it has a sound URL, is played and
                    // the icon switched to pause.
                    if (audioPlayer.isPlaying() && getPlayState() == STATE_PLAYING) {
                        audioPlayer.stop();
                    } else {
                        EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
                        // Only submitted questions have a learner recording; for others the tap
                        // does nothing beyond stopping dialogue playback.
                        if (questionTextResultInfo != null && questionTextResultInfo.isSubmit()) {
                            String recordPath = questionTextResultInfo.getTextResultInfo().getSoundUrl();
                            if (!StringUtils.isEmpty(recordPath)) {
                                setPlayState(STATE_PLAYING);
                                playAudio(recordPath, false);
                                updateListenIcon(true);
                                getPresenter().playAudio();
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
                    List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
                    // On the last question the button finishes the exercise: the score dialog if
                    // every question is submitted, otherwise a dialog naming the pages still
                    // missing.
                    if (currentIndex == questions.size() - 1) {
                        if (getPresenter().getSubmittedCount() == questions.size()) {
                            showScoreDialog();
                        } else {
                            String unSubmittedPages = getPresenter().getUnsubmittedPages(questions.size());
                            showUnsubmittedDialog(unSubmittedPages);
                        }
                    } else {
                        // Dialogue mode has no pager event, so the same updates onPageSelected
                        // performs are repeated here by hand, plus scrolling the new line to 120dp
                        // below the top.
                        currentIndex++;
                        if (englishDialogueMode) {
                            switchPlayback(answerModelType == 1 && !questions.get(currentIndex).isSubmit());
                            layoutManager.scrollToPositionWithOffset(currentIndex, AppUtils.dp2px(mAppContext, 120));
                            cpvRecord.setTotalTime(englishWordMode ? 5000 : (getPresenter().getAudioDuration(currentIndex) + 5000));
                            updateProgressText();
                            clearData();
                        } else {
                            // Changing the page fires onPageSelected, which does the playback,
                            // countdown and bottom-bar updates for pager mode.
                            vpOralEnglish.setCurrentItem(currentIndex);
                        }
                    }
                }
            }
        });

        cpvRecord.setOnCountDownListener(new CountdownProgressView.OnCountDownListener() {
            @Override
            public void onStart() {
                // Any playback is stopped first so the model audio does not leak into the
                // recording.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                if (dialogueAdapter != null) {
                    dialogueAdapter.setCanPlayAudio(false);
                    refreshDialogue();
                }
                getPresenter().setRecording(true);
                // Request code 9 is the recording check; when all its permissions are granted,
                // onPermissionsGranted calls presenter.selectPosition(currentIndex).
                checkPermissions(9);
            }

            @Override
            public void onShort() {
                // With the permission present the press was simply too short, so a hint is shown
                // and recording is ended; without it no recording was started, so only a log line
                // is written.
                if (EasyPermissions.hasPermissions(mAppContext, AppConstants.RECORD_AUDIO_PERMISSIONS)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_record_min));
                    getPresenter().setRecording(false);
                } else {
                    Log.d(TAG, "onShort()没有录制音频的权限");
                }
            }

            @Override
            public void onFinish() {
                // Skipped while the activity is finishing, so no loading dialog is shown on a
                // closing screen; otherwise the loading overlay cannot be dismissed by the user
                // while scoring runs.
                if (!isFinishing()) {
                    Log.d("CountdownProgressView", "@@---onTouchEvent--ACT--onFinish");
                    cpvRecord.stop();
                    showLoading(getString(R.string.homework_check_and_score), false);
                    getPresenter().setRecording(false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown so it does not keep running while the activity is not in front.
        if (cpvRecord != null) {
            cpvRecord.stop();
        }

        // Dismissing here also stops the start countdown from triggering playback later, because
        // its end callback checks startDialog for null.
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the player dropped before super, so no audio continues after the
        // screen is gone; code that runs later must allow for audioPlayer being null.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    public EnglishWorkVoicePresenter createPresenter() {
        // Reads every launch extra into fields; a missing question object leaves defaults of
        // answer mode 1, both modes off, template 6 and question id 0.
        SubmitEnglishWorkQuestionInfo questionInfo = (SubmitEnglishWorkQuestionInfo) getIntent().getSerializableExtra(QUESTION_INFO_KEY);
        workId2 = getIntent().getIntExtra(WORK_ID_KEY, 0);
        submitMissionId = getIntent().getStringExtra(SUBMIT_MISSION_ID_KEY);
        editionId = getIntent().getIntExtra(EDITION_ID_KEY, 0);
        isLastQuestion = getIntent().getBooleanExtra(IS_LAST_QUESTION_KEY, false);
        answerModelType = questionInfo == null ? 1 : questionInfo.getAnswerModelType();
        englishWordMode = questionInfo != null && questionInfo.isEnglishWord();
        englishDialogueMode = questionInfo != null && questionInfo.isEnglishDialogue();
        typeName = questionInfo == null ? "英语口语" : questionInfo.getTypeName();
        templateType = questionInfo == null ? 6 : questionInfo.getTemplateType();
        questionId = questionInfo == null ? 0 : questionInfo.getQuestionId();
        areaScore = getIntent().getIntExtra(AREA_SCORE_KEY, 0);
        WorkVoiceSDK workVoiceSDK = (WorkVoiceSDK) getIntent().getSerializableExtra(VOICE_SDK_KEY);
        return new EnglishWorkVoicePresenter(this, this, questionInfo, editionId, workId2, submitMissionId, workVoiceSDK);
    }

    @Override
    public void showQuestions(List<EnglishWorkQuestionTextResultInfo> questions) {
        // A list reloaded after earlier submissions jumps to the last submitted line and marks it
        // selected; with nothing submitted, currentIndex keeps its value.
        if (englishDialogueMode) { //这是一个对话
            if (getPresenter().getSubmittedCount() > 0) {//如果存在提交的，则要跳到提交的地方
                for (int i = 0; i < questions.size(); i++) {
                    EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(i);
                    if (questionTextResultInfo.isSubmit()) {
                        currentIndex = i;
                    }
                }
                EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
                questionTextResultInfo.setSelect(true);
            }
            refreshDialogue();
        } else {
            // Builds one fragment per question, also ending on the highest submitted index, then
            // opens the pager there.
            for (int i = 0; i < questions.size(); i++) {
                EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(i);
                if (questionTextResultInfo.isSubmit()) {
                    currentIndex = i;
                }
                OralEnglishPagerFragment fragment = OralEnglishPagerFragment.newInstance(questionTextResultInfo, answerModelType, templateType, i);
                fragments.add(fragment);
            }
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            vpOralEnglish.setAdapter(pagerAdapter);
            // Keeps up to 5 neighbouring pages alive, e.g. 3 pages give 2 and 8 pages give 5; for
            // 1 page the result is 0, which ViewPager raises to its default of 1.
            vpOralEnglish.setOffscreenPageLimit(fragments.size() > 5 ? 5 : (fragments.size() - 1));
            vpOralEnglish.setCurrentItem(currentIndex);
        }

        updateProgressText();
        clearData();
        // Same limit rule as in onPageSelected, computed for the question shown after the load.
        cpvRecord.setTotalTime(englishWordMode ? 5000 : (getPresenter().getAudioDuration(currentIndex) + 5000));
    }

    @Override
    public void clearData() {
        // Resets the bottom bar for currentIndex: the countdown area for an unanswered question,
        // or the playback area with a reset listen button for a submitted one. Does nothing while
        // finishing or when the list is empty.
        if (!isFinishing()) {
            layoutPlayAudio.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.VISIBLE);

            cpvRecord.clearProgress();

            List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
            if (questions != null && questions.size() > 0) {
                EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(currentIndex);
                if (questionTextResultInfo != null && questionTextResultInfo.isSubmit()) {
                    layoutProgress.setVisibility(View.GONE);
                    layoutPlayAudio.setVisibility(View.VISIBLE);

                    updateListenIcon(false);
                    setAudioPlaying(false);
                }

                // On the last question the button reads as complete with a finish icon; otherwise
                // it reads as next sentence in dialogue mode or next page in pager mode.
                if (currentIndex == questions.size() - 1) {
                    tvNext.setText(getString(R.string.common_btn_text_complete));
                    tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_finished), null);
                } else {
                    tvNext.setText(englishDialogueMode ? getString(R.string.homework_original_next_sentence) : getString(R.string.homework_original_next_page));
                    tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_nextpage), null);
                }

                // In pager mode the swipe directions are recomputed each time the bar is reset.
                if (!englishDialogueMode) {
                    startRecording();
                }
            }
        }
    }

    @Override
    public void startRecording() {
        // setLeftable is true only for a submitted page and setRightable is always true, so that
        // direction of swiping is locked until the current page has been answered.
        EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
        if (questionTextResultInfo != null && questionTextResultInfo.isSubmit()) {
            vpOralEnglish.setLeftable(true);
        } else {
            vpOralEnglish.setLeftable(false);
        }
        vpOralEnglish.setRightable(true);
    }

    @Override
    public void stopRecording() {
        // Rebuilds the whole question display from the presenter's list, then shows only the view
        // for the current mode.
        showQuestions(getPresenter().getQuestions());
        if (englishDialogueMode) {
            rvDialogue.setVisibility(View.VISIBLE);
            vpOralEnglish.setVisibility(View.GONE);
        } else {
            rvDialogue.setVisibility(View.GONE);
            vpOralEnglish.setVisibility(View.VISIBLE);
        }
        if (getPresenter().getSubmittedCount() <= 0) { //只有当没有提交试题的时候，才播放
            switchPlayback(answerModelType == 1);
        }
    }

    @Override
    public void playAudio() {
        // Dialogue mode just redraws the list; pager mode posts the current question, tagged with
        // currentIndex, under bus code 37.
        if (englishDialogueMode) {
            refreshDialogue();
        } else {
            EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
            questionTextResultInfo.setIndex(currentIndex);
            RxBus.getInstance().postWithCode(37, questionTextResultInfo);
        }
    }

    @Override
    public void formatTime(long elapsedMilliSeconds) {
        long countTime = 136000L - elapsedMilliSeconds; //剩余的时间
        if (tvListen != null) {
            // The limit is 136000 ms, e.g. 30000 elapsed shows the text for 106000; once 1000 or
            // less remains, as at 135500 elapsed, it shows 00:00.
            if (countTime <= 1000) {
                tvListen.setText("00:00");
            } else {
                tvListen.setText(getPresenter().formatTime(countTime));
            }
        }
    }

    @Override
    public void ignoreRecordEnd() {
        // An ignored recording end only resets the bottom bar for the current question.
        clearData();
    }

    @Override
    public void getVoiceSdk() {
        // Non-cancelable notice whose only handled button is the neutral one; tapping it posts
        // true under bus code 7 and closes the screen.
        View headerView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_oral_work_delete), true);
        View footerView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.neutral_btn) {
                            dialog.dismiss();
                            RxBus.getInstance().postWithCode(7, true);
                            finish();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    //播放音频
    public void playAudio(String audioPath, boolean isSelect) {
        // Any earlier playback is stopped so only one clip plays at a time.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.playPath(audioPath);
        // isSelect is true for model audio started by switchPlayback and false for the learner's
        // own recording, which must not change the selected line or the page's playing state.
        if (isSelect) {
            if (englishDialogueMode) {
                List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
                for (int i = 0; i < questions.size(); i++) {
                    EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(i);
                    if (i == currentIndex) {
                        questionTextResultInfo.setSelect(true);
                    } else {
                        questionTextResultInfo.setSelect(false);
                    }
                }
                dialogueAdapter.setCanPlayAudio(true);
                refreshDialogue();
            } else {
                setAudioPlaying(true);
            }
        }

        // The listener is set again on each call; when a clip ends it clears playState and the
        // playing indicators, then tells the presenter playback is over.
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onFinished() {
                setPlayState(STATE_NONE);
                setAudioPlaying(false);
                if (dialogueAdapter != null) {
                    dialogueAdapter.setCanPlayAudio(false);
                    refreshDialogue();
                }
                getPresenter().playAudio();
            }

            @Override
            public void onProgress(MediaPlayer mPlayer) {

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

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    private void setAudioPlaying(boolean isPlaying) {
        if (!englishDialogueMode) {
            // Pager mode only; the cast relies on fragments holding OralEnglishPagerFragment items
            // at the same index as the questions.
            OralEnglishPagerFragment fragment = (OralEnglishPagerFragment) fragments.get(currentIndex);
            // The fragment may not be attached yet while the pager is still building pages, so the
            // call is skipped until it is added.
            if (fragment != null && fragment.isAdded()) {
                fragment.setAudioPlaying(isPlaying);
            }
        }
    }

    private void updateListenIcon(boolean isPlaying) {
        Drawable listenDrawable = null;

        // Resetting to the play icon also restores the listen label, since formatTime may have
        // written a countdown into the same view.
        if (isPlaying) {
            listenDrawable = ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_pause);
        } else {
            listenDrawable = ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_play);
            tvListen.setText(getString(R.string.homework_original_listen_audio));
        }
        tvListen.setCompoundDrawablesWithIntrinsicBounds(listenDrawable, null, null, null);
    }

    private void updateProgressText() {
        headRight.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
        // Shows the one-based position, e.g. currentIndex 2 of 10 questions gives "3/10".
        String progressText = (currentIndex + 1) + "/" + getPresenter().getQuestions().size();
        SpannableStringBuilder ssb = new SpannableStringBuilder(progressText);
        RelativeSizeSpan rss = new RelativeSizeSpan(1.2f);
        // Only the part before the slash is enlarged, e.g. the "3" in "3/10" is drawn at 1.2 times
        // size.
        ssb.setSpan(rss, 0, progressText.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        headRight.setText(ssb);
    }

    private void showStartDialog() {
        // Full-screen, non-cancelable overlay with a 3-step scale countdown; when it ends, the
        // model audio plays if answerModelType is 1.
        View contentView = LayoutInflater.from(this).inflate(R.layout.homework_dialog_oral_english_start, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        startDialog = CommonFragmentDialog.newInstance();
        startDialog.setContentView(contentView)
                .setBackgroundResource(R.color.common_color_b0000000)
                .setOutCancel(false)
                .setAnimStyle(0)
                .setHeight(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .show(getSupportFragmentManager());
        CountDownTextView ctv_gendu = (CountDownTextView) contentView.findViewById(R.id.ctv_gendu);

        ctv_gendu.startAnimation(CountDownTextView.AnimType.SCAL, 3, new CountDownAnimation.OnCountDownListener() {
            @Override
            public void onCountDownTick(CountDownAnimation countDownAnimation) {

            }

            @Override
            public void onCountDownEnd(CountDownAnimation countDownAnimation) {
                // startDialog is null if onPause already dismissed it, in which case no playback
                // is started.
                if (startDialog != null) {
                    switchPlayback(answerModelType == 1);
                    startDialog.dismiss();
                    startDialog = null;
                }
            }
        });
    }

    private void switchPlayback(boolean isPlaying) {
        if (isPlaying) {
            // Plays the first audio entry of the current question; a missing or empty list or an
            // empty audio URL shows a no-audio toast instead.
            EnglishWorkQuestionTextResultInfo questionTextResultInfo = getPresenter().getQuestions().get(currentIndex);
            if (questionTextResultInfo != null) {
                List<DetailParagraphAudio> audioList = questionTextResultInfo.getAudioList();
                if (audioList != null && audioList.size() > 0) {
                    DetailParagraphAudio audio = audioList.get(0);
                    if (!StringUtils.isEmpty(audio.getAudioUrl())) {
                        // The path handed to the player comes from getIfHasFilePath rather than
                        // straight from the URL.
                        String audioPath = audio.getIfHasFilePath(mAppContext);
                        playAudio(audioPath, true);
                    } else {
                        showToast(getString(R.string.homework_oral_pager_no_audio));
                    }
                } else {
                    showToast(getString(R.string.homework_oral_pager_no_audio));
                }
            }
        } else {
            // Not playing still moves the selection to currentIndex in dialogue mode, so the
            // highlighted line always matches the current question.
            if (englishDialogueMode) {
                List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
                for (int i = 0; i < questions.size(); i++) {
                    EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(i);
                    if (i == currentIndex) {
                        questionTextResultInfo.setSelect(true);
                    } else {
                        questionTextResultInfo.setSelect(false);
                    }
                }
                dialogueAdapter.setCanPlayAudio(false);
                refreshDialogue();
            } else {
                setAudioPlaying(false);
            }
        }
    }

    private void refreshDialogue() {
        // The first call builds the adapter, layout manager and click listener; every later call
        // only redraws the existing list.
        if (dialogueAdapter == null) {
            dialogueAdapter = new OralDialogueAdapter(mAppContext, getPresenter().getQuestions());
            layoutManager = new LinearLayoutManager(mAppContext);
            rvDialogue.setLayoutManager(layoutManager);
            dialogueAdapter.setMode(answerModelType);
            rvDialogue.setAdapter(dialogueAdapter);
            // Scrolls the current line to 120dp below the top so it is visible after a reload that
            // jumped to a submitted line.
            layoutManager.scrollToPositionWithOffset(currentIndex, AppUtils.dp2px(mAppContext, 120));
            dialogueAdapter.setListener(new OralDialogueAdapter.OnDialogueActionListener() {
                @Override
                public void onContentClick(int position) {
                    List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
                    EnglishWorkQuestionTextResultInfo questionTextResultInfo = questions.get(position);
                    if (!questionTextResultInfo.isSelect() && (questionTextResultInfo.isSubmit() || (position <= getPresenter().getLastSubmittedIndex() + 1 && getPresenter().getSubmittedCount() > 0))) {//没有选中过的时候才允许修改单选状态
                        // Playback is stopped only when a different line is chosen, so tapping the
                        // current line leaves audio running.
                        if (currentIndex != position) {
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }
                        }
                        currentIndex = position;
                        for (int i = 0; i < questions.size(); i++) {
                            EnglishWorkQuestionTextResultInfo questionTextResultInfo1 = questions.get(i);
                            if (i == position) {
                                questionTextResultInfo1.setSelect(true);
                            } else {
                                questionTextResultInfo1.setSelect(false);
                            }
                        }

                        // After moving the selection, this does the same updates as a pager page
                        // change: auto-play, countdown limit, progress text and bottom-bar reset.
                        switchPlayback(answerModelType == 1 && !questionTextResultInfo.isSubmit());
                        dialogueAdapter.notifyDataSetChanged();
                        cpvRecord.setTotalTime(englishWordMode ? 5000 : (getPresenter().getAudioDuration(position) + 5000));
                        updateProgressText();
                        clearData();
                    }
                }

                @Override
                public void onPlayClick(int position) {
                    // Toggle: a tap while anything plays stops it and clears the list's play
                    // state; otherwise the model audio of the line at currentIndex is played.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        dialogueAdapter.setCanPlayAudio(false);
                        dialogueAdapter.notifyDataSetChanged();
                    } else {
                        setPlayState(STATE_RECORDING);
                        switchPlayback(true);
                    }
                }
            });
        } else {
            dialogueAdapter.notifyDataSetChanged();
        }
    }

    private void handleBack() {
        // With submissions the user confirms first, and the confirm path returns a result through
        // finishWithResult().
        if (getPresenter().getSubmittedCount() == 0) { //没有提交过，直接返回
            finish();
        } else {
            showBackConfirm();
        }
    }

    /**
     * Non-cancelable; confirm ends through finishWithResult(), cancel only closes the dialog.
     */
    private void showBackConfirm() {
        View headerView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_read_back_notice), true);
        View footerView = DialogView.newInstance().getFooterView(this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int viewId = view.getId();
                        if (viewId == R.id.tv_confirm) {
                            dialog.dismiss();
                            finishWithResult();
                        } else if (viewId == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Only shown from the next button once every question is submitted, so every item adds to the
     * sums and the list is not empty.
     */
    private void showScoreDialog() {
        View headerView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View contentView = LayoutInflater.from(this).inflate(R.layout.homework_layout_read_work_score_center, null);

        View layoutPagerLiuli = contentView.findViewById(R.id.layout_pager_liuli);
        View layoutPagerWanzheng = contentView.findViewById(R.id.layout_pager_wanzheng);

        TextView tvAllSum = (TextView) contentView.findViewById(R.id.tv_all_sum);
        TextView tvAllLiuli = (TextView) contentView.findViewById(R.id.tv_all_liuli);
        TextView tvAllWanz = (TextView) contentView.findViewById(R.id.tv_all_wanz);
        TextView tvDialogTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);

        // Word mode scores only the total, so the fluency and integrity rows are hidden.
        layoutPagerLiuli.setVisibility(englishWordMode ? View.GONE : View.VISIBLE);
        layoutPagerWanzheng.setVisibility(englishWordMode ? View.GONE : View.VISIBLE);

        tvDialogTitle.setText(getString(R.string.homework_read_finish, typeName));

        List<EnglishWorkQuestionTextResultInfo> scoreSheets = getPresenter().getQuestions();
        // Sums total, fluency and integrity over submitted questions, then divides each by the
        // full question count.
        float total = 0, totalLiuli = 0, totalWanz = 0;
        for (int i = 0; i < scoreSheets.size(); i++) {
            EnglishWorkQuestionTextResultInfo pageScoreSht = scoreSheets.get(i);
            if (pageScoreSht != null && pageScoreSht.isSubmit()) {
                SubmitEnglishWorkQuestionTextResultInfo textResultInfo = pageScoreSht.getTextResultInfo();
                total += textResultInfo.getTotalScore();
                totalLiuli += textResultInfo.getFluency();
                totalWanz += textResultInfo.getIntegrity();
            }
        }
        // The float average is turned into text and passed to StringUtils.toInt, e.g. totals 90
        // and 75 give 165 / 2 = 82.5, passed as "82.5".
        score = StringUtils.toInt("" + total / scoreSheets.size());
        tvAllSum.setTextColor(HomeworkUtils.getScoreColor(mAppContext, StringUtils.toInt("" + total / scoreSheets.size())));
        tvAllSum.setText(HomeworkUtils.getScoreLevelText(score));
        int liuliScore = StringUtils.toInt("" + totalLiuli / scoreSheets.size());
        tvAllLiuli.setTextColor(HomeworkUtils.getScoreColor(mAppContext, liuliScore));
        tvAllLiuli.setText(HomeworkUtils.getScoreLevelText(liuliScore));
        int wanzScore = StringUtils.toInt("" + totalWanz / scoreSheets.size());
        tvAllWanz.setTextColor(HomeworkUtils.getScoreColor(mAppContext, wanzScore));
        tvAllWanz.setText(HomeworkUtils.getScoreLevelText(wanzScore));

        View footerView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_footer_work_radius_button, null);
        TextView tvCancel = (TextView) footerView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) footerView.findViewById(R.id.tv_confirm);
        tvCancel.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvCancel.setText(getString(R.string.homework_read_check_again));
        tvCancel.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        // Confirm reads as complete for the last question of the set and as next question
        // otherwise.
        tvConfirm.setText(isLastQuestion ? getString(R.string.common_btn_text_complete) : getString(R.string.homework_original_next_question));

        int radiusTL = AppUtils.dp2px(mAppContext, 25);
        ColorUtils.setBackground(tvConfirm, FastClickUtils.createShapeDrawable(mAppContext, 2, radiusTL, R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue));
        ColorUtils.setBackground(tvCancel, FastClickUtils.createShapeDrawable(mAppContext, 2, radiusTL, R.color.nav_action_color_xiaoxue, R.color.white));

        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int viewId = view.getId();
                        // isNext and isSuccess are opposites, both taken from isLastQuestion, so
                        // the caller either moves on or treats the set as done.
                        if (viewId == R.id.tv_confirm) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("isNext", !isLastQuestion);
                            intent.putExtra("score", score);
                            intent.putExtra("id", questionId);
                            intent.putExtra("type", answerModelType);
                            intent.putExtra("isSuccess", isLastQuestion);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (viewId == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Shown when the last question is reached with gaps; from here finishWithResult() ends without
     * RESULT_OK because not every question is submitted.
     */
    private void showUnsubmittedDialog(String unSubmittedPages) {
        View headerView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.homework_task_li_read);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_current_page_no_submit, unSubmittedPages), true);
        View footerView = DialogView.newInstance().getFooterView(this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int viewId = view.getId();
                        if (viewId == R.id.tv_confirm) {
                            dialog.dismiss();
                            finishWithResult();
                        } else if (viewId == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Sets RESULT_OK with the rounded average total only when every question is submitted;
     * otherwise the activity just finishes and the caller sees Android's default canceled result.
     */
    private void finishWithResult() {
        List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestions();
        // The average divides by the full question count, e.g. totals 80, 90 and 95 give 265 / 3.
        if (getPresenter().getSubmittedCount() == questions.size()) {
            float total = 0;
            for (int i = 0; i < questions.size(); i++) {
                EnglishWorkQuestionTextResultInfo pageScoreSht = questions.get(i);
                if (pageScoreSht != null && pageScoreSht.isSubmit()) {
                    SubmitEnglishWorkQuestionTextResultInfo textResultInfo = pageScoreSht.getTextResultInfo();
                    total += textResultInfo.getTotalScore();
                }
            }
            score = StringUtils.toInt("" + total / questions.size());


            Intent intent = new Intent();
            intent.putExtra("score", score);
            intent.putExtra("id", questionId);
            intent.putExtra("type", answerModelType);
            intent.putExtra("isSuccess", isLastQuestion);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Both codes request the same permission set and differ only in the explanation text shown;
     * any other code is ignored.
     */
    private void checkPermissions(int requestCode) {
        if (requestCode == 9) {
            ensurePermissions(getString(R.string.permission_app_storage_audio), requestCode, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        } else if (requestCode == 16) {
            ensurePermissions(getString(R.string.permission_app_microphone), requestCode, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after each denial until the permissions are granted or at least one is
        // permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkPermissions(requestCode);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // A partial grant is ignored; the presenter starts on the current question only once
            // the full set is held.
            if (perms.size() == AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS.length) {
                getPresenter().selectPosition(currentIndex);
            }
        } else if (requestCode == 16) {
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                // Code 16 probes the microphone once its permissions are granted.
                CameraFileUtils.checkRecordAudio();
            }
        }
    }
}
