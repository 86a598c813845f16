package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.R;

import com.elbevik.app.sst.leave.view.activity.FaceAttendanceListAct;
import com.elbevik.app.sst.module.classcard.view.activity.ClassCardAct;
import com.elbevik.app.sst.module.patrol.view.activity.XiaoXuePatrolListAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.dalrerel.ble.scan.BleDevice;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/** The home page's school modules a teacher opens: each tile's screen, the class e-card, the sports bracelet and the patrol log. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openModule(String name) {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the module grid laid out whole, as the home page scrolls to its second row
        RecyclerView modules = main.findViewById(R.id.rv_home_module);
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 1920);
        App.clickText(main, name);
        Activity module = App.open(App.next());
        App.idle();
        return module;
    }

    @Test
    public void theSchoolsModuleTilesAndTheFaceEntryOpenTheirScreens() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        RecyclerView modules = main.findViewById(R.id.rv_home_module);
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 1920);
        String[][] tiles = {{"通知", "trends.view.activity.XiaoXueMessageAct"}, {"考勤", "leave.view.activity.AttendanceHomeAct"},
                {"食谱", "plan.view.activity.RecipeListAct"}, {"周计划", "plan.view.activity.WeekPlanListAct"},
                {"请假", "leave.view.activity.LeaveListAct"}, {"开放课堂", "leave.view.activity.RealVideoPlayAct"},
                {"请假管理", "leave.view.activity.LeaveManageFragmentTeacherAct"}};
        for (String[] tile : tiles) {
            App.clickText(main, tile[0]);
            assertEquals(tile[0], "com.elbevik.app.sst." + tile[1], App.next().getComponent().getClassName());
        }
        // the Me tab's face entry
        App.click(main, R.id.tv_mine_rlkqlr);
        assertEquals(FaceAttendanceListAct.class.getName(), App.next().getComponent().getClassName());
    }

    @Test
    public void theClassCardPageLoadsTheUsersCardPage() {
        ClassCardAct card = (ClassCardAct) openModule("电子班牌");
        String url = shadowOf(card.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/classcard/index?school=4401001&user=T002&class=C0101"));
    }

    @Test
    public void theBraceletPageScansThroughThePresenterAndHearsOfTheBracelet() throws Exception {
        BleDevice.inRange(new BleDevice("bong4", "C8:0F:10:00:00:01", -50));
        Activity bracelet = openModule("运动手环");
        BridgeWebView page = null;
        for (View v : Screens.all(bracelet.getWindow().getDecorView())) {
            if (v instanceof BridgeWebView) {
                page = (BridgeWebView) v;
            }
        }
        // the page asks for a scan of the bong bracelets, as its script does through the bridge
        Object bridge = shadowOf(page).getJavascriptInterface("__jsbridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "scanWithNames", "{\"names\":[\"bong4\"],\"discoveredCallback\":\"onFound\"}", "");
        App.idle();
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onFound(") && call.contains("C8:0F:10:00:00:01"));
    }

    @Test
    public void aPatrolCardReadIsLoggedWithItsPlace() {
        shadowOf(App.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.app())).setEnabled(true);
        XiaoXuePatrolListAct patrol = (XiaoXuePatrolListAct) openModule("巡更系统");

        // the list's first load settles (its refresh ends a moment after the answer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Tag tag = Tag.createMockTag(new byte[]{0x0A, 0x1B, 0x2C, 0x3D}, new int[0], new Bundle[0], 0L);
        patrol.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        App.idle();
        assertNotNull(App.findText(patrol.getWindow().getDecorView(), "一号教学楼"));
    }
}
