/*
 * Walks a password reset from the phone start screen: the account login link, the
 * forgotten-password link, the phone's code, a choice of account and a new password. It then
 * checks the server's stored password for that phone's account. A fresh CampusServer is started
 * before the test and stopped after it, and the code is read from the server's records rather than
 * typed from a message.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.ForgotPwdInputNewPassAct;
import com.elbevik.app.sst.account.view.activity.ForgotPwdInputPhoneAct;
import com.elbevik.app.sst.account.view.activity.ForgotPwdListAct;
import com.elbevik.app.sst.account.view.activity.LoginNewAct;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.google.gson.JsonObject;

import campus.server.CampusServer;
import campus.server.School;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password, from the account login: the phone's code, the phone's account chosen, a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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
    public void codeSentToThePhoneSetsTheChosenAccountsPassword() {
        // Sets the AppConfig debug flag before the first screen starts, so it holds for the whole
        // walk.
        AppConfig.setDebugMode(true);
        // App.start opens the phone login screen; its account-and-password link leads to the
        // password login.
        App.click(App.start(), R.id.tv_login_by_account_pass);
        Activity login = App.open(App.next());
        App.click(login, R.id.tv_forgot_pwd);
        ForgotPwdInputPhoneAct phone = Screens.next(ForgotPwdInputPhoneAct.class);
        ((EditText) phone.findViewById(R.id.et_account_phone)).setText("13900000003");
        App.click(phone, R.id.tv_send_code);
        ((EditText) phone.findViewById(R.id.et_code)).setText(server.school().loginCodes.get("13900000003"));
        App.click(phone, R.id.btn_next);
        ForgotPwdListAct list = Screens.next(ForgotPwdListAct.class);
        RecyclerView accounts = list.findViewById(R.id.account_recycler_view);
        accounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Lays out the list so view holders exist for findViewHolderForAdapterPosition below.
        accounts.layout(0, 0, 1080, 1920);
        // Position 1 is the second row of the list of accounts found for this phone.
        App.click(accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_content));
        App.click(list, R.id.btn_next);
        ForgotPwdInputNewPassAct newPass = Screens.next(ForgotPwdInputNewPassAct.class);
        ((EditText) newPass.findViewById(R.id.et_new_pass)).setText("Liu54321x");
        ((EditText) newPass.findViewById(R.id.et_repeat_new_pass)).setText("Liu54321x");
        App.click(newPass, R.id.btn_update_pwd);
        // After the update the app returns to the password login screen.
        assertEquals(LoginNewAct.class.getName(), App.next().getComponent().getClassName());
        // Checks every stored account whose username is this phone number for the new password.
        for (JsonObject account : server.school().accounts) {
            if ("13900000003".equals(School.str(account, "username"))) {
                assertEquals("Liu54321x", School.str(account, "password"));
            }
        }
    }
}
