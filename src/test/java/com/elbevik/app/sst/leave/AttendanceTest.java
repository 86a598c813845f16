/*
 * Robolectric tests drive the attendance web page of the leave module against a test campus server
 * that is started before each test and stopped after it. openAttendance grants location access,
 * plants one fixed last-known position on both the GPS and network providers, logs in and opens
 * the page through the leave service, then waits for the web view to load a URL. page finds the
 * bridge web view, and pageCalls invokes the bridge's send method by reflection, so a Java handler
 * runs as if the page's script had called it. Tests then read the last evaluated script or loaded
 * URL to see the reply, or follow the activities a handler starts.
 */
package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.CustomVideoPlayer;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageReplaceAct;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import campus.server.CampusServer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attendance home page: its page package from the server, the user's details and a location check-in for the page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Set in startServer and stopped in stopServer, so each test runs against a freshly started
     * server.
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

    /** A parent's attendance home page, opened as the home page opens it, at a known place. */
    private static BridgeWebView openAttendance() {
        // Logs in as the parent account and returns the bridge web view of the opened activity.
        return page(openAttendance("13900000001", "Chen1234"));
    }

    private static AttendanceHomeAct openAttendance(String user, String password) {
        // Location permission is granted before the page opens, so the location lookup is not
        // refused.
        shadowOf(App.app()).grantPermissions(AppConstants.LOCATION_PERMISSIONS);
        LocationManager locations = (LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same point, so any reply carries 31.25 and 121.5 whichever
        // provider the app reads.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(31.25);
            here.setLongitude(121.5);
            shadowOf(locations).setProviderEnabled(provider, true);
            shadowOf(locations).setLastKnownLocation(provider, here);
        }
        Screens.service(LeaveService.class).openLeaveApply(Screens.loginAs(user, password));
        AttendanceHomeAct home = Screens.next(AttendanceHomeAct.class);
        // the page package is downloaded and unpacked before the page loads
        App.waitFor(() -> shadowOf(page(home)).getLastLoadedUrl() != null, 10000);
        return home;
    }

    private static BridgeWebView page(AttendanceHomeAct home) {
        BridgeWebView page = null;
        // Walks every view under the decor view and keeps the last BridgeWebView it meets; with
        // none found, null is returned.
        for (View v : Screens.all(home.getWindow().getDecorView())) {
            if (v instanceof BridgeWebView) {
                page = (BridgeWebView) v;
            }
        }
        return page;
    }

    /** Calls the Java side of the page's bridge as the page's script does. */
    private static void pageCalls(BridgeWebView page, String handler, String data) throws Exception {
        // The bridge object is the one the web view registered as a JavaScript interface under
        // __jsbridge; send is looked up with getDeclaredMethod and made accessible so the test can
        // invoke it.
        Object bridge = shadowOf(page).getJavascriptInterface("__jsbridge");
        Method send = bridge.getClass().getDeclaredMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // js_1 is the callback id, and the Java side echoes it in its
        // WebViewJavascriptBridge._reply call.
        send.invoke(bridge, handler, data, "js_1");
        // Idling runs the handler's queued main-looper work, so the reply can be read straight
        // afterwards.
        App.idle();
    }

    @Test
    public void theAttendancePageGetsTheUserAndALocationForItsCheckIn() throws Exception {
        BridgeWebView page = openAttendance();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/static/attendance/v1/index.html") && new File(url.substring("file://".length())).isFile());

        pageCalls(page, "getUserInfo", "");
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        // The user-info reply must carry the coordinates planted by openAttendance.
        assertTrue(reply, reply.contains("31.25") && reply.contains("121.5"));

        // tag and fuc name the callback, and the answer comes back as a loaded javascript: URL
        // that calls onLocated, not as a bridge reply.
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
        // Only the fixed host, the device id, the folder prefix and the file name are checked; the
        // value of the key query parameter is not compared.
        assertTrue(clip, clip.startsWith("http://camera-api.example/record/E10000001/in/2023/11/15/")
                && clip.contains("/28333333.mp4?key="));
        // The player must stay open with that clip rather than finish at once.
        assertFalse(player.isFinishing());
    }

    @Test
    public void thePageAskingForALeaveWithoutItsIdIsAnsweredThatItFailed() throws Exception {
        BridgeWebView page = openAttendance();
        pageCalls(page, "getLeaveInfo", "{\"fromType\":\"1\"}");
        // Without an id the handler still replies through the bridge under callback js_1, with ret
        // 0.
        assertEquals("WebViewJavascriptBridge._reply(\"js_1\",\"{\\\"ret\\\":0}\")", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void aTeacherAsksLeaveForTwoPupilsFromTheAttendancePage() throws Exception {
        AttendanceHomeAct home = openAttendance("lilaoshi", "Li123456");
        // The page first asks for a right header button, and clicking that button offers the
        // replacement-leave choice.
        pageCalls(page(home), "updateNavRightBtn", "{\"tag\":\"1\",\"fuc\":\"onRight\"}");
        App.click(home, R.id.btn_head_right);
        Screens.choose(home, "代请假");
        LeaveManageReplaceAct replace = Screens.next(LeaveManageReplaceAct.class);
        // Submitting before any pupil is chosen is refused with the select-student toast.
        App.click(replace, R.id.btn_head_right);
        assertEquals(replace.getString(R.string.leave_replace_select_student), App.lastToast());

        App.click(replace, R.id.layout_select_student);
        // The picker is not run; its result is delivered to the form by hand below.
        Intent picker = App.next();
        assertEquals(SelectClassAct.class.getName(), picker.getComponent().getClassName());
        // two pupils, sent as "S1001|S1002"
        ArrayList<SingleClassPersonal> pupils = new ArrayList<>();
        for (String[] chosen : new String[][]{{"S1001", "陈小明"}, {"S1002", "黄小红"}}) {
            SingleClassPersonal pupil = new SingleClassPersonal();
            pupil.setUserCode(chosen[0]);
            pupil.setTrueName(chosen[1]);
            pupil.setClassCode("C0101");
            pupil.setClassName("一年级1班");
            pupils.add(pupil);
        }
        // The chosen pupils come back under extra.chooseDatas as a list of SingleClassPersonal.
        shadowOf(replace).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra.chooseDatas", pupils));
        App.click(replace, R.id.tv_end_time);
        Screens.pickYears(1);
        ((EditText) replace.findViewById(R.id.et_day)).setText("1");
        ((EditText) replace.findViewById(R.id.et_lesson)).setText("6");
        ((EditText) replace.findViewById(R.id.et_reason)).setText("家里有事");
        // With pupils, end time, days, lessons and reason all set, submitting closes the form.
        App.click(replace, R.id.btn_head_right);
        assertTrue(replace.isFinishing());
    }

    @Test
    public void aTeacherWhoPicksNoPupilKeepsTheLeaveForm() {
        // Opens the replacement form directly through openLeaveApproval, without going through the
        // attendance page.
        Screens.service(LeaveService.class).openLeaveApproval(Screens.loginAs("lilaoshi", "Li123456"), true, "Apply");
        LeaveManageReplaceAct replace = Screens.next(LeaveManageReplaceAct.class);
        App.click(replace, R.id.layout_select_student);
        shadowOf(replace).receiveResult(App.next(), Activity.RESULT_OK, new Intent().putExtra("extra.chooseDatas", new ArrayList<SingleClassPersonal>()));
        // An empty pupil list leaves the form open, and submitting still asks for a pupil, so an
        // empty choice counts as no choice.
        assertFalse(replace.isFinishing());
        App.click(replace, R.id.btn_head_right);
        assertEquals(replace.getString(R.string.leave_replace_select_student), App.lastToast());
    }
}
