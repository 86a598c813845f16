/*
 * Simulates opening a push notification: it broadcasts the NOTIFICATION_OPENED intent with a JSON
 * extra whose Custom field is itself a JSON string carrying a Module number, then follows the
 * intents the app starts. The first intent is opened as the main frame, and the one after it must
 * name the screen that the Module value selects. A fresh CampusServer backs each test.
 */
package com.elbevik.app.sst.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.sst.testing.App;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push notification opened: the main frame shows the screen its content type names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
    public void aVisitorPushOpensTheVisitorRecords() {
        App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        // setPackage keeps the broadcast inside the app, and the quotes are escaped twice because
        // Custom holds JSON inside a JSON string.
        App.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(App.app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"Custom\":\"{\\\"Module\\\":34}\"}"));
        App.idle();
        // The first intent taken is opened as the main frame, and the intent for the module's
        // screen comes after it.
        Activity main = App.open(App.next());
        Intent next = App.next();
        assertEquals(VisitorsRecordAct.class.getName(), next.getComponent().getClassName());
        Activity records = App.open(next);
        App.idle();
        // The records list shows the seeded visitor, so the list loaded data from the server.
        assertNotNull(App.findText(records.getWindow().getDecorView(), "周先生(其他人员)"));
    }

    @Test
    public void aSecondClassroomPushOpensTheUsersClassroomList() {
        App.loginWithPassword("lilaoshi", "Li123456");
        App.idle();
        App.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(App.app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"Custom\":\"{\\\"Module\\\":22}\"}"));
        App.idle();
        App.open(App.next());
        Intent next = App.next();
        // The Module 22 screen is started with the logged-in teacher's code as its userCode extra.
        assertEquals("T002", next.getStringExtra("userCode"));
        // Opened with that intent, the screen does not finish at once, so the extras it received
        // were enough for it.
        assertFalse(App.open(next).isFinishing());
    }
}
