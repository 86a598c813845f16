package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.widget.dialog.SignDialog;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.notice.api.NoticeApi;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.service.CoreDataService;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/** The home page after login: the class summary, the leave notes, the new notices, the banner, today's check-in, a new notice's badge, the Me tab's attendance card badge. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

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
    public void homeShowsTheClassSummaryTheBannerAndChecksIn() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        // the ad and the check-in show a moment after the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // the class summary: C0101 has two pupils
        View arrive = main.findViewById(R.id.ll_home_attendance_arrive_count);
        assertEquals("2", ((TextView) arrive.findViewById(R.id.tv_home_attendance_count)).getText().toString());
        // the newest leave note that the head teacher has still to audit
        assertEquals(main.getString(R.string.frame_leave_reason, "家里有事"), Rows.text(main.getWindow().getDecorView(), R.id.tv_home_leave_reason));
        // the banner on offer, in the ad dialog
        ViewPager ad = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ad == null) {
                ad = findPager(dialog.getWindow().getDecorView());
            }
        }
        assertEquals(1, ad.getAdapter().getCount());
        // today's check-in was made (AddSign answered) and shown
        App.waitFor(() -> signDialog((FragmentActivity) main) != null, 20_000);
        assertNotNull(signDialog((FragmentActivity) main));
    }

    @Test
    public void aSecondCheckInTheSameDayIsNotMade() {
        App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the home page again, later that day: the server knows the check-in, none is added
        Activity again = App.open(new Intent(App.app(), MainFrameAct.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(signDialog((FragmentActivity) again) != null);
    }

    @Test
    public void aParentsHomeShowsTheirNewNoticesAndTheirChildsLeave() {
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        // the newest of the unread notices first, and the child's leave note, not yet audited
        assertNotNull(App.findText(main.getWindow().getDecorView(), main.getString(R.string.frame_home_new_notice_text, "李老师", "第16周数学作业安排")));
        assertEquals(main.getString(R.string.frame_home_leave_state_unaudit), Rows.text(main.getWindow().getDecorView(), R.id.tv_home_leave_state));
    }

    @Test
    public void aNoticeSentSinceTheLastStartBadgesTheNoticeTile() {
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        // the start's badge poll: nothing new yet, its sync time kept
        poll();
        assertTrue(App.waitFor(() -> PreferenceUtil.getPreferences(App.app()).getAll().toString().contains("sync_unread_count_lasttime"), 10_000));
        assertFalse(badged(main, "通知"));
        List<Object> sent = new ArrayList<>();
        new NoticeApi().sendNote("test", "T002", "lilaoshi", "4401001", "李老师", "", "明天运动会", "", "C0101", "", "", "", "0", "0",
                new RequestCallback<ApiResponse<Notice>>() {
                    @Override
                    public void onSuccess(ApiResponse<Notice> result) {
                        sent.add(result);
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                    }
                });
        assertTrue(App.waitFor(() -> sent.size() == 1, 5000));
        // the home page started again
        Activity again = App.open(new Intent(App.app(), MainFrameAct.class));
        poll();
        assertTrue(App.waitFor(() -> badged(again, "通知"), 10_000));
    }

    @Test
    public void theMeTabsAttendanceCardIsBadgedUntilItIsOpened() {
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        assertTrue(badged(main, "考勤卡办理"));
        App.click(main.findViewById(R.id.ll_mine_kqkbl));
        assertFalse(badged(main, "考勤卡办理"));
        // the home page again: the card once opened stays without a badge
        Activity again = App.open(new Intent(App.app(), MainFrameAct.class));
        App.idle();
        assertFalse(badged(again, "考勤卡办理"));
    }

    /** Runs the badge polls the app started (Robolectric leaves a started service to the test). */
    private static void poll() {
        for (Intent started; (started = shadowOf(App.app()).getNextStartedService()) != null; ) {
            if (ActionType.ACTION_POLLING.getAction().equals(started.getAction())) {
                Robolectric.buildService(CoreDataService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Whether the home module tile of that title draws its badge. */
    private static boolean badged(Activity main, String tile) {
        ViewGroup frame = (ViewGroup) App.findText(main.getWindow().getDecorView(), tile).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof QBadgeView) {
                Canvas canvas = new Canvas();
                frame.getChildAt(i).draw(canvas);
                return shadowOf(canvas).getRoundRectPaintHistoryCount() > 0;
            }
        }
        return false;
    }

    private static Fragment signDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignDialog) {
                return f;
            }
        }
        return null;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
