/*
 * Account-management tests that log in through App.loginWithPassword against a fresh CampusServer,
 * open screens from the Me tab, and check the lists they show or the requests they send. Results
 * from screens started for a result are fed back by hand with receiveResult. RecyclerViews are
 * measured and laid out by hand before any row is looked up. The last test registers its own
 * handler on the server to capture one request's fields.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.account.view.activity.AddAccountAct;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.account.view.fragment.MyTeacherFragment;
import com.elbevik.app.sst.module.account.view.activity.YouErInviteFamilyAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Account management from the Me tab: linking another account, switching to a login's other user, the teacher's profile, a parent's 我的老师, a parent's family list. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

    /**
     * Started before each test and stopped after it, so no account linked in one test leaks into
     * another.
     */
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
        // The add-account header counts as a list item, so a login with one account shows two.
        assertEquals(1 + 1, list.getAdapter().getItemCount()); // the add-account header and the own account
        // A RecyclerView creates its row views only during layout; without this, findViewById
        // finds no row.
        layOut(list);
        App.click(list.findViewById(R.id.layout_add_account));
        Intent add = App.next();
        assertEquals(AddAccountAct.class.getName(), add.getComponent().getClassName());
        Activity adding = App.open(add);
        ((EditText) adding.findViewById(R.id.et_account)).setText("wangxz");
        ((EditText) adding.findViewById(R.id.et_pass)).setText("Wang1234");
        App.click(adding, R.id.btn_login);
        // Only the result code goes back, with no data intent; the screen reloads its list from
        // that, and the idle lets the reload finish.
        shadowOf(manage).receiveResult(add, shadowOf(adding).getResultCode(), null);
        App.idle();
        // The header plus two accounts: the linked account has joined the list.
        assertEquals(1 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void switchingAccountsListsTheLoginsOtherPupil() {
        Activity chooser = App.loginWithPassword("13900000003", "Liu12345");
        // This login has several roles and opens on the chooser; its first row is picked, and the
        // main frame is the next screen started.
        Screens.clickRow((RecyclerView) chooser.findViewById(R.id.recyclerview), 0, R.id.layout_content); // 刘小强's
        Activity main = App.open(App.next());
        App.idle();
        App.click(main, R.id.tv_mine_qhzh);
        RecyclerView list = Screens.next(AccountManageAct.class).findViewById(R.id.recyclerview);
        assertEquals(1 + 2, list.getAdapter().getItemCount()); // the add-account header, her own account and 刘小芳's
        // Row index 2 is the third item, after the header and the login's own account, and its
        // description is built from the same string resource with the school and class.
        assertEquals(App.app().getString(R.string.account_manager_adapter_describe, "青松小学", "二年级1班"),
                ((TextView) Screens.row(list, 2).findViewById(R.id.tv_account_description)).getText().toString());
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

    @Test
    public void aParentsProfileListsTheClassTeachers() {
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        // the Me tab's first module, 个人档案, and its tab 我的老师
        ((GridView) main.findViewById(R.id.gv_data_list)).performItemClick(null, 0, 0);
        PersonalProfileFragmentAct profile = Screens.next(PersonalProfileFragmentAct.class);
        List<String> names = new ArrayList<>();
        // Only the MyTeacherFragment contributes names; if the profile holds no such fragment, the
        // list stays empty and the assertion fails.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTeacherFragment) {
                GridView teachers = f.getView().findViewById(R.id.gv_teacher);
                // Waits up to 5 s for the grid to get an adapter before reading from it.
                App.waitFor(() -> teachers.getAdapter() != null, 5000);
                for (int i = 0; i < teachers.getAdapter().getCount(); i++) {
                    // Builds each row with no convert view straight from the adapter, so no layout
                    // of the grid is needed to read the names.
                    names.add(((TextView) teachers.getAdapter().getView(i, null, teachers).findViewById(R.id.tv_name)).getText().toString());
                }
            }
        }
        // the teachers of 陈小明's class 一年级1班
        assertEquals(Arrays.asList("李老师", "张老师"), names);
    }

    @Test
    public void aParentsFamilyListIsAskedForUnderTheSchoolsType() {
        App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        List<String> sent = new ArrayList<>();
        // The handler records each call's schoolType and answers with an empty body; only the
        // request is checked here, not the list.
        server.register("GetFamilyUserList", call -> {
            sent.add(call.string("schoolType"));
            return "";
        });
        // as the kindergarten settings' family row opens it
        App.open(new Intent(App.app(), YouErInviteFamilyAct.class));
        // The request is sent after the screen opens, so this waits up to 5 s for the handler to
        // see it.
        App.waitFor(() -> !sent.isEmpty(), 5000);
        assertEquals(Arrays.asList("小"), sent); // the seed school's type
    }

    private static void layOut(RecyclerView list) {
        // 1080x1920 px, exactly, is enough room for every row these tests look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
