/*
 * Shows reading-aloud pages in a vertically scrolling ViewPager, one OriginalPagerFragment per
 * page. The student can play a page's model audio, record their own reading and see a score in the
 * title. There are two modes. Single-record mode applies when isLocalMode is set or no
 * HomeWorkStudentDetail was passed; it shows one page from the passed ReadRecordInfo and only the
 * playback controls. Homework mode builds one page per entry of the student detail, and the
 * presenter's SparseArray of ReadPageInfo, keyed by page index, decides which controls appear,
 * which swipe directions are open and what the final averages are. Finishing goes to
 * XiaoXueWorkRecordDetailAct, and its result either closes this screen with a result or jumps back
 * to one page in edit mode. Permission codes 9 and 16 are passed on as request codes, so the grant
 * and deny callbacks can tell the recording request from the microphone probe.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.recordanimview.RecordAnimView;
import com.elbevik.app.sst.common.widget.recordanimview.RecordListener;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.sst.homework.model.LanvaTiaResultInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.ReadOriginalRxBusEvent;
import com.elbevik.app.sst.homework.model.ReadPageInfo;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;
import com.elbevik.app.sst.homework.presenter.HomeWorkReadPresenter;
import com.elbevik.app.sst.homework.presenter.ReadOriginalContract;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.view.fragment.OriginalPagerFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 跟读原文
 */
public class XiaoXueReadOriginalAct extends BaseAppMVPActivity<HomeWorkReadPresenter> implements ReadOriginalContract.View2 {

    @BindView(R2.id.head_back)
    ImageButton headBack;
    @BindView(R2.id.head_right)
    TextView headRight;
    @BindView(R2.id.vp_original)
    SolveViewPager vpOriginal;
    @BindView(R2.id.ibtn_next_pager)
    TextView ibtnNextPager;
    @BindView(R2.id.layout_play_audio)
    View layoutPlayAudio;
    @BindView(R2.id.btn_play_audio)
    TextView btnPlayAudio;
    @BindView(R2.id.mRecordAnimView)
    RecordAnimView mRecordAnimView;
    @BindView(R2.id.ibtn_play_before)
    TextView ibtnPlayBefore;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_record_tip)
    TextView tvRecordTip;
    /**
     * Page fragments in display order; each fragment's index is the key used to look up that
     * page's ReadPageInfo in the presenter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page on screen. It starts from the "position" extra, is moved to the last
     * recorded page when homework pages are built, and follows every page selection.
     */
    private int currentPosition = 0;
    /**
     * Set from AppConfig.isTabletDevice in buildPresenter. Together with studentDetail == null it
     * selects single-record mode throughout this class.
     */
    private boolean isLocalMode;
    /**
     * workId and studentId are empty strings when no student detail was passed; classCode then
     * falls back to the account cache.
     */
    private String userId, workId, studentId, classCode;
    private int totalScore = 0;
    private HomeWorkStudentDetail studentDetail;
    /**
     * Denominator for the page indicator; 0 means fragments.size() is used instead.
     */
    private int totalPosition = 0;
    /**
     * When it equals 1, pages without a record are given the first image of their first answer
     * source.
     */
    private int showType;
    private ReadRecordInfo readRecordInfo;
    /**
     * Set only when the exit dialog is confirmed while a recording is long enough. onRecordStopped
     * then finishes the activity, and isRecording reports this value.
     */
    private boolean shouldFinish = false;
    private FragmentListAdapter pageAdapter;
    /**
     * Request code for XiaoXueWorkRecordDetailAct; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_READ = 1;
    /**
     * True after the detail screen sends back a page position. It swaps the back icon and changes
     * what handleBack does.
     */
    private boolean isEditMode = false;
    /**
     * Created in initView and set to null in onDestroy, which is why onPause and onPlayStopped
     * check it for null.
     */
    private AudioPlayer audioPlayer;

    /**
     * Delegates to buildPresenter, which also fills the intent-derived fields that initView and
     * showStudentDetail read.
     */
    @Override
    public HomeWorkReadPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_read_original;
    }

    /**
     * Entry for a single ReadRecordInfo. No "studentListInfo" extra is sent, so studentDetail
     * stays null and the screen runs in single-record mode. It is started without asking for a
     * result.
     */
    public static void start(Activity context, ReadRecordInfo readRecordInfo, int position, int totalPosition) {
        Intent intent = new Intent(context, XiaoXueReadOriginalAct.class);
        intent.putExtra("readPage", readRecordInfo);
        intent.putExtra("position", position);
        intent.putExtra("totalPosition", totalPosition);
        context.startActivity(intent);
    }

    /**
     * Entry for a whole homework. It is started for a result with request code 294, and the result
     * extra "isSubmit" is set in onActivityResult.
     */
    public static void start(Activity context, HomeWorkStudentDetail detail, int showType) {
        Intent intent = new Intent(context, XiaoXueReadOriginalAct.class);
        intent.putExtra("studentListInfo", detail);
        intent.putExtra("showType", showType);
        context.startActivityForResult(intent, 294);
    }

    /**
     * Leaves the body empty and does not call super, so the default restoring of saved window and
     * view state does not run here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * In single-record mode the pages are built right away. Otherwise the presenter is asked
     * through submitScore with the student, class, user and work ids, and no pages are built in
     * this method.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        tvTitle.setText("");
        if (isLocalMode || studentDetail == null) {
            showStudentDetail(studentDetail);
        } else {
            getPresenter().submitScore(studentId, classCode, userId, workId);
        }
        // Pages are turned by vertical swipes.
        vpOriginal.setVerticalScroll(true);
        audioPlayer = new AudioPlayer();

        // The two shapes differ only in their last colour argument. The next-page button gets the
        // one where both colours are the nav colour; play and re-record share the other.
        GradientDrawable drawable1 = FastClickUtils.createShapeDrawable(mAppContext, 3, AppUtils.dp2px(mAppContext, 20f), R.color.nav_action_color_xiaoxue, R.color.white);
        GradientDrawable drawable2 = FastClickUtils.createShapeDrawable(mAppContext, 3, AppUtils.dp2px(mAppContext, 20f), R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);
        ibtnNextPager.setBackground(drawable2);
        ibtnPlayBefore.setBackground(drawable1);
        btnPlayAudio.setBackground(drawable1);
        // Code 16 is the microphone request. When it is granted, the microphone is probed.
        requestPermission(16);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler below is skipped when FastClickUtils reports a fast repeat
                // click.
                if (!FastClickUtils.isFastClick()) {
                    handleBack();
                }
            }
        });
        vpOriginal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On each page change, any running audio and countdown are stopped first. Then the
            // swipe locks, the indicator and the controls are refreshed for the new page, and the
            // title shows that page's score.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    getPresenter().stopCountdown();
                }
                updatePagerSwipe();
                updatePageIndicator();
                resetRecord();
                // SparseArray.get returns null for an index with no entry, so a page not yet
                // recorded gets setProgress(-1), which clears the title.
                ReadPageInfo info = getPresenter().getPageInfos().get(currentPosition);
                if (info != null) {
                    setProgress(info.getScore());
                } else {
                    setProgress(-1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On pages before the last, this only advances one page. On the last page, pages without
        // sound are checked first, then unsubmitted pages. Example with 3 pages: on index 2, if
        // getPagesWithoutSound returns text, the current-page dialog shows; if it is empty but
        // getUnsubmittedPages is not, the unsubmitted dialog shows; if both are empty,
        // onPlayStopped opens the summary.
        ibtnNextPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        getPresenter().stopCountdown();
                    }
                    String pageNum = getPresenter().getUnsubmittedPages(fragments.size());
                    String pageNum1 = getPresenter().getPagesWithoutSound(fragments.size());
                    if (currentPosition == fragments.size() - 1) {
                        if (StringUtils.isEmpty(pageNum1)) {
                            if (StringUtils.isEmpty(pageNum)) {
                                onPlayStopped();
                            } else {
                                showUnsubmittedDialog(pageNum);
                            }
                        } else {
                            showCurrentPageDialog(pageNum1);
                        }
                    } else {
                        vpOriginal.setCurrentItem(currentPosition + 1);
                    }
                }
            }
        });
        // Re-record for the current page. The stored score is reset to 0 and marked unsubmitted,
        // the title is cleared, the record view replaces the playback layout, and permission code
        // 9 is requested. Once granted, the presenter evaluates this page.
        ibtnPlayBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        getPresenter().stopCountdown();
                    }
                    // Without a network connection nothing is reset and the toast is the only
                    // effect.
                    if (!hasNetwork()) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    } else {
                        layoutPlayAudio.setVisibility(View.GONE);
                        mRecordAnimView.setVisibility(View.VISIBLE);
                        ReadPageInfo info = getPresenter().getPageInfos().get(currentPosition);
                        if (info != null) {
                            info.setScore(0f);
                            info.setSubmited(false);
                            setProgress(-1f);
                        }
                        requestPermission(9);
                    }
                }
            }
        });
        // Acts as a toggle. While audio plays or the presenter's countdown runs, a click stops
        // both and restores the controls; otherwise it starts playback and the countdown together.
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (!hasNetwork()) {
                        showToast(getString(R.string.network_not_connected));
                    } else {
                        if (audioPlayer.isPlaying() || getPresenter().isCountingDown()) {
                            audioPlayer.stop();
                            getPresenter().stopCountdown();
                            resetRecord();
                        } else {
                            ReadPageInfo info = getPresenter().getPageInfos().get(currentPosition);
                            // A ReadRecordInfo passed through the intent takes precedence over the
                            // page's own sound URL. If neither yields a non-empty URL, the click
                            // does nothing.
                            String soundUrl = "";
                            if (readRecordInfo != null) {
                                soundUrl = readRecordInfo.getSoundUrl();
                            } else if (info != null) {
                                soundUrl = info.getSoundUrl();
                            }
                            if (!StringUtils.isEmpty(soundUrl)) {
                                setPlayingState(true);
                                playAudio(soundUrl);
                                getPresenter().startCountdown();
                            }
                        }
                    }
                }
            }
        });
        // Caps recording at 136 seconds; showRecordTime counts down from the same 136000 ms.
        mRecordAnimView.setMaxRecordTime(136 * 1000).setRecordListener(new RecordListener() {
            @Override
            public void startRecord() {
                // Recording is requested here only for a page with no ReadPageInfo. A page that
                // already has one must go through the re-record button, which clears its score
                // first.
                if (!FastClickUtils.isFastClick()) {
                    if (!hasNetwork()) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    } else {
                        ReadPageInfo info = getPresenter().getPageInfos().get(currentPosition);
                        if (info == null) {
                            requestPermission(9);
                        }
                    }
                }
            }

            @Override
            public void recording(long timeMillis) {
                // Shows the record tip; its text depends on isEvaluating at the time of the call.
                updateRecordTip(true);
            }

            @Override
            public void endRecording(long duration) {
                // When recording ends, the presenter's showConnecting step is started.
                getPresenter().showConnecting();
            }
        });
    }

    /**
     * Stops playback and the countdown whenever the screen leaves the foreground, so audio does
     * not continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stop();
            getPresenter().stopCountdown();
        }
    }

    /**
     * Reads all intent extras and derives the ids before constructing the presenter. If
     * "studentListInfo" is absent, workId and studentId are "" and classCode comes from
     * AccountCache.
     */
    public HomeWorkReadPresenter buildPresenter() {
        isLocalMode = AppConfig.isTabletDevice(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        this.readRecordInfo = (ReadRecordInfo) getIntent().getSerializableExtra("readPage");
        this.studentDetail = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        this.currentPosition = getIntent().getIntExtra("position", 0);
        this.totalPosition = getIntent().getIntExtra("totalPosition", 0);
        this.showType = getIntent().getIntExtra("showType", 0);
        // Appending "" turns the work id into its string form.
        this.workId = this.studentDetail == null ? "" : this.studentDetail.getWorkId() + "";
        this.studentId = this.studentDetail == null ? "" : this.studentDetail.getId();
        this.classCode = this.studentDetail == null ? AccountCache.getClassCode(mAppContext) : this.studentDetail.getClasscode();
        return new HomeWorkReadPresenter(this, this, workId, studentId);
    }

    /**
     * Clears the fragment list first, so each call rebuilds the pages from scratch. In
     * single-record mode a null readRecordInfo shows a toast and returns before any adapter is
     * set.
     */
    @Override
    public void showStudentDetail(HomeWorkStudentDetail detail) {
        fragments.clear();
        if (isLocalMode || studentDetail == null) {
            if (readRecordInfo == null) {
                showToast(R.drawable.bg_prompt_tip, "当页任务有误，无法正常显示！");
                return;
            }
            OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(readRecordInfo, readRecordInfo.getPageText(), null, "", 0);
            fragments.add(fragment);
            // Float.parseFloat needs a numeric score string, otherwise it throws.
            setProgress(Float.parseFloat(readRecordInfo.getScore()));
        } else {
            // The detail argument is used when given, otherwise the activity's own studentDetail;
            // both the page text and the submitted records come from the same source.
            List<List<AnswerSourceInfo>> answerSourceList =
                    detail == null ? studentDetail.getHomeWorkInfo().getReadTextPageArray() : detail.getHomeWorkInfo().getReadTextPageArray();
            CheckDetailStudentInfo info =
                    detail == null ? studentDetail.getSubmitHomeWorkReadInfo() : detail.getSubmitHomeWorkReadInfo();
            List<ReadRecordInfo> recordArray = info != null ? info.getRecordList() : null;
            // Page i gets the record at index i when one exists. Otherwise it gets a null record
            // and, only when showType is 1, the first image of its first answer source. With 4
            // pages and 2 records, pages 0 and 1 show records and pages 2 and 3 are fresh.
            for (int i = 0; i < answerSourceList.size(); i++) {
                ArrayList<AnswerSourceInfo> list = (ArrayList<AnswerSourceInfo>) answerSourceList.get(i);
                if (recordArray != null && i < recordArray.size()) {
                    ReadRecordInfo readInfo = recordArray.get(i);
                    OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(readInfo, getPresenter().joinAnswerText(list), list, "", i);
                    fragments.add(fragment);
                    // Only the first page's record sets the initial title score.
                    if (i == 0) {
                        setProgress(Float.parseFloat(readInfo.getScore()));
                    }
                } else {
                    String imgUrl = "";
                    if (list != null && list.size() > 0) {
                        List<String> contents = list.get(0).getImgs();// 学生每页原文对应的图片
                        if (contents != null && contents.size() > 0) {
                            imgUrl = contents.get(0);
                        }
                    }
                    OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(null, getPresenter().joinAnswerText(list), list, showType == 1 ? imgUrl : "", i);
                    fragments.add(fragment);
                }
            }
            // Hands the records to the presenter and starts on the last recorded page. With 3
            // records currentPosition becomes 2; with an empty list Math.max(-1, 0) gives 0.
            if (recordArray != null) {
                getPresenter().restoreRecords(recordArray);
                currentPosition = Math.max(recordArray.size() - 1, 0);
            }
        }
        // setCurrentItem runs after setAdapter because the pager needs its pages before it can
        // move to one.
        pageAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vpOriginal.setAdapter(pageAdapter);
        vpOriginal.setCurrentItem(currentPosition);
        vpOriginal.setOffscreenPageLimit(1);
        // Refreshes controls and the indicator for the page just selected.
        resetRecord();
        updatePageIndicator();
    }

    /**
     * Finishes only when the exit dialog's confirm branch has set shouldFinish.
     */
    @Override
    public void onRecordStopped() {
        if (shouldFinish) {
            this.finish();
        }
    }

    /**
     * Single-record mode opens both swipe directions. In homework mode setLeftable is true only
     * when the current page has a ReadPageInfo, while setRightable is always true.
     */
    private void updatePagerSwipe() {
        if (isLocalMode || studentDetail == null) {
            vpOriginal.setLeftable(true);
            vpOriginal.setRightable(true);
        } else {
            SparseArray<ReadPageInfo> infoArr = getPresenter().getPageInfos();
            if (infoArr != null && infoArr.size() > 0) {
                ReadPageInfo info = infoArr.get(currentPosition);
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
    }

    /**
     * Puts the controls into a base state: record view visible and running animation stopped,
     * playback hidden, tip hidden. Single-record mode then shows only playback, without the next
     * or re-record buttons. In homework mode a recorded page shows playback with both buttons, and
     * an unrecorded page shows the record tip. The check on isFinishing skips all view work while
     * the activity is closing.
     */
    @Override
    public void resetRecord() {
        if (!XiaoXueReadOriginalAct.this.isFinishing()) {
            layoutPlayAudio.setVisibility(View.GONE);
            mRecordAnimView.setVisibility(View.VISIBLE);
            mRecordAnimView.stop();
            updateRecordTip(false);
            if (isLocalMode || studentDetail == null) {
                mRecordAnimView.setVisibility(View.GONE);
                layoutPlayAudio.setVisibility(View.VISIBLE);
                ibtnNextPager.setVisibility(View.GONE);
                ibtnPlayBefore.setVisibility(View.GONE);
                setPlayingState(false);
            } else {
                SparseArray<ReadPageInfo> infoArr = getPresenter().getPageInfos();
                if (infoArr != null && infoArr.size() > 0) {
                    ReadPageInfo info = infoArr.get(currentPosition);
                    if (info != null) {
                        mRecordAnimView.setVisibility(View.GONE);
                        layoutPlayAudio.setVisibility(View.VISIBLE);
                        ibtnNextPager.setVisibility(View.VISIBLE);
                        ibtnPlayBefore.setVisibility(View.VISIBLE);
                        setPlayingState(false);
                    } else {
                        updateRecordTip(true);
                    }
                } else {
                    updateRecordTip(true);
                }
            }

            // Example: with 3 fragments and currentPosition 2, 2 + 1 == 3, so the button reads as
            // complete with the finished icon; on earlier pages it reads as next page.
            if (currentPosition + 1 == fragments.size()) {
                ibtnNextPager.setText(R.string.common_btn_text_complete);
                ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_finished), null);
            } else {
                ibtnNextPager.setText(R.string.homework_original_next_page);
                ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_nextpage), null);
            }
            // Swipe locks are refreshed last, which also releases the full lock set by
            // onRecordStarted.
            updatePagerSwipe();
        }
    }

    /**
     * A negative score clears the title. Otherwise local mode shows the score truncated to an int
     * (87.9 shows "87") and homework mode shows a level text, both in the colour HomeworkUtils
     * picks for that score.
     */
    @Override
    public void setProgress(float score) {
        if (tvTitle != null) {
            if (score < 0) {
                tvTitle.setText("");
            } else {
                if (isLocalMode) {
                    tvTitle.setText("" + ((int) score));
                } else {
                    tvTitle.setText(HomeworkUtils.getScoreLevelText(score));
                }
                tvTitle.setTextColor(HomeworkUtils.getScoreColor(this, score));
                tvTitle.setTextSize(25);
            }
        }
    }

    /**
     * Shows the time left out of 136000 ms. If counter is 130500, 5500 ms remain and
     * formatTime(5500) is shown; at 1000 ms or less it shows "00:00". The null check covers calls
     * after the view is gone.
     */
    @Override
    public void showRecordTime(long counter) {
        long duration = 136000L - counter;
        if (btnPlayAudio != null) {
            if (duration <= 1000) {
                btnPlayAudio.setText("00:00");
            } else {
                btnPlayAudio.setText(getPresenter().formatTime(duration));
            }
        }
    }

    /**
     * The toast appears only when the microphone permission is held; resetRecord runs either way.
     */
    @Override
    public void showTimeoutTip() {
        if (EasyPermissions.hasPermissions(mAppContext, AppConstants.RECORD_AUDIO_PERMISSIONS)) {
            if (AppUtils.isNetworkConnected(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_limit_tip));
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            }
        }
        resetRecord();
    }

    /**
     * Posts the evaluation result with the current page index on RxBus code 36, the same code
     * onRecordStarted uses with a null result, then shows the overall score. Nothing happens while
     * the activity is finishing.
     */
    @Override
    public void showEvaluation(LanvaTiaResultInfo info, List<AnswerSourceInfo> list) {
        if (!isFinishing()) {
            ReadOriginalRxBusEvent readOriginalRxBusEvent = new ReadOriginalRxBusEvent(info, list);
            readOriginalRxBusEvent.setIndex(currentPosition);
            RxBus.getInstance().postWithCode(36, readOriginalRxBusEvent);
            setProgress((float) info.getOverall());
        }
    }

    /**
     * Handles the return from XiaoXueWorkRecordDetailAct. With "isUpdate", it posts true on RxBus
     * code 8 and finishes with "isSubmit" true only when no page is left unsubmitted. Otherwise a
     * position of 0 or more jumps to that page in edit mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_READ) {
            this.isEditMode = false;
            updateHeadBackIcon();
            // Defaults to -1, which means stay on the current page and leave edit mode.
            int position = intent.getIntExtra("position", -1);
            boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                RxBus.getInstance().postWithCode(8, true);
                Intent i = new Intent();
                i.putExtra("isSubmit", StringUtils.isEmpty(getPresenter().getUnsubmittedPages(fragments.size())));
                this.setResult(Activity.RESULT_OK, i);
                this.finish();
            } else {
                if (position >= 0) {
                    currentPosition = position;
                    vpOriginal.setCurrentItem(position);
                    this.isEditMode = true;
                    updateHeadBackIcon();
                }
            }
        }
    }

    /**
     * In edit mode, an active recording only triggers showConnecting. Otherwise it goes to the
     * summary, or to the current-page dialog if any page lacks sound. Outside edit mode, a long
     * enough recording asks before staying to finish, and a short one triggers showConnecting and
     * finishes at once. Homework mode with any page info asks before leaving; all other cases
     * simply finish.
     */
    private void handleBack() {
        SparseArray<ReadPageInfo> infoArr = getPresenter().getPageInfos();
        if (isEditMode) {
            if (isEvaluating()) {
                getPresenter().showConnecting();
            } else {
                String pageNum = getPresenter().getPagesWithoutSound(fragments.size());
                if (StringUtils.isEmpty(pageNum)) {
                    onPlayStopped();
                } else {
                    showCurrentPageDialog(pageNum);
                }
            }
        } else {
            if (isEvaluating()) {
                if (isPlaying()) {
                    showExitDialog(true);
                } else {
                    getPresenter().showConnecting();
                    this.finish();
                }
            } else if (!isLocalMode && studentDetail != null && infoArr.size() > 0) {
                showExitDialog(false);
            } else {
                this.finish();
            }
        }
    }

    /**
     * Lists unsubmitted pages. Confirm submits the next page through the presenter only when a
     * network is present. The dialog cannot be dismissed by touching outside.
     */
    private void showUnsubmittedDialog(String pageNum) {
        String content = getString(R.string.homework_some_page_no_submit, pageNum);
        View viewHead = DialogView.newInstance().getHeaderView(XiaoXueReadOriginalAct.this, true, null, false, R.drawable.homework_task_li_read);
        View viewContent = DialogView.newInstance().getContentView(XiaoXueReadOriginalAct.this, content, true);
        View viewFooter = DialogView.newInstance().getFooterView(XiaoXueReadOriginalAct.this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(viewHead)
                .setFooterView(viewFooter)
                .setContentView(viewContent)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragment, View v) {
                        int i = v.getId();
                        if (i == R.id.tv_confirm) {
                            fragment.dismiss();
                            if (hasNetwork()) {
                                getPresenter().submitNextPage();
                            } else {
                                showToast(getString(R.string.network_not_connected));
                            }
                        } else if (i == R.id.tv_cancel) {
                            fragment.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * With shouldStay, confirm does not finish at once: it sets shouldFinish and starts
     * showConnecting, and onRecordStopped finishes later. Without it, confirm finishes
     * immediately.
     */
    private void showExitDialog(final boolean shouldStay) {
        String content = getString(R.string.homework_read_back_notice);
        View viewHead = DialogView.newInstance().getHeaderView(XiaoXueReadOriginalAct.this, true, null, false, R.drawable.homework_task_li_read);
        View viewContent = DialogView.newInstance().getContentView(XiaoXueReadOriginalAct.this, content, true);
        View viewFooter = DialogView.newInstance().getFooterView(XiaoXueReadOriginalAct.this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(viewHead)
                .setFooterView(viewFooter)
                .setContentView(viewContent)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragment, View v) {
                        int i = v.getId();
                        if (i == R.id.tv_confirm) {
                            fragment.dismiss();
                            if (shouldStay) {
                                shouldFinish = true;
                                getPresenter().showConnecting();
                            } else {
                                finish();
                            }
                        } else if (i == R.id.tv_cancel) {
                            fragment.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Confirm goes to the summary even though the listed pages have no sound; cancel just closes
     * the dialog.
     */
    private void showCurrentPageDialog(String pageNum) {
        String content = getString(R.string.homework_current_page_no_submit, pageNum);
        View viewHead = DialogView.newInstance().getHeaderView(XiaoXueReadOriginalAct.this, true, null, false, R.drawable.homework_task_li_read);
        View viewContent = DialogView.newInstance().getContentView(XiaoXueReadOriginalAct.this, content, true);
        View viewFooter = DialogView.newInstance().getFooterView(XiaoXueReadOriginalAct.this, getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(viewHead)
                .setFooterView(viewFooter)
                .setContentView(viewContent)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragment, View v) {
                        int i = v.getId();
                        if (i == R.id.tv_confirm) {
                            fragment.dismiss();
                            onPlayStopped();
                        } else if (i == R.id.tv_cancel) {
                            fragment.dismiss();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * The system back key follows the same rules as the header back button; super is never called,
     * so back never finishes directly.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Stops and drops the player before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The listener is replaced on every play. When playback finishes, the countdown stops and the
     * controls return to their resting state.
     */
    private void playAudio(String src) {
        audioPlayer.playPath(src);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onProgress(MediaPlayer player) {
            }

            @Override
            public void onFinished() {
                getPresenter().stopCountdown();
                resetRecord();
            }
        });
    }

    /**
     * Stops playback, averages score, skill and completeness over all pages, and opens the summary
     * screen for a result.
     */
    @Override
    public void onPlayStopped() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        SparseArray<ReadPageInfo> pageInfos = getPresenter().getPageInfos();
        // Averages are taken over all pages, and a page with no info adds 0. For example, scores
        // 90 and 80 across 3 pages give 170 / 3 ≈ 56.67 before the float's string form goes to
        // StringUtils.toInt.
        float score = 0, skilled = 0, complete = 0;
        for (int i = 0; i < fragments.size(); i++) {
            ReadPageInfo info = pageInfos.get(i);
            if (info != null) {
                score += info.getScore();
                skilled += info.getSkilled();
                complete += info.getCompleteness();
            }
        }
        // When the presenter holds no page info, all three values are 0 without dividing.
        totalScore = pageInfos.size() == 0 ? 0 : StringUtils.toInt(score / fragments.size() + "");
        int mySkilled = pageInfos.size() == 0 ? 0 : StringUtils.toInt(skilled / fragments.size() + "");
        int myCompleteness = pageInfos.size() == 0 ? 0 : StringUtils.toInt(complete / fragments.size() + "");
        // The summary's answer comes back through onActivityResult with REQUEST_CODE_READ.
        XiaoXueWorkRecordDetailAct.startForResult(
                this,
                studentDetail,
                getPresenter().getPageItems(fragments.size()),
                totalScore,
                mySkilled,
                myCompleteness,
                REQUEST_CODE_READ);
    }

    /**
     * Shows a confirmation dialog. Only the sure button id is handled: it posts true on RxBus code
     * 7 and finishes. Outside touches do not close it.
     */
    @Override
    public void onPlayStarted() {
        LayoutInflater factory = LayoutInflater.from(XiaoXueReadOriginalAct.this);
        final View viewBodyCommon = factory.inflate(R.layout.homework_dialog_no_english_question, null);//用我们自己定好的布局
        TextView tvContent = (TextView) viewBodyCommon.findViewById(R.id.tv_dialog_content);
        tvContent.setText(getString(R.string.homework_oral_work_delete));
        CommonFragmentDialog.newInstance()
                .setContentView(viewBodyCommon)
                .setBackgroundResource(R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragment, View v) {
                        int i = v.getId();
                        if (i == R.id.tv_no_paragraph_sure) {
                            fragment.dismiss();
                            RxBus.getInstance().postWithCode(7, true);
                            finish();
                        }
                    }
                })
                .setMargin(20)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(this.getSupportFragmentManager());
    }

    /**
     * Reports shouldFinish, which only the exit dialog's stay branch sets to true.
     */
    @Override
    public boolean isRecording() {
        return shouldFinish;
    }

    /**
     * Starts the record animation and posts the current page's answer sources with a null result
     * on RxBus code 36. It locks both swipe directions; they stay locked until updatePagerSwipe
     * runs again.
     */
    @Override
    public void onRecordStarted() {
        mRecordAnimView.start();
        ReadOriginalRxBusEvent readOriginalRxBusEvent = new ReadOriginalRxBusEvent(null, getPresenter().getStudentDetail().getHomeWorkInfo().getReadTextPageArray().get(currentPosition));
        readOriginalRxBusEvent.setIndex(currentPosition);
        RxBus.getInstance().postWithCode(36, readOriginalRxBusEvent);
        vpOriginal.setRightable(false);
        vpOriginal.setLeftable(false);
    }

    /**
     * False until the record view is bound; otherwise it mirrors the view's isRecording.
     */
    @Override
    public boolean isEvaluating() {
        return mRecordAnimView != null ? mRecordAnimView.isRecording() : false;
    }

    /**
     * Mirrors the record view's isTimeEnough, and is false before the view is bound.
     */
    @Override
    public boolean isPlaying() {
        return mRecordAnimView != null ? mRecordAnimView.isTimeEnough() : false;
    }

    /**
     * Posts to the UI thread so it can be called from any thread. Playing shows the pause icon.
     * Stopping shows the play icon and restores the listen label, which showRecordTime overwrites
     * during countdown.
     */
    private void setPlayingState(final boolean isPlaying) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable;
                if (isPlaying) {
                    drawable = ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_pause);
                } else {
                    drawable = ColorUtils.getDrawable(mAppContext, R.drawable.homework_onlinejoblist_icon_play);
                    btnPlayAudio.setText(getString(R.string.homework_original_listen_audio));
                }
                btnPlayAudio.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        });
    }

    /**
     * Edit mode shows a delete-style icon on the back button; otherwise it shows the normal back
     * icon.
     */
    private void updateHeadBackIcon() {
        if (isEditMode) {
            headBack.setImageResource(R.drawable.icon_del_pre);
        } else {
            headBack.setImageResource(R.drawable.nav_back_bg_xiaoxue);
        }
    }

    /**
     * The text is updated even when the tip is hidden, so it is already right when it is shown
     * again.
     */
    private void updateRecordTip(boolean visible) {
        if (visible) {
            tvRecordTip.setVisibility(View.VISIBLE);
        } else {
            tvRecordTip.setVisibility(View.GONE);
        }
        if (isEvaluating()) {
            tvRecordTip.setText(getString(R.string.homework_original_end_record));
        } else {
            tvRecordTip.setText(getString(R.string.homework_original_start_record));
        }
    }

    /**
     * Example: currentPosition 1, totalPosition 0 and 5 fragments give "2/5". The span covers [0,
     * indexOf("/")), so only "2" is drawn 1.2 times larger.
     */
    private void updatePageIndicator() {
        headRight.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
        String pageText = (currentPosition + 1) + "/" + (totalPosition == 0 ? fragments.size() : totalPosition);
        SpannableStringBuilder style = new SpannableStringBuilder(pageText);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        int start = 0;
        style.setSpan(sizeSpan, start, pageText.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        headRight.setText(style);
    }

    // 9: storage and audio permissions, 16: microphone permission
    private void requestPermission(int target) {
        // Codes other than 9 and 16 are ignored. The code is passed on as the permission request
        // code, so onPermissionsGranted and onPermissionsDenied can tell the two requests apart.
        if (target == 9) {
            ensurePermissions(getString(R.string.permission_app_storage_audio), target, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        } else if (target == 16) {
            ensurePermissions(getString(R.string.permission_app_microphone), target, AppConstants.RECORD_AUDIO_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again with the same code, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    /**
     * Acts only when every permission of the requested group arrives in this one callback. For
     * code 9 it evaluates the current page's answer sources from studentDetail, provided the
     * presenter holds a student detail. For code 16 it runs the recording check.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // If the group has 2 permissions and this callback lists only 1, no evaluation starts.
            if (perms.size() == AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS.length) {
                if (getPresenter().getStudentDetail() != null) {
                    getPresenter().evaluate(studentDetail.getHomeWorkInfo().getReadTextPageArray().get(currentPosition), currentPosition);
                }
            }
        } else if (requestCode == 16) {
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                CameraFileUtils.checkRecordAudio();
            }
        }
    }
}
