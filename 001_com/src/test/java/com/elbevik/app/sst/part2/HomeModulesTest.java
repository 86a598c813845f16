package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.R;

import com.elbevik.app.sst.module.classcard.view.activity.ClassCardAct;
import com.elbevik.app.sst.module.patrol.view.activity.XiaoXuePatrolListAct;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home page's school modules a teacher opens: the class e-card and the patrol log. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openModule(String name) {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the module grid laid out whole, as the home page scrolls to its second row
        RecyclerView modules = main.findViewById(R.id.rv_home_module);
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 1920);
        App.clickText(main, name);
        Activity module = App.open(App.next());
        App.idle();
        return module;
    }

    @Test
    public void theClassCardPageLoadsTheUsersCardPage() {
        ClassCardAct card = (ClassCardAct) openModule("电子班牌");
        String url = shadowOf(card.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/classcard/index?school=4401001&user=T002&class=C0101"));
    }

    @Test
    public void aPatrolCardReadIsLoggedWithItsPlace() {
        shadowOf(App.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.app())).setEnabled(true);
        XiaoXuePatrolListAct patrol = (XiaoXuePatrolListAct) openModule("巡更系统");

        // the list's first load settles (its refresh ends a moment after the answer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Tag tag = Tag.createMockTag(new byte[]{0x0A, 0x1B, 0x2C, 0x3D}, new int[0], new Bundle[0], 0L);
        patrol.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        App.idle();
        assertNotNull(App.findText(patrol.getWindow().getDecorView(), "一号教学楼"));
    }
}
