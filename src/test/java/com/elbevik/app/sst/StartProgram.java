package com.elbevik.app.sst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Starts the program under Robolectric as a device would (the manifest's application, then its
 * launcher), with the campus server stand-in in the same JVM, and prints what its first screen
 * shows. Run with
 * {@code mvn -B -q test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws IOException {
        CampusServer server = CampusServer.startForTests();
        try {
            showFirstScreen(RuntimeEnvironment.getApplication());
        } finally {
            server.stop();
        }
    }

    private static void showFirstScreen(Application app) {
        shadowOf(app).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        startSplash(app);
        Intent first = waitForNextScreen(app);
        if (first == null) {
            System.out.println("No screen opened after the splash.");
            return;
        }
        Activity screen = Robolectric.buildActivity(activityClass(first), first).setup().get();
        System.out.println("First screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    /** The launcher as the manifest names it, which opens the account home (the splash). */
    public static Activity startSplash(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(activityClass(launch), launch).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(splash), splash).setup().get();
    }

    /** Runs the main looper, and the background work it waits for, until a screen is started. */
    public static Intent waitForNextScreen(Application app) {
        Intent[] next = new Intent[1];
        App.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 14_000);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
