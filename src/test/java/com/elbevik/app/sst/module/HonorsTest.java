/*
 * Drives the honors screens against a CampusServer started before each test and stopped after it,
 * so a handler a test registers with server.register applies only to that test. Every test goes
 * through openHonors, which logs in and clicks the Me tab grid entry whose item is SpaceType.CYZZ,
 * then takes the screen that opens: XiaoXueCyzzHomeAct for the staff accounts used here and
 * XiaoXueCyzzParentsAct for a parent. The tests check the grade rows and an honor's detail, a
 * refresh whose reply is null, the school and user code of the class query, and the parent's grade
 * label.
 */
package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzDetailAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import campus.server.CampusServer;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The honors page (cyzz) a head teacher opens from the Me tab's module grid. */
@RunWith(RobolectricTestRunner.class)
public class HonorsTest {

    /**
     * The fake campus server for the current test, replaced in startServer and stopped in
     * stopServer.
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

    /** Logs in and opens the honors from the Me tab's grid, as the app does. */
    private void openHonors(String username, String password) {
        Activity main = App.loginWithPassword(username, password);
        App.idle();
        // The Me tab's module grid; its adapter items are SpaceType values, compared by identity
        // below.
        GridView grid = main.findViewById(R.id.gv_data_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each position holding CYZZ is clicked, with the position passed as both position and
            // id; if no item matches, nothing is clicked and no honors screen opens.
            if (grid.getAdapter().getItem(i) == SpaceType.CYZZ) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void theHonorsPageListsTheSchoolsHonors() {
        openHonors("wangxz", "Wang1234");
        // Screens.next is given the screen class this test expects the grid click to have opened.
        XiaoXueCyzzHomeAct honors = Screens.next(XiaoXueCyzzHomeAct.class);
        App.idle();
        // one row a grade, its honors in a grid
        View row = Screens.row((RecyclerView) honors.findViewById(R.id.recyclerview), 0);
        assertEquals("1年级", ((TextView) row.findViewById(R.id.tv_grade)).getText().toString());
        GridView honorGrid = row.findViewById(R.id.gridView);
        assertEquals("阅读之星", ((Cyzz) honorGrid.getAdapter().getItem(0)).getName());
        // its detail: the application still to audit
        FastClickUtils.reset();
        honorGrid.performItemClick(null, 0, 0);
        XiaoXueCyzzDetailAct detail = Screens.next(XiaoXueCyzzDetailAct.class);
        // The detail's first row names the applicant whose application is still to be audited.
        assertEquals("黄小红", Rows.text(Rows.row((RecyclerView) detail.findViewById(R.id.recyclerview), 0), R.id.tv_content));
    }

    @Test
    public void aPulledDownListWhoseReplyHasNoPagesStopsRefreshingAndTellsTheLoadFailed() {
        openHonors("wangxz", "Wang1234");
        XiaoXueCyzzHomeAct honors = Screens.next(XiaoXueCyzzHomeAct.class);
        App.idle();
        // From here on, the honor list query answers null, a reply with no pages in it.
        server.register("ZouYHonorTeacherList", call -> null);
        SmartRefreshLayout refresh = honors.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        // Waits at most 5000 ms; the wait's result is not used, and the assert on the next line
        // decides.
        App.waitFor(() -> refresh.getState() == RefreshState.None, 5000);
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(honors.getString(R.string.load_data_failure), App.lastToast());
    }

    @Test
    public void aTeachersHonorsAskForHerClassesAtHerSchool() {
        List<String> sent = new ArrayList<>();
        // Records the School and Usercode of each class query and answers with an empty array, so
        // the screen gets no classes.
        server.register("SchoolClassList", call -> {
            sent.add(call.string("School") + " " + call.string("Usercode"));
            return new JsonArray();
        });
        openHonors("lilaoshi", "Li123456");
        Screens.next(XiaoXueCyzzHomeAct.class);
        // Only the last recorded query is checked, because more than one may be sent; T002 is the
        // code the other tests pair with lilaoshi.
        assertEquals(server.school().code() + " T002", sent.get(sent.size() - 1));
    }

    @Test
    public void aParentOpensTheHonorsOfHerChildsGrade() {
        openHonors("13900000001", "Chen1234");
        // A parent's grid click opens the parents' honors screen, not the home list.
        XiaoXueCyzzParentsAct honors = Screens.next(XiaoXueCyzzParentsAct.class);
        assertEquals(honors.getString(R.string.cyzz_one_grade), ((TextView) honors.findViewById(R.id.tv_grade)).getText().toString());
    }
}
