package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.dialog.SignDialog;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home page after login: the class summary, the leave notes, the new notices, the banner, today's check-in. */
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
