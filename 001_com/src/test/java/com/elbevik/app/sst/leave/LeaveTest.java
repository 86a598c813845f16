package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        assertEquals(2, leaves.getAdapter().getItemCount());
        Screens.clickRow(leaves, 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        assertEquals("陈小明", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("发烧，去医院", ((TextView) detail.findViewById(R.id.tvQKMSInfo)).getText().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void theHeadTeacherApprovesOneLeaveAndRefusesAnother() {
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("lilaoshi", "Li123456"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        RecyclerView leaves = list.findViewById(R.id.recyclerview);
        assertEquals(2, leaves.getAdapter().getItemCount());

        Screens.clickRow(leaves, 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_bottom).getVisibility());
        App.click(detail, R.id.tvConfirm);
        assertTrue(detail.isFinishing());
        App.idle();
        Screens.clickRow(leaves, 1, R.id.layout_root);
        App.click(Screens.next(LeaveDetailAct.class), R.id.tvCancel);

        App.idle();
        assertEquals("李老师已批准", rowText(leaves, 0));
        assertEquals("李老师老师未批准", rowText(leaves, 1));
    }

    @Test
    @Config(qualifiers = "large")
    public void onWifiTheDetailShowsTheStateWithoutApproveButtons() {
        ConnectivityManager cm = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("lilaoshi", "Li123456"));
        Screens.clickRow((RecyclerView) Screens.next(LeaveListAct.class).findViewById(R.id.recyclerview), 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(detail.getString(R.string.leave_vacate_no_audit),
                ((TextView) detail.findViewById(R.id.tvJSHZInfo)).getText().toString());
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.tvVacateInfo)).getText().toString();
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
