/*
 * Tests that start the app the way a device does, through StartProgram's splash, and check which
 * screen it opens next. The first test grants every permission, follows the splash to the guide,
 * and feeds the guide's result back so the splash opens the phone login. The other three tests
 * grant nothing, so the splash's first start is the system's permission request. Each of them
 * answers that request with denied results, idles the main looper, and checks whether the splash
 * asks again, stops asking, or explains first.
 */
package com.elbevik.app.sst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elbevik.app.sst.account.view.activity.AppGuideAct;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.common.AppContext;
import com.elbevik.app.sst.common.constant.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The program's start: the manifest's application, then its launcher, through /account/service to
 * the splash and on to its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsGuideThenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails if the manifest names any other application class, so the rest of the test runs on
        // the program's own application.
        assertTrue(app instanceof AppContext);
        // With every MULTI_PERMISSIONS entry granted, the splash's next start is a screen and not
        // ACTION_REQUEST_PERMISSIONS, which the other tests expect when nothing is granted.
        shadowOf(app).grantPermissions(AppConstants.MULTI_PERMISSIONS);

        Activity splash = StartProgram.startSplash(app);
        // waitForNextScreen runs the looper for up to 14 s until an activity is started; if none
        // is, the null it returns fails at getComponent.
        Intent guide = StartProgram.waitForNextScreen(app);
        assertEquals(AppGuideAct.class.getName(), guide.getComponent().getClassName());

        // The guide's start button marks the app as used and hands RESULT_OK back to the splash.
        Activity guideAct = Robolectric.buildActivity(AppGuideAct.class, guide).setup().get();
        guideAct.findViewById(R.id.btn_guide_start).performClick();
        ShadowActivity guideShadow = shadowOf(guideAct);
        assertTrue(guideAct.isFinishing());
        // The guide intent is passed as the request being answered, because ShadowActivity matches
        // it to the splash's earlier startActivityForResult call.
        shadowOf(splash).receiveResult(guide, guideShadow.getResultCode(), guideShadow.getResultIntent());

        Intent login = StartProgram.waitForNextScreen(app);
        assertEquals(LoginByPhoneAct.class.getName(), login.getComponent().getClassName());
        // The splash finishes once it has handed over to the login screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsAreAskedForAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = StartProgram.startSplash(app);
        // Nothing was granted here, so the splash's first start is the permission request, and
        // this call takes it off the queue.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());

        // The user denies them; the answer comes back the way the system hands it over.
        int[] denied = new int[AppConstants.MULTI_PERMISSIONS.length];
        // Gives one result per requested permission, in the same order as the names array; the two
        // arrays must be the same length.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, AppConstants.MULTI_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied);
        // The result code is RESULT_OK even though the user refused: the denial is carried in the
        // results array, not in the code.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
        // Idling for 3 s of looper time also runs work the splash posted with a delay, such as a
        // repeated request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, again.getAction());
        // While it keeps asking, the splash stays open instead of giving up.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aPermanentDenialIsNotAskedForEndlessly() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = StartProgram.startSplash(app);
        // The user denies twice; the system no longer asks and refuses at once.
        for (int round = 0; round < 2; round++) {
            // Each round takes the request it answers off the queue, so after the loop the queue
            // holds only what the second denial started.
            Intent request = shadowOf(app).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            int[] denied = new int[AppConstants.MULTI_PERMISSIONS.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, AppConstants.MULTI_PERMISSIONS)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        // After the second denial nothing at all is started: no new request, and no screen either.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aDenialWithoutNeverAskAgainIsExplainedAndAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = StartProgram.startSplash(app);
        // This takes the first request off the queue, so the later check sees only the request
        // started after the dialog.
        Intent request = shadowOf(app).getNextStartedActivity();

        // The user denies them once, without "don't ask again", so the system lets the app explain.
        int[] denied = new int[AppConstants.MULTI_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        for (String permission : AppConstants.MULTI_PERMISSIONS) {
            // Setting the rationale flag for every permission is how the system reports a denial
            // without "don't ask again".
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, AppConstants.MULTI_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The splash says why it needs them, not "go to the settings", and asks again on OK.
        AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is matched by its message text against the string resource, not by its title
        // or buttons.
        assertEquals(splash.getString(R.string.permission_app_start), shadowOf(explained).getMessage().toString());
        explained.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the dialog's positive button leads to the second request; idling first lets its
        // click handler run.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());
    }
}
