/*
 * One test logs a teacher in, starts contact selection and opens a grade, a class and its member
 * list. It then unfolds the row of members without the client, which shows a ShareDialog. Tapping
 * the tv_wechat entry must close the dialog and show the share-failure toast. A campus server runs
 * around the test.
 */
package com.elbevik.app.sst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.component.share.dialog.ShareDialog;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share dialog, from the one-key invitation of a class's members without the app (the
 * address book the "mine" page opens): a platform is chosen, and the share service stand-in
 * answers that nothing was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aShareToWeChatThatIsNotMadeIsReportedAsFailed() {
        CommonSelectContactFirstStepAct.start(Screens.loginAs("lilaoshi", "Li123456"), false, null);
        Activity first = App.open(App.next());
        App.click(Screens.row(first.<RecyclerView>findViewById(R.id.rv_contact), "一年级"));
        Activity classes = App.open(App.next());
        App.click(Screens.row(classes.<RecyclerView>findViewById(R.id.rv_contact), "一年级1班"));
        Activity members = App.open(App.next());
        // The row is found by the uninstalled-client label, and its tv_unfold view is tapped
        // rather than the row itself.
        App.click(Screens.row(members.<RecyclerView>findViewById(R.id.rv_contact), members.getString(R.string.account_grademgmt_uninstall_client)).findViewById(R.id.tv_unfold));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The classes are compared exactly, so a subclass of ShareDialog would not pass.
        assertEquals(ShareDialog.class, dialog.getClass());
        App.click(dialog.findViewById(R.id.tv_wechat));
        // The dialog is dismissed by the tap itself, even though the share then fails.
        assertFalse(dialog.isShowing());
        assertEquals(members.getString(R.string.share_fail), App.lastToast());
    }
}
