/*
 * Each test starts a campus server, logs a teacher in and walks from the account list through
 * settings to the terms page. It then takes the script object that the page's web view registered
 * under "Androidh5". The tests call that object as page script would and check which screen, if
 * any, opens next. setUp checks the loaded address first, so a wrong page fails before any bridge
 * call. tearDown stops the server after each test.
 */
package com.elbevik.app.sst.common.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A web page of the common web screen (the settings' terms of service) and its script bridge
 * "Androidh5": the page asks for its pictures shown large, and the photo viewer opens on them; the
 * Me tab's attendance card page on the address the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {
    private CampusServer server;
    private Activity main;
    private CommonWebViewAct page;
    private JavaScriptInterface bridge;

    @Before
    public void setUp() throws Exception {
        // Started first: every later step of setUp runs against this server, and tearDown stops it
        // again.
        server = CampusServer.startForTests();
        main = App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        Screens.service(AccountService.class).openAccountList(main);
        Activity settings = App.open(App.next());
        App.click(settings, R.id.tv_setting_linces);
        page = App.open(App.next());
        WebView web = page.findViewById(R.id.bridge_webview);
        assertEquals("http://www.school-app.example/clause.htm", shadowOf(web).getLastLoadedUrl());
        // The cast holds only for an object of JavaScriptInterface. If nothing was registered
        // under that name, bridge is null and the tests fail at their first call.
        bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Androidh5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePageOpensItsPicturesInThePhotoViewer() {
        // The argument is a JSON string. "index" picks the picture shown first, and "imgurlstr"
        // holds the addresses joined by commas. The viewer receives them split, in order, as its
        // path list, so index 1 means b.jpg opens first.
        bridge.lookBigPicture("{\"index\":1,\"imgurlstr\":\"http://p.example/a.jpg,http://p.example/b.jpg\"}");
        Intent viewer = App.next();
        assertEquals(SSTPhotoViewAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("http://p.example/a.jpg", "http://p.example/b.jpg"), viewer.getStringArrayListExtra(SSTPhotoViewAct.EXTRA_IMG_PATHS));
        assertEquals(1, viewer.getIntExtra(SSTPhotoViewAct.EXTRA_CURRENT_INDEX, -1));
    }

    @Test
    public void theMeTabsAttendanceCardPageOpensOnTheServersAddress() {
        App.click(main, R.id.ll_mine_kqkbl);
        CommonWebViewAct card = App.open(App.next());
        String url = shadowOf((WebView) card.findViewById(R.id.bridge_webview)).getLastLoadedUrl();
        // Only the end of the address is compared, so the host the server sent does not matter.
        // The query carries the school code and the logged-in user's id.
        assertTrue(url, url.endsWith("/card/attendance-card?school=4401001&userId=T002"));
    }

    @Test
    public void aRequestWithoutPicturesOpensNothing() {
        // With no "imgurlstr" field, no screen is started and the toast about the urls field is
        // shown instead.
        bridge.lookBigPicture("{\"index\":0}");
        assertNull(App.next());
        assertEquals("参数格式[urls字段]错误", App.lastToast());
    }

    @Test
    public void anAppNotInstalledAndWithoutALinkOpensNothing() {
        // "url" names a package rather than an address. That package is not installed in the test
        // package manager and no link is given, so no intent is started.
        bridge.openExternalApp("{\"url\":\"com.example.reader\",\"data\":\"1\"}");
        assertNull(App.next());
    }
}
