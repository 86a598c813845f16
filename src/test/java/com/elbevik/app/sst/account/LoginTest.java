/*
 * Login tests against a fresh CampusServer, covering password and code logins, the server's error
 * messages, the several-role chooser, and the heartbeat that ends a login taken over elsewhere.
 * Codes are read from the server's records, and screens are followed through App.next and
 * App.open. The server's shared state, such as its online devices, is read directly or changed
 * mid-test.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.fragment.XiaoXueHomeFragment;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Logging in with account and password, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void passwordLoginOpensTheMainFrameOnItsTabs() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        assertTrue(main instanceof MainFrameAct);

        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.bnve)).getMenu();
        // Five menu items: four titled tabs and the publish item at index 2, which is checked by
        // its id.
        assertEquals(5, tabs.size());
        assertEquals("首页", tabs.getItem(0).getTitle());
        assertEquals("作业", tabs.getItem(1).getTitle());
        assertEquals(R.id.i_tab_xiaoxue_publish, tabs.getItem(2).getItemId());
        assertEquals("动态", tabs.getItem(3).getTitle());
        assertEquals("我的", tabs.getItem(4).getTitle());
        ViewPager pages = main.findViewById(R.id.viewpager);
        // The pager's first page is the home fragment.
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0) instanceof XiaoXueHomeFragment);
        // the login reported the device online: the one-device heartbeat knows it
        assertNotNull(server.school().onlineDevices.get("T002"));
    }

    @Test
    public void phoneAndCodeLoginOpensTheMainFrame() {
        Activity byPhone = App.start();
        ((android.widget.EditText) byPhone.findViewById(R.id.edt_phone)).setText("13800000002");
        App.click(byPhone, R.id.btn_login);
        Intent checkScreen = App.next();
        // When no screen was started, the last toast becomes the failure message, showing why the
        // login stopped.
        assertNotNull(App.lastToast(), checkScreen);
        Activity check = App.open(checkScreen);
        App.idle();
        String code = server.school().loginCodes.get("13800000002");
        ViewGroup boxes = check.findViewById(R.id.verifyCodeInputLayout);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((android.widget.EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        App.idle();
        Intent main = App.next();
        assertNotNull(App.lastToast(), main);
        assertTrue(App.open(main) instanceof MainFrameAct);
    }

    @Test
    public void aWrongCodeGetsTheServersMessage() {
        Activity byPhone = App.start();
        ((android.widget.EditText) byPhone.findViewById(R.id.edt_phone)).setText("13800000002");
        App.click(byPhone, R.id.btn_login);
        Activity check = App.open(App.next());
        App.idle();
        // Picks a code whose first digit differs from the real one's: a real code starting with 1
        // gets 2222, any other gets 1111.
        String wrong = server.school().loginCodes.get("13800000002").startsWith("1") ? "2222" : "1111";
        ViewGroup boxes = check.findViewById(R.id.verifyCodeInputLayout);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((android.widget.EditText) boxes.getChildAt(i)).setText(wrong.substring(i, i + 1));
        }
        App.idle();
        // The toast shows the server's own message for the wrong code.
        assertEquals("验证码错误", App.lastToast());
        // No screen is started after a wrong code.
        assertNull(App.next());
    }

    @Test
    public void wrongPasswordGetsTheServersMessage() {
        // A null result means no screen followed the login attempt.
        assertNull(App.loginWithPassword("lilaoshi", "Wrong1234"));
        assertEquals("用户名或密码错误", App.lastToast());
    }

    @Test
    public void anAccountWithSeveralRolesGetsTheChooser() {
        Activity chooser = App.loginWithPassword("13900000003", "Liu12345");
        // A login with several roles opens the account chooser, not the main frame.
        assertTrue(chooser instanceof AccountManageAct);
    }

    @Test
    public void theHeartbeatEndsALoginTakenByAnotherDevice() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        assertTrue(main instanceof MainFrameAct);
        // Records another device against this user's entry, as if the login were taken over
        // elsewhere.
        server.school().onlineDevices.put("T002", "another-device");

        // Advances the main looper 130 s, so the app's delayed work, the heartbeat included, runs
        // against the changed entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        Intent login = App.next();
        assertEquals(LoginByPhoneAct.class.getName(), login.getComponent().getClassName());
        // The extra defaults to 0 when it is missing, so the test passes only if the intent
        // carries -2.
        assertEquals(-2, login.getIntExtra("go_login_type", 0));
    }
}
