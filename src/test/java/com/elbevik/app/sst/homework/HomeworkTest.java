/*
 * The tests drive the homework screens as teachers and parents against a test campus server that
 * is started and stopped around each test. Before each test, camera, audio and storage are
 * granted, and ShadowMediaPlayer gets an empty media info for any source. Teachers publish work
 * through the type selector and the publish screens. Parents find it on a state page of the
 * homework list and hand in photos, readings or spoken English, whose audio comes from Voice fed
 * to ShadowAudioRecord. Teachers then check scores, comment, recommend, remind and page through
 * lists. Steps poll with App.idle or App.waitFor, because the server's replies arrive after the
 * call that asked for them.
 */
package com.elbevik.app.sst.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.homework.request.HomeWorkApi;
import com.elbevik.app.sst.homework.view.activity.HomeWorkRemindAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueReadOriginalAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueReadingPreviewAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkRecordDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAchievementCheckAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAnswerSeeAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAudioRecordAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSituationalDialogueAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueCheckStudentAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEngCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEnglishParagraphAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEnglishWorkReportAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHappyLearningAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueParagraphPreviewAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkNoticeBrowseDetailAct;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueMissionOnlineFragment;
import com.elbevik.app.sst.homework.view.activity.XiaoXueOralEnglishAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSpokenEnglishWorkAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHomeWorkListAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionChooseStudentAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionCompleteAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionPublishAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionRecordAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionSubmitAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishTypeSelectAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishedMissionDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSubmittedMissionDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSelBookResourceAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSelChapterAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSelClassAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSelParagraphAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueTeacherPublishMissionAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueTypeSelectAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkNoticeAct;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.testing.App;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.daimajia.swipe.SwipeLayout;
import com.iflytek.cloud.ui.RecognizerDialog;

import campus.server.CampusServer;
import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Homework: a teacher sets it for a class, a pupil's parent finds it and hands it in, the teacher checks it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
        // Granting up front lets screens that check these permissions open without a request.
        // Tests about refusal deny the permissions again themselves.
        shadowOf(App.app()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE");
        // the dictation's click sound, as the player reads it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTeacherSetsHomeworkForAClassAndFindsItRunning() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(HomeworkService.class).openHomework(home);
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_dianzi_work);
        Intent classes = App.next();
        assertEquals(XiaoXueSelClassAct.class.getName(), classes.getComponent().getClassName());
        // The class chooser is never run. receiveResult hands the type screen a RESULT_OK carrying
        // class code C0102 under "extra.class_codes" and its name under "extra.class_names".
        shadowOf(types).receiveResult(classes, Activity.RESULT_OK,
                new Intent().putExtra("extra.class_codes", "C0102").putExtra("extra.class_names", "一年级2班"));
        XiaoXueMissionPublishAct publish = Screens.next(XiaoXueMissionPublishAct.class);
        // typed text, then dictated text (iFlytek stand-in)
        EditText content = publish.findViewById(R.id.editText);
        content.setText("背诵古诗");
        // With the cursor at the end, the dictated words land after "背诵古诗". The expected text
        // shows that the screen also closes the sentence with "。".
        content.setSelection(content.length());
        App.click(publish, R.id.iv_micro);
        RecognizerDialog.getShowing().answer("《春晓》");
        App.idle();
        assertEquals("背诵古诗《春晓》。", content.getText().toString());
        App.click(publish, R.id.btn_head_right);

        // published, the teacher's list opens: the homework runs (its second tab)
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        RecyclerView running = page(list, 1).getView().findViewById(R.id.recyclerview);
        Rows.rowWith(running, R.id.tv_description, "背诵古诗《春晓》。");
        // back while a video plays full screen leaves full screen, and the list stays open
        VideoPlayerAware player = new VideoPlayerAware(list);
        ((ViewGroup) list.findViewById(android.R.id.content)).addView(player);
        player.setUp("http://localhost/video.mp4", "", Jzvd.SCREEN_NORMAL);
        Jzvd.setCurrentJzvd(player);
        player.gotoScreenFullscreen();
        // Back must only leave full screen, which is why the list must not be finishing
        // afterwards.
        list.onBackPressed();
        assertFalse(list.isFinishing());
    }

    @Test
    public void aTeacherSetsAReadingHomeworkFromATextbook() {
        Screens.service(HomeworkService.class).openHomework(Screens.loginAs("lilaoshi", "Li123456"));
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_langdu_work);
        // firstGradeClass supplies the first grade and its class C0101, the grade and class the
        // reading flow is set for.
        shadowOf(types).receiveResult(App.next(), Activity.RESULT_OK, firstGradeClass());
        // the textbook, then its text, then all its paragraphs
        openText(Screens.next(XiaoXueSelBookResourceAct.class), "语文 一年级下册");
        XiaoXueSelParagraphAct paragraphs = Screens.next(XiaoXueSelParagraphAct.class);
        App.click(paragraphs, R.id.tv_publish);
        XiaoXueTeacherPublishMissionAct publish = Screens.next(XiaoXueTeacherPublishMissionAct.class);
        App.click(publish, R.id.btn_head_right);
        App.idle();

        // the pupil's parent finds it to do
        Screens.logOut(publish);
        Screens.service(HomeworkService.class).openHomeworkList(Screens.loginAs("13900000001", "Chen1234"));
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        RecyclerView toDo = page(list, 0).getView().findViewById(R.id.recyclerview);
        assertTrue(Rows.text(Rows.row(toDo, 0), R.id.tv_description).contains("春夏秋冬"));
    }

    @Test
    public void aTeacherSetsSpokenEnglishFromATextbooksParagraphs() {
        Screens.service(HomeworkService.class).openHomework(Screens.loginAs("lilaoshi", "Li123456"));
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_kouyu_work);
        shadowOf(types).receiveResult(App.next(), Activity.RESULT_OK, firstGradeClass());
        XiaoXueSelChapterAct chapters = openText(Screens.next(XiaoXueSelBookResourceAct.class), "英语 一年级下册");
        // each paragraph of the text is one to follow: the second is picked, then published
        Intent pick = App.next();
        XiaoXueEnglishParagraphAct paragraphs = App.open(pick);
        ExpandableListView list = paragraphs.findViewById(R.id.lv_english_paragraph);
        // Idles up to 10 rounds until the adapter has at least two groups, since group 1 is the
        // one tapped next.
        for (int i = 0; i < 10 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() < 2); i++) {
            App.idle();
        }
        // The adapter builds a fresh view for group 1, and the tap goes to that view's check box.
        App.click(list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.cb_paragraph_select));
        App.click(paragraphs, R.id.tv_go_publish);
        // Robolectric does not pass a finished screen's result to the screen that started it, so
        // each child's code and intent are handed over by hand. The publish step below is handled
        // the same way.
        shadowOf(chapters).receiveResult(pick, shadowOf(paragraphs).getResultCode(), shadowOf(paragraphs).getResultIntent());
        Intent set = App.next();
        XiaoXueTeacherPublishMissionAct publish = App.open(set);
        App.click(publish, R.id.btn_head_right);
        // Idles up to 10 rounds and stops once the publish screen is finishing, so its result is
        // set before it is passed on.
        for (int i = 0; i < 10 && !publish.isFinishing(); i++) {
            App.idle();
        }
        shadowOf(chapters).receiveResult(set, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

        XiaoXueHomeWorkListAct homework = Screens.next(XiaoXueHomeWorkListAct.class);
        RecyclerView running = page(homework, 1).getView().findViewById(R.id.recyclerview);
        assertTrue(Rows.text(Rows.row(running, 0), R.id.tv_description).contains("Hello"));
    }

    @Test
    public void aParentReadsTheEnglishTextAfterItsRecordingTheEngineScoresItAndTheReportShowsTheLevel() {
        handInEnglish();
        // handed in, the work's report opens with the pupil's level
        XiaoXueEnglishWorkReportAct report = Screens.next(XiaoXueEnglishWorkReportAct.class);
        // Row 0 of the report's list is its header, which holds the level and the work's title.
        View header = Rows.row(report.findViewById(R.id.recyclerview), 0);
        assertEquals("优秀", Rows.text(header, R.id.tv_personal_average));
        assertEquals("英语跟读 Unit 1", Rows.text(header, R.id.tv_desc));
        // the question's answers, each with its level
        RecyclerView questions = report.findViewById(R.id.recyclerview);
        App.click(Rows.rowWith(questions, R.id.tv_item_title, "Hello").findViewById(R.id.subject_layout));
        XiaoXueAnswerSeeAct answers = Screens.next(XiaoXueAnswerSeeAct.class);
        View answer = Rows.rowWith(answers.findViewById(R.id.recyclerview), R.id.tv_content, "Hello, I am Tom.");
        assertEquals("优秀", Rows.text(answer, R.id.tv_score));
        // the class's scores, from the report's foot
        RecyclerView rows = report.findViewById(R.id.recyclerview);
        // The last row of the report is its foot, and that foot opens the class's scores.
        App.click(Rows.row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.layout_foot));
        XiaoXueCheckStudentAct classmates = Screens.next(XiaoXueCheckStudentAct.class);
        assertEquals("优秀", Rows.text(Rows.rowWith(classmates.findViewById(R.id.recyclerview), R.id.tv_name, "陈小明"), R.id.tv_score));
    }

    @Test
    public void aTeacherOpensAClassesEnglishScoresAndAPupilsReport() {
        Screens.logOut(handInEnglish());
        XiaoXueEngCheckDetailAct detail = openHomework("lilaoshi", "Li123456", 4, "英语跟读 Unit 1", XiaoXueEngCheckDetailAct.class);
        // Polls for up to 3 s until the average shows. The poll's result is not checked here; the
        // parse below fails if the text never came.
        App.waitFor(() -> !Rows.text(detail.getWindow().getDecorView(), R.id.tv_avg_score).isEmpty(), 3000);
        // one of the class's two pupils handed it in: the class's mean is that pupil's score, at the quality set
        String score = Rows.text(detail.getWindow().getDecorView(), R.id.tv_avg_score);
        // The score is only required to be at least 85. Every later check expects this same text
        // wherever the score appears.
        assertTrue(Integer.parseInt(score) >= 85);
        // "1/2" means one of the class's two pupils handed the work in.
        assertEquals("1/2", Rows.text(detail.getWindow().getDecorView(), R.id.tv_submit_count));
        // Fragment 0 is the by-pupil page. Fragment 1, used after tv_subject_score is tapped, is
        // the by-question page.
        RecyclerView pupils = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        App.waitFor(() -> pupils.getAdapter() != null && pupils.getAdapter().getItemCount() == 2, 3000);
        // Row 0 of the pupil list shows the standard text rather than a pupil.
        assertEquals(detail.getString(R.string.homework_standard), Rows.text(Rows.row(pupils, 0), R.id.tv_score_desc));
        View pupil = Rows.rowWith(pupils, R.id.tv_name, "陈小明");
        assertEquals(score, Rows.text(pupil, R.id.tv_score));
        // the pupil's report: the teacher sees the score itself
        App.click(pupil.findViewById(R.id.layout_root));
        XiaoXueAchievementCheckAct report = Screens.next(XiaoXueAchievementCheckAct.class);
        assertEquals(score, Rows.text(Rows.row(report.findViewById(R.id.recyclerview), 0), R.id.tv_personal_average));
        // by question: the class's mean on the text's one question
        App.click(detail, R.id.tv_subject_score);
        RecyclerView questions = detail.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        App.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 1, 3000);
        View question = Rows.rowWith(questions, R.id.tv_item_title, "Hello");
        // The question list adds "分" after the number, while the pupil lists show the bare number.
        assertEquals(score + "分", Rows.text(question, R.id.tv_item_score));
        // its answer: the class's mean, and who read it
        App.click(question.findViewById(R.id.subject_layout));
        XiaoXueSituationalDialogueAct answers = Screens.next(XiaoXueSituationalDialogueAct.class);
        ExpandableListView list = answers.findViewById(R.id.exlv_select_classes);
        // Group 0 is the question's answer, and its children are the pupils who read it. Expanding
        // it makes child 0 the one reader.
        View answer = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Hello, I am Tom.", Rows.text(answer, R.id.tv_title));
        assertEquals(score + "分", Rows.text(answer, R.id.tv_average_score));
        list.expandGroup(0);
        App.idle();
        View reader = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("陈小明", Rows.text(reader, R.id.tv_stu_name));
        assertEquals(score, Rows.text(reader, R.id.tv_score));
    }

    @Test
    public void aTeacherSeesThePupilWhoHandedInEnglishOnTheCheckAndOpensHisCheck() {
        Screens.logOut(handInEnglish());
        XiaoXueEngCheckDetailAct detail = openHomework("lilaoshi", "Li123456", 4, "英语跟读 Unit 1", XiaoXueEngCheckDetailAct.class);
        // the pupils' list as the screen lays it out: his row, with his score
        assertTrue(App.waitFor(() -> App.findText(detail.getWindow().getDecorView(), "陈小明") != null, 3000));
        // The name's parent view is taken as the row that also holds that pupil's score.
        View row = (View) App.findText(detail.getWindow().getDecorView(), "陈小明").getParent();
        String score = Rows.text(row, R.id.tv_score);
        App.clickText(detail, "陈小明");
        XiaoXueAchievementCheckAct check = Screens.next(XiaoXueAchievementCheckAct.class);
        assertEquals("陈小明", Rows.text(check.getWindow().getDecorView(), R.id.tv_head_center_title));
        assertEquals(score, Rows.text(Rows.row(check.findViewById(R.id.recyclerview), 0), R.id.tv_personal_average));
    }

    @Test
    public void aTeacherSetsTheEndOfTheEnglishHomeworkFromItsReport() {
        XiaoXueEngCheckDetailAct detail = openHomework("lilaoshi", "Li123456", 1, "英语跟读 Unit 1", XiaoXueEngCheckDetailAct.class);
        // An empty stop time means the detail has not loaded yet; "未设置" is the loaded text when no
        // end is set.
        App.waitFor(() -> !Rows.text(detail.getWindow().getDecorView(), R.id.tv_stop_time).isEmpty(), 3000);
        assertEquals("未设置", Rows.text(detail.getWindow().getDecorView(), R.id.tv_stop_time));
        App.click(detail, R.id.layout_homework_time);
        // The picker that the tap opened is answered through Screens.pickYears before idling for
        // the server's reply.
        Screens.pickYears(1);
        App.idle();
        assertEquals(detail.getString(R.string.homework_setting_success), App.lastToast());
        // the homework ends then: the teacher's detail says so when opened again
        XiaoXueEngCheckDetailAct again = App.open(detail.getIntent());
        App.waitFor(() -> !"未设置".equals(Rows.text(again.getWindow().getDecorView(), R.id.tv_stop_time)), 3000);
        assertEquals(Rows.text(detail.getWindow().getDecorView(), R.id.tv_stop_time), Rows.text(again.getWindow().getDecorView(), R.id.tv_stop_time));
    }

    @Test
    public void aParentReadsAChineseTextPageByPageTheEngineScoresItAndTheReadingIsHandedIn() {
        XiaoXueWorkRecordDetailAct record = readTheChineseText();
        assertEquals("优秀", Rows.text(record.getWindow().getDecorView(), R.id.tv_work_score));
    }

    @Test
    public void aPageReadForUnderThreeSecondsIsNotScored() {
        XiaoXueReadingPreviewAct preview = openHomework("13900000001", "Chen1234", 0, "朗读《春夏秋冬》", XiaoXueReadingPreviewAct.class);
        App.click(preview, R.id.tv_start_read);
        XiaoXueReadOriginalAct read = App.open(App.next());
        App.idle();
        // The voice itself is long: 12 stretches make 7.2 s. The take is short because the second
        // tap comes straight after the first, with no idle between them.
        ShadowAudioRecord.setSource(new Voice(12));
        App.click(read.findViewById(R.id.layout_read));
        App.click(read.findViewById(R.id.layout_read));
        assertEquals(read.getString(R.string.homework_audio_limit_tip), App.lastToast());
        // No page info is kept for the refused take.
        assertEquals(0, read.getPresenter().getPageInfos().size());
    }

    @Test
    public void aTeacherOpensAClassesReadingScoresAndAPupilsPages() {
        Screens.logOut(readTheChineseText());
        XiaoXueCheckDetailAct detail = openHomework("lilaoshi", "Li123456", 4, "朗读《春夏秋冬》", XiaoXueCheckDetailAct.class);
        App.waitFor(() -> !Rows.text(detail.getWindow().getDecorView(), R.id.tv_avg_score).isEmpty(), 3000);
        // the one pupil who handed it in reached the quality set: the class's mean is that pupil's score
        String score = Rows.text(detail.getWindow().getDecorView(), R.id.tv_avg_score);
        // Only a lower bound is checked; the same text must then match the pupil's row and his
        // record.
        assertTrue(Integer.parseInt(score) >= 85);
        View pupil = Rows.rowWith(detail.findViewById(R.id.recyclerview), R.id.tv_name, "陈小明");
        assertEquals(score, Rows.text(pupil, R.id.tv_score));
        // the pupil's pages: the teacher sees the score itself
        App.click(pupil.findViewById(R.id.layout_root));
        XiaoXueWorkRecordDetailAct record = Screens.next(XiaoXueWorkRecordDetailAct.class);
        App.waitFor(() -> !Rows.text(record.getWindow().getDecorView(), R.id.tv_work_score).isEmpty(), 3000);
        assertEquals(score, Rows.text(record.getWindow().getDecorView(), R.id.tv_work_score));
        // the class's pupils, then those who handed it in, with their scores
        App.click(detail, R.id.tv_submit_count);
        XiaoXueMissionChooseStudentAct pupils = Screens.next(XiaoXueMissionChooseStudentAct.class);
        App.click(pupils, R.id.tv_mission_check);
        XiaoXueCheckStudentAct handedIn = Screens.next(XiaoXueCheckStudentAct.class);
        assertEquals(score, Rows.text(Rows.rowWith(handedIn.findViewById(R.id.recyclerview), R.id.tv_name, "陈小明"), R.id.tv_score));
    }

    /**
     * A parent opens the seeded Chinese text to read, reads each page aloud (a voice for each character) for the
     * engine to score, finds the pages' level and hands the reading in; the reading's record then opens.
     */
    private static XiaoXueWorkRecordDetailAct readTheChineseText() {
        XiaoXueReadingPreviewAct preview = openHomework("13900000001", "Chen1234", 0, "朗读《春夏秋冬》", XiaoXueReadingPreviewAct.class);
        App.click(preview, R.id.tv_start_read);
        Intent reading = App.next();
        XiaoXueReadOriginalAct read = App.open(reading);
        App.idle();
        // each paragraph is a page
        for (int page = 0; page < 2; page++) {
            // A fresh Voice for each page, because a Voice is read from its start only once and
            // returns nothing after that.
            ShadowAudioRecord.setSource(new Voice(12));
            App.click(read.findViewById(R.id.layout_read));
            // Four idle rounds between the two taps let the recording run before it stops. Without
            // them the take would be too short, as in aPageReadForUnderThreeSecondsIsNotScored.
            for (int i = 0; i < 4; i++) {
                App.idle();
            }
            App.click(read.findViewById(R.id.layout_read));
            App.waitFor(() -> read.getPresenter().getPageInfos().size() > 0, 5000);
            // After the last page, the next-page button starts the local score screen, which
            // App.next returns below.
            App.click(read, R.id.ibtn_next_page);
        }
        // the pages' level, then handed in
        Intent scores = App.next();
        XiaoXueWorkRecordDetailAct local = App.open(scores);
        // The level is read before handing in so it can be compared with the record the server
        // returns.
        String level = Rows.text(local.getWindow().getDecorView(), R.id.tv_work_score);
        App.click(local, R.id.tv_submit_now);
        // Results travel down the stack by hand: the local record's result goes to the reading
        // screen, then the reading screen's result goes to the preview.
        shadowOf(read).receiveResult(scores, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        shadowOf(preview).receiveResult(reading, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        // the reading's record, from the server, shows the same level
        XiaoXueWorkRecordDetailAct record = Screens.next(XiaoXueWorkRecordDetailAct.class);
        App.waitFor(() -> !Rows.text(record.getWindow().getDecorView(), R.id.tv_work_score).isEmpty(), 3000);
        assertEquals(level, Rows.text(record.getWindow().getDecorView(), R.id.tv_work_score));
        return record;
    }

    /** A parent scores the seeded English homework well (a voice for each word) and hands it in. */
    private static XiaoXueSpokenEnglishWorkAct handInEnglish() {
        // the microphone hears one stretch of voice for each word of "Hello, I am Tom."
        ShadowAudioRecord.setSource(new Voice(4));
        XiaoXueSpokenEnglishWorkAct work = scoreTheEnglishQuestion("优秀");
        App.click(work, R.id.tv_submit_now);
        return work;
    }

    @Test
    public void englishWorkScoredBelowTheQualitySetIsNotHandedInAtOnce() {
        // the microphone hears nothing: the engine scores 0, the teacher asked for 60
        ShadowAudioRecord.setSource(new Voice(0));
        XiaoXueSpokenEnglishWorkAct work = scoreTheEnglishQuestion("加油");
        App.click(work, R.id.tv_submit_now);
        assertTrue(App.findText(dialog(work).getWindow().getDecorView(), work.getString(R.string.homework_work_not_quality)) != null);
    }

    @Test
    public void homeworkWithoutContentIsNotSet() {
        XiaoXueMissionPublishAct publish = publishPage();
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.homework_input_pub_content), App.lastToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aTeacherChoosesAudioAsTheWorkType() {
        XiaoXueMissionPublishAct publish = publishPage();
        App.click(publish, R.id.sendWorkTypeLayout);
        Intent pick = App.next();
        XiaoXueTypeSelectAct chooser = (XiaoXueTypeSelectAct) App.open(pick);
        Screens.clickRow((RecyclerView) chooser.findViewById(R.id.recyclerview), 1, R.id.ll_mission_select);
        shadowOf(publish).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(TaskType.AUDIO.getName(), ((TextView) publish.findViewById(R.id.tvWorkType)).getText().toString());
    }

    @Test
    public void aMicrophoneRefusedOnTheRecordScreenIsNotAskedForAgainUntilRecordIsTapped() {
        Screens.service(HomeworkService.class).openHomeworkByType(Screens.loginAs("lilaoshi", "Li123456"), 60);
        XiaoXueAudioRecordAct record = Screens.next(XiaoXueAudioRecordAct.class);
        shadowOf(App.app()).denyPermissions(AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        App.click(record, R.id.iv_mission_record);
        Screens.refuseOnce(record, 16, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        assertEquals(record.getString(R.string.permission_deny_tip), App.lastToast());
        // granted later, a tap on record records: playing is refused until it stops
        shadowOf(App.app()).grantPermissions(AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        App.click(record, R.id.iv_mission_record);
        App.click(record, R.id.iv_mission_play);
        assertEquals(record.getString(R.string.homework_stop_audio_first), App.lastToast());
        App.click(record, R.id.iv_mission_record);
    }

    @Test
    public void aTeacherSetsAnEndTimeWithinTheComingWeek() {
        XiaoXueMissionPublishAct publish = publishPage();
        App.click(publish, R.id.typeRelativeLayout);
        Screens.choose(publish, publish.getString(R.string.homework_set_no_end_time));
        App.click(publish, R.id.typeRelativeLayout);
        Screens.choose(publish, publish.getString(R.string.homework_set_auto_end_time));
        // the picker opens on a day later, inside the week it offers
        Screens.pick(0, 0);
        String end = Rows.text(publish.getWindow().getDecorView(), R.id.tvType);
        assertEquals(DateUtils.format(DateUtils.addDays(new Date(), 1), "MM月dd日"), end.split(" ")[0]);
    }

    @Test
    public void aParentHandsInAPhotoForTheHomework() {
        XiaoXueMissionSubmitAct submit = handInAPhoto();
        assertEquals(submit.getString(R.string.submit_data_success), App.lastToast());
        assertEquals(1, server.school().uploads.size());
    }

    @Test
    public void aParentLeavingThePhotoChosenIsAskedBeforeItIsDropped() {
        XiaoXueMissionSubmitAct submit = choosePhoto();
        submit.onBackPressed();
        App.idle();
        assertFalse(submit.isFinishing());
        assertTrue(App.findText(dialog(submit).getWindow().getDecorView(), submit.getString(R.string.cancel_edit)) != null);
    }

    @Test
    public void aParentWhoRefusesTheCameraIsNotAskedAgainUntilTappingAdd() {
        XiaoXuePublishedMissionDetailAct detail = openSeededHomework("13900000001", "Chen1234", 0);
        for (int i = 0; i < 10 && !"拍下今天的口算练习".equals(Rows.text(detail.getWindow().getDecorView(), R.id.tv_mission_content)); i++) {
            App.idle();
        }
        App.click(detail, R.id.tv_mission_upload);
        XiaoXueMissionSubmitAct submit = Screens.next(XiaoXueMissionSubmitAct.class);
        shadowOf(App.app()).denyPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        GridView images = submit.findViewById(R.id.gv_images);
        images.performItemClick(null, 0, 0);
        Screens.refuseOnce(submit, 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        assertEquals(submit.getString(R.string.permission_deny_tip), App.lastToast());
        // granted later, add opens the picker
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        images.performItemClick(null, 0, 0);
        App.idle();
        assertEquals(SSTImageSelectorAct.class.getName(), App.next().getComponent().getClassName());
    }

    @Test
    public void aTeacherLeavingTheTextTypedIsAskedBeforeItIsDropped() {
        XiaoXueMissionPublishAct publish = publishPage();
        ((EditText) publish.findViewById(R.id.editText)).setText("背诵古诗");
        publish.onBackPressed();
        App.idle();
        assertFalse(publish.isFinishing());
        assertTrue(App.findText(dialog(publish).getWindow().getDecorView(), publish.getString(R.string.cancel_edit)) != null);
    }

    @Test
    public void aTeacherCommentsOnWhatWasHandedInAndTheParentSeesIt() {
        XiaoXueSubmittedMissionDetailAct handedIn = openHandedIn(1);
        ViewGroup compose = ShadowDialog.getLatestDialog().findViewById(R.id.compose);
        ((EditText) compose.getChildAt(1)).setText("字写得很工整");
        App.click(compose.getChildAt(2));
        App.idle();
        Screens.logOut(handedIn);

        // checked, the parent finds it done in time with the comment
        XiaoXuePublishedMissionDetailAct detail = openSeededHomework("13900000001", "Chen1234", 1);
        ListView comments = detail.findViewById(R.id.lv_comment);
        for (int i = 0; i < 10 && (comments.getAdapter() == null || comments.getAdapter().getCount() == 0); i++) {
            App.idle();
        }
        View comment = comments.getAdapter().getView(0, null, comments);
        assertTrue(Rows.text(comment, R.id.tv_common_content).contains("字写得很工整"));
    }

    @Test
    public void aTeacherRemindsAClassOfWhoHasNotHandedIn() {
        // on the page of what runs
        // the class's pupils, those who have not handed it in first
        XiaoXueMissionChooseStudentAct pupils = openClass(openSeededHomework("lilaoshi", "Li123456", 1));
        for (Fragment page : pupils.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("searchType") == 3) {
                App.click(page.getView().findViewById(R.id.tv_mission_remind));
            }
        }
        HomeWorkRemindAct remind = Screens.next(HomeWorkRemindAct.class);
        App.click(remind, R.id.btn_head_right);
        for (int i = 0; i < 10 && !remind.isFinishing(); i++) {
            App.idle();
        }
        assertTrue(remind.isFinishing());
    }

    @Test
    public void aTeacherPullsUpPastTheLastPageOfAClassesPupils() {
        XiaoXueMissionChooseStudentAct pupils = openClass(homeworkForABigClass());
        for (Fragment page : pupils.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("searchType") == 3) {
                GridView grid = page.getView().findViewById(R.id.gv_data_list);
                pullUpTwice(page.getView());
                // Pulled past the end, the grid must hold every pupil of C0102 exactly once: 21
                // after bigClass.
                assertEquals(server.school().pupilsOf("C0102").size(), grid.getAdapter().getCount());
            }
        }
    }

    @Test
    public void aTeacherPullsUpPastTheLastPageOfWhatAClassHandedIn() {
        XiaoXuePublishedMissionDetailAct detail = homeworkForABigClass();
        // The homework's id is read from the detail's "missionId" extra.
        handInBy16(detail.getIntent().getStringExtra("missionId"));
        App.click(openClass(detail), R.id.tv_mission_check);
        XiaoXueMissionCompleteAct works = Screens.next(XiaoXueMissionCompleteAct.class);
        App.idle();
        pullUpTwice(works.getWindow().getDecorView());
        RecyclerView handedIn = works.findViewById(R.id.recyclerview);
        // The 16 hand-ins fill two pages, and each must be listed once.
        assertEquals(16, handedIn.getAdapter().getItemCount());
        // the rows drawn, each with its pupil's name
        assertEquals(works.getString(R.string.homework_my_work), Rows.text(Rows.rowWith(handedIn, R.id.tv_share_title, "学生15"), R.id.tv_share_type));
    }

    @Test
    public void aTeacherPullsUpPastTheLastPageOfTheReadingsHandedIn() {
        bigClass();
        Screens.service(HomeworkService.class).openHomework(Screens.loginAs("lilaoshi", "Li123456"));
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_langdu_work);
        // The added extra replaces C0101 with C0102, the big class, while keeping the first grade
        // and the class name.
        shadowOf(types).receiveResult(App.next(), Activity.RESULT_OK, firstGradeClass().putExtra("extra.class_codes", "C0102"));
        openText(Screens.next(XiaoXueSelBookResourceAct.class), "语文 一年级下册");
        App.click(Screens.next(XiaoXueSelParagraphAct.class), R.id.tv_publish);
        App.click(Screens.next(XiaoXueTeacherPublishMissionAct.class), R.id.btn_head_right);
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        App.click(Rows.row(page(list, 1).getView().findViewById(R.id.recyclerview), 0).findViewById(R.id.layout_root));
        XiaoXueCheckDetailAct detail = Screens.next(XiaoXueCheckDetailAct.class);
        // This test takes the id from the HomeWorkListInfo under "extra.data", because this detail
        // screen carries no "missionId" extra.
        handInBy16(String.valueOf(((HomeWorkListInfo) detail.getIntent().getSerializableExtra("extra.data")).getId()));
        App.click(detail, R.id.tv_submit_count);
        App.click(Screens.next(XiaoXueMissionChooseStudentAct.class), R.id.tv_mission_check);
        XiaoXueCheckStudentAct readings = Screens.next(XiaoXueCheckStudentAct.class);
        App.idle();
        pullUpTwice(readings.getWindow().getDecorView());
        // the header and the 16 readings
        assertEquals(17, ((RecyclerView) readings.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** 20 more pupils in 一年级2班 (学生0 to 学生19): with its own, 21. */
    private void bigClass() {
        for (int i = 0; i < 20; i++) {
            JsonObject pupil = new JsonObject();
            // The ids run S20 to S219, the names 学生0 to 学生19. The same ids are used by handInBy16.
            pupil.addProperty("userId", "S2" + i);
            pupil.addProperty("name", "学生" + i);
            pupil.addProperty("classCode", "C0102");
            pupil.addProperty("kind", "pupil");
            // The users map is keyed by userId, so running this twice overwrites the same 20
            // entries instead of adding more.
            server.school().users.put("S2" + i, pupil);
        }
    }

    /** 16 of the big class's pupils hand the homework in: two pages. */
    private static void handInBy16(String workId) {
        // An AtomicInteger, since the callbacks may run on another thread. Only successes are
        // counted, so any error makes the wait below fail.
        AtomicInteger handedIn = new AtomicInteger();
        for (int i = 0; i < 16; i++) {
            // Each call hands in a PHOTO work for pupil S2i of C0102 through HomeWorkApi directly,
            // without any screen.
            new HomeWorkApi().submitHomeWork("test", TaskType.PHOTO, "S2" + i, "C0102", workId, "", "", null, null,
                    new RequestCallback<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> result) {
                            handedIn.incrementAndGet();
                        }

                        @Override
                        public void onError(int code, String error, String message) {
                        }
                    });
        }
        // Waits up to 5 s for all 16 successes.
        assertTrue(App.waitFor(() -> handedIn.get() == 16, 5000));
    }

    /** A teacher sets homework for the big class and opens it from the list. */
    private XiaoXuePublishedMissionDetailAct homeworkForABigClass() {
        bigClass();
        XiaoXueMissionPublishAct publish = publishPage();
        ((EditText) publish.findViewById(R.id.editText)).setText("练字");
        App.click(publish, R.id.btn_head_right);
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        RecyclerView running = page(list, 1).getView().findViewById(R.id.recyclerview);
        App.click(Rows.rowWith(running, R.id.tv_description, "练字").findViewById(R.id.layout_root));
        return Screens.next(XiaoXuePublishedMissionDetailAct.class);
    }

    private static void pullUpTwice(View screen) {
        // Two load-more pulls: the first fetches the second page, and the second goes past the
        // last page, where no rows may be added twice.
        for (int pull = 0; pull < 2; pull++) {
            ((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout)).autoLoadMore();
            App.idle();
        }
    }

    /**
     * A parent opens the seeded English homework to do and its only question, reads after the recording (the
     * record button held), finds the engine's score level on the page and confirms it on the total's dialog.
     */
    private static XiaoXueSpokenEnglishWorkAct scoreTheEnglishQuestion(String level) {
        XiaoXueSpokenEnglishWorkAct work = openHomework("13900000001", "Chen1234", 0, "英语跟读 Unit 1", XiaoXueSpokenEnglishWorkAct.class);
        RecyclerView questions = work.findViewById(R.id.recyclerview);
        // Idles up to 10 rounds until three rows exist: the header, the text and its question.
        for (int i = 0; i < 10 && (questions.getAdapter() == null || questions.getAdapter().getItemCount() < 3); i++) {
            App.idle();
        }
        // the header, the text, its question
        App.click(Rows.row(questions, 2).findViewById(R.id.subject_layout));
        Intent question = App.next();
        XiaoXueOralEnglishAct oral = App.open(question);
        App.idle();
        // a phone draws the screen as it opens
        oral.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
        // a finger that slides off the record button before the long press starts no recording
        View button = oral.findViewById(R.id.countdown_progressview);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The press goes down at the button's centre and is released 1000 px below the button's
        // bottom edge, off the button, before any long press starts.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() + 1000, 0));
        App.idle();
        // The presenter's flag stays false after the slid-off release, so the real hold below is
        // handled normally.
        assertFalse(oral.getPresenter().isIgnoreRecordEnd());
        holdToRecord(oral);
        // The first fragment is the question's page, which shows the score level once the engine
        // answers.
        View page = oral.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < 10 && Rows.text(page, R.id.tv_pager_score).isEmpty(); i++) {
            App.idle();
        }
        assertEquals(level, Rows.text(page, R.id.tv_pager_score));
        App.click(oral, R.id.tv_next_page);
        // The next-page button shows the total's dialog, and tv_confirm there closes the question
        // screen with a result.
        App.click(dialog(oral).findViewById(R.id.tv_confirm));
        shadowOf(work).receiveResult(question, shadowOf(oral).getResultCode(), shadowOf(oral).getResultIntent());
        App.idle();
        return work;
    }

    /** The app's dialog on show (a CommonFragmentDialog). */
    private static android.app.Dialog dialog(android.support.v4.app.FragmentActivity activity) {
        // Returns the first dialog fragment whose dialog is showing. The AssertionError below is
        // thrown if none is showing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Holds the record button down while the microphone hears the voice, then lets it go. */
    private static void holdToRecord(Activity oral) {
        View button = oral.findViewById(R.id.countdown_progressview);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // the button measures the hold by the wall clock: a take under half a second is refused
        long down = System.currentTimeMillis();
        // The do-while idles at least once and keeps idling until 800 ms of wall time have passed,
        // safely over the half second.
        do {
            App.idle();
        } while (System.currentTimeMillis() - down < 800);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        App.idle();
    }

    /** A voice: the given stretches of a 16 kHz tone, 400 ms each with 200 ms of silence after, then nothing. */
    private static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        /**
         * 16-bit little-endian mono samples at 16,000 per second, which is 32 bytes per
         * millisecond.
         */
        private final byte[] pcm;
        /**
         * Counts the bytes handed out so far. It is never reset, so each Voice plays once.
         */
        private int read;

        Voice(int stretches) {
            // Each stretch spans 600 ms at 32 bytes/ms, so 4 stretches take 4 × 600 × 32 = 76,800
            // bytes. The silence stays at the array's zero bytes.
            pcm = new byte[stretches * 600 * 32];
            for (int w = 0; w < stretches; w++) {
                // 400 ms × 16 samples per ms gives 6,400 tone samples per stretch.
                for (int i = 0; i < 400 * 16; i++) {
                    // A 220 Hz sine with amplitude 8000 in the 16-bit range, sampled 16,000 times
                    // per second.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 16000.0));
                    // Stretches start 600 × 16 = 9,600 samples apart, at two bytes per sample. For
                    // example, w = 1 and i = 0 gives byte 19,200.
                    int at = (w * 600 * 16 + i) * 2;
                    // The low byte is written first, then the high byte from v >> 8.
                    pcm[at] = (byte) v;
                    pcm[at + 1] = (byte) (v >> 8);
                }
            }
        }

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Copies at most size bytes. Once all bytes are read, n is 0 and every later read
            // returns 0. synchronized keeps read consistent across reading threads.
            int n = Math.min(size, pcm.length - read);
            System.arraycopy(pcm, read, data, offset, n);
            read += n;
            return n;
        }
    }

    /** A teacher's homework publish page, set for 一年级2班 through the work-type chooser. */
    private static XiaoXueMissionPublishAct publishPage() {
        Screens.service(HomeworkService.class).openHomework(Screens.loginAs("lilaoshi", "Li123456"));
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_dianzi_work);
        shadowOf(types).receiveResult(App.next(), Activity.RESULT_OK,
                new Intent().putExtra("extra.class_codes", "C0102").putExtra("extra.class_names", "一年级2班"));
        return Screens.next(XiaoXueMissionPublishAct.class);
    }

    /** The class chooser's answer: the first grade's first class. */
    private static Intent firstGradeClass() {
        WinChooseGrade grade = new WinChooseGrade();
        // The grade code, name and GBK code are set because the publish flow reads this object
        // under "extra.winchoose_grade".
        grade.setGradeCode("G1");
        grade.setGradeName("一年级");
        grade.setCodeGBK("1");
        return new Intent().putExtra("extra.winchoose_grade", grade)
                .putExtra("extra.class_codes", "C0101").putExtra("extra.class_names", "一年级1班");
    }

    /** Taps the textbook on the shelf, then the first text of its first unit. */
    private static XiaoXueSelChapterAct openText(XiaoXueSelBookResourceAct books, String book) {
        RecyclerView shelf = books.findViewById(R.id.recyclerview);
        for (int i = 0; i < 10 && (shelf.getAdapter() == null || shelf.getAdapter().getItemCount() == 0); i++) {
            App.idle();
        }
        // The book is found by the text of its iv_book_name view, then its row is tapped.
        App.click(Rows.rowWith(shelf, R.id.iv_book_name, book));
        XiaoXueSelChapterAct chapters = Screens.next(XiaoXueSelChapterAct.class);
        ExpandableListView texts = chapters.findViewById(R.id.lv_contact_select_book);
        for (int i = 0; i < 10 && (texts.getExpandableListAdapter() == null || texts.getExpandableListAdapter().getGroupCount() == 0); i++) {
            App.idle();
        }
        texts.expandGroup(0);
        // In an expanded list, flat position 0 is unit 1's header and position 1 is its first
        // text.
        texts.performItemClick(null, 1, 0);
        return chapters;
    }

    @Test
    public void aTeacherRecommendsWhatWasHandedIn() {
        XiaoXueSubmittedMissionDetailAct handedIn = openHandedIn(0);
        assertEquals(handedIn.getString(R.string.recommend_success), App.lastToast());
        assertEquals(View.VISIBLE, handedIn.findViewById(R.id.iv_mission_recommend).getVisibility());
    }

    /**
     * A parent hands in a photo; the teacher opens it from the class's pupils on the page of submissions to
     * check, and taps that entry of its menu (0 recommend, 1 comment).
     */
    private static XiaoXueSubmittedMissionDetailAct openHandedIn(int menuEntry) {
        Screens.logOut(handInAPhoto());
        XiaoXueMissionChooseStudentAct pupils = openClass(openSeededHomework("lilaoshi", "Li123456", 4));
        for (Fragment page : pupils.getSupportFragmentManager().getFragments()) {
            // Only the tab whose searchType argument is 1 is used, and the head of its first pupil
            // is tapped.
            if (page.getArguments().getInt("searchType") == 1) {
                GridView grid = page.getView().findViewById(R.id.gv_data_list);
                // Idles up to 10 rounds until the grid has an item, since item 0's view is built
                // next.
                for (int i = 0; i < 10 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
                    App.idle();
                }
                App.click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_head));
            }
        }
        XiaoXueSubmittedMissionDetailAct handedIn = Screens.next(XiaoXueSubmittedMissionDetailAct.class);
        App.click(handedIn, R.id.iv_share_pop);
        // The menu is a PopupWindow, so it is found through the application shadow rather than the
        // fragments.
        PopupWindow menu = shadowOf(App.app()).getLatestPopupWindow();
        ((AdapterView<?>) menu.getContentView().findViewById(R.id.gv_operate_menu)).performItemClick(null, menuEntry, menuEntry);
        App.idle();
        return handedIn;
    }

    /** The main frame's homework tab (XiaoXueMissionOnlineFragment) as shown. */
    private static View workTab(FragmentActivity main) {
        View work = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last XiaoXueMissionOnlineFragment, or null if there is none.
            work = page instanceof XiaoXueMissionOnlineFragment ? page.getView() : work;
        }
        return work;
    }

    /** A parent opens the seeded homework on the page of what is to do and hands in a photo. */
    private static XiaoXueMissionSubmitAct handInAPhoto() {
        XiaoXueMissionSubmitAct submit = choosePhoto();
        App.click(submit, R.id.btn_head_right);
        for (int i = 0; i < 10 && !submit.isFinishing(); i++) {
            App.idle();
        }
        return submit;
    }

    /** A parent opens the seeded homework on the page of what is to do and chooses a photo to hand in. */
    private static XiaoXueMissionSubmitAct choosePhoto() {
        XiaoXuePublishedMissionDetailAct detail = openSeededHomework("13900000001", "Chen1234", 0);
        for (int i = 0; i < 10 && !"拍下今天的口算练习".equals(Rows.text(detail.getWindow().getDecorView(), R.id.tv_mission_content)); i++) {
            App.idle();
        }
        assertEquals("拍下今天的口算练习", Rows.text(detail.getWindow().getDecorView(), R.id.tv_mission_content));
        App.click(detail, R.id.tv_mission_upload);
        XiaoXueMissionSubmitAct submit = Screens.next(XiaoXueMissionSubmitAct.class);
        ((GridView) submit.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        App.idle();
        Intent pick = App.next();
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(new ImageItem(Rows.photo("kousuan.jpg"), null, 0, 0));
        // The chosen photos go back under "select_result2", as a list holding one image.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result2", photos));
        return submit;
    }

    @Test
    public void aParentSeesTheLearningAppsAndTheChildsStudyTrackAndAnAppOpenedIsTracked() throws Exception {
        FragmentActivity main = (FragmentActivity) App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        View work = workTab(main);
        GridView apps = work.findViewById(R.id.gv_mission_learning);
        // Waits for the three learning apps; the next line checks the newest track shown before
        // any app is opened.
        App.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 3, 3000);
        assertEquals("读完绘本《好饿的毛毛虫》", Rows.text(work, R.id.tv_mission_record_content));
        // The lookup must not have ended in the load-failure toast.
        assertNotEquals(main.getString(R.string.load_data_failure), App.lastToast());
        // the first app's page, as its web view loads it, then a pull-down: the child's newest track is that app's
        FastClickUtils.reset();
        apps.performItemClick(null, 0, 0);
        XiaoXueHappyLearningAct learning = App.open(App.next());
        String url = shadowOf((WebView) learning.findViewById(R.id.bridge_webview)).getLastLoadedUrl();
        // Reads the page the web view loaded straight from its address. The "\\A" delimiter makes
        // next() return the whole stream.
        try (Scanner page = new Scanner(URI.create(url).toURL().openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("口算天天练"));
        }
        ((SmartRefreshLayout) work.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        assertEquals("使用了口算天天练", Rows.text(work, R.id.tv_mission_record_content));
        // the tab's more-records text: the days, newest first, with their tracks
        App.click(work.findViewById(R.id.tv_mission_more_record));
        XiaoXueMissionRecordAct records = App.open(App.next());
        App.idle();
        RecyclerView days = records.findViewById(R.id.recyclerview);
        assertEquals(3, days.getAdapter().getItemCount());
        ViewGroup today = Rows.row(days, 0).findViewById(R.id.underline_layout);
        assertEquals("使用了口算天天练", Rows.text(today.getChildAt(0), R.id.tv_content));
        // Row 2 is the oldest of the three days.
        assertEquals("05", Rows.text(Rows.row(days, 2), R.id.tv_day));
        // that row bound again to a day without tracks shows none
        ((MissionRecord) ((BaseRecyclerAdapter<?, ?>) days.getAdapter()).getItem(0)).setStudyTrackList(new ArrayList<>());
        days.getAdapter().onBindViewHolder(days.findViewHolderForAdapterPosition(0), 0);
        assertEquals(0, today.getChildCount());
    }

    @Test
    public void aParentPullsUpPastTheLastPageOfTheChildsStudyTrack() {
        // 16 more days of the child's study track: with the seed's two, 18 days on two pages
        JsonObject seeded = server.school().studyTracks.get(0);
        for (int day = 1; day <= 16; day++) {
            // Copies of the first seeded track, each changed only in its time, month and day.
            JsonObject track = seeded.deepCopy();
            track.addProperty("CreateTime", String.format("2019-04-%02d 17:00:00", day));
            track.addProperty("Month", "04");
            track.addProperty("Day", String.format("%02d", day));
            server.school().studyTracks.add(track);
        }
        FragmentActivity main = (FragmentActivity) App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        View work = workTab(main);
        App.click(work.findViewById(R.id.tv_mission_more_record));
        XiaoXueMissionRecordAct records = App.open(App.next());
        App.idle();
        pullUpTwice(records.getWindow().getDecorView());
        // each day once
        assertEquals(18, ((RecyclerView) records.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aTeacherSwipesHomeworkAwayAndAPullDownDoesNotBringItBack() {
        Screens.service(HomeworkService.class).openHomeworkList(Screens.loginAs("lilaoshi", "Li123456"));
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        View running = page(list, 1).getView();
        RecyclerView rows = running.findViewById(R.id.recyclerview);
        View row = Rows.rowWith(rows, R.id.tv_description, "拍下今天的口算练习");
        ((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
        App.click(row.findViewById(R.id.layout_swipe_menu));
        Screens.confirm();
        assertEquals(list.getString(R.string.del_data_success), App.lastToast());
        ((SmartRefreshLayout) running.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        // After the pull-down reloads the list, every remaining row is checked.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            assertNotEquals("拍下今天的口算练习", Rows.text(Rows.row(rows, i), R.id.tv_description));
        }
    }

    @Test
    public void aParentsAskForTheHomeworkToBeExplainedIsKept() {
        XiaoXuePublishedMissionDetailAct detail = openSeededHomework("13900000001", "Chen1234", 0);
        App.waitFor(() -> "拍下今天的口算练习".equals(Rows.text(detail.getWindow().getDecorView(), R.id.tv_mission_content)), 3000);
        App.click(detail, R.id.sb_mission_need_explain);
        assertEquals(detail.getString(R.string.homework_explain_success), App.lastToast());
        XiaoXuePublishedMissionDetailAct again = App.open(detail.getIntent());
        CompoundButton explain = again.findViewById(R.id.sb_mission_need_explain);
        // The switch is checked only after the reopened detail has loaded the stored choice.
        App.waitFor(explain::isChecked, 3000);
        assertTrue(explain.isChecked());
    }

    @Test
    public void aTeacherPreviewsTheEnglishHomeworksParagraphs() {
        XiaoXueEngCheckDetailAct detail = openHomework("lilaoshi", "Li123456", 1, "英语跟读 Unit 1", XiaoXueEngCheckDetailAct.class);
        App.waitFor(() -> !Rows.text(detail.getWindow().getDecorView(), R.id.tv_stop_time).isEmpty(), 3000);
        App.click(detail, R.id.layout_homework_check);
        XiaoXueParagraphPreviewAct preview = Screens.next(XiaoXueParagraphPreviewAct.class);
        ExpandableListView paragraphs = preview.findViewById(R.id.lv_paragraph_preview);
        App.waitFor(() -> paragraphs.getExpandableListAdapter() != null && paragraphs.getExpandableListAdapter().getGroupCount() == 1, 3000);
        assertEquals("Hello", Rows.text(paragraphs.getExpandableListAdapter().getGroupView(0, true, null, paragraphs), R.id.cb_preview_select));
        View text = paragraphs.getExpandableListAdapter().getChildView(0, 0, true, null, paragraphs);
        assertEquals("Hello, I am Tom.", Rows.text(text, R.id.tv_preview_content));
    }

    @Test
    public void theReadCountsTabsShowWhoReadTheHomeworkAndWhoHasNoApp() {
        // a text-only notice (the read count is a text work's): the first pupil's parent opens it (so has read
        // it); the second pupil's family has not the app
        Screens.logOut(sendANotice("周五带齐学具"));
        Screens.logOut(openNotice(notices("13900000001", "Chen1234"), "周五带齐学具"));
        XiaoXuePublishedMissionDetailAct detail = openNotice(notices("lilaoshi", "Li123456"), "周五带齐学具");
        App.click(detail, R.id.tv_mission_viewed);
        XiaoXueWorkNoticeBrowseDetailAct readers = Screens.next(XiaoXueWorkNoticeBrowseDetailAct.class);
        // Names are gathered per tab, indexed by the tab's searchType argument. Slot 0 is not
        // checked.
        String[] shown = {"", "", "", ""};
        for (Fragment tab : readers.getSupportFragmentManager().getFragments()) {
            GridView pupils = tab.getView().findViewById(R.id.gv_data_list);
            for (int i = 0; pupils.getAdapter() != null && i < pupils.getAdapter().getCount(); i++) {
                shown[tab.getArguments().getInt("searchType")] += Rows.text(pupils.getAdapter().getView(i, null, pupils), R.id.tv_name);
            }
        }
        // Tab 1 must be empty, tab 2 must hold 陈小明, who opened the notice, and tab 3 must hold
        // 黄小红, whose family has not the app.
        assertEquals("", shown[1]);
        assertEquals("陈小明", shown[2]);
        assertEquals("黄小红", shown[3]);
    }

    @Test
    public void theGradeATeacherChoseForReadingIsPreselectedOnAnotherDevice() {
        Screens.service(HomeworkService.class).openHomework(Screens.loginAs("wangxz", "Wang1234"));
        XiaoXuePublishTypeSelectAct types = Screens.next(XiaoXuePublishTypeSelectAct.class);
        App.click(types, R.id.layout_langdu_work);
        Intent choose = App.next();
        XiaoXueSelClassAct classes = App.open(choose);
        App.idle();
        assertEquals("一年级", Rows.text(classes.getWindow().getDecorView(), R.id.tv_head_center_title));
        // the second grade, its classes, confirmed
        App.click(classes, R.id.layout_title_center);
        ListView grades = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 2 of the grade dialog's list is expected to be 二年级, as the title checked next
        // shows.
        grades.performItemClick(null, 2, 2);
        App.idle();
        assertEquals("二年级", Rows.text(classes.getWindow().getDecorView(), R.id.tv_head_center_title));
        App.click(classes, R.id.layout_select_class_all);
        App.click(classes, R.id.btn_head_right);
        assertTrue(classes.isFinishing());
        // a device that never saw the choice
        WinChooseGrade none = new WinChooseGrade();
        none.setGradeCode("");
        none.setGradeName("");
        none.setSchool("");
        none.setCodeGBK("");
        // An empty grade is saved on this device. The screen below still opens on 二年级, so the
        // choice did not come from this saved value.
        AppPrefs.saveSelectGrade(App.app(), "T001", 7, none);
        XiaoXueSelClassAct again = App.open(choose);
        App.idle();
        assertEquals("二年级", Rows.text(again.getWindow().getDecorView(), R.id.tv_head_center_title));
    }

    /** Logs out from the settings, as the home page opens them. */
    /** The teacher taps the first class of the homework's detail: its pupils by what they did. */
    private static XiaoXueMissionChooseStudentAct openClass(XiaoXuePublishedMissionDetailAct detail) {
        ListView classes = detail.findViewById(R.id.lv_mission_accomplished);
        // Idles up to 10 rounds until the class list has a row, since row 0 is tapped next.
        for (int i = 0; i < 10 && (classes.getAdapter() == null || classes.getAdapter().getCount() == 0); i++) {
            App.idle();
        }
        classes.performItemClick(null, 0, 0);
        XiaoXueMissionChooseStudentAct pupils = Screens.next(XiaoXueMissionChooseStudentAct.class);
        App.idle();
        return pupils;
    }

    /** Logs in, opens the homework list as the home page does and taps the seeded homework on the page of that state. */
    private static XiaoXuePublishedMissionDetailAct openSeededHomework(String username, String password, int state) {
        return openHomework(username, password, state, "拍下今天的口算练习", XiaoXuePublishedMissionDetailAct.class);
    }

    /** Logs in, opens the homework list as the home page does and taps the homework of that text on the page of that state. */
    private static <T extends Activity> T openHomework(String username, String password, int state, String text, Class<T> screen) {
        Screens.service(HomeworkService.class).openHomeworkList(Screens.loginAs(username, password));
        XiaoXueHomeWorkListAct list = Screens.next(XiaoXueHomeWorkListAct.class);
        App.idle();
        RecyclerView rows = page(list, state).getView().findViewById(R.id.recyclerview);
        App.click(Rows.rowWith(rows, R.id.tv_description, text).findViewById(R.id.layout_root));
        return Screens.next(screen);
    }

    /** The list's page of that state (its tabs differ for teachers and parents). */
    private static Fragment page(XiaoXueHomeWorkListAct list, int state) {
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            // Each list page carries its state in the "extra.state" argument. The first page whose
            // state matches is returned.
            if (page.getArguments().getInt("extra.state") == state) {
                return page;
            }
        }
        throw new AssertionError("no page of state " + state);
    }

    @Test
    public void aTeacherSendsAHomeworkNoticeAndOpensItFromItsRow() {
        XiaoXueWorkNoticeAct notices = sendANotice("周五带齐学具");
        // sent, it is listed; its row opens it, with its readers' count
        XiaoXuePublishedMissionDetailAct notice = openNotice(notices, "周五带齐学具");
        assertEquals("周五带齐学具", Rows.text(notice.getWindow().getDecorView(), R.id.tv_mission_content));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.tv_mission_viewed).getVisibility());
    }

    /** Logs in and opens the homework tab's notice card: the 作业通知单 list. */
    private static XiaoXueWorkNoticeAct notices(String username, String password) {
        // Storage is granted before login, so the notice screens open without a request.
        shadowOf(App.app()).grantPermissions(AppConstants.STORAGE_PERMISSIONS);
        Activity main = App.loginWithPassword(username, password);
        // The tab holding the notice card is opened before the card is tapped.
        App.click(main.findViewById(R.id.i_tab_xiaoxue_yxx));
        App.click(main, R.id.card_notice);
        return Screens.next(XiaoXueWorkNoticeAct.class);
    }

    /** The teacher sends a notice of that text to 一年级1班 from the notice list, whose send button chooses the classes first. */
    private static XiaoXueWorkNoticeAct sendANotice(String text) {
        XiaoXueWorkNoticeAct notices = notices("lilaoshi", "Li123456");
        App.click(notices, R.id.btn_head_right);
        // The class chooser's result is handed back by hand, after which the notice list starts
        // its write screen.
        shadowOf(notices).receiveResult(App.next(), Activity.RESULT_OK,
                new Intent().putExtra("extra.class_codes", "C0101").putExtra("extra.class_names", "一年级1班"));
        Intent write = App.next();
        XiaoXueMissionPublishAct publish = App.open(write);
        ((EditText) publish.findViewById(R.id.editText)).setText(text);
        App.click(publish, R.id.btn_head_right);
        // The write screen's result goes back to the notice list, and the idle that follows lets
        // the list reload.
        shadowOf(notices).receiveResult(write, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        App.idle();
        return notices;
    }

    /** Taps the notice of that text on the list: its detail. */
    private static XiaoXuePublishedMissionDetailAct openNotice(XiaoXueWorkNoticeAct notices, String text) {
        RecyclerView rows = notices.findViewById(R.id.recyclerview);
        App.click(Rows.rowWith(rows, R.id.tv_description, text).findViewById(R.id.layout_root));
        return Screens.next(XiaoXuePublishedMissionDetailAct.class);
    }
}
