/*
 * Covers the visitor screens a teacher reaches from the home page's 访客记录 entry, with a fresh
 * CampusServer for each test. records() logs in as lilaoshi and opens the record list. Tapping a
 * visitor's name there opens the detail, whose accept and refuse buttons send the decision. The
 * tests check that the list keeps to the teacher's own visitors, that accepting shows a toast,
 * finishes the detail and reaches the list once the result is handed back, that a second decision
 * on the same visit fails, which school and user code the decision carries, and that a failed
 * search shows the load failure toast.
 */
package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;
import campus.server.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Visitors: the teacher's record list from the home page, a visit's detail, and deciding on a visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Shared opening for every test: login, a tap on the home entry by its text, and the screen
     * that tap starts, loaded.
     */
    private Activity records() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        App.clickText(main, "访客记录");
        Activity records = App.open(App.next());
        App.idle();
        return records;
    }

    @Test
    public void theRecordListShowsAVisitAndAcceptingItRecordsTheDecision() {
        Activity records = records();
        // The pending visit shows its state, 待核准, before any decision is made.
        assertNotNull(App.findText(records.getWindow().getDecorView(), "待核准"));
        // the teacher's own visitors only: 张老师's is not among them
        assertNull(App.findText(records.getWindow().getDecorView(), "吴女士(其他人员)"));

        App.clickText(records, "周先生(其他人员)");
        Intent detail = App.next();
        Activity visit = App.open(detail);
        // The detail names the visited teacher, which here is the logged-in one.
        assertEquals("李老师", ((TextView) visit.findViewById(R.id.tv_people)).getText().toString()); // the visited teacher
        // Accepting shows the visitor_accepted toast and closes the detail.
        App.click(visit, R.id.tv_accept);
        assertEquals(App.app().getString(R.string.visitor_accepted), App.lastToast());
        assertTrue(visit.isFinishing());

        // the list, reloaded as the detail hands its result back, shows the decision
        shadowOf(records).receiveResult(detail, Activity.RESULT_OK, new Intent());
        // Idling lets the list's reload reply arrive before the decision label 接受 is looked for.
        App.idle();
        assertNotNull(App.findText(records.getWindow().getDecorView(), "接受"));
    }

    @Test
    public void aVisitAlreadyDecidedIsRefused() {
        Activity records = records();
        App.clickText(records, "周先生(其他人员)");
        Intent detail = App.next();
        // The first decision accepts the visit, so the later refusal finds it already decided.
        App.click(App.open(detail), R.id.tv_accept);

        // the same pending visit, decided again from a second screen
        Activity again = App.open(new Intent(detail).setClass(App.app(), VisitorsDetailsAct.class));
        // A copy of the detail intent opens a second screen for the same visit; refusing there
        // gives the audit failure toast, and the screen stays open.
        App.click(again, R.id.tv_refuse);
        assertEquals(App.app().getString(R.string.visitor_audit_failure), App.lastToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aDecisionGoesOutUnderTheSchoolAndTheTeacher() {
        Activity records = records();
        List<String> sent = new ArrayList<>();
        // Records the school and usercode of each decision call and answers with an empty string.
        server.register("UpdateVisitSignUser", call -> {
            sent.add(call.string("school") + " " + call.string("usercode"));
            return "";
        });
        App.clickText(records, "周先生(其他人员)");
        App.click(App.open(App.next()), R.id.tv_accept);
        // Exactly one decision call is sent, under the server's school code and the teacher code
        // T002.
        assertEquals(Collections.singletonList(server.school().code() + " T002"), sent);
    }

    @Test
    public void aSearchTheServerFailsSaysSo() {
        // The header's right button on the record list opens the search screen.
        App.click(records(), R.id.btn_head_right);
        Activity search = App.open(App.next());
        // The handler is registered after the search screen opens, so only the search query fails;
        // the screen shows its generic load failure toast, not the refusal's message.
        server.register("GetSchoolVisitSignUserList", call -> {
            throw new Command.Refusal("服务器繁忙");
        });
        ((EditText) search.findViewById(R.id.et_keyword)).setText("周");
        App.click(search, R.id.iv_search);
        assertEquals(search.getString(R.string.load_data_failure), App.lastToast());
    }
}
