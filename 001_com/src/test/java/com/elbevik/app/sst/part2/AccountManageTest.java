package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.account.view.activity.AddAccountAct;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account management from the Me tab: linking another account, the teacher's profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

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
    public void linkedAccountJoinsTheList() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        App.click(main, R.id.tv_mine_qhzh);
        AccountManageAct manage = Screens.next(AccountManageAct.class);
        RecyclerView list = manage.findViewById(R.id.recyclerview);
        assertEquals(1 + 1, list.getAdapter().getItemCount()); // the add-account header and the own account
        layOut(list);
        App.click(list.findViewById(R.id.layout_add_account));
        Intent add = App.next();
        assertEquals(AddAccountAct.class.getName(), add.getComponent().getClassName());
        Activity adding = App.open(add);
        ((EditText) adding.findViewById(R.id.et_account)).setText("wangxz");
        ((EditText) adding.findViewById(R.id.et_pass)).setText("Wang1234");
        App.click(adding, R.id.btn_login);
        shadowOf(manage).receiveResult(add, shadowOf(adding).getResultCode(), null);
        App.idle();
        assertEquals(1 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void theTeachersProfileShowsTheirBirthday() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the Me tab's first module, 个人档案
        ((GridView) main.findViewById(R.id.gv_data_list)).performItemClick(null, 0, 0);
        PersonalInfoOfTeacherAct info = Screens.next(PersonalInfoOfTeacherAct.class);
        assertEquals("1985-06-12", ((TextView) info.findViewById(R.id.tv_personal_user_birthday)).getText().toString());
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
