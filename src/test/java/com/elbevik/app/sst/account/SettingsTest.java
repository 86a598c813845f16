/*
 * Checks the settings screen reached from the Me tab after a password login. One test covers
 * logout through its confirm dialog, which ends at the phone login with no cached login left. The
 * others cover the password change screen. Each test reads the password stored in the server's
 * account list, so the result can be checked on the server side as well as on the screen. A fresh
 * server per test means every test starts from the seeded password.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.account.view.activity.PasswordChangeAct;
import com.elbevik.app.sst.account.view.activity.SettingAct;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;
import campus.server.School;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings that the Me tab opens: changing the password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
    public void logoutFromSettingsReturnsToTheLogin() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // The phone-state permission is granted before the settings screen opens, so that screen
        // finds it already granted.
        shadowOf(App.app()).grantPermissions(AppConstants.PHONE_STATE_PERMISSIONS);
        App.click(main, R.id.ib_head_setting);
        Intent settings = App.next();
        assertEquals(SettingAct.class.getName(), settings.getComponent().getClassName());
        FragmentActivity setting = App.open(settings);
        App.click(setting, R.id.btn_setting_logout);
        // The logout tap only shows a confirm dialog fragment, so the loop presses the confirm
        // button of every dialog fragment the manager holds.
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                App.click(((DialogFragment) f).getDialog().findViewById(R.id.confirm_btn));
            }
        }
        // The idle pass lets the logout finish and start the login screen that App.next then
        // returns.
        App.idle();
        Intent login = App.next();
        assertEquals(LoginByPhoneAct.class.getName(), login.getComponent().getClassName());
        assertFalse(AccountCache.hasValidLogin(App.app()));
    }

    /** The password change that the settings of the Me tab open. */
    private static Activity passwordChange() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        App.click(main, R.id.ib_head_setting);
        FragmentActivity setting = App.open(App.next());
        App.click(setting, R.id.tv_setting_update_password);
        Intent change = App.next();
        assertEquals(PasswordChangeAct.class.getName(), change.getComponent().getClassName());
        return App.open(change);
    }

    /**
     * Scans the server's seeded accounts for the test user and returns its stored password, or
     * null when that username is missing.
     */
    private String storedPassword() {
        for (com.google.gson.JsonObject login : server.school().accounts) {
            if ("lilaoshi".equals(School.str(login, "username"))) {
                return School.str(login, "password");
            }
        }
        return null;
    }

    @Test
    public void passwordChangeFromSettingsReachesTheServer() {
        Activity screen = passwordChange();
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText("Li123456");
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText("Li654321x");
        ((EditText) screen.findViewById(R.id.et_pwd_confirm)).setText("Li654321x");
        // The header's right button submits the form, and the screen finishing shows the server
        // accepted the change.
        App.click(screen, R.id.btn_head_right);
        assertTrue(screen.isFinishing());
        assertEquals("Li654321x", storedPassword());
    }

    @Test
    public void aRejectedSecondTapDoesNotChangeThePasswordThatIsKept() {
        Activity screen = passwordChange();
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText("Li123456");
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText("Li654321x");
        ((EditText) screen.findViewById(R.id.et_pwd_confirm)).setText("Li654321x");
        // The fast-click state is reset so that this first direct performClick is not swallowed as
        // a repeat of an earlier tap.
        FastClickUtils.reset();
        // This tap uses performClick with no idle pass afterwards, so the first request's reply is
        // still pending when the second tap comes.
        screen.findViewById(R.id.btn_head_right).performClick();
        // Before the reply comes, a second tap with a new password the screen refuses.
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText("Other98765x");
        App.click(screen, R.id.btn_head_right);
        // Only now do the queued replies run, so both taps have been handled before the checks
        // below.
        App.idle();
        assertEquals("Li654321x", storedPassword());
        // The cached account's password has to match the server's, which shows the refused second
        // tap wrote nothing locally either.
        assertEquals("Li654321x", AccountCache.loadAccount(App.app()).getMm());
    }

    @Test
    public void aWrongOldPasswordGetsTheServersMessage() {
        Activity screen = passwordChange();
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText("Wrong1234");
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText("Li654321x");
        ((EditText) screen.findViewById(R.id.et_pwd_confirm)).setText("Li654321x");
        App.click(screen, R.id.btn_head_right);
        // The toast repeats the server's error text, and neither the screen nor the stored
        // password changes.
        assertEquals("原密码错误", App.lastToast());
        assertFalse(screen.isFinishing());
        assertEquals("Li123456", storedPassword());
    }
}
