/*
 * Robolectric tests drive the growth-trends tab and its publish, detail and class-album screens
 * against an in-process test server. Each test seeds server data directly, works the screens, then
 * checks both what the screens show and what the server received. The school's growings, uploads
 * and collections live on a CampusServer that is started before and stopped after every test, so
 * no test sees another's data. The helpers work as a chain: post seeds trends, host puts the tab
 * in a running activity, page finds the tab's child pages, and row lays a list out so an adapter
 * position has a bound view. The album helpers create an album and upload photos into it the way a
 * teacher would, and the album tests build on them.
 */
package com.elbevik.app.sst.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.library.MediaStoreProvider;
import com.elbevik.app.library.image.activity.ImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoFragmentAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoSelectCoverAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoPublishAct;
import com.elbevik.app.sst.classalbum.view.fragment.ClassAlbumListFragment;
import com.elbevik.app.sst.classalbum.view.fragment.ClassPhotoListFragment;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.TrendsPublishAct;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueClassTrendsFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueExcellentWorksFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import campus.server.CampusServer;
import campus.server.School;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Growth trends: the trends tab with its class trends and excellent works, and publishing. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {

    /**
     * Server for one test. Its school() holds the growings, uploads and collections lists that the
     * tests seed and inspect.
     */
    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        // Started fresh before every test so each test sees only what it seeds; the G1-style ids
        // from post depend on an empty growings list.
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        // Runs after every test, failing ones included, because JUnit always runs @After methods.
        server.stop();
    }

    @Test
    public void theTrendsTabPagesTheClassTrends() {
        // Twenty-five trends for class C0101 fill one full page and part of a second; they get ids
        // G1 to G25 in seeding order.
        for (int i = 1; i <= 25; i++) {
            post(server.school(), "T003", "C0101", "第" + i + "条");
        }
        // A trend for class C0201, outside the teacher's class list, which is why every count
        // below stops at 25.
        post(server.school(), "T004", "C0201", "二年级的");
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        View page = page(tab, XiaoXueClassTrendsFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The first load shows one page of 20, newest first, so position 0 holds the 25th trend
        // seeded.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("第25条", rowText(list, 0, R.id.tv_trends_content));

        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Lets the load-more request and its callback finish before the count is read: 20 plus the
        // remaining 5 gives 25, with the oldest trend at position 24.
        App.idle();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("第1条", rowText(list, 24, R.id.tv_trends_content));
        // past the last page: no more data, nothing appended twice
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoLoadMore();
        App.idle();
        assertEquals(25, list.getAdapter().getItemCount());
        // autoLoadMore returning false shows the layout starts no further load once the end has
        // been reached.
        assertFalse(((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoLoadMore());
    }

    @Test
    public void aTeacherRecordsAClassTrendIntoTheExcellentWorksAndTakesItOut() {
        // A trend posted by user T003 into the logged-in teacher's class C0101; it becomes G1.
        post(server.school(), "T003", "C0101", "手工作品");
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        RecyclerView works = page(tab, XiaoXueExcellentWorksFragment.class).findViewById(R.id.recyclerview);
        // The excellent works page starts empty because nothing has been recorded yet.
        assertEquals(0, works.getAdapter().getItemCount());

        RecyclerView list = page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        // row lays the list out first, so the newest trend's more button exists and can be
        // clicked.
        App.click(row(list, 0).findViewById(R.id.iv_trends_more));
        // Picks the menu entry by its label as shown; the toast confirms the record call came back
        // successfully.
        Screens.choose(tab, "收录至优秀作品集");
        assertEquals(tab.getString(R.string.record_success), App.lastToast());

        ((SmartRefreshLayout) page(tab, XiaoXueExcellentWorksFragment.class).findViewById(R.id.refresh_layout)).autoRefresh();
        // The works page does not update on its own after recording, so it is refreshed before it
        // shows the one trend.
        App.idle();
        assertEquals(1, works.getAdapter().getItemCount());
        assertEquals("手工作品", rowText(works, 0, R.id.tv_trends_content));

        // and takes it out of them again (the works list's delete)
        App.click(row(works, 0).findViewById(R.id.iv_trends_more));
        Screens.choose(tab, "删除");
        // Deleting from the works list removes the row at once, without a refresh, and afterwards
        // the server's trend has no ExcellentIn entries.
        assertEquals(0, works.getAdapter().getItemCount());
        assertTrue(School.strs(server.school().growings.get(0), "ExcellentIn").isEmpty());
    }

    @Test
    public void aParentCannotRecordExcellentWorks() {
        post(server.school(), "T003", "C0101", "手工作品");
        // The parent login opens the same trend's more menu, which offers 收藏 but not 收录至优秀作品集.
        Screens.loginAs("13900000001", "Chen1234");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        RecyclerView list = page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        App.click(row(list, 0).findViewById(R.id.iv_trends_more));
        // Both checks read the labels of the menu that the click above opened.
        assertFalse(Screens.menu(tab).contains("收录至优秀作品集"));
        assertTrue(Screens.menu(tab).contains("收藏"));
    }

    @Test
    public void aTeacherCollectsAClassTrendFromItsMoreMenu() {
        post(server.school(), "T003", "C0101", "手工作品");
        FragmentActivity tab = moreMenuOfTheNewestClassTrend("lilaoshi", "Li123456");
        Screens.choose(tab, "收藏");
        assertEquals(tab.getString(R.string.collect_success), App.lastToast());
        // The collection is stored under T002, the logged-in teacher's id, and points at trend G1.
        assertEquals("G1", School.str(server.school().collections.get("T002").get(0), "targetId"));
    }

    @Test
    public void aTrendSharedToTheSchoolSpaceIsListedThere() {
        post(server.school(), "T003", "C0101", "手工作品");
        // Seeded second, 春游 becomes G2 and the newest trend, so it is the one whose menu the
        // helper opens and the one that gets shared.
        post(server.school(), "T003", "C0101", "春游");
        FragmentActivity tab = moreMenuOfTheNewestClassTrend("lilaoshi", "Li123456");
        Screens.choose(tab, "分享至校园空间");
        assertEquals(tab.getString(R.string.share_success), App.lastToast());

        // the school space (the class picker's 全校, before the class's grade) lists the shared trend alone
        App.click(tab.findViewById(R.id.tv_trends_switch_class));
        Screens.pick(0, -1);
        // The complete button is found by its text in the latest dialog, the picker, and applies
        // the choice before the list is read.
        App.click(App.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tab.getString(R.string.common_btn_text_complete)));
        RecyclerView list = page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        // Only the shared trend is listed, so 手工作品, which was never shared, does not appear in the
        // school space.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("春游", rowText(list, 0, R.id.tv_trends_content));
    }

    @Test
    public void aTextTrendIsPublishedToTheClass() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // Opens the publish form for a 图文动态 trend, type 1, aimed at class C0101 with its display
        // name.
        Screens.service(TrendsService.class).openTrendsComment(home, "图文动态", 1, "一年级1班", "C0101");
        // The form is the next activity started after the call above.
        TrendsPublishAct publish = Screens.next(TrendsPublishAct.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天学折纸");
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.send_data_success), App.lastToast());
        // The form finishes itself once the send succeeds.
        assertTrue(publish.isFinishing());

        JsonObject posted = server.school().growings.get(0);
        assertEquals("今天学折纸", posted.get("content").getAsString());
        // The class code given when the form opened is sent to the server as classcodelist.
        assertEquals("C0101", posted.get("classcodelist").getAsString());
    }

    @Test
    public void aTrendGoesOutBySmsWhenTheFormOpensWithSmsChosen() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // The preference is stored before the form opens, so this test covers the form reading it
        // when it starts.
        AppPrefs.setGrowPathPublishSms(home, true);
        Screens.service(TrendsService.class).openTrendsComment(home, "图文动态", 1, "一年级1班", "C0101");
        TrendsPublishAct publish = Screens.next(TrendsPublishAct.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天学折纸");
        App.click(publish, R.id.btn_head_right);
        // issms is 1 when the trend was sent with the SMS option.
        assertEquals(1, server.school().growings.get(0).get("issms").getAsInt());
    }

    @Test
    public void aTrendWithPhotosGoesUpThroughTheUploadQueue() throws Exception {
        TrendsPublishAct publish = photoTrendFormWithItsChooserOpened();
        ArrayList<ImageItem> photos = new ArrayList<>();
        // Two photo files from the test resources, wrapped as ImageItems in the shape the chooser
        // returns.
        photos.add(new ImageItem(Rows.photo("a.jpg"), null, 0, 0));
        photos.add(new ImageItem(Rows.photo("b.jpg"), null, 0, 0));
        // Delivers the chooser's result to the form under the select_result2 extra, as if the user
        // had picked the two photos.
        shadowOf(publish).receiveResult(App.next(), Activity.RESULT_OK, new Intent().putExtra("select_result2", photos));
        // the two photos and the add cell
        assertEquals(3, ((GridView) publish.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.et_content)).setText("春游照片");
        App.click(publish, R.id.btn_head_right);
        // until the queue has sent the photos and let go of the group
        App.waitFor(() -> server.school().uploads.size() >= 2 && App.queuedGroups("T002").isEmpty(), 60_000);
        // The form finishes only once the queue has sent everything, so this is checked after the
        // wait.
        assertTrue(publish.isFinishing());
        // Exactly two uploads, one per photo, with none sent twice.
        assertEquals(2, server.school().uploads.size());
        assertEquals("春游照片", server.school().growings.get(0).get("content").getAsString());
        // the class's trends show the trend with its photos
        RecyclerView list = page(host(Screens.service(TrendsService.class).getTrendsFragment()), XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        // A newly hosted tab loads from the server, so a visible image area on the newest row
        // shows the photos arrived with the trend.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_trends_image_root).getVisibility());
    }

    /** Three pictures chosen together in the app's chooser, which copies them within a millisecond or two, go up as three. */
    @Test
    public void threeChosenPicturesGoUpAsThreePicturesOfOneTrend() throws Exception {
        // A media-store listing of three pictures, one row per file, with the columns that the
        // chooser's query reads.
        MatrixCursor pictures = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID});
        for (int i = 1; i <= 3; i++) {
            // Each picture has its own width (64, 128 and 192 pixels, all 48 high), so the three
            // JPEGs differ in bytes and the distinct check below can tell them apart.
            File picture = new File(App.app().getFilesDir(), i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64 * i, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // DATE_ADDED runs 1 to 3 and _ID equals i, so each row has its own id and date.
            pictures.addRow(new Object[]{picture.getPath(), picture.getName(), (long) i, "image/jpeg", picture.length(), i});
        }
        // Image queries on the external content URI now return this cursor instead of the device's
        // media.
        MediaStoreProvider.answer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures);
        TrendsPublishAct publish = photoTrendFormWithItsChooserOpened();
        // The intent the form used to start the chooser; the same intent routes the chooser's
        // result back below.
        Intent choose = App.next();
        ImageSelectorAct chooser = App.open(choose);
        GridView grid = chooser.findViewById(R.id.grid);
        // the camera cell and the three pictures
        App.waitFor(() -> grid.getAdapter().getCount() == 4, 60_000);
        // Positions 1 to 3 skip the camera cell at 0, and each checkmark click selects the picture
        // at that position.
        for (int i = 1; i <= 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.ly_checkmark).performClick();
        }
        App.click(chooser, R.id.btn_ok);
        // Confirming makes the chooser copy the pictures before it finishes, so the wait covers
        // that work.
        assertTrue(App.waitFor(chooser::isFinishing, 60_000));
        // The result the chooser set is passed back to the form together with the intent that
        // started it.
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ((EditText) publish.findViewById(R.id.et_content)).setText("三张照片");
        App.click(publish, R.id.btn_head_right);
        // Sending is over once there are three uploads and the queue holds no group for T002.
        App.waitFor(() -> server.school().uploads.size() >= 3 && App.queuedGroups("T002").isEmpty(), 60_000);

        // the trend's three photos, each a picture of its own
        String[] photos = server.school().growings.get(0).get("photoUrl").getAsString().split("\\|");
        // Each url's body is read as ISO-8859-1, which maps every byte to one char without loss;
        // three distinct strings mean three different pictures rather than one sent three times.
        Set<String> distinct = new HashSet<>();
        for (String url : photos) {
            try (InputStream in = new URL(url).openStream()) {
                distinct.add(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
        }
        // photoUrl holds the urls joined by |, so three parts mean three photos on the trend.
        assertEquals(3, photos.length);
        assertEquals(3, distinct.size());
    }

    @Test
    public void aChosenVideoIsUploadedAndPublishedAsATrendNotWithoutOne() throws Exception {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // The video form needs camera, audio and storage permissions granted before its add cell
        // is tapped.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
        // Type 3 opens the form for a 视频动态 trend.
        Screens.service(TrendsService.class).openTrendsComment(home, "视频动态", 3, "一年级1班", "C0101");
        TrendsPublishAct publish = Screens.next(TrendsPublishAct.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("运动会");
        App.click(publish, R.id.btn_head_right);
        // With no video chosen, the form refuses to send, shows its hint toast, and nothing is
        // posted.
        assertEquals(publish.getString(R.string.time_line_pubish_tip), App.lastToast());
        assertTrue(server.school().growings.isEmpty());

        // Reset before the add-cell tap, as photoTrendFormWithItsChooserOpened also does before
        // its own tap on the grid.
        FastClickUtils.reset();
        ((GridView) publish.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Lets the tap's handling start the picker so its intent can be read.
        App.idle();
        Intent picker = App.next();
        // For a video trend the add cell opens the video picker, not the picture chooser.
        assertEquals(VideoSelectorsAct.class.getName(), picker.getComponent().getClassName());
        File file = new File(App.app().getFilesDir(), "v.mp4");
        // Eight bytes, a box size of 24 followed by ftyp as at the start of an MP4, so the chosen
        // path names a real file.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoInfo video = new VideoInfo();
        video.setPath(file.getPath());
        ArrayList<VideoInfo> chosen = new ArrayList<>();
        chosen.add(video);
        // Hands the chosen video back under the extra.output.select.video key, as the picker does
        // on success.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra.output.select.video", chosen));
        // Once a video has been chosen, the form hides its add grid.
        assertEquals(View.GONE, publish.findViewById(R.id.gridView).getVisibility());
        App.click(publish, R.id.btn_head_right);
        // The video is uploaded before the trend is posted, so the test waits for the form to
        // finish rather than checking at once.
        assertTrue(App.waitFor(publish::isFinishing, 10_000));
        JsonObject posted = server.school().growings.get(0);
        assertEquals("运动会", posted.get("content").getAsString());
        // The trend's videourl is the Url the server recorded for the first and only upload.
        assertEquals(server.school().uploads.get(0).get("Url").getAsString(), posted.get("videourl").getAsString());
    }

    @Test
    public void anEmptyTrendIsNotSent() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(TrendsService.class).openTrendsComment(home, "图文动态", 1, "一年级1班", "C0101");
        TrendsPublishAct publish = Screens.next(TrendsPublishAct.class);
        // Sending with neither text nor media.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.time_line_pubish_tip), App.lastToast());
        // The form stays open, so the user can still fill it in.
        assertFalse(publish.isFinishing());
        assertTrue(server.school().growings.isEmpty());
    }

    @Test
    public void aTeacherCreatesAClassAlbumFromTheTrendsTab() {
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        View albums = page(tab, ClassAlbumListFragment.class);
        RecyclerView list = albums.findViewById(R.id.recyclerview);
        // With no albums yet, the list holds only the add cell at position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        App.click(row(list, 0));
        ClassPhotoCreateAct create = Screens.next(ClassPhotoCreateAct.class);
        App.click(create, R.id.btn_head_right);
        // An empty name is rejected with a toast and the form is not sent.
        assertEquals(create.getString(R.string.classalbum_fill_name), App.lastToast());
        ((EditText) create.findViewById(R.id.editText)).setText("春游");
        App.click(create, R.id.btn_head_right);
        assertTrue(create.isFinishing());

        ((SmartRefreshLayout) albums.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        // After a refresh, the new album follows the add cell at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("春游", rowText(list, 1, R.id.tv_album_title));
    }

    @Test
    public void aParentCommentsOnAndPraisesATrendInItsDetail() {
        // A trend by T002, the teacher's id elsewhere in these tests, shared with the parent's
        // class C0101; it becomes G1.
        post(server.school(), "T002", "C0101", "手工作品");
        Activity home = Screens.loginAs("13900000001", "Chen1234");
        // The detail is opened by trend id, here G1.
        Screens.service(TrendsService.class).openTrendsDetail(home, "G1");
        TrendsDetailAct detail = Screens.next(TrendsDetailAct.class);
        assertEquals("手工作品", ((TextView) detail.findViewById(R.id.tv_trends_content)).getText().toString());
        App.click(detail, R.id.tv_trends_comment);
        // The comment box is a dialog; its decor view is searched for both the send button and the
        // text field.
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        App.click(App.findText(box, detail.getString(R.string.comment_box_send)));
        // Sending with an empty field only shows a toast.
        assertEquals("请填写内容", App.lastToast());
        // The field has no id to look up, so every view in the box is walked and each EditText is
        // filled.
        for (View v : Screens.all(box)) {
            if (v instanceof EditText) {
                ((EditText) v).setText("做得真好");
            }
        }
        App.click(App.findText(box, detail.getString(R.string.comment_box_send)));

        ListView comments = detail.findViewById(R.id.lv_trends_comment);
        // The new comment shows in the detail's list and is stored on the server's trend under
        // Comments.
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("做得真好", server.school().growings.get(0).getAsJsonArray("Comments").get(0).getAsJsonObject().get("Content").getAsString());

        App.click(detail, R.id.ll_trends_like);
        // One tap on the like area adds exactly one praise on the server.
        assertEquals(1, server.school().growings.get(0).getAsJsonArray("Praises").size());
    }

    @Test
    public void aTeacherCollectsATrendsPictureFromItsDetail() throws Exception {
        post(server.school(), "T003", "C0101", "春游");
        String[] pictures = new String[2];
        // Two pictures stored on the test server as T003's files; each full url is the test host
        // followed by the path that store returns.
        for (int i = 0; i < 2; i++) {
            pictures[i] = "http://api.campus.example" + server.store(i + ".jpg", "image/jpeg", Files.readAllBytes(new File(Rows.photo(i + ".jpg")).toPath()), "T003");
        }
        // Both urls are joined with |, the same form the photo test above reads back from
        // photoUrl.
        server.school().growings.get(0).addProperty("photoUrl", String.join("|", pictures));
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(TrendsService.class).openTrendsDetail(home, "G1");
        TrendsDetailAct detail = Screens.next(TrendsDetailAct.class);
        // Clicks the second child inside the image grid's first child; the url checked below is
        // pictures[1], so this opens the viewer on the second picture.
        App.click(((ViewGroup) ((ViewGroup) detail.findViewById(R.id.miv_trends_pic)).getChildAt(0)).getChildAt(1));
        SSTPhotoViewAct viewer = Screens.next(SSTPhotoViewAct.class);
        // the page on show (the pager's first child)
        View photo = viewer.findViewById(R.id.photo_view);
        // A down event with no up holds the photo, and idling for a second lets Android's
        // long-press timeout pass so the viewer shows its menu.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.choose(viewer, viewer.getString(R.string.common_collect_photo));
        assertEquals(viewer.getString(R.string.collect_success), App.lastToast());
        JsonObject collected = server.school().collections.get("T002").get(0);
        assertEquals("G1", School.str(collected, "targetId"));
        // The collection records the trend id and the url of the picture on show.
        assertEquals(pictures[1], School.str(collected, "photourl"));
    }

    @Test
    public void aTeacherDeletesHerTrendFromTheTrendsTab() {
        // The trend is the logged-in teacher's own, posted as T002.
        post(server.school(), "T002", "C0101", "我的动态");
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        RecyclerView list = page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        App.click(row(list, 0).findViewById(R.id.iv_trends_more));
        Screens.choose(tab, "删除");
        // The row goes at once and the server keeps no trend.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.school().growings.isEmpty());
    }

    @Test
    public void theClassAlbumScreenListsTheClassAlbums() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // An album is first made through the tab, so the album screen has one to list.
        album(host(Screens.service(TrendsService.class).getTrendsFragment()), "春游");
        // Started directly rather than through the tab, for teacher T002 and class C0101.
        ClassPhotoFragmentAct.start(home, "T002", "C0101", "C0101");
        ClassPhotoFragmentAct albums = Screens.next(ClassPhotoFragmentAct.class);
        View page = null;
        // The list page is picked out of the screen's fragments by type; if none matches, page
        // stays null.
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassPhotoListFragment) {
                page = f.getView();
            }
        }
        // This list has no add cell in front, so the album sits at position 0.
        assertEquals("春游", rowText((RecyclerView) page.findViewById(R.id.recyclerview), 0, R.id.tv_name));
    }

    @Test
    public void aTeacherUploadsPhotosIntoAClassAlbum() {
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        // album returns the tab's album list with 春游 at position 1, behind the add cell.
        RecyclerView list = album(tab, "春游");
        upload(list, "a.jpg", "b.jpg");
        // One upload per photo, two in all.
        assertEquals(2, server.school().uploads.size());
        // sent as the teacher's, as a trend's photos are
        assertEquals("T002", server.school().uploads.get(0).get("Owner").getAsString());

        ((SmartRefreshLayout) page(tab, ClassAlbumListFragment.class).findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        // After a refresh the album's count shows the two photos.
        assertEquals("2", rowText(list, 1, R.id.tv_album_num));

        // a photo already uploaded, handed to the album service as the upload queue does, joins the album
        String albumId = ((ClassPhotoList) ((BaseQuickAdapter) list.getAdapter()).getItem(1)).getAlbumId();
        Screens.service(ClassalbumService.class).uploadAlbumPhoto("album", albumId,
                server.school().uploads.get(0).get("Url").getAsString(), "4401001", "T002");
        // Lets the service's call finish before the list is refreshed; the count then goes from 2
        // to 3.
        App.idle();
        ((SmartRefreshLayout) page(tab, ClassAlbumListFragment.class).findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        assertEquals("3", rowText(list, 1, R.id.tv_album_num));
    }

    @Test
    public void aTeacherSetsAnAlbumsCoverAndDeletesTheAlbum() {
        Screens.loginAs("lilaoshi", "Li123456");
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        View albums = page(tab, ClassAlbumListFragment.class);
        RecyclerView list = album(tab, "春游");
        upload(list, "a.jpg", "b.jpg");
        ((SmartRefreshLayout) albums.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        // Opens the album that now holds two photos.
        App.click(row(list, 1));
        ClassPhotoDetailAct detail = Screens.next(ClassPhotoDetailAct.class);
        App.click(detail, R.id.btn_head_right);
        ClassPhotoEditAct edit = Screens.next(ClassPhotoEditAct.class);
        App.click(edit, R.id.layout_edit_cover);
        // The cover chooser's intent is kept so its result can be routed back to the editor.
        Intent choose = App.next();
        ClassPhotoSelectCoverAct covers = (ClassPhotoSelectCoverAct) App.open(choose);
        App.idle();
        // The cover chooser lists photos in rows, each row holding a grid of photo urls.
        RecyclerView dates = covers.findViewById(R.id.recyclerview);
        GridView grid = row(dates, 0).findViewById(R.id.gridView);
        // The url of item 1 in the first row's grid is kept to compare with the cover after
        // saving.
        String url = (String) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        // The chooser's result goes back to the editor together with the intent that started it.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(covers).getResultIntent());
        App.click(edit, R.id.btn_head_right);
        assertTrue(edit.isFinishing());
        ((SmartRefreshLayout) albums.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        // After the refresh, the album's image url is the cover chosen above.
        assertEquals(url, ((ClassPhotoList) ((BaseQuickAdapter) list.getAdapter()).getItem(1)).getImgUrl());

        // A second editor is opened from the same detail screen, because the first finished when
        // it saved.
        App.click(detail, R.id.btn_head_right);
        edit = Screens.next(ClassPhotoEditAct.class);
        App.click(edit, R.id.btn_album_delete);
        Screens.confirm();
        // Deleting the album closes the detail screen as well, and after a refresh only the add
        // cell is left.
        assertTrue(detail.isFinishing());
        ((SmartRefreshLayout) albums.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Uploads the photos into the list's first album from its detail, as its empty page offers. */
    private static void upload(RecyclerView list, String... names) {
        // Row 1 is the first album, behind the add cell at row 0.
        App.click(row(list, 1));
        ClassPhotoDetailAct detail = Screens.next(ClassPhotoDetailAct.class);
        // The upload button is found by its text anywhere in the detail's window.
        App.click(App.findText(detail.getWindow().getDecorView(), detail.getString(R.string.classalbum_upload_photo)));
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(new ImageItem(Rows.photo(name), null, 0, 0));
        }
        // The chooser's result goes to the detail screen, which then opens the publish screen for
        // those photos.
        shadowOf(detail).receiveResult(App.next(), Activity.RESULT_OK, new Intent().putExtra("select_result2", photos));
        ClassPhotoPublishAct publish = Screens.next(ClassPhotoPublishAct.class);
        App.click(publish, R.id.btn_head_right);
        // Idles at most ten rounds and stops as soon as the publish screen finishes.
        for (int i = 0; i < 10 && !publish.isFinishing(); i++) {
            App.idle();
        }
        assertEquals(publish.getString(R.string.send_data_success), App.lastToast());
        assertTrue(publish.isFinishing());
    }

    /** The album page's list, after a teacher has created an album of that name from its add cell. */
    private static RecyclerView album(FragmentActivity tab, String name) {
        View albums = page(tab, ClassAlbumListFragment.class);
        RecyclerView list = albums.findViewById(R.id.recyclerview);
        // Row 0 is the add cell, which opens the create form.
        App.click(row(list, 0));
        ClassPhotoCreateAct create = Screens.next(ClassPhotoCreateAct.class);
        ((EditText) create.findViewById(R.id.editText)).setText(name);
        App.click(create, R.id.btn_head_right);
        ((SmartRefreshLayout) albums.findViewById(R.id.refresh_layout)).autoRefresh();
        App.idle();
        return list;
    }

    /** The teacher's photo trend for 一年级1班, whose add cell has just opened the picture chooser. */
    private static TrendsPublishAct photoTrendFormWithItsChooserOpened() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // Camera and storage permissions are granted before the add cell is tapped.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.service(TrendsService.class).openTrendsComment(home, "图文动态", 1, "一年级1班", "C0101");
        TrendsPublishAct publish = Screens.next(TrendsPublishAct.class);
        // External storage is reported as mounted before the add cell is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FastClickUtils.reset();
        ((GridView) publish.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Lets the tap start the chooser, so the caller can read its intent with App.next.
        App.idle();
        return publish;
    }

    /** The trends tab after the user's login, with the more menu of the class list's newest trend on show. */
    private static FragmentActivity moreMenuOfTheNewestClassTrend(String username, String password) {
        Screens.loginAs(username, password);
        FragmentActivity tab = host(Screens.service(TrendsService.class).getTrendsFragment());
        App.click(row(page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview), 0).findViewById(R.id.iv_trends_more));
        return tab;
    }

    /** A trend as the upload queue posts it, shared with a class. */
    static void post(School school, String userId, String classCode, String content) {
        JsonObject g = new JsonObject();
        // Ids follow the list's size: in an empty school the first trend is G1 and the third is
        // G3.
        g.addProperty("Id", "G" + (school.growings.size() + 1));
        g.addProperty("UserId", userId);
        g.addProperty("content", content);
        // share set to 1 together with classcodelist puts the trend into that class's list.
        g.addProperty("share", 1);
        g.addProperty("classcodelist", classCode);
        // Every seeded trend gets the same creation time.
        g.addProperty("CreateDate", "2019-05-06 08:00:00");
        school.growings.add(g);
    }

    /** The screen hosting a tab's fragment, as the main frame does. */
    static FragmentActivity host(Fragment fragment) {
        // A plain FragmentActivity built through Robolectric hosts the fragment.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the fragment's views inflate with the app's theme
        // attributes.
        c.get().setTheme(R.style.AppThemeXiaoXue);
        // setup drives the activity through create, start, resume and visible, so the fragment is
        // added to a running screen.
        c.setup();
        // commitNow attaches the fragment at once, and the idle after it lets its first loads
        // finish before the caller looks at its lists.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        App.idle();
        return c.get();
    }

    /**
     * Searches one level down, through each fragment in the host's manager and then its child
     * fragments, where the tab keeps its pages. It returns the first match's view and fails the
     * test if none matches.
     */
    static View page(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out 1080 pixels wide and up to ten screens (19200 pixels) tall so that
        // many rows get bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 10, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920 * 10);
        // scrollToPosition only takes effect at the next layout, which is why measure and layout
        // run a second time.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 10, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920 * 10);
        // The holder found is the one bound to that adapter position after the second layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Reads the text of the TextView with the given id in the row at that position, after row
        // has laid the list out.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
