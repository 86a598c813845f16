/*
 * Robolectric tests cover the live camera screen and the open-day booking and audit screens
 * against a test campus server that is started before each test and stopped after it. Most tests
 * grant MULTI_PERMISSIONS, open leave statistics from a logged-in session to reach
 * RealVideoPlayAct, and advance the main looper two seconds so its startup runs. The camera
 * service fails here, so playback tests end at the play-fail tip text. openDays reaches the
 * open-day manager from the live screen's header button, and tab and list find a tab's fragment
 * and list by the int in its arguments. Results between activities are passed by hand with
 * receiveResult, using the finished activity's result code and intent.
 */
package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.leave.view.activity.LiveCamerasAct;
import com.elbevik.app.sst.leave.view.activity.OpenDateAct;
import com.elbevik.app.sst.leave.view.activity.OpenDateAddAct;
import com.elbevik.app.sst.leave.view.activity.OpenDateDetailsAct;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.leave.view.fragment.OpenDateFragment;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;
import campus.server.School;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The school's cameras: a class's open day played live, booked by a teacher and audited by the principal; the camera account's token. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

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

    @Test
    public void aParentWatchesTheClassOpenDayLive() throws Exception {
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Screens.service(LeaveService.class).openLeaveStatistics(Screens.loginAs("13900000001", "Chen1234"));
        RealVideoPlayAct live = Screens.next(RealVideoPlayAct.class);
        // Advances the main looper clock two seconds so delayed startup work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView tipView = live.findViewById(R.id.realplay_tip_tv);
        // Waits up to a minute for any tip text, then expects the camera list to hold exactly one
        // entry.
        App.waitFor(() -> tipView.getText().length() > 0, 60_000);
        assertEquals(1, ((AdapterView<?>) live.findViewById(R.id.hl_item_videos)).getAdapter().getCount());
        String tip = tipView.getText().toString();
        // The format string is cut at its first %, so only its fixed leading text is compared; a
        // resource such as "failed %1$s" becomes "failed ", and the varying detail is ignored.
        assertTrue(tip, tip.startsWith(live.getString(R.string.realplay_play_fail).replaceAll("%.*", "")));
    }

    @Test
    public void theLiveScreenOpenedWithAStreamUrlShowsItsPlayArea() {
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Screens.service(LeaveService.class).openLeaveStatistics(Screens.loginAs("13900000001", "Chen1234"));
        // App.next() is the intent the statistics screen started; opening it directly with the
        // stream URL extra added starts the player on that stream.
        RealVideoPlayAct live = App.open(App.next().putExtra("com.videogo.EXTRA_RTSP_URL", "rtsp://localhost/live"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, live.findViewById(R.id.realplay_sv).getVisibility());
    }

    @Test
    public void aStreamUrlWithoutACameraIsPlayedOnResume() {
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        // Password login lands on a chooser list, and the content of its first row is clicked to
        // go on.
        Activity chooser = App.loginWithPassword("13900000003", "Liu12345");
        // 刘小强's class has no open day now, so no camera is chosen
        Screens.clickRow((RecyclerView) chooser.findViewById(R.id.recyclerview), 0, R.id.layout_content);
        Activity main = App.open(App.next());
        // The camera token must be stored before the live screen is opened.
        assertTrue(App.waitFor(() -> !AppPrefs.getEzvizAccessToken(App.app()).isEmpty(), 5000));
        Screens.service(LeaveService.class).openLeaveStatistics(main);
        RealVideoPlayAct live = App.open(App.next().putExtra("com.videogo.EXTRA_RTSP_URL", "rtsp://localhost/live"));
        // on a mobile network the player asks first
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null, 10_000));
        Screens.confirm();
        TextView tipView = live.findViewById(R.id.realplay_tip_tv);
        // After confirming, playback still fails, and the tip shows the play-fail text.
        assertTrue(App.waitFor(() -> tipView.getText().length() > 0, 10_000));
        assertTrue(tipView.getText().toString().startsWith(live.getString(R.string.realplay_play_fail).replaceAll("%.*", "")));
    }

    @Test
    public void aPrincipalWhoAllowsStorageAfterTheFirstSecondSeesTheFirstClassOpenDay() throws Exception {
        Activity session = Screens.loginAs("wangxz", "Wang1234");
        // Storage is denied first, so the screen starts without it.
        shadowOf(App.app()).denyPermissions(AppConstants.STORAGE_PERMISSIONS);
        Screens.service(LeaveService.class).openLeaveStatistics(session);
        RealVideoPlayAct live = Screens.next(RealVideoPlayAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the principal, who has no class of his own, allows the prompts after the first second
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        // A zero-filled int array means every permission is PERMISSION_GRANTED, since that
        // constant is 0.
        int[] granted = new int[AppConstants.MULTI_PERMISSIONS.length];
        // Both results are delivered by hand: one for the full permission set and one for the
        // storage set, each all granted.
        live.onRequestPermissionsResult(153, AppConstants.MULTI_PERMISSIONS, granted);
        live.onRequestPermissionsResult(9, AppConstants.STORAGE_PERMISSIONS, new int[AppConstants.STORAGE_PERMISSIONS.length]);
        AdapterView<?> cameras = live.findViewById(R.id.hl_item_videos);
        App.waitFor(() -> cameras.getAdapter().getCount() > 0, 10_000);
        // The title is read only after the camera list fills, and it must name the first class.
        assertEquals("一年级1班", Rows.text(live.getWindow().getDecorView(), R.id.tv_head_center_title));
        assertEquals(1, cameras.getAdapter().getCount());
    }

    @Test
    public void theSchoolsCameraAccountIsKeptAtLoginAndHandedToThePlayer() throws Exception {
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Activity session = Screens.loginAs("13900000001", "Chen1234");
        assertTrue(App.waitFor(() -> !AppPrefs.getEzvizAccessToken(App.app()).isEmpty(), 5000));
        // The stored user id must equal the userId of the seed's cameraAccount object, read
        // through School.str.
        assertEquals(School.str(server.school().seed.getAsJsonObject("cameraAccount"), "userId"), AppPrefs.getEzvizUserId(App.app()));
        // with the token the player reaches the camera service (which fails here) instead of asking for the EZVIZ login
        Screens.service(LeaveService.class).openLeaveStatistics(session);
        RealVideoPlayAct live = Screens.next(RealVideoPlayAct.class);
        TextView tipView = live.findViewById(R.id.realplay_tip_tv);
        assertTrue(App.waitFor(() -> tipView.getText().length() > 0, 60_000));
        assertTrue(tipView.getText().toString().startsWith(live.getString(R.string.realplay_play_fail).replaceAll("%.*", "")));
    }

    @Test
    public void aTeacherBooksAnOpenDayWithACameraAndCannotAuditIt() throws Exception {
        OpenDateAct openDays = openDays("lilaoshi", "Li123456");
        // The teacher account sees the manage button on the open-day list.
        assertEquals(View.VISIBLE, openDays.findViewById(R.id.btn_head_right).getVisibility());
        App.click(openDays, R.id.btn_head_right);
        Intent add = App.next();
        OpenDateAddAct booking = App.open(add);
        App.idle();
        // Saving with no camera chosen is refused with a toast.
        App.click(booking, R.id.btn_head_right);
        assertEquals(booking.getString(R.string.videoclass_warn_sel_camer), App.lastToast());

        App.click(booking, R.id.camera_layout);
        Intent pick = App.next();
        LiveCamerasAct cameras = App.open(pick);
        App.idle();
        // Confirming the camera list with nothing selected is also refused with a toast.
        App.click(cameras, R.id.btn_head_right);
        assertEquals(cameras.getString(R.string.videoclass_warn_select_camer), App.lastToast());
        // rowWith finds the list row whose camera-name text matches, and that row's ll_content
        // child takes the click.
        App.click(Rows.rowWith(cameras.findViewById(R.id.list_cameras), R.id.tv_camerasName, "一年级1班教室")
                .findViewById(R.id.ll_content));
        App.click(cameras, R.id.btn_head_right);
        // The camera list's result is handed to the booking screen by hand.
        shadowOf(booking).receiveResult(pick, shadowOf(cameras).getResultCode(), shadowOf(cameras).getResultIntent());
        assertEquals("一年级1班教室", Rows.text(booking.getWindow().getDecorView(), R.id.tv_camera));
        CheckBox record = booking.findViewById(R.id.cb_record);
        // Ticking record is undone with a warning, so this camera cannot record.
        App.click(record);
        assertFalse(record.isChecked());
        assertEquals(booking.getString(R.string.videoclass_warn_cannot_recording), App.lastToast());

        App.click(booking, R.id.startTime_layout);
        Screens.pick(2, 0);
        App.click(booking, R.id.endTime_layout);
        Screens.pick(2, -1);
        // An end picked before the start is refused with the later-end toast, and the end is then
        // set one step after the start.
        assertEquals(booking.getString(R.string.videoclass_warn_later_endtime), App.lastToast());
        App.click(booking, R.id.endTime_layout);
        Screens.pick(2, 1);
        String start = Rows.text(booking.getWindow().getDecorView(), R.id.tv_startTime);
        String end = Rows.text(booking.getWindow().getDecorView(), R.id.tv_endTime);
        App.click(booking, R.id.btn_head_right);
        assertTrue(booking.isFinishing());

        shadowOf(openDays).receiveResult(add, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        App.idle();
        // The new booking is found in the waiting tab by its date text: start and end joined by "
        // 至  ".
        App.click(Rows.rowWith(list(openDays, 0), R.id.tv_visit_date, start + "  至  " + end));
        OpenDateDetailsAct details = Screens.next(OpenDateDetailsAct.class);
        // The booking teacher gets no audit button on the details screen.
        assertEquals(View.GONE, details.findViewById(R.id.btn_head_right).getVisibility());
    }

    @Test
    public void aBookingWhoseStartIsMovedToItsEndAsksForANewEnd() throws Exception {
        OpenDateAct openDays = openDays("lilaoshi", "Li123456");
        App.click(openDays, R.id.btn_head_right);
        OpenDateAddAct booking = App.open(App.next());
        App.idle();
        App.click(booking, R.id.camera_layout);
        Intent pick = App.next();
        LiveCamerasAct cameras = App.open(pick);
        App.idle();
        App.click(Rows.rowWith(cameras.findViewById(R.id.list_cameras), R.id.tv_camerasName, "一年级1班教室")
                .findViewById(R.id.ll_content));
        App.click(cameras, R.id.btn_head_right);
        shadowOf(booking).receiveResult(pick, shadowOf(cameras).getResultCode(), shadowOf(cameras).getResultIntent());

        App.click(booking, R.id.startTime_layout);
        Screens.pick(2, 0);
        App.click(booking, R.id.endTime_layout);
        Screens.pick(2, 1);
        // the start picker opens at the start: one hour on is the chosen end
        App.click(booking, R.id.startTime_layout);
        Screens.pick(2, 1);
        // Moving the start onto the chosen end clears the end time.
        assertEquals("", Rows.text(booking.getWindow().getDecorView(), R.id.tv_endTime));
        App.click(booking, R.id.btn_head_right);
        // Saving with the end cleared is refused, and the form stays open.
        assertEquals(booking.getString(R.string.videoclass_warn_sel_close), App.lastToast());
        assertFalse(booking.isFinishing());
    }

    @Test
    public void thePrincipalPassesAWaitingOpenDay() throws Exception {
        OpenDateAct openDays = openDays("wangxz", "Wang1234");
        // The principal opens the waiting open day of the second class.
        App.click(Rows.rowWith(list(openDays, 0), R.id.tv_visit_name, "一年级2班"));
        Intent detail = App.next();
        OpenDateDetailsAct details = App.open(detail);
        App.idle();
        // The details show the camera name booked for it.
        assertEquals("操场", Rows.text(details.getWindow().getDecorView(), R.id.tv_camera));
        App.click(details, R.id.btn_head_right);
        Screens.choose(details, details.getString(R.string.videoclass_pass));
        assertTrue(details.isFinishing());

        shadowOf(openDays).receiveResult(detail, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        App.idle();
        // Once passed, the open day leaves the waiting tab, which is then empty.
        assertEquals(0, list(openDays, 0).getAdapter().getItemCount());
        // The passed tab does not reload by itself, so it is refreshed here before its list is
        // searched.
        tab(openDays, 1).refreshData();
        App.idle();
        // rowWith is called only for its lookup of the class row in the passed tab.
        Rows.rowWith(list(openDays, 1), R.id.tv_visit_name, "一年级2班");
    }

    /** The open days of the user's school, from the manage button of the live page (a teacher's). */
    private static OpenDateAct openDays(String user, String password) throws Exception {
        // Every caller gets MULTI_PERMISSIONS granted before the live screen opens.
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Screens.service(LeaveService.class).openLeaveStatistics(Screens.loginAs(user, password));
        RealVideoPlayAct live = Screens.next(RealVideoPlayAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The live screen's header right button opens the open-day manager.
        App.click(live, R.id.btn_head_right);
        OpenDateAct openDays = Screens.next(OpenDateAct.class);
        App.idle();
        return openDays;
    }

    /** The open days' tab (0 waiting, 1 passed, 2 refused). */
    private static OpenDateFragment tab(OpenDateAct openDays, int tab) {
        // Tabs are matched by the int under "arg" in each OpenDateFragment's arguments; if no tab
        // matches, the test fails with an AssertionError.
        for (Fragment f : openDays.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenDateFragment && f.getArguments().getInt("arg") == tab) {
                return (OpenDateFragment) f;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static RecyclerView list(OpenDateAct openDays, int tab) {
        // Reads through the fragment's view, so the tab must already have been created.
        return tab(openDays, tab).getView().findViewById(R.id.recyclerview);
    }
}
