/*
 * Checks the home page's module tiles for a teacher under Robolectric, against a campus server
 * started and stopped for each test. Most tests go through home, which logs in and lays out the
 * module grid, and then openModule, which taps a tile by its label and opens the activity whose
 * intent the tap queued. Web modules are checked on the address their BridgeWebView last loaded.
 * pageCalls plays the page script's side: it calls the bridge's send method by reflection and
 * returns the JavaScript the page gets back. Permissions, storage, NFC, Bluetooth devices and
 * cached settings are set before the screen acts.
 */
package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constant.CacheKeys;
import com.elbevik.app.sst.common.helper.MmkvHelper;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;

import com.elbevik.app.sst.leave.view.activity.FaceAttendanceListAct;
import com.elbevik.app.sst.module.classcard.view.activity.ClassCardAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.patrol.view.activity.XiaoXuePatrolListAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.dalrerel.ble.scan.BleDevice;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The home page's school modules a teacher opens: each tile's screen, the class e-card, the sports bracelet, the patrol
 * log, the WeChat mini-program tiles and the help icon.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    /**
     * A new server for each test; tests may register their own replies on it, as the class-card
     * failure test does.
     */
    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in by password, lets the home page's loading run, and returns the main screen with its
     * module grid laid out.
     */
    private Activity home() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the module grid laid out whole, as the home page scrolls to its second row
        RecyclerView modules = main.findViewById(R.id.rv_home_module);
        // EXACTLY specs fix the grid at 1080 by 1920, whatever the test window's size.
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 1920);
        return main;
    }

    /**
     * Taps the tile by its label, opens the activity for the intent the tap queued, and lets its
     * first loads run. The home screen is left as it is, so several modules can be opened from one
     * login.
     */
    private static Activity openModule(Activity home, String name) {
        App.clickText(home, name);
        Activity module = App.open(App.next());
        App.idle();
        return module;
    }

    private Activity openModule(String name) {
        return openModule(home(), name);
    }

    /**
     * Walks every view under the decor view and keeps the last BridgeWebView it finds; returns
     * null when there is none.
     */
    private static BridgeWebView page(Activity module) {
        BridgeWebView page = null;
        for (View v : Screens.all(module.getWindow().getDecorView())) {
            if (v instanceof BridgeWebView) {
                page = (BridgeWebView) v;
            }
        }
        return page;
    }

    @Test
    public void theSchoolsModuleTilesAndTheFaceEntryOpenTheirScreens() {
        Activity main = home();
        // Each pair is a tile label and the class, below the app's package, that its tap must
        // start; the label is the assert message, so a failure names the tile.
        String[][] tiles = {{"通知", "trends.view.activity.XiaoXueMessageAct"}, {"考勤", "leave.view.activity.AttendanceHomeAct"},
                {"食谱", "plan.view.activity.RecipeListAct"}, {"周计划", "plan.view.activity.WeekPlanListAct"},
                {"请假", "leave.view.activity.LeaveListAct"}, {"开放课堂", "leave.view.activity.RealVideoPlayAct"},
                {"请假管理", "leave.view.activity.LeaveManageFragmentTeacherAct"}};
        for (String[] tile : tiles) {
            App.clickText(main, tile[0]);
            // Only the queued intent's target is checked; the screens themselves are not opened.
            assertEquals(tile[0], "com.elbevik.app.sst." + tile[1], App.next().getComponent().getClassName());
        }
        // the Me tab's face entry
        App.click(main, R.id.tv_mine_rlkqlr);
        assertEquals(FaceAttendanceListAct.class.getName(), App.next().getComponent().getClassName());
    }

    @Test
    public void theClassCardPageLoadsTheUsersCardPageWhichShowsTheLoginInfoTheBridgeAnswers() throws Exception {
        ClassCardAct card = (ClassCardAct) openModule("电子班牌");
        String url = shadowOf(card.webView).getLastLoadedUrl();
        // The loaded address must carry these query values from the server's test data.
        assertTrue(url, url.contains("/classcard/index?school=4401001&user=T002&class=C0101"));
        // the page asks the bridge for the login info: the token the server sent with the address
        assertTrue(App.served(url).contains("'getLoginInfo'"));
        String info = pageCalls(card.webView, "getLoginInfo", "", "js_1");
        // The reply calls back with id js_1 and a JSON-quoted string shaped like a UUID: 8 hex
        // digits, then 27 hex digits and dashes, 36 characters in all.
        assertTrue(info, info.matches("(?s).*\\(\"js_1\",\"\\\\\"[0-9a-f]{8}-[0-9a-f-]{27}\\\\\"\"\\)"));
    }

    @Test
    public void aPictureRefusedOnceOnTheClassCardOrAnAdPageIsNotAskedForAgainAtOnce() throws Exception {
        ClassCardAct card = (ClassCardAct) openModule("电子班牌");
        // The permission is denied first, so the picture request ends in a refusal, no repeated
        // prompt, and the deny-tip toast.
        shadowOf(App.app()).denyPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        pageCalls(card.webView, "selectImage", "{\"callback\":\"onPicked\"}", "");
        Screens.refuseOnce(card, 1, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        assertEquals(card.getString(R.string.permission_deny_tip), App.lastToast());
        // The ad page is opened while the earlier refusal still stands, so its picture request
        // goes through the explanation dialog first.
        CommonAdWebViewAct.start(card, "http://help.example/kefu/help", "广告");
        CommonAdWebViewAct ad = App.open(App.next());
        pageCalls(page(ad), "selectImage", "{\"callback\":\"onPicked\"}", "");
        // asked with the reason, as the user refused before; the user cancels
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        Screens.assertNotAskedAgain();
    }

    @Test
    public void aClassCardAddressReplyWithoutValueTellsTheAddressFailed() {
        // A handler returning null makes the server's reply to this call carry no value; the class
        // card then shows the failure toast and finishes.
        server.register("GetRedirectLinsheinUrl", call -> null);
        ClassCardAct card = (ClassCardAct) openModule("电子班牌");
        assertEquals(card.getString(R.string.classcard_url_fail), App.lastToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void aPictureAnAdPageAsksForWithACallbackReachesThePageAsItsUploadedAddress() throws Exception {
        Activity home = home();
        // Granted permissions and mounted external storage let the picker start without a prompt.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonAdWebViewAct.start(home, "http://help.example/kefu/help", "广告");
        CommonAdWebViewAct ad = App.open(App.next());
        BridgeWebView page = page(ad);
        pageCalls(page, "selectImage", "{\"callback\":\"onPicked\"}", "");
        ShadowActivity.IntentForResult chooser = shadowOf(ad).getNextStartedActivityForResult();
        // Skips other screens started for a result until the one with request code 4, whose result
        // the test then supplies.
        while (chooser != null && chooser.requestCode != 4) {
            chooser = shadowOf(ad).getNextStartedActivityForResult();
        }
        // Rows.photo gives a file path; the one-item list goes back under select_result2, with its
        // compressed path set to the same file.
        String photo = Rows.photo("ad.jpg");
        ImageItem item = new ImageItem(photo, photo, "ad.jpg", 1L);
        item.setCompressPath(photo);
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(item);
        shadowOf(ad).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("select_result2", chosen));
        // The upload runs in the background; the wait ends when the page gets a call to onPicked,
        // or after 5000 ms.
        App.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onPicked("), 5000);
        String url = server.school().uploads.get(0).get("Url").getAsString();
        // The callback's argument is the address the server recorded for the first upload,
        // JSON-encoded by fastjson.
        assertEquals("javascript:onPicked({\"image\":" + JSON.toJSONString(url) + "})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theHelpIconOnTheHomeTabOpensTheHelpPageWithTheUsersNameAndSchool() throws Exception {
        App.click(home(), R.id.iv_customer);
        CommonUploadImageJsWebAct help = App.open(App.next());
        // The content App.served gives for the loaded help address must name the teacher and the
        // school.
        String page = App.served(shadowOf(page(help)).getLastLoadedUrl());
        assertTrue(page, page.contains("李老师") && page.contains("青松小学"));
    }

    @Test
    public void aMiniProgramTileTellsThereIsNoWeChat() {
        // With no WeChat client in the test device, tapping a mini-program tile only shows a
        // toast.
        App.clickText(home(), "书韵阅读");
        assertEquals(App.app().getString(R.string.common_uninstall_wechat_client), App.lastToast());
    }

    @Test
    public void theSchoolWebModulesOpenTheirPagesOnTheAddressesTheServerSent() {
        Activity home = home();
        // Every address must end with its tile's path followed by the same school and userId
        // query.
        String[][] tiles = {{"学生考核", "/oa/three-competitions"}, {"安全上报", "/oa/safety-report"},
                {"班级考核", "/oa/class-assessment"}, {"电子校卡", "/card/school-card"},
                {"激励卡", "/oa/incentive-card"}, {"兴趣班选课", "/oa/interest-class"}};
        for (String[] tile : tiles) {
            String url = shadowOf(page(openModule(home, tile[0]))).getLastLoadedUrl();
            assertTrue(url, url.endsWith(tile[1] + "?school=4401001&userId=T002"));
        }
    }

    @Test
    public void theBraceletPageOnTheServersAddressScansLinksSyncsAndReads() throws Exception {
        // A device named bong4 at -50 signal is put in range before the page scans, so the scan
        // finds its address.
        BleDevice.inRange(new BleDevice("bong4", "C8:0F:10:00:00:01", -50));
        BridgeWebView page = page(openModule("运动手环"));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/bong/index.htm?school=4401001&userId=T002&os=android&ver="));
        // the page's script: a scan, a link to the bracelet found, a sync and the day's summary
        pageCalls(page, "scanWithNames", "{\"names\":[],\"discoveredCallback\":\"onFound\"}", "");
        String found = shadowOf(page).getLastLoadedUrl();
        assertTrue(found, found.startsWith("javascript:onFound(") && found.contains("C8:0F:10:00:00:01"));
        // The link and sync replies each end with their call id and the string 1.
        assertTrue(pageCalls(page, "linkToDevice", "{\"mac\":\"C8:0F:10:00:00:01\",\"name\":\"bong4\"}", "js_1")
                .endsWith("(\"js_1\",\"1\")"));
        assertTrue(pageCalls(page, "syncData", "{}", "js_2").endsWith("(\"js_2\",\"1\")"));
        // The summary reply must carry its id js_3 and a steps field.
        String summary = pageCalls(page, "readSummary", "{\"date\":\"2026-01-05 00:00:00\"}", "js_3");
        assertTrue(summary, summary.contains("js_3") && summary.contains("steps"));
    }

    @Test
    public void aBraceletAddressWithAnEncodedCharacterOpensWithTheAppsParameters() {
        Activity home = home();
        // Changed after home(), so the cached address from login is overwritten before the tile is
        // tapped. The percent-encoded parameter must stay as it is, followed only by the os and
        // ver parameters.
        String key = "configInfo.Url.TbWristband";
        String url = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(key, "") + "&name=%E6%9D%8E";
        MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode(key, url);
        String loaded = shadowOf(page(openModule(home, "运动手环"))).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "&os=android&ver="));
    }

    /** Calls the page's bridge as its script does; answers the reply the page then gets. */
    private static String pageCalls(BridgeWebView page, String handler, String data, String id) throws Exception {
        // The bridge is the object the page registered under __jsbridge; send is made accessible
        // and invoked by reflection, so its visibility does not matter.
        Object bridge = shadowOf(page).getJavascriptInterface("__jsbridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, id);
        App.idle();
        // An empty id means no reply is awaited and the wait ends at once; otherwise it waits up
        // to 5000 ms for script mentioning the id. The return is the last evaluated script, or
        // "null" if there was none.
        App.waitFor(() -> id.isEmpty() || String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains(id), 5000);
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void aPatrolCardReadIsLoggedWithItsPlace() {
        // NFC is declared present and switched on before the patrol screen opens.
        shadowOf(App.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.app())).setEnabled(true);
        XiaoXuePatrolListAct patrol = (XiaoXuePatrolListAct) openModule("巡更系统");

        // the list's first load settles (its refresh ends a moment after the answer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A mock tag with a four-byte id, delivered through onNewIntent as a discovered tag, as an
        // open screen receives a card read.
        Tag tag = Tag.createMockTag(new byte[]{0x0A, 0x1B, 0x2C, 0x3D}, new int[0], new Bundle[0], 0L);
        patrol.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        App.idle();
        // The logged read shows its place name in the screen's views.
        assertNotNull(App.findText(patrol.getWindow().getDecorView(), "一号教学楼"));
    }
}
