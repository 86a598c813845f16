package com.elbevik.app.sst.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.StartProgram;
import com.elbevik.app.sst.common.QueueDatabase;
import com.elbevik.app.sst.account.view.activity.AppGuideAct;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.trends.TrendsMoudleDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The program as the tests drive it: started from its launcher, logged in through its own login
 * screens, each next screen opened as the app started it.
 */
public final class App {

    private App() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The screens opened by earlier tests. The app's statics (its activity stack, RxBus) outlive a test, so a
     * main frame left running would still answer a heartbeat and close every screen of a later test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** From the launcher through the splash (and the guide on a first start) to the login screen. */
    public static Activity start() {
        List<ActivityController<?>> left = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> screen : left) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // Robolectric already dropped what the screen registered (its receivers) with the last test.
            }
        }
        // the trends database too outlives a test: a space opened later would show an earlier test's cached trends first
        TrendsMoudleDatabase.clearInstance();
        shadowOf(app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        // a screen an earlier step started and left must not stand in for one the start waits for
        shadowOf(app()).clearNextStartedActivities();
        Activity splash = StartProgram.startSplash(app());
        Intent next = next();
        if (next != null && AppGuideAct.class.getName().equals(next.getComponent().getClassName())) {
            Activity guide = open(next);
            guide.findViewById(R.id.btn_guide_start).performClick();
            shadowOf(splash).receiveResult(next, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
            next = next();
        }
        return open(next);
    }

    /**
     * Logs in with account and password: the settings' hidden switch (three taps on the copyright)
     * turns on the account login, which the login-by-phone screen then offers. Answers the screen
     * the login opens.
     */
    public static Activity loginWithPassword(String username, String password) {
        AppConfig.setDebugMode(true);
        Activity byPhone = start();
        click(byPhone, R.id.tv_login_by_account_pass);
        Activity login = open(next());
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        click(login, R.id.btn_login);
        Intent next = next();
        return next == null ? null : open(next);
    }

    /** The screen the app starts next, after the main looper and the requests it waits for ran. */
    public static Intent next() {
        return StartProgram.waitForNextScreen(app());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
            opened.add(screen);
            return (T) screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view as a user would, after the app's half-second debounce has passed. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a view as a user can: only one that is shown (it and each view holding it visible). */
    public static void click(View view) {
        for (View shown = view; ; shown = (View) shown.getParent()) {
            if (shown.getVisibility() != View.VISIBLE) {
                throw new AssertionError("not shown: " + view + (shown == view ? "" : ", hidden by " + shown));
            }
            if (!(shown.getParent() instanceof View)) {
                break;
            }
        }
        FastClickUtils.reset();
        view.performClick();
        idle();
    }

    /** Clicks the view (or its nearest clickable parent) that shows this text in the activity's window. */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for a while, with time for the stand-in server to answer. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper, with time for background threads, until the condition holds or the
     * timeout (milliseconds) has passed; returns the condition's last answer.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        for (long end = System.currentTimeMillis() + timeoutMillis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The upload queue's stored groups of a user (read off the main thread, as Room wants). */
    public static List<GroupInfo> queuedGroups(String userId) {
        try {
            return Executors.newSingleThreadExecutor()
                    .submit(() -> QueueDatabase.getInstance(app()).taskDao().findGroupsByUser(userId)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page the server answers at the address a web view loaded (its non-ASCII escaped, as a web view sends it). */
    public static String served(String url) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(java.net.URI.create(java.net.URI.create(url).toASCIIString()).toURL()
                .openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The text of the latest toast (the app's toasts carry it in their view). */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.tv_loading_tip);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
