/*
 * Tests the VIP page in several ways. The page opens in a web view, either as the gate a closed
 * account meets at login or from the Me tab's VIP block. The tests read the URL the web view last
 * loaded. They call the page's Androidh5 JavaScript interface directly, as the page's script
 * would. They also check the server afterwards, confirming that an unpaid order leaves the account
 * closed. One test covers an account whose school shows no VIP, where the block and its row are
 * hidden.
 */
package com.elbevik.app.sst.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Logging in as this account lands on the VIP page instead of the main screen, and the page is
     * returned as the current activity.
     */
    private Activity closedAccountsLogin() {
        // the seed's closed account
        return App.loginWithPassword("zhaolaoshi", "Zhao1234");
    }

    /**
     * Walks every view under the page's decor view and returns the first WebView it finds. If
     * there is none it throws an AssertionError, which fails the test.
     */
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
        // The loaded address ends with the school's code and the user id T004, the closed
        // account's id on the server.
        assertTrue(url, url.endsWith("/pay/vip?school=" + server.school().code() + "&userId=T004"));
    }

    @Test
    public void theMeTabsVipBlockOpensTheVipPage() {
        // the school shows VIP to its accounts: the block is on the Me tab
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        App.click(main, R.id.ll_mine_vip);
        Activity page = App.open(App.next());
        assertTrue(page instanceof OpenVipWebViewAct);
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        // The same address shape as for the closed account, but carrying this teacher's id, T002.
        assertTrue(url, url.endsWith("/pay/vip?school=" + server.school().code() + "&userId=T002"));
    }

    @Test
    public void payingByWeChatWithoutWeChatIsRefused() {
        Activity page = closedAccountsLogin();
        ((OpenVipJs) shadowOf(webView(page)).getJavascriptInterface("Androidh5")).openVip("1", "weixin");
        // The idle pass lets the refusal dialog show, and the check looks for the
        // uninstalled-WeChat tip text inside it.
        App.idle();
        assertNotNull(App.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.account_pay_tip_uninstall_wxclient)));
    }

    @Test
    public void anUnpaidAlipayOrderGrantsNoVip() throws Exception {
        Activity page = closedAccountsLogin();
        // the served page's first Alipay button: its script's call on the app
        Matcher button = Pattern.compile("Androidh5\\.openVip\\('([^']+)','(zhifubao)'\\)")
                .matcher(App.served(shadowOf(webView(page)).getLastLoadedUrl()));
        // find() takes the first match in the served page. Group 1 is the first argument of
        // openVip, and group 2 is the literal zhifubao.
        assertTrue(button.find());
        ((OpenVipJs) shadowOf(webView(page)).getJavascriptInterface("Androidh5")).openVip(button.group(1), button.group(2));
        // The loop waits up to 10000 ms for the latest dialog to carry the payment error text.
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() != null && App.findText(ShadowDialog
                .getLatestDialog().getWindow().getDecorView(), page.getString(R.string.account_pay_tip_error)) != null, 10000));
        // No activity was started, and the isClose flag of T004 is still 1, so the unpaid order
        // left the account closed.
        assertNull(App.next());
        assertEquals(1, server.school().user("T004").get("isClose").getAsInt());
    }

    @Test
    public void theMeTabHidesTheVipRowWithItsBlockAndNamesTheFaceEntry() {
        // the seed's account the school shows no VIP
        Activity main = App.loginWithPassword("zhanglaoshi", "Zhang123");
        App.idle();
        // an account the school shows no VIP: the block goes, the row inside it with it
        assertEquals(View.GONE, main.findViewById(R.id.cv_mine_vip).getVisibility());
        // isShown is false because its parent block is GONE, even though the row's own visibility
        // is left unchanged.
        assertFalse(main.findViewById(R.id.ll_mine_vip).isShown());
        assertEquals("人脸考勤录入", ((TextView) main.findViewById(R.id.tv_mine_rlkqlr)).getText().toString());
    }
}
