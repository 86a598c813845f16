package com.elbevik.app.sst.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.google.gson.JsonObject;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app-upgrade check, from the settings screen's button: a newer release is offered and, once
 * accepted, downloaded and handed to the installer through the app's file provider; a forced one
 * can't be put off; the release already installed is no update.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {
    private CampusServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.startForTests();
        // The settings screen, as the account service opens it for a logged-in teacher (the main
        // frame that opens it in the app may not be in the build, so a session's screen hosts it).
        Activity main = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(AccountService.class).openAccountList(main);
        screen = App.open(App.next());
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        offer(441, "4.4.1", 0);
        App.click(screen, R.id.layout_setting_check_update);
        AlertDialog dialog = awaitDialog();

        assertEquals("发现新版本 4.4.1", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] started = new Intent[1];
        App.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 14_000);
        Intent install = started[0];
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.elbevik.app.sst.appfileprovider", install.getData().getAuthority());
    }

    @Test
    public void aForcedReleaseCannotBePutOffAndTheCurrentOneIsNoUpdate() throws Exception {
        offer(442, "4.4.2", 1);
        App.click(screen, R.id.layout_setting_check_update);
        AlertDialog dialog = awaitDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.dismiss();

        offer(440, "4.4.0", 0);
        ShadowAlertDialog.reset();
        App.click(screen, R.id.layout_setting_check_update);
        App.waitFor(() -> ShadowToast.getLatestToast() != null, 14_000);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The release the school's server offers. */
    private void offer(int versionCode, String versionName, int force) {
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("versionName", versionName);
        release.addProperty("description", "新版本说明");
        release.addProperty("force", force);
        server.school().appRelease = release;
    }

    private AlertDialog awaitDialog() throws InterruptedException {
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 14_000);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
