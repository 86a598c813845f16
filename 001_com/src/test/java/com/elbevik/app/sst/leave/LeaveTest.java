package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.leave.view.activity.LeaveDetailAct;
import com.elbevik.app.sst.leave.view.activity.LeaveListAct;
import com.elbevik.app.sst.leave.view.activity.LeavePublishAct;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leave notes: a parent asks for leave for a child, then sees it in the list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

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
    public void aParentAsksForLeaveAndSeesItInTheListAndDetail() {
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("13900000001", "Chen1234"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        App.click(list, R.id.btn_head_right);
        LeavePublishAct publish = Screens.next(LeavePublishAct.class);
        ((EditText) publish.findViewById(R.id.editText)).setText("发烧，去医院");
        App.click(publish, R.id.endTimeLinearLayout);
        Screens.pickYears(1);
        App.click(publish, R.id.btn_head_right);
        assertTrue(publish.isFinishing());

        App.idle();
        RecyclerView leaves = list.findViewById(R.id.recyclerview);
        assertEquals(1, leaves.getAdapter().getItemCount());
        Screens.clickRow(leaves, 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        assertEquals("陈小明", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("发烧，去医院", ((TextView) detail.findViewById(R.id.tvQKMSInfo)).getText().toString());
    }

    @Test
    public void aLeaveWithoutEndTimeIsNotSent() {
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("13900000001", "Chen1234"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        App.click(list, R.id.btn_head_right);
        LeavePublishAct publish = Screens.next(LeavePublishAct.class);
        ((EditText) publish.findViewById(R.id.editText)).setText("发烧");
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.select_endtime), App.lastToast());
        assertFalse(publish.isFinishing());
    }
}
