package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.elbevik.app.sst.trends.config.enums.SpaceType;

import campus.server.CampusServer;
import campus.server.School;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The honors page (cyzz) a head teacher opens from the Me tab's module grid. */
@RunWith(RobolectricTestRunner.class)
public class HonorsTest {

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
    public void theHonorsPageListsTheSchoolsHonors() {
        // a school that offers honors (function code 23)
        server.school().school.addProperty("funCode", School.str(server.school().school, "funCode") + ",23");
        Activity main = App.loginWithPassword("wangxz", "Wang1234");
        App.idle();
        GridView grid = main.findViewById(R.id.gv_data_list);
        int cyzz = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == SpaceType.CYZZ) {
                cyzz = i;
            }
        }
        grid.performItemClick(null, cyzz, cyzz);
        XiaoXueCyzzHomeAct honors = Screens.next(XiaoXueCyzzHomeAct.class);
        App.idle();
        // one row a grade, its honors in a grid
        View row = Screens.row((RecyclerView) honors.findViewById(R.id.recyclerview), 0);
        assertEquals("1年级", ((TextView) row.findViewById(R.id.tv_grade)).getText().toString());
        GridView honorGrid = row.findViewById(R.id.gridView);
        assertEquals("阅读之星", ((Cyzz) honorGrid.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aParentOpensTheHonorsOfHerChildsGrade() {
        server.school().school.addProperty("funCode", School.str(server.school().school, "funCode") + ",23");
        Activity main = App.loginWithPassword("13900000001", "Chen1234");
        App.idle();
        GridView grid = main.findViewById(R.id.gv_data_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == SpaceType.CYZZ) {
                grid.performItemClick(null, i, i);
            }
        }
        XiaoXueCyzzParentsAct honors = Screens.next(XiaoXueCyzzParentsAct.class);
        assertEquals(honors.getString(R.string.cyzz_one_grade), ((TextView) honors.findViewById(R.id.tv_grade)).getText().toString());
    }
}
