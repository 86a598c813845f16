/*
 * Exercises the second classroom list reached through the Me tab grid's SpaceType.DEKT entry,
 * against a fresh CampusServer for each test. openList logs in and opens the list. openPupilsList
 * first gives the seeded pupil chenxm a password in the server's accounts so that the pupil can
 * log in. reloaded refreshes the list and lays out its first row, so the asserts read what the
 * server now holds. The teacher tests open a classroom's detail and its comment box and clear its
 * text; the pupil tests edit the text and back out of an edit without a question.
 */
package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomEditAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.elbevik.app.sst.trends.config.enums.SpaceType;

import campus.server.CampusServer;
import campus.server.School;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The second classroom opened from the Me tab's module grid: the list, a classroom's detail, editing, clearing its parts. */
@RunWith(RobolectricTestRunner.class)
public class SecondClassroomTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ClassroomAct openList(String username, String password) {
        Activity main = App.loginWithPassword(username, password);
        App.idle();
        GridView grid = main.findViewById(R.id.gv_data_list);
        // Ends as the last position holding DEKT, or -1 if the grid has none; -1 is then passed to
        // performItemClick.
        int dekt = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == SpaceType.DEKT) {
                dekt = i;
            }
        }
        grid.performItemClick(null, dekt, dekt);
        ClassroomAct list = Screens.next(ClassroomAct.class);
        App.idle();
        return list;
    }

    /** The pupil chenxm, given a password, opens their list. */
    private ClassroomAct openPupilsList() {
        // Edits the server's account record in place, so it has to happen before the login below;
        // only the account named chenxm is changed.
        for (JsonObject account : server.school().accounts) {
            if ("chenxm".equals(School.str(account, "username"))) {
                account.addProperty("password", "Chen5678");
            }
        }
        return openList("chenxm", "Chen5678");
    }

    /** The list as the server now answers it: pulled down again, its first row laid out. */
    private static View reloaded(ClassroomAct list) {
        // Calls the list's onRefresh with its refresh layout, as a pull-down would, then idles so
        // the reply is bound before row 0 is read.
        list.onRefresh(list.findViewById(R.id.refresh_layout));
        App.idle();
        return Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0);
    }

    @Test
    public void theListOpensAClassroomsDetail() {
        ClassroomAct list = openList("lilaoshi", "Li123456");
        View row = Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0);
        assertEquals("手工课", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // layout_check on a row opens that classroom's detail; the detail's intent carries the
        // teacher's code T002 as userCode.
        App.click(row.findViewById(R.id.layout_check));
        Intent next = App.next();
        assertEquals("T002", next.getStringExtra("userCode"));
        ClassroomDetailsAct detail = App.open(next);
        App.idle();
        assertEquals("折一只纸鹤", ((TextView) detail.findViewById(R.id.tv_thoughts_content)).getText().toString());
    }

    @Test
    public void theCommentButtonOfAClassroomsDetailOpensTheCommentBox() {
        ClassroomAct list = openList("lilaoshi", "Li123456");
        App.click(Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0).findViewById(R.id.layout_check));
        ClassroomDetailsAct detail = App.open(App.next());
        App.idle();
        // The detail's comment button should open CommentDialog, the newest dialog shown.
        App.click(detail, R.id.ll_btn_common);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTeacherClearsAClassroomsText() {
        ClassroomAct list = openList("lilaoshi", "Li123456");
        // The row's delete button asks first, and Screens.choose picks the option whose text is
        // classroom_delete_content.
        App.click(Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0).findViewById(R.id.ll_delete));
        Screens.choose(list, list.getString(R.string.classroom_delete_content));
        View row = reloaded(list);
        // Once the list is reloaded, the cleared classroom has an empty text and its delete label
        // is hidden.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_feel_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void aPupilEditsTheirClassroom() {
        ClassroomAct list = openPupilsList();
        // The pupil's row offers tv_edit, which opens ClassroomEditAct for that classroom.
        App.click(Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_edit));
        ClassroomEditAct edit = Screens.next(ClassroomEditAct.class);
        ((EditText) edit.findViewById(R.id.et_classroom_thoughts)).setText("我折了一只纸鹤");
        // The header's right button saves the text, and the edit screen then finishes.
        App.click(edit, R.id.btn_head_right);
        assertTrue(edit.isFinishing());
        View row = reloaded(list);
        assertEquals("我折了一只纸鹤", ((TextView) row.findViewById(R.id.tv_feel_content)).getText().toString());
    }

    @Test
    public void aPupilLeavesTheirTwoLineTextUntouchedWithoutAQuestion() {
        ClassroomAct list = openPupilsList();
        App.click(Screens.row((RecyclerView) list.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_edit));
        ClassroomEditAct edit = Screens.next(ClassroomEditAct.class);
        ((EditText) edit.findViewById(R.id.et_classroom_thoughts)).setText("我折了一只纸鹤\n还折了一只青蛙");
        App.click(edit, R.id.btn_head_right);
        // Reopens the edit for the text just saved; pressing back with nothing changed must finish
        // the screen with no confirm dialog.
        App.click(reloaded(list).findViewById(R.id.tv_edit));
        edit = Screens.next(ClassroomEditAct.class);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }
}
