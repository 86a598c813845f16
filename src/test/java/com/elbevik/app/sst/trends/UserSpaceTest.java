/*
 * Drives the app's user-space screens under Robolectric against the CampusServer instance that
 * each test gets from startForTests and that is stopped after it. A test seeds posts on
 * server.school() or logs in, then reaches a screen through a list row or a SpaceType entry of the
 * main grid. It drives that screen with clicks and with activity results delivered by hand, and
 * checks both the views and what the school recorded: growings, uploads and messages. Screens are
 * found by walking the support fragment manager of the host activity.
 */
package com.elbevik.app.sst.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.account.view.fragment.MyismyFragment;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.trends.view.activity.OriginalityPublishAct;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.trends.view.fragment.ContentFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueClassTrendsFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueCommentPraiseFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueMineFragment;

import campus.server.CampusServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A user's space: the home page with the user's growth list, and the messages on one's trends. */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceTest {

    /**
     * Reassigned before every test method; tests seed data through server.school() and read back
     * from it what the app sent.
     */
    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        // Each test works with the instance returned here.
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, including one whose assertion failed, so the server
        // started above is stopped either way.
        server.stop();
    }

    @Test
    public void aTrendsAvatarOpensItsAuthorsHomeWithTheirGrowthList() {
        // Two authors post in the same class, T003 first; the assertions below expect row 1 to
        // carry the T003 post's author, whose growth list then holds that post alone.
        TrendsTest.post(server.school(), "T003", "C0101", "手工作品");
        TrendsTest.post(server.school(), "T002", "C0101", "我的动态");
        Screens.loginAs("13900000001", "Chen1234");
        FragmentActivity tab = TrendsTest.host(Screens.service(TrendsService.class).getTrendsFragment());
        RecyclerView trends = TrendsTest.page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        App.click(TrendsTest.row(trends, 1).findViewById(R.id.iv_trends_usericon));

        UserHomeAct home = Screens.next(UserHomeAct.class);
        RecyclerView growth = home.findViewById(R.id.recyclerview);
        // The adapter's data list is read once here, and the wait below polls this same reference.
        List<?> items = ((BaseQuickAdapter<?, ?>) growth.getAdapter()).getData();
        // The growth list arrives after the screen opens, so this polls for up to 10,000 ms before
        // anything is asserted.
        App.waitFor(() -> !items.isEmpty(), 10_000);
        assertEquals("张老师", Rows.text(home.getWindow().getDecorView(), R.id.tv_user_class));
        // Exactly one item: the other author's post in the class must not show in this user's
        // growth list.
        assertEquals(1, items.size());
        assertEquals("手工作品", TrendsTest.rowText(growth, 1, R.id.tv_trends_content));
    }

    @Test
    public void aCompositionPublishedFromTheMeTabIsListedUnderAllOriginalWorks() {
        // Robolectric's connectivity shadow is told there is an active, connected Wi-Fi network,
        // so any connectivity check the app makes on the way to publishing finds the device
        // online.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        // Runs the main looper's pending tasks so the grid is filled before its adapter is read.
        App.idle();
        GridView grid = main.findViewById(R.id.gv_data_list);
        // Clicks every grid position whose item is SpaceType.YCTT; the loop does not stop at the
        // first match, and Screens.next below expects the OriginalityAct that the click starts.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == SpaceType.YCTT) {
                grid.performItemClick(null, i, i);
            }
        }
        OriginalityAct originals = Screens.next(OriginalityAct.class);
        App.click(originals, R.id.btn_head_right);
        // The latest dialog Robolectric recorded is taken as the list of kinds of work that the
        // head button opened.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, 0, 0);
        // The intent kept here is the one the publish result is later delivered against.
        Intent write = App.next();
        OriginalityPublishAct publish = (OriginalityPublishAct) App.open(write);
        // Publishing before any text is entered must only show the publish tip as a toast.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.time_line_pubish_tip), App.lastToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("我的妈妈");
        App.click(publish, R.id.btn_head_right);
        // Position 0 of the dialog, chosen above, reaches the server as category "1"; get(0) reads
        // the first growing stored.
        assertEquals("1", server.school().growings.get(0).get("category").getAsString());
        // Robolectric does not return the publish screen's result by itself, so its result code
        // and intent are handed to the originals screen as the answer to the write intent, which
        // runs that screen's result handling.
        shadowOf(originals).receiveResult(write, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        App.idle();

        RecyclerView all = null;
        // The first ContentFragment found is taken as the all-works tab; the null check keeps
        // later ones from replacing it.
        for (Fragment f : originals.getSupportFragmentManager().getFragments()) {
            if (all == null && f instanceof ContentFragment) {
                all = f.getView().findViewById(R.id.recyclerview);
            }
        }
        // A copy the lambda can capture, since all is assigned more than once and so is not
        // effectively final.
        RecyclerView list = all;
        App.waitFor(() -> list.getAdapter().getItemCount() > 0, 10_000);
        // One item: the composition just published.
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals("我的妈妈", TrendsTest.rowText(all, 0, R.id.tv_trends_content));
    }

    @Test
    public void aParentSetsHerSpacesBackgroundAndRestoresTheDefault() {
        // Camera and storage permissions are granted first, so no permission request stands
        // between the tap and the choices it opens.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        GridView grid = main.findViewById(R.id.gv_data_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The same position scan as in the YCTT test, here for GRKJ, which is expected to open
            // UserHomeAct.
            if (grid.getAdapter().getItem(i) == SpaceType.GRKJ) {
                grid.performItemClick(null, i, i);
            }
        }
        UserHomeAct home = Screens.next(UserHomeAct.class);
        App.click(home.findViewById(R.id.iv_space_top_bg));
        Screens.choose(home, "从设备中选择");
        // The compress path is set to the photo's own path, so whichever of the two the app reads
        // names the same test file.
        ImageItem photo = new ImageItem(Rows.photo("bg.jpg"), null, 0, 0);
        photo.setCompressPath(photo.getPath());
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        // Answers the last started intent the way the image selector would: RESULT_OK and the
        // chosen list under the select_result2 extra.
        shadowOf(home).receiveResult(App.next(), Activity.RESULT_OK, new Intent().putExtra("select_result2", chosen));
        App.idle();
        assertEquals(home.getString(R.string.operation_success), App.lastToast());
        // The background is stored per user, here F1001, and must name the chosen file.
        assertTrue(AppPrefs.getPersonalHeaderBg(home, "F1001").endsWith("bg.jpg"));

        App.click(home.findViewById(R.id.iv_space_top_bg));
        Screens.choose(home, "恢复默认图片");
        // Restoring the default leaves the stored value for that user empty.
        assertEquals("", AppPrefs.getPersonalHeaderBg(home, "F1001"));
    }

    @Test
    public void aParentChangesHerAvatarTwiceAndTheSecondPictureGoesUp() throws Exception {
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        FragmentActivity main = (FragmentActivity) App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        // Looked up once; the same view is tapped in both rounds.
        View avatar = mineAvatar(main);
        // Round i writes a JPEG 64·i wide and 48 high: 64×48 in round 1 and 128×48 in round 2, so
        // the two uploads can be told apart by width.
        for (int i = 1; i <= 2; i++) {
            File picture = new File(App.app().getFilesDir(), "avatar" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64 * i, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ArrayList<ImageItem> chosen = new ArrayList<>();
            chosen.add(new ImageItem(picture.getPath(), null, 0, 0));
            App.click(avatar);
            shadowOf(main).receiveResult(App.next(), Activity.RESULT_OK, new Intent().putExtra("select_result2", chosen));
            // A final copy of i for the lambda; in round 2 the wait lasts until at least two
            // uploads are recorded.
            int uploads = i;
            App.waitFor(() -> server.school().uploads.size() >= uploads, 10_000);
            App.idle();
        }
        // Exactly two: each avatar change uploads once.
        assertEquals(2, server.school().uploads.size());
        Bitmap first = BitmapFactory.decodeStream(new URL(server.school().uploads.get(0).get("Url").getAsString()).openStream());
        Bitmap second = BitmapFactory.decodeStream(new URL(server.school().uploads.get(1).get("Url").getAsString()).openStream());
        // 128 > 64 holds only if the second upload is the second picture, not the first one sent
        // again.
        assertTrue(second.getWidth() > first.getWidth());
    }

    @Test
    public void aRefusedCameraIsNotAskedForAgainUntilTheAvatarIsTapped() {
        // Denied first, so the tap below makes the activity request them.
        shadowOf(App.app()).denyPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        FragmentActivity main = (FragmentActivity) App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        View avatar = mineAvatar(main);
        App.click(avatar);
        // The refusal is given with the request code of the last permission request, so it reaches
        // the handler that asked.
        Screens.refuseOnce(main, shadowOf(main).getLastRequestedPermission().requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        assertEquals(main.getString(R.string.permission_deny_tip), App.lastToast());
        // granted later, a tap opens the picture selector
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        App.click(avatar);
        // Once the permissions are granted, the same avatar tap starts SSTImageSelectorAct.
        assertEquals(SSTImageSelectorAct.class.getName(), App.next().getComponent().getClassName());
    }

    @Test
    public void aParentPullsUpPastTheLastPageOfHerProfilesPhotos() {
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        // 16 photos of hers: two pages
        List<Object> added = new ArrayList<>();
        // Sixteen copies of one URL joined by | make a single call that adds 16 photos for user
        // F1001.
        new UserApi().addUserFamilyPhoto("test", String.join("|", Collections.nCopies(16, "http://api.campus.example/files/p.jpg")),
                1, "F1001", new RequestCallback<ApiResponse<List<UserPhoto>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<UserPhoto>> result) {
                        added.add(result);
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                    }
                });
        // waitFor returns whether the condition held in time; onError adds nothing, so a failed
        // call fails here after 5,000 ms.
        assertTrue(App.waitFor(() -> added.size() == 1, 5000));
        GridView grid = main.findViewById(R.id.gv_data_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // GRDA is expected to open PersonalProfileFragmentAct.
            if (grid.getAdapter().getItem(i) == SpaceType.GRDA) {
                grid.performItemClick(null, i, i);
            }
        }
        PersonalProfileFragmentAct profile = Screens.next(PersonalProfileFragmentAct.class);
        App.idle();
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyismyFragment) {
                // Two load-more pulls over the two pages; the count checked afterwards shows that
                // pulling past the last page neither drops nor repeats photos.
                for (int pull = 0; pull < 2; pull++) {
                    ((SmartRefreshLayout) f.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
                    App.idle();
                }
                // the add cell and the 16 photos
                assertEquals(17, ((GridView) f.getView().findViewById(R.id.gv_images)).getAdapter().getCount());
            }
        }
    }

    @Test
    public void aPraiseComesToTheAuthorsMessagesAndIsReadThere() {
        TrendsTest.post(server.school(), "T002", "C0101", "手工作品");
        // The parent, who praises the post of author T002.
        Activity parent = Screens.loginAs("13900000001", "Chen1234");
        Screens.service(TrendsService.class).openTrendsDetail(parent, "G1");
        TrendsDetailAct detail = Screens.next(TrendsDetailAct.class);
        App.click(detail, R.id.ll_trends_like);
        Screens.logOut(detail);

        // The teacher's login, whose messages the server keeps under T002.
        Activity teacher = Screens.loginAs("lilaoshi", "Li123456");
        // Type 0 is expected to open XiaoXueMessageAct.
        Screens.service(TrendsService.class).openTrendsByType(teacher, 0);
        XiaoXueMessageAct messages = Screens.next(XiaoXueMessageAct.class);
        View page = null;
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // The last XiaoXueCommentPraiseFragment in the manager's list wins; other fragments
            // keep the previous value.
            page = f instanceof XiaoXueCommentPraiseFragment ? f.getView() : page;
        }
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // One message: the single praise just given.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Screens.row(list, 0);
        assertEquals("陈爸爸", Rows.text(row, R.id.tv_title));
        assertEquals("手工作品", Rows.text(row, R.id.tv_extra_content));
        JsonObject message = server.school().messages.get("T002").get(0);
        // ReadState is already "1" before the row is tapped, so showing the list is what marks the
        // message read on the server.
        assertEquals("1", message.get("ReadState").getAsString());

        // Tapping the row opens the praised post's detail.
        App.click(row);
        assertEquals("手工作品", Rows.text(Screens.next(TrendsDetailAct.class).getWindow().getDecorView(), R.id.tv_trends_content));

        // the head's clear shows once the comment and praise tab is chosen after its list has loaded (the
        // screen checks before the list says it has messages): to the activity tab and back, then it empties them
        ViewPager tabs = messages.findViewById(R.id.viewPager);
        int comments = 1; // after the notices' tab of the school's notices (function code 1)
        tabs.setCurrentItem(comments + 1);
        tabs.setCurrentItem(comments);
        // The head's clear button and then the confirmation: afterwards both the list and the
        // server's messages for T002 must be empty.
        App.click(messages, R.id.btn_head_right);
        Screens.confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.school().messages.get("T002").isEmpty());
    }

    @Test
    public void aUserTheServerDoesNotKnowOpensWithAnError() {
        // An author id the server has no user for; the post still shows in the class list, at row
        // 0.
        TrendsTest.post(server.school(), "T999", "C0101", "旧作品");
        Screens.loginAs("13900000001", "Chen1234");
        FragmentActivity tab = TrendsTest.host(Screens.service(TrendsService.class).getTrendsFragment());
        RecyclerView trends = TrendsTest.page(tab, XiaoXueClassTrendsFragment.class).findViewById(R.id.recyclerview);
        App.click(TrendsTest.row(trends, 0).findViewById(R.id.iv_trends_usericon));
        UserHomeAct home = Screens.next(UserHomeAct.class);
        // Opening that author's home must end in the load-failure toast.
        assertEquals(home.getString(R.string.load_personal_info_failure), App.lastToast());
    }

    /** The Me tab's avatar on the main screen. */
    private static View mineAvatar(FragmentActivity main) {
        // Stays null if the main activity holds no XiaoXueMineFragment; if several do, the last
        // one's avatar is returned.
        View avatar = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof XiaoXueMineFragment) {
                avatar = f.getView().findViewById(R.id.iv_mine_student_avatar);
            }
        }
        return avatar;
    }
}
