/*
 * Drives the web-login flow end to end under Robolectric against a local campus server that starts
 * before each test and stops after it. After a password login the test taps the Me tab's scan
 * button and hands the scanner's result back to the main screen. That result is a login address
 * carrying a nonce, a timestamp and their digest. The test then expects the confirm screen and
 * taps its button twice, where only the first tap is accepted.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.library.support.util.EncryptUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.LoginByScanCodeAct;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.view.activity.QRCodeScanAct;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in to the web page whose signed code the Me tab's scanner reads. */
@RunWith(RobolectricTestRunner.class)
public class QrWebLoginTest {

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
    public void aScannedWebCodeIsConfirmedOnce() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // The camera and storage permissions are granted before the tap, so the scan button goes
        // on to start the scanner rather than asking for them.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        App.click(main, R.id.ib_head_scan);
        Intent scan = App.next();
        assertEquals(QRCodeScanAct.class.getName(), scan.getComponent().getClassName());
        // the web page's code, signed as the app checks it
        String sign = EncryptUtils.digest("noncestr=n1&secret=YOUR_SIGN_SECRET&timestamp=1700000000");
        // The n and t parameters repeat the noncestr and timestamp that were signed above, and s
        // carries their digest, so the code matches what was signed.
        String code = "http://web.school-app.example/login?qlc=QR1&n=n1&t=1700000000&s=" + sign;
        // The result is delivered as if the scanner had returned it to the main screen, and the
        // following idle lets the main screen act on it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QRCodeScanAct.RESULT_KEY, code));
        App.idle();
        Intent confirm = App.next();
        assertEquals(LoginByScanCodeAct.class.getName(), confirm.getComponent().getClassName());
        Activity first = App.open(confirm);
        App.click(first, R.id.btn_login_by_scan_code);
        assertTrue(first.isFinishing());
        // the same code again is spent
        Activity again = App.open(confirm);
        App.click(again, R.id.btn_login_by_scan_code);
        // The screen stays open because the server refuses a code that was already confirmed.
        assertFalse(again.isFinishing());
    }
}
