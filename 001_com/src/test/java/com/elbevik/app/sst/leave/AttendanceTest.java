package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.CustomVideoPlayer;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import campus.server.CampusServer;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attendance home page: its offline page, the user's details and a location check-in for the page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A parent's attendance home page, opened as the home page opens it, at a known place. */
    private static BridgeWebView openAttendance() {
        new File(AppConfig.getDirPath(App.app(), "static"), "attendance/v0").mkdirs();
        shadowOf(App.app()).grantPermissions(AppConstants.LOCATION_PERMISSIONS);
        LocationManager locations = (LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(31.25);
            here.setLongitude(121.5);
            shadowOf(locations).setProviderEnabled(provider, true);
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        Screens.service(LeaveService.class).openLeaveApply(Screens.loginAs("13900000001", "Chen1234"));
        AttendanceHomeAct home = Screens.next(AttendanceHomeAct.class);
        BridgeWebView page = null;
        for (View v : Screens.all(home.getWindow().getDecorView())) {
            if (v instanceof BridgeWebView) {
                page = (BridgeWebView) v;
            }
        }
        App.idle();
        return page;
    }

    /** Calls the Java side of the page's bridge as the page's script does. */
    private static void pageCalls(BridgeWebView page, String handler, String data) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("__jsbridge");
        Method send = bridge.getClass().getDeclaredMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "js_1");
        App.idle();
    }

    @Test
    public void theAttendancePageGetsTheUserAndALocationForItsCheckIn() throws Exception {
        BridgeWebView page = openAttendance();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("attendance/v0/index.html"));

        pageCalls(page, "getUserInfo", "");
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("31.25") && reply.contains("121.5"));

        pageCalls(page, "resetLocation", "{\"tag\":\"1\",\"fuc\":\"onLocated\"}");
        String located = shadowOf(page).getLastLoadedUrl();
        assertTrue(located, located.startsWith("javascript:onLocated(") && located.contains("31.25"));
    }

    @Test
    public void aGateCameraClipPlaysFromTheAttendancePage() throws Exception {
        pageCalls(openAttendance(), "hkPlayAttendanceVideo", "{\"deviceId\":\"E10000001\",\"isIn\":0,\"time\":\"1700000000\"}");
        AttendanceVideoPlayerAct player = Screens.next(AttendanceVideoPlayerAct.class);
        App.idle();
        String clip = ((CustomVideoPlayer) player.findViewById(R.id.custom_player)).jzDataSource.getCurrentUrl().toString();
        assertTrue(clip, clip.startsWith("http://camera-api.example/record/E10000001/in/2023/11/15/")
                && clip.contains("/28333333.mp4?key="));
        assertFalse(player.isFinishing());
    }
}
