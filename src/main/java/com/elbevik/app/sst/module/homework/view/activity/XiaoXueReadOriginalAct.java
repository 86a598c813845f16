/*
 * Shows a reading-aloud homework as a pager of ReadOriginalFragment pages and drives recording,
 * listening, scoring and submission for each page. createPresenter reads the Intent extras into
 * fields that initView, bindDetail and the click handlers depend on, so it must run before
 * initView. There are two modes: a single-record mode (preview, or no student detail), which only
 * offers playback, and a graded mode, where each page is either recorded or already has a
 * ReadPageInfo in the presenter's SparseArray keyed by page index. Shared state is currentPage,
 * playMode, the fragments list and the presenter's recording flag. Finishing a read opens
 * XiaoXueWorkRecordDetailAct, and its result decides whether this screen returns "isSubmit" or
 * jumps back to a page.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.android.common.media.AudioRecordHelper;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.LanvaTiaResultInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.ReadPageInfo;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.module.homework.mvp.XiaoXueReadOriginalContract;
import com.elbevik.app.sst.module.homework.mvp.XiaoXueReadOriginalPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.QuestionPagerAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.ReadOriginalFragment;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueReadOriginalAct extends BaseAppMVPActivity
        implements XiaoXueReadOriginalContract.View2 {

    /**
     * Request code that openRecordDetail passes to XiaoXueWorkRecordDetailAct.startForResult;
     * onActivityResult handles only this code.
     */
    private static final int REQUEST_READ_PAGE = 1;

    /**
     * Only the distinction between the two playMode values matters: it picks whether
     * onPlayProgress updates the listen button or the record timer, and whether onPlaybackFinished
     * checks the record limit.
     */
    private static final int AUDIO_PLAY_MODE = 17;
    private static final int READ_RECORD_MODE = 18;

    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_right)
    TextView headRight;
    @BindView(R.id.vp_original_page)
    SolveViewPager vpOriginal;
    @BindView(R.id.layout_work_play_audio)
    View layoutPlayAudio;
    @BindView(R.id.ibtn_next_page)
    TextView ibtnNextPager;
    @BindView(R.id.ibtn_play_before)
    TextView ibtnPlayBefore;
    @BindView(R.id.ibtn_play_audio)
    TextView btnPlayAudio;
    @BindView(R.id.layout_read)
    View layoutRead;
    @BindView(R.id.iv_read)
    ImageView ivRead;
    @BindView(R.id.iv_read_anim)
    ImageView ivReadAnim;
    @BindView(R.id.tv_record_tip)
    TextView tvRecordTip;
    @BindView(R.id.layout_read_time)
    View layoutReadTime;
    @BindView(R.id.tv_read)
    TextView tvRead;

    /**
     * Together with a null studentDetail, this selects the single-record mode, which shows one
     * fragment and hides the next and re-read buttons.
     */
    private boolean isPreview;
    /**
     * Set only when the screen is opened through startWithRecord. When it is non-null, its sound
     * URL is used by the listen button in place of the page's URL.
     */
    private ReadRecordInfo readRecord;
    /**
     * Holds one fragment per page, where the list index is the page index. The same list backs
     * QuestionPagerAdapter, and its size is the page count used for the last-page checks, the
     * unsubmitted-page queries and score averaging.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeWorkStudentDetail studentDetail;
    private QuestionPagerAdapter pagerAdapter;
    private AudioPlayer audioPlayer;
    private String workId;
    private String studentId;
    private String loginUserId;
    private String classCode;
    /**
     * The selected pager index and the key into the presenter's readPageArray. It is seeded from
     * the "position" extra and then updated by onPageSelected and onActivityResult.
     */
    private int currentPage = 0;
    /**
     * Computed by openRecordDetail as the average page score. onActivityResult stores it for the
     * user when the detail screen reports an update.
     */
    private int totalScore = 0;
    /**
     * Taken from the "totalPosition" extra. A value of 0 makes the page indicator fall back to
     * fragments.size() as the denominator.
     */
    private int totalPosition = 0;
    /**
     * Only the value 1 keeps the first image URL for pages without a recording; any other value
     * clears it in bindDetail.
     */
    private int showType;
    /**
     * Set when the leave dialog is confirmed during a recording, so that finishIfPending can close
     * the screen after the recording has stopped, not immediately.
     */
    private boolean finishPending = false;
    /**
     * True after the detail screen returns a page position without an update. While it is set, the
     * back button shows the delete icon, and handleBack routes back to the detail flow instead of
     * leaving.
     */
    private boolean isReviewing = false;
    private int playMode = AUDIO_PLAY_MODE;


    /**
     * Puts the extras that createPresenter reads back. It uses plain startActivity, so the caller
     * gets no result from this path.
     */
    public static void startWithRecord(Activity activity,
                                       ReadRecordInfo readPage,
                                       int position,
                                       int totalPosition) {
        Intent intent = new Intent(activity, XiaoXueReadOriginalAct.class);
        intent.putExtra("readPage", readPage);
        intent.putExtra("position", position);
        intent.putExtra("totalPosition", totalPosition);
        activity.startActivity(intent);
    }

    /**
     * Starts for a result with request code 294. The result that onActivityResult sets carries an
     * "isSubmit" boolean.
     */
    public static void startWithDetail(Activity activity, HomeWorkStudentDetail studentListInfo, int showType) {
        Intent intent = new Intent(activity, XiaoXueReadOriginalAct.class);
        intent.putExtra("studentListInfo", studentListInfo);
        intent.putExtra("showType", showType);
        activity.startActivityForResult(intent, 294);
    }

    /**
     * The base class gets its presenter here. createPresenter also loads every Intent-derived
     * field as a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_read_original;
    }

    /**
     * Sets up the pager, styles the buttons, creates the audio player and asks for microphone
     * permission. The page content comes from bindDetail.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        tvTitle.setText("");

        // In graded mode, the presenter loads the student detail and bindDetail is not called
        // here. Until then the pager has no adapter, and left swiping stays off until the current
        // page has a ReadPageInfo. Otherwise, bindDetail runs at once with the field taken from
        // the Intent.
        if (!isPreview && studentDetail != null) {
            vpOriginal.setLeftable(false);
            ((XiaoXueReadOriginalPresenter) getPresenter()).loadStudentDetail(studentId, classCode, loginUserId, workId);
        } else {
            vpOriginal.setLeftable(true);
            bindDetail(studentDetail);
        }

        vpOriginal.setRightable(true);
        vpOriginal.setVerticalScroll(true);

        // audioPlayer exists only between here and onDestroy, which is why onPause and onDestroy
        // check it for null.
        audioPlayer = new AudioPlayer();

        // Builds two pill shapes with the same green stroke: the first has a white fill for the
        // listen and re-read buttons, and the second has a green fill for the next button.
        GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext,
                3,
                AppUtils.dp2px(mAppContext, 20),
                R.color.common_color_00C472,
                R.color.white);
        GradientDrawable drawableNext = FastClickUtils.createShapeDrawable(mAppContext,
                3,
                AppUtils.dp2px(mAppContext, 20),
                R.color.common_color_00C472,
                R.color.common_color_00C472);
        ibtnNextPager.setBackground(drawableNext);
        ibtnPlayBefore.setBackground(drawable);
        btnPlayAudio.setBackground(drawable);

        // Starts the record area in its normal colour; onPlayProgress switches it to red only
        // while a recording is under 20 seconds.
        setReadButtonBackground(false);

        // Uses the audio-only permission path. When it is granted, onPermissionsGranted only
        // prepares an AudioRecordHelper.
        requestMicPermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        vpOriginal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    ((XiaoXueReadOriginalPresenter) getPresenter()).stopTimer();
                }

                if (!isPreview && studentDetail != null) {
                    updatePagerEdges();
                }

                updatePageIndicator();

                refreshPageView();

                // SparseArray.get returns null for a page that has no entry, and in that case
                // showScore(-1) clears the title.
                ReadPageInfo pageInfo = ((XiaoXueReadOriginalPresenter) getPresenter()).getReadPageArray().get(currentPage);
                if (pageInfo != null) {
                    showScore(pageInfo.getScore());
                } else {
                    showScore(-1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 朗读打分的区域点击
        layoutRead.setOnClickListener(new View.OnClickListener() {
            // Acts only when the current page has no ReadPageInfo yet. The presenter's recording
            // flag is toggled first; if it is now on, permission code 9 is requested and recording
            // actually starts in onPermissionsGranted, otherwise the recording is stopped. The tip
            // text then follows the new flag.
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                XiaoXueReadOriginalPresenter presenter = (XiaoXueReadOriginalPresenter) getPresenter();
                ReadPageInfo pageInfo = presenter.getReadPageArray().get(currentPage);
                if (pageInfo == null) {
                    playMode = READ_RECORD_MODE;
                    presenter.setRecording(!presenter.isRecording());
                    if (presenter.isRecording()) {
                        requestPermissionFor(9);
                    } else {
                        presenter.stopRecord();
                    }
                    updateRecordTip(true);
                }
            }
        });

        // 下一页按钮
        ibtnNextPager.setOnClickListener(new View.OnClickListener() {
            // Stops playback and then asks the presenter which pages, and whether the current
            // page, are unsubmitted. Example with 3 fragments: on pages 0 and 1 it only moves to
            // the next page; on page 2 it opens the detail screen if nothing is pending, lists the
            // pending pages in a dialog, or, first of all, warns about the current page.
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    ((XiaoXueReadOriginalPresenter) getPresenter()).stopTimer();
                }

                String unsubmitedPages = ((XiaoXueReadOriginalPresenter) getPresenter()).getUnsubmittedPages(fragments.size());
                String currentPageUnsubmiting = ((XiaoXueReadOriginalPresenter) getPresenter()).getCurrentUnsubmittedPage(fragments.size());

                if (currentPage == fragments.size() - 1) { // 当前已是最后一页
                    if (StringUtils.isEmpty(currentPageUnsubmiting)) {
                        if (StringUtils.isEmpty(unsubmitedPages)) { // 所有页都提交了作业，则直接跳转到详情页
                            openRecordDetail();
                        } else {
                            showUnsubmittedDialog(unsubmitedPages); // 有的页没提交，则提示有未提交页面列表
                        }
                    } else {
                        showCurrentUnsubmittedDialog(currentPageUnsubmiting); // 当前页尚未提交
                    }
                } else {
                    vpOriginal.setCurrentItem(currentPage + 1);
                }
            }
        });

        // 再读一次
        ibtnPlayBefore.setOnClickListener(new View.OnClickListener() {
            // Re-reads the current page: it clears that page's score to 0, marks it not submitted,
            // blanks the title and switches to the record layout. It toggles the recording flag
            // and requests permission code 9 only when the flag ends up on.
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                XiaoXueReadOriginalPresenter presenter = (XiaoXueReadOriginalPresenter) getPresenter();
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    presenter.stopTimer();
                }
                playMode = READ_RECORD_MODE;
                layoutPlayAudio.setVisibility(View.GONE);
                layoutRead.setVisibility(View.VISIBLE);
                ReadPageInfo pageInfo = presenter.getReadPageArray().get(currentPage);
                if (pageInfo != null) {
                    pageInfo.setScore(0);
                    pageInfo.setSubmited(false);
                    showScore(-1); // 再读一次，则分数清空
                }
                presenter.setRecording(!presenter.isRecording());
                if (presenter.isRecording()) {
                    requestPermissionFor(9);
                }
                updateRecordTip(true);
            }
        });

        // 听音频
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            // Requires a network connection. The URL comes from readRecord first, and only when
            // readRecord is null from the current page's info. An empty URL leaves everything
            // unchanged. A press while audio is playing stops it and its timer.
            @Override
            public void onClick(View v) {
                if (!hasNetwork()) {
                    showToast(getString(R.string.network_not_connected));
                    return;
                }
                playMode = AUDIO_PLAY_MODE;
                if (!audioPlayer.isPlaying()) {
                    String soundUrl = "";
                    ReadPageInfo pageInfo = ((XiaoXueReadOriginalPresenter) getPresenter()).getReadPageArray().get(currentPage);
                    if (readRecord != null) {
                        soundUrl = readRecord.getSoundUrl();
                    } else if (pageInfo != null) {
                        soundUrl = pageInfo.getSoundUrl();
                    }

                    if (!StringUtils.isEmpty(soundUrl)) {
                        setPlayButtonState(true);
                        playAudio(soundUrl);
                        startReadAnimation();

                        ((XiaoXueReadOriginalPresenter) getPresenter()).startTimer();
                    }
                } else {
                    audioPlayer.stop();
                    ((XiaoXueReadOriginalPresenter) getPresenter()).stopTimer();
                }
            }
        });
    }

    /**
     * Stops playback and the timer when the screen is paused, and resets playMode so that later
     * progress callbacks are read as audio countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            playMode = AUDIO_PLAY_MODE;
            audioPlayer.stop();
            ((XiaoXueReadOriginalPresenter) getPresenter()).stopTimer();
        }
    }

    /**
     * Fills the fields from the Intent before the presenter exists. Example: with no
     * "studentListInfo" extra, workId and studentId become "" and classCode comes from
     * AccountCache; otherwise getWorkId() + "" turns the id into a string.
     */
    public XiaoXueReadOriginalPresenter createPresenter() {
        isPreview = AppConfig.isPreview(mAppContext);
        loginUserId = AccountCache.getUserId(mAppContext);
        readRecord = (ReadRecordInfo) getIntent().getSerializableExtra("readPage");
        studentDetail = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        currentPage = getIntent().getIntExtra("position", 0);
        totalPosition = getIntent().getIntExtra("totalPosition", 0);
        showType = getIntent().getIntExtra("showType", 0);

        workId = (studentDetail == null) ? "" : studentDetail.getWorkId() + "";
        studentId = (studentDetail == null) ? "" : studentDetail.getId();
        classCode = (studentDetail == null) ? AccountCache.getClassCode(mAppContext) : studentDetail.getClasscode();

        return new XiaoXueReadOriginalPresenter(this, this, workId, studentId);
    }

    /**
     * Rebuilds the fragments list from scratch, then attaches a new adapter at currentPage and
     * refreshes the view and the indicator.
     */
    @Override
    public void bindDetail(HomeWorkStudentDetail studentDetail) {

        fragments.clear();
        if (isPreview || XiaoXueReadOriginalAct.this.studentDetail == null) {
            // With no record in single-record mode, it shows a toast and returns before any
            // adapter is set, so the pager stays empty.
            if (readRecord == null) {
                showToast(R.drawable.bg_prompt_tip, "当页作业有误，无法正常显示！");
                return;
            }
            ReadOriginalFragment fragment = ReadOriginalFragment.newInstance(readRecord, readRecord.getPageText(), null, "");
            fragments.add(fragment);
            showScore(Float.parseFloat(readRecord.getScore()));
        } else {
            // The parameter is used when it is non-null, and the field from the Intent otherwise.
            List<List<AnswerSourceInfo>> pageArray = (studentDetail == null)
                    ? XiaoXueReadOriginalAct.this.studentDetail.getHomeWorkInfo().getReadTextPageArray()
                    : studentDetail.getHomeWorkInfo().getReadTextPageArray();

            CheckDetailStudentInfo checkDetailStudentInfo = (studentDetail == null)
                    ? XiaoXueReadOriginalAct.this.studentDetail.getSubmitHomeWorkReadInfo()
                    : studentDetail.getSubmitHomeWorkReadInfo();

            List<ReadRecordInfo> recordList = null;
            if (checkDetailStudentInfo != null) {
                recordList = checkDetailStudentInfo.getRecordList();
            }
            // Page j gets a fragment built from its record when recordList has an index j, and a
            // blank fragment otherwise. Example: 4 pages and 2 records give recorded fragments for
            // pages 0 and 1 and blank ones for pages 2 and 3.
            for (int j = 0; j < pageArray.size(); j++) {
                ArrayList<AnswerSourceInfo> answerArray;
                answerArray = (ArrayList<AnswerSourceInfo>) pageArray.get(j);
                if (recordList != null && j < recordList.size()) {
                    ReadRecordInfo recordInfo = recordList.get(j);
                    String content = ((XiaoXueReadOriginalPresenter) getPresenter()).getPageText(answerArray);
                    ReadOriginalFragment fragment = ReadOriginalFragment.newInstance(recordInfo, content, answerArray, "");
                    fragments.add(fragment);
                    // Only page 0's score goes to the title at bind time; onPageSelected shows the
                    // scores of the other pages.
                    if (j == 0) {
                        showScore(Float.parseFloat(recordInfo.getScore()));
                    }
                } else {
                    String imgUrl = "";
                    // Takes the first image of the first answer, if there is one, as the page
                    // image.
                    if (answerArray != null && answerArray.size() > 0) {
                        AnswerSourceInfo srcInfo = answerArray.get(0);
                        List<String> imgs = srcInfo.getImgs();
                        if (imgs != null && imgs.size() > 0) {
                            imgUrl = imgs.get(0);
                        }
                    }
                    String content = ((XiaoXueReadOriginalPresenter) getPresenter()).getPageText(answerArray);
                    if (showType != 1) {
                        imgUrl = "";
                    }
                    ReadOriginalFragment fragment = ReadOriginalFragment.newInstance(null, content, answerArray, imgUrl);
                    fragments.add(fragment);
                }
            }

            // Passes the submitted records to the presenter, whose readPageArray the rest of this
            // screen reads.
            if (recordList != null) {
                ((XiaoXueReadOriginalPresenter) getPresenter()).setRecordList(recordList);
            }
        }

        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
        vpOriginal.setAdapter(pagerAdapter);
        vpOriginal.setCurrentItem(currentPage);
        // Keeps one page on each side alive, so getItem in showEvaluation can reach a live
        // fragment.
        vpOriginal.setOffscreenPageLimit(1);

        refreshPageView();

        updatePageIndicator();
    }

    /**
     * Finishes only if the leave dialog's recording branch set the flag. The flag is cleared
     * first, so a repeated call does nothing.
     */
    @Override
    public void finishIfPending() {
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }

    /**
     * Left swiping is enabled only when the presenter holds a ReadPageInfo for the current page,
     * and disabled when the array is null or empty. Right swiping is always enabled.
     */
    private void updatePagerEdges() {
        SparseArray<ReadPageInfo> infoSparseArray = ((XiaoXueReadOriginalPresenter) getPresenter()).getReadPageArray();
        if (infoSparseArray != null && infoSparseArray.size() > 0) {
            ReadPageInfo info = infoSparseArray.get(currentPage);
            if (info != null) {
                vpOriginal.setLeftable(true);
            } else {
                vpOriginal.setLeftable(false);
            }
        } else {
            vpOriginal.setLeftable(false);
        }
        vpOriginal.setRightable(true);
    }

    @Override
    public void refreshPageView() {
        if (isFinishing()) {
            return;
        }
        ReadPageInfo pageInfo = null;
        layoutPlayAudio.setVisibility(View.GONE);
        layoutRead.setVisibility(View.VISIBLE);
        ivRead.setVisibility(View.VISIBLE);
        layoutReadTime.setVisibility(View.GONE);
        updateRecordTip(false);
        setReadButtonBackground(false);
        if (!isPreview && studentDetail != null) {
            SparseArray<ReadPageInfo> infoSparseArray = ((XiaoXueReadOriginalPresenter) getPresenter()).getReadPageArray();
            if (infoSparseArray != null && infoSparseArray.size() > 0) {
                pageInfo = infoSparseArray.get(currentPage);
                if (pageInfo != null) { // 有录音
                    layoutRead.setVisibility(View.GONE);
                    layoutPlayAudio.setVisibility(View.VISIBLE);
                    ibtnNextPager.setVisibility(View.VISIBLE);
                    ibtnPlayBefore.setVisibility(View.VISIBLE);
                    setPlayButtonState(false);
                } else { // 无录音
                    ivRead.setImageResource(R.drawable.task_icon_byx);
                    updateRecordTip(true);
                }
            } else {
                ivRead.setImageResource(R.drawable.task_icon_byx);
                updateRecordTip(true);
            }
        } else {
            layoutRead.setVisibility(View.GONE);
            layoutPlayAudio.setVisibility(View.VISIBLE);
            ibtnNextPager.setVisibility(View.GONE);
            ibtnPlayBefore.setVisibility(View.GONE);
            setPlayButtonState(false);
        }

        // Example: with 3 fragments and currentPage 2, 2 + 1 == 3, so the button reads complete
        // and shows the finished icon.
        if (currentPage + 1 == fragments.size()) {
            ibtnNextPager.setText(R.string.complete_text);
            ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_finished), null);
        } else {
            ibtnNextPager.setText(R.string.homework_original_next_page);
            ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_nextpage), null);
        }

        updatePagerEdges();
    }

    @Override
    public void showScore(float score) {
        if (tvTitle != null) {
            if (score < 0) { // 没有分数
                tvTitle.setText("");
                return;
            }
            tvTitle.setText(StringUtils.toInt("" + score) + "分");
            tvTitle.setTextColor(AppUtil.getTextColorByRule(this, score));
            tvTitle.setTextSize(22);
        }
    }

    @Override
    public void onPlayProgress(long mills) {
        long rTimes = 136000L - mills;
        setReadButtonBackground(false);
        if (playMode == AUDIO_PLAY_MODE) {
            if (btnPlayAudio != null) {
                if (rTimes <= 1000) {
                    btnPlayAudio.setText("00:00");
                } else {
                    btnPlayAudio.setText(((XiaoXueReadOriginalPresenter) getPresenter()).formatTime(rTimes));
                }
            }
        } else if (tvRead != null) {
            tvRead.setText(((XiaoXueReadOriginalPresenter) getPresenter()).formatTime(mills));
            if (mills < 20 * 1000) {
                setReadButtonBackground(true);
            }
        }
    }

    @Override
    public void onPlaybackFinished() {
        if (playMode == READ_RECORD_MODE) {
            if (!((XiaoXueReadOriginalPresenter) getPresenter()).isRecordTimeReached()) { // 未达到录音的限量
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_limit_tip));
            }
        }
        refreshPageView();
    }

    @Override
    public void onRecordVolume(double recordVolume) {

    }

    @Override
    public void showEvaluation(LanvaTiaResultInfo resultInfo, List<AnswerSourceInfo> answerArray) {
        if (isFinishing() || vpOriginal == null) {
            return;
        }
        Fragment f = pagerAdapter.getItem(vpOriginal.getCurrentItem());
        if (f != null && !f.isDetached()) {
            ReadOriginalFragment fragment = (ReadOriginalFragment) f;
            fragment.showResult(resultInfo, answerArray);
            showScore((float) resultInfo.getOverall());
        }
    }

    @Override
    public void requestMicPermission() {
        requestPermissionFor(16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_READ_PAGE:
                isReviewing = false;
                updateBackIcon();

                int position = data.getIntExtra("position", -1);
                boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                if (isUpdate) {
                    RxBus.getInstance().postWithCode(8, true);
                    AppSpUtil.setUserHomeWorkScore(mAppContext, loginUserId, totalScore);
                    Intent intent = new Intent();
                    String unsubmitedPages = ((XiaoXueReadOriginalPresenter) getPresenter()).getUnsubmittedPages(fragments.size());
                    intent.putExtra("isSubmit", StringUtils.isEmpty(unsubmitedPages));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (position >= 0) {
                        currentPage = position;
                        vpOriginal.setCurrentItem(position);
                        isReviewing = true;
                        updateBackIcon();
                    }
                }
                break;
        }
    }

    /**
     * In reviewing mode, back stops an ongoing recording or returns to the detail flow, the same
     * way the last-page button does. Otherwise it leaves at once when there is nothing to lose:
     * the array is null, a recording is below the time limit, it is single-record mode, or no page
     * has info. It confirms first when a recording has reached the limit or pages exist.
     */
    private void handleBack() {
        XiaoXueReadOriginalPresenter presenter = (XiaoXueReadOriginalPresenter) getPresenter();
        SparseArray<ReadPageInfo> infoSparseArray = presenter.getReadPageArray();
        if (isReviewing) {
            if (presenter.isRecording()) {
                presenter.stopRecord();
            } else {
                String currentPageUnsubmitting = presenter.getCurrentUnsubmittedPage(fragments.size());
                if (StringUtils.isEmpty(currentPageUnsubmitting)) {
                    openRecordDetail();
                } else {
                    showCurrentUnsubmittedDialog(currentPageUnsubmitting);
                }
            }
        } else {
            if (infoSparseArray == null) {
                finish();
                return;
            }
            if (presenter.isRecording()) { // 录音模式，提示退出录音
                if (presenter.isRecordTimeReached()) { // 已达到录音时间
                    showLeaveDialog(true);
                } else { // 未达到录音时间
                    finish();
                }
            } else {
                if (isPreview || studentDetail == null || infoSparseArray.size() <= 0) {
                    finish();
                } else {
                    showLeaveDialog(false);
                }
            }
        }
    }

    /**
     * Lists the unsubmitted pages. Confirming submits through the presenter only when a network is
     * present, and shows a toast otherwise.
     */
    private void showUnsubmittedDialog(String pageString) {
        View headView = DialogView.newInstance().getHeaderView(mAppContext, true, null, false, R.drawable.task_li_read);
        View view = DialogView.newInstance().getContentView(mAppContext, getString(R.string.homework_some_page_no_submit, pageString), true);
        View footerView = DialogView.newInstance().getFooterView(this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(view)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                if (hasNetwork()) {
                                    ((XiaoXueReadOriginalPresenter) getPresenter()).submit();
                                } else {
                                    showToast(getString(R.string.network_not_connected));
                                }
                                break;
                        }
                    }
                }).setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * When isRead is true, confirming does not finish directly: it sets finishPending, flips the
     * recording flag and stops the recording, leaving the finish to finishIfPending. When isRead
     * is false, confirming finishes at once.
     */
    private void showLeaveDialog(final boolean isRead) {
        View headView = DialogView.newInstance().getHeaderView(mAppContext, true, null, false, R.drawable.task_li_read);
        View view = DialogView.newInstance().getContentView(mAppContext, getString(R.string.homework_read_back_notice), true);
        View footerView = DialogView.newInstance().getFooterView(this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(view)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog1, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog1.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog1.dismiss();
                                if (isRead) {
                                    finishPending = true;
                                    XiaoXueReadOriginalPresenter presenter = (XiaoXueReadOriginalPresenter) getPresenter();
                                    presenter.setRecording(!presenter.isRecording());
                                    presenter.stopRecord();
                                } else {
                                    finish();
                                }
                                break;
                        }
                    }
                }).setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Warns that the current page is unsubmitted, but confirming still opens the detail screen.
     */
    private void showCurrentUnsubmittedDialog(String pageString) {
        View headView = DialogView.newInstance().getHeaderView(mAppContext, true, null, false, R.drawable.task_li_read);
        View view = DialogView.newInstance().getContentView(mAppContext, getString(R.string.homework_current_page_no_submit, pageString), true);
        View footerView = DialogView.newInstance().getFooterView(this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(view)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                openRecordDetail();
                                break;
                        }
                    }
                }).setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Swaps the static mic icon for the timer area and starts the animation; ivReadAnim's drawable
     * must be an AnimationDrawable, or the cast fails.
     */
    private void startReadAnimation() {
        ivRead.setVisibility(View.GONE);
        layoutReadTime.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivReadAnim.getDrawable()).start();
    }

    /**
     * The listener is attached after play is called; on completion it only stops the presenter's
     * timer.
     */
    private void playAudio(String soundUrl) {
        audioPlayer.play(soundUrl);
        audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onComplete() {
                ((XiaoXueReadOriginalPresenter) getPresenter()).stopTimer();
            }
        });
    }

    @Override
    public void openRecordDetail() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        SparseArray<ReadPageInfo> infoSparseArray = ((XiaoXueReadOriginalPresenter) getPresenter()).getReadPageArray();
        float sumScore = 0;
        float sumSkill = 0;
        float sumComplete = 0;
        for (int i = 0; i < fragments.size(); i++) {
            ReadPageInfo pageInfo = infoSparseArray.get(i);
            if (pageInfo != null) {
                sumScore += pageInfo.getScore();
                sumSkill += pageInfo.getSkilled();
                sumComplete += pageInfo.getCompleteness();
            }
        }
        totalScore = (infoSparseArray.size() == 0) ? 0 : StringUtils.toInt(sumScore / fragments.size() + "");
        int totalSkill = (infoSparseArray.size() == 0) ? 0 : StringUtils.toInt(sumSkill / fragments.size() + "");
        int totalComplete = (infoSparseArray.size() == 0) ? 0 : StringUtils.toInt(sumComplete / fragments.size() + "");
        XiaoXueWorkRecordDetailAct.startForResult(this, studentDetail,
                ((XiaoXueReadOriginalPresenter) getPresenter()).getPageResults(fragments.size()),
                totalScore, totalSkill, totalComplete,
                REQUEST_READ_PAGE);
    }

    @Override
    public void showDeleteDialog() {
        View contentView =
                LayoutInflater.from(this).inflate(R.layout.dialog_no_english_question, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        tvContent.setText(getString(R.string.homework_oral_work_delete));
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_no_paragraph_sure:
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }).setMargin(20)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false).show(getSupportFragmentManager());
    }

    /**
     * Goes through runOnUiThread because it is also called from onPlayProgress. It uses a red pill
     * when warning and the action-colour pill otherwise.
     */
    private void setReadButtonBackground(final boolean isWarning) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GradientDrawable drawable2 = isWarning ? FastClickUtils.createShapeDrawable(mAppContext,
                        1, AppUtils.dp2px(mAppContext, 35),
                        R.color.common_color_ed1f1f, R.color.common_color_ed1f1f) : FastClickUtils.createShapeDrawable(mAppContext,
                        1, AppUtils.dp2px(mAppContext, 35),
                        R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);

                layoutRead.setBackground(drawable2);
            }
        });
    }

    /**
     * The busy state shows the pause icon. The idle state shows the play icon and also resets the
     * label to the listen text, which overwrites any countdown left by onPlayProgress.
     */
    private void setPlayButtonState(final boolean isBusy) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable;
                if (isBusy) {
                    drawable = ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_pause);
                } else {
                    drawable = ColorUtils.getDrawable(mAppContext, R.drawable.onlinejoblist_icon_play);
                    btnPlayAudio.setText(getString(R.string.homework_original_listen_audio));
                }
                btnPlayAudio.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        });
    }

    /**
     * Reviewing mode shows the delete icon, and normal mode shows the back icon.
     */
    private void updateBackIcon() {
        if (isReviewing) {
            headBack.setImageResource(R.drawable.icon_del_pre);
        } else {
            headBack.setImageResource(R.drawable.nav_back_bg_xiaoxue);
        }
    }

    /**
     * The argument controls only visibility. The text always follows the presenter's current
     * recording flag, so callers must toggle that flag before calling.
     */
    private void updateRecordTip(boolean needShow) {
        if (needShow) {
            tvRecordTip.setVisibility(View.VISIBLE);
        } else {
            tvRecordTip.setVisibility(View.GONE);
        }

        if (((XiaoXueReadOriginalPresenter) getPresenter()).isRecording()) {
            tvRecordTip.setText(getString(R.string.homework_original_end_record));
        } else {
            tvRecordTip.setText(getString(R.string.homework_original_start_record));
        }
    }

    /**
     * Example: currentPage 1, totalPosition 0 and 5 fragments give "2/5", and the part before the
     * slash, "2", is drawn at 1.2 times the size.
     */
    private void updatePageIndicator() {
        headRight.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
        String pageString = (currentPage+1)+"/"+(totalPosition == 0 ? fragments.size(): totalPosition);
        SpannableStringBuilder style = new SpannableStringBuilder(pageString);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        style.setSpan(sizeSpan, 0, pageString.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        headRight.setText(style);
    }

    /**
     * Code 9 asks for audio and storage, code 16 for audio only, and any other code is ignored.
     */
    private void requestPermissionFor(int requestCode) {
        if (requestCode == 9) {
            ensurePermissions(getString(R.string.permission_app_microphone),
                    requestCode, CommonConst.PERMISSION_AUDIO_STORAGE);
        } else if (requestCode == 16) {
            ensurePermissions(getString(R.string.permission_app_microphone),
                    requestCode, CommonConst.PERMISSION_AUDIO);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionFor(requestCode);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            XiaoXueReadOriginalPresenter presenter = (XiaoXueReadOriginalPresenter) getPresenter();
            if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length && presenter.getStudentDetail() != null) {
                startReadAnimation();
                ReadOriginalFragment fragment = (ReadOriginalFragment) fragments.get(currentPage);
                fragment.showResult(null, presenter.getStudentDetail().getHomeWorkInfo().getReadTextPageArray().get(currentPage));
                vpOriginal.setRightable(false);
                vpOriginal.setLeftable(false);
                presenter.startRecord(studentDetail.getHomeWorkInfo().getReadTextPageArray().get(currentPage), currentPage);
            }
        } else if (requestCode == 16) {
            AudioRecordHelper recordHelper = new AudioRecordHelper();
            recordHelper.prepare();
        }
    }
}
