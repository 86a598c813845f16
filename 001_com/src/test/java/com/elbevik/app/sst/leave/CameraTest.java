package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school's cameras: a class's open day played live. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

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
    public void aParentWatchesTheClassOpenDayLive() throws Exception {
        shadowOf(App.app()).grantPermissions(AppConstants.MULTI_PERMISSIONS);
        Screens.service(LeaveService.class).openLeaveStatistics(Screens.loginAs("13900000001", "Chen1234"));
        RealVideoPlayAct live = Screens.next(RealVideoPlayAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView tipView = live.findViewById(R.id.realplay_tip_tv);
        App.waitFor(() -> tipView.getText().length() > 0, 60_000);
        assertEquals(1, ((AdapterView<?>) live.findViewById(R.id.hl_item_videos)).getAdapter().getCount());
        String tip = tipView.getText().toString();
        assertTrue(tip, tip.startsWith(live.getString(R.string.realplay_play_fail).replaceAll("%.*", "")));
    }
}
