/*
 * The tests drive the receiver picker of the notice publish screen against a test campus server.
 * setUp logs a teacher in and opens the publish screen through the notice service. Each test taps
 * the receivers field to open the contact tree, then ticks rows there, in a grade's class list or
 * in the search screen. Results are read back from the publish screen's receiver summary, from a
 * parent's notice list after logging in as that parent, or from the invitations the server
 * recorded. The helpers search and chooseAction hold the steps that several tests share.
 */
package com.elbevik.app.sst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.router.provider.NoticeService;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.google.gson.JsonObject;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing contacts from the notice's receiver field (a department, a custom group, a class of a
 * grade, a pupil found by search) and inviting a teacher who has not installed the app yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectTest {
    private CampusServer server;
    private NoticePublishAct notice;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.startForTests();
        Screens.service(NoticeService.class).openNoticeList(Screens.loginAs("lilaoshi", "Li123456"));
        // The cast fails with a ClassCastException if the next screen started is not
        // NoticePublishAct.
        notice = (NoticePublishAct) App.open(App.next());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenDepartmentGroupClassAndPupilBecomeTheNoticesReceivers() {
        App.click(notice, R.id.ll_receivers);
        Activity first = App.open(App.next());
        RecyclerView tree = first.findViewById(R.id.rv_contact);
        // The check box inside each row is tapped, not the row: that selects the whole department
        // or group.
        App.click(Screens.row(tree, "语文组").findViewById(R.id.cb_select));
        App.click(Screens.row(tree, "一年级教研组").findViewById(R.id.cb_select));

        // Tapping the row itself opens the grade's classes as a new screen instead of selecting
        // the grade.
        App.click(Screens.row(tree, "一年级"));
        Activity classes = App.open(App.next());
        App.click(Screens.row(classes.<RecyclerView>findViewById(R.id.rv_contact), "一年级2班").findViewById(R.id.cb_select));
        // Finishing the class screen returns to the contact tree, so the search can start from its
        // search field. The class choice still counts in the summary checked below.
        classes.finish();

        AppCompatActivity search = search(first, "陈小明");
        App.click(Screens.row(search.<RecyclerView>findViewById(R.id.recyclerview), "陈小明").findViewById(R.id.cb_select));
        // Confirming in the search screen closes both the search and the contact tree, as the
        // isFinishing checks show, and fills the publish screen's receiver summary.
        App.click(search, R.id.tv_confirm);

        // 语文组 has two teachers, the group two members, 一年级2班 one pupil, and one pupil chosen alone
        assertEquals(notice.getString(R.string.common_contact_choose_text) + "人:6,组:2,班级:1",
                ((TextView) notice.findViewById(R.id.iv_notice_receiver)).getText().toString());
        assertTrue(first.isFinishing());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTeacherAndAPupilChosenAloneGetTheNoticeThePupilAtItsFamilyAccount() {
        App.click(notice, R.id.ll_receivers);
        AppCompatActivity search = search(App.open(App.next()), "张老师");
        App.click(Screens.row(search.<RecyclerView>findViewById(R.id.recyclerview), "张老师").findViewById(R.id.cb_select));
        EditText field = search.findViewById(R.id.et_search);
        field.setText("陈小明");
        // Setting the text alone does not search; the editor's search action does. App.idle lets
        // the reply fill the list before its rows are read.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.idle();
        App.click(Screens.row(search.<RecyclerView>findViewById(R.id.recyclerview), "陈小明").findViewById(R.id.cb_select));
        App.click(search, R.id.tv_confirm);
        ((EditText) notice.findViewById(R.id.et_notice_content)).setText("家长会");
        // The publish button finishes the screen, which the next line checks, before the parent's
        // side is examined.
        App.click(notice, R.id.btn_head_right);
        assertTrue(notice.isFinishing());

        // 陈小明's father finds it among his notices
        Screens.logOut(notice);
        // This login is the pupil's family account. The notice appears there only if the pupil
        // chosen alone was sent the notice at that account.
        Screens.service(NoticeService.class).openNotice(Screens.loginAs("13900000001", "Chen1234"));
        FragmentActivity list = Screens.next(NoticeListAct.class);
        App.idle();
        // The first fragment of the list activity holds the received notices. The result of
        // rowWith is not used: the test relies on the lookup finding the row with "家长会".
        RecyclerView received = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        Rows.rowWith(received, R.id.tv_content, "家长会");
    }

    @Test
    public void aTeacherWithoutTheAppIsInvitedOnce() {
        App.click(notice, R.id.ll_receivers);
        AppCompatActivity search = search(App.open(App.next()), "张老师");

        String invite = search.getString(R.string.account_grademgmt_send_invite);
        // A teacher without the app has a more view in his row. Tapping it shows a bottom menu,
        // whose entries chooseAction searches by their text.
        View more = Screens.row(search.<RecyclerView>findViewById(R.id.recyclerview), "张老师").findViewById(R.id.tv_uninstall_more);
        App.click(more);
        chooseAction(search, invite);
        // The server keeps each invitation as a JSON object, with the sender's id under "from" and
        // the receiver's id under "to".
        assertEquals(1, server.school().invitations.size());
        JsonObject invitation = server.school().invitations.get(0);
        assertEquals("T002", invitation.get("from").getAsString());
        assertEquals("T003", invitation.get("to").getAsString());

        // a second invitation the same day is not sent again
        App.click(more);
        chooseAction(search, invite);
        assertEquals(1, server.school().invitations.size());
        assertEquals(search.getString(R.string.account_grademgmt_today_invited), App.lastToast());
    }

    @Test
    public void aTeacherSearchedByPhoneNumberIsListedByName() {
        App.click(notice, R.id.ll_receivers);
        AppCompatActivity search = search(App.open(App.next()), "13800000003");
        assertNotNull(Screens.row(search.<RecyclerView>findViewById(R.id.recyclerview), "张老师"));
    }

    @Test
    public void aTeacherSearchWhoseReplyHasNoListIsShownEmpty() {
        App.click(notice, R.id.ll_receivers);
        AppCompatActivity all = search(App.open(App.next()), "张老师");
        RecyclerView found = all.findViewById(R.id.recyclerview);
        // the teachers' section ends in a row (type 3) whose more button opens the teacher search
        View more = null;
        // Rows are scanned in order, and the loop stops at the first row of view type 3. more
        // stays null only if the adapter has no such row.
        for (int i = 0; more == null && i < found.getAdapter().getItemCount(); i++) {
            more = found.getAdapter().getItemViewType(i) == 3 ? Rows.row(found, i).findViewById(R.id.rl_more) : null;
        }
        App.click(more);
        CommonContactSearchAct teachers = App.open(App.next());
        App.idle();
        assertNotNull(Screens.row(teachers.<RecyclerView>findViewById(R.id.recyclerview), "张老师"));

        // searched again, the server answers a page without a list
        server.register("SchoolTeacherSearch", call -> {
            JsonObject page = new JsonObject();
            page.addProperty("CurrentPage", 1);
            page.addProperty("TotalPage", 0);
            page.addProperty("TotalItemCount", 0);
            return page;
        });
        ((EditText) teachers.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.idle();
        assertTrue(teachers.getPresenter().getSearchResults().isEmpty());
    }

    /** Opens the contact search from the list's search field and searches for the key. */
    private static AppCompatActivity search(Activity list, String key) {
        App.click(list, R.id.ll_search);
        AppCompatActivity search = App.open(App.next());
        EditText field = search.findViewById(R.id.et_search);
        field.setText(key);
        // The IME search action, not setText, starts the search. The idle after it lets the reply
        // reach the list before the caller reads rows.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.idle();
        return search;
    }

    /** Taps the action of that text in the bottom menu the screen shows. */
    private static void chooseAction(AppCompatActivity screen, String text) {
        // The newest fragment in the support fragment manager is taken as the menu. The cast to
        // DialogFragment fails if the last fragment added is something else.
        Fragment shown = screen.getSupportFragmentManager().getFragments().get(screen.getSupportFragmentManager().getFragments().size() - 1);
        ListView actions = ((DialogFragment) shown).getDialog().findViewById(R.id.dialog_list);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            Object item = actions.getAdapter().getItem(i);
            // Items that are not DialogItemInfo, or that have other text, are skipped. The first
            // match is clicked, and idle runs its action before returning.
            if (item instanceof DialogItemInfo && text.equals(((DialogItemInfo) item).getText())) {
                actions.performItemClick(null, i, i);
                App.idle();
                return;
            }
        }
        // This is reached only when no menu entry carries the text, and it fails the test with
        // that text named.
        throw new AssertionError("no action " + text);
    }
}
