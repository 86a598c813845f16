package com.elbevik.app.sst.part2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.hybrid.OpenVipJs;
import com.elbevik.app.sst.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay-required gate of a closed account, and the VIP page it opens. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity closedAccountsLogin() {
        server.school().user("T002").addProperty("isClose", 1);
        return App.loginWithPassword("lilaoshi", "Li123456");
    }

    private static WebView webView(Activity page) {
        for (View v : Screens.all(page.getWindow().getDecorView())) {
            if (v instanceof WebView) {
                return (WebView) v;
            }
        }
        throw new AssertionError("no web view");
    }

    @Test
    public void aClosedAccountsLoginOpensTheVipPage() {
        Activity page = closedAccountsLogin();
        assertTrue(page instanceof OpenVipWebViewAct);
        assertTrue(page.getIntent().getBooleanExtra("isCloseAccount", false));
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/pay/vip?school=" + server.school().code() + "&userId=T002"));
    }

    @Test
    public void payingByWeChatWithoutWeChatIsRefused() {
        Activity page = closedAccountsLogin();
        ((OpenVipJs) shadowOf(webView(page)).getJavascriptInterface("Androidh5")).openVip("1", "weixin");
        App.idle();
        assertNotNull(App.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.account_pay_tip_uninstall_wxclient)));
    }

    @Test
    public void theMeTabHidesTheVipRowWithItsBlockAndNamesTheFaceEntry() {
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // the stand-in offers no VIP: the block goes, the row with it
        View block = main.findViewById(R.id.cv_mine_vip);
        assertEquals(View.GONE, block.getVisibility());
        assertNotNull(block.findViewById(R.id.ll_mine_vip));
        assertEquals("人脸考勤录入", ((TextView) main.findViewById(R.id.tv_mine_rlkqlr)).getText().toString());
    }
}
