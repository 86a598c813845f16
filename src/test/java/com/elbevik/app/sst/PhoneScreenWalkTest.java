/*
 * Walks one path through the app on a 360x740 dp xhdpi phone with native graphics, so views are
 * measured, laid out and drawn as on a device. Taps are real touch events: touch first puts a
 * finger down and checks that a view shows itself pressed, then lifts it at the centre of the
 * view's visible area. The event goes through the root view's dispatchTouchEvent, so hit-testing
 * picks the receiver, not a direct performClick. On each screen checkControls collects every shown
 * clickable view, field and check box and checks its size, its bounds and whether it takes a
 * touch. It cancels each press, then fails once with every fault on that screen. A fresh
 * CampusServer is started before the test and stopped after it.
 */
package com.elbevik.app.sst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.account.view.activity.AppGuideAct;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.account.view.activity.LoginNewAct;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The way in from the first screen on a phone of 360 by 740 dp, drawn as a phone draws it and walked by touch:
 * the guide, the sign-in screens, the main frame's tabs, the home page's notice tile to the notice list, and the
 * publish dialog. On each screen every control
 * shown (a view with a click listener, a field, a check box) has a size, lies on the screen (or in a list or
 * scroll view that brings it there) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenWalkTest {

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
    public void fromTheFirstScreenEveryControlOnTheWayInTakesATouch() {
        AppConfig.setDebugMode(true);
        // Granted up front so the splash goes straight to the guide instead of asking for
        // permissions.
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Activity splash = StartProgram.startSplash(App.app());
        Intent toGuide = App.next();
        AppGuideAct guide = App.open(toGuide);
        checkControls(guide.getWindow().getDecorView(), "guide");
        touch(guide.findViewById(R.id.btn_guide_start));
        // Returns the guide's own result code and intent to the splash, which then starts the
        // phone login read by the next App.next().
        shadowOf(splash).receiveResult(toGuide, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        LoginByPhoneAct byPhone = App.open(App.next());
        checkControls(byPhone.getWindow().getDecorView(), "login by phone");
        // Tapped through hit-testing, so a view lying over this link would receive the tap and the
        // assertion in touch would fail.
        touch(byPhone.findViewById(R.id.tv_login_by_account_pass));

        LoginNewAct login = App.open(App.next());
        checkControls(login.getWindow().getDecorView(), "password login");
        ((EditText) login.findViewById(R.id.et_login_username)).setText("lilaoshi");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Li123456");
        touch(login.findViewById(R.id.btn_login));

        MainFrameAct main = App.open(App.next());
        App.idle();
        // Only the four page tabs are walked here; the publish tab opens a dialog and is handled
        // last.
        for (int tab : new int[]{R.id.i_tab_xiaoxue_sy, R.id.i_tab_xiaoxue_yxx, R.id.i_tab_xiaoxue_dt, R.id.i_tab_xiaoxue_wd}) {
            touch(main.findViewById(tab));
            App.idle();
            checkControls(main.getWindow().getDecorView(), "tab " + main.getResources().getResourceEntryName(tab));
        }
        touch(main.findViewById(R.id.i_tab_xiaoxue_sy));
        App.idle();
        // The text itself usually has no listener, so the loop climbs its ancestors to the first
        // one that has one, the tile that takes the tap; the text must lie inside such a view.
        View notices = App.findText(main.getWindow().getDecorView(), "通知");
        while (!notices.hasOnClickListeners()) {
            notices = (View) notices.getParent();
        }
        touch(notices);
        Activity noticeList = App.open(App.next());
        checkControls(noticeList.getWindow().getDecorView(), "notice list");

        // The touch goes straight to main's root view, so it reaches the tab bar even though the
        // notice list was opened on top of it.
        touch(main.findViewById(R.id.i_tab_xiaoxue_publish));
        Dialog publish = shownDialog(main);
        checkControls(publish.getWindow().getDecorView(), "publish dialog");
    }

    private static Dialog shownDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first DialogFragment, in fragment manager order, whose dialog exists and
            // is showing; fragments whose dialog is gone are skipped.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** A finger's tap at the view's centre, through the window as the system hands it over. */
    private static void touch(View view) {
        // The finger-down from reached comes before the finger-up below, so the two make one
        // complete tap; a view that shows no press stops the test with its name.
        assertTrue(name(view) + " takes no touch", reached(view));
        FastClickUtils.reset();
        send(view, MotionEvent.ACTION_UP);
        // Idles so any screen or dialog the click starts exists before the caller looks for it.
        App.idle();
    }

    /** Puts a finger down on the view's centre: the view, or a control inside it, shows itself pressed when the touch reached it. */
    private static boolean reached(View view) {
        send(view, MotionEvent.ACTION_DOWN);
        // A view inside a scrolling container shows its press only after the tap timeout (100 ms
        // by default), so the 150 ms idle gives it time to show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // pressed counts the whole subtree, so a press landing on a child control also counts as
        // reached.
        return pressed(view) > 0;
    }

    private static void send(View view, int action) {
        Rect shown = new Rect();
        // Only the visible part is used, so a view partly clipped is touched at the centre of what
        // shows: a fully visible 200x100 px view at 40,60 in the window is hit at 140,110.
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
        // Dispatching from the root makes the window's own hit-testing choose the view, exactly as
        // the system does for a finger.
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void checkControls(View root, String screen) {
        App.idle();
        List<String> faults = new ArrayList<>();
        int width = root.getWidth();
        // The root's size stands for the screen's bounds in the off-screen check below.
        int height = root.getHeight();
        // For each control only the first fault found is recorded: size, then bounds, then touch.
        for (View v : controls(root)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!inScroller(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width || at[1] + v.getHeight() > height)) {
                faults.add(name(v) + " lies off the screen at " + at[0] + "," + at[1]);
            } else if (v.isEnabled() && v.getGlobalVisibleRect(new Rect()) && !reached(v)) {
                faults.add(name(v) + " takes no touch at its centre");
            }
            // Cancels the press that reached may have left, so it does not carry into the next
            // control or the final check.
            send(v, MotionEvent.ACTION_CANCEL);
        }
        if (!faults.isEmpty()) {
            // Reports every fault on the screen at once, each one prefixed by the screen's name.
            fail(screen + ": " + faults);
        }
        // Any view still pressed after all the cancels fails the screen.
        assertEquals(screen + " leaves a control pressed", 0, pressed(root));
    }

    private static int pressed(View v) {
        int n = 0;
        for (View each : Screens.all(v)) {
            n += each.isPressed() ? 1 : 0;
        }
        return n;
    }

    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        for (View v : Screens.all(root)) {
            // isShown also requires every ancestor to be visible, so controls on a hidden page are
            // skipped.
            if (v.isShown() && (v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton)) {
                out.add(v);
            }
        }
        return out;
    }

    private static boolean inScroller(View v) {
        // The loop stops where the parent is no longer a View, which is the top of the window's
        // tree.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof AbsListView || p instanceof android.support.v7.widget.RecyclerView
                    || p instanceof android.support.v4.view.ViewPager || p instanceof android.support.v4.widget.NestedScrollView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            // A view with no id, or with an id that is not a resource, throws here
            // (Resources.NotFoundException is a RuntimeException), so its class name is used
            // instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noResource) {
            return v.getClass().getSimpleName();
        }
    }
}
