package com.elbevik.app.sst.common.f.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.testing.App;
import com.google.gson.JsonObject;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The upload queue: on a mobile network with mobile uploads switched off a queued class-album group
 * waits and sends nothing; once on Wi-Fi the app queues it again, it uploads each photo, then posts
 * its record with the photos' addresses, and leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
// The job queue (SdkInitializer's) outlives a test and keeps the first test's network: the waiting
// group's case goes first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadQueueTest {
    private CampusServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.startForTests();
        app = RuntimeEnvironment.getApplication();
        // The teacher who posts (T002) logs in through the app.
        App.loginWithPassword("lilaoshi", "Li123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGroupWaitsOffWifiThenUploadsItsPhotosAndPostsItsRecord() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PreferenceUtil.put(app, "user_T002.setting.setUseNetwork", false);
        UploadQueueHelper.enqueueUploadJob(app, classAlbumGroup("A7", "a.jpg", "b.jpg"));

        // Mobile uploads are switched off: the group waits and nothing is sent.
        App.waitFor(() -> !App.queuedGroups("T002").isEmpty()
                && App.queuedGroups("T002").get(0).getState() == GroupInfo.STATE_WAITING, 10_000);
        assertEquals(GroupInfo.STATE_WAITING, App.queuedGroups("T002").get(0).getState());
        assertTrue(server.school().uploads.isEmpty());
        assertTrue(server.school().growings.isEmpty());

        // On Wi-Fi the app's network receiver queues the stored groups again: the photos go up,
        // then the record.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.waitFor(() -> !server.school().growings.isEmpty() && App.queuedGroups("T002").isEmpty(), 20_000);
        assertEquals(1, server.school().growings.size());
        JsonObject record = server.school().growings.get(0);
        assertEquals("T002", record.get("UserId").getAsString());
        assertEquals(2, record.getAsJsonArray("Photos").size());
        assertEquals(2, server.school().uploads.size());
        for (JsonObject upload : server.school().uploads) {
            assertEquals("A7", upload.get("AlbumId").getAsString());
            assertTrue(record.getAsJsonArray("Photos").contains(upload.get("Url")));
        }
        // A finished group leaves the queue.
        assertTrue(App.queuedGroups("T002").isEmpty());
    }

    @Test
    public void aPhotoThatFailedIsSentAgainAndTheRecordCarriesBothPhotos() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GroupInfo group = classAlbumGroup("A7", "a.jpg", "b.jpg");
        File second = new File(group.getAttachments().get(1).getPath());
        assertTrue(second.delete());
        UploadQueueHelper.enqueueUploadJob(app, group);

        // The first photo goes up; the second cannot be read yet, so the group fails.
        App.waitFor(() -> !App.queuedGroups("T002").isEmpty()
                && App.queuedGroups("T002").get(0).getState() == GroupInfo.STATE_FAILURE, 10_000);
        assertEquals(1, server.school().uploads.size());
        assertTrue(server.school().growings.isEmpty());

        // Once it can be read, the job's next run sends it and posts the record with both photos.
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        App.waitFor(() -> !server.school().growings.isEmpty() && App.queuedGroups("T002").isEmpty(), 20_000);
        assertEquals(1, server.school().growings.size());
        assertEquals(2, server.school().uploads.size());
        assertEquals(2, server.school().growings.get(0).getAsJsonArray("Photos").size());
    }

    /** The queue's stored groups, read off the main thread as the app does. */
    /** A group as the publish screen builds it: photos for a class album, the poster in extra. */
    private GroupInfo classAlbumGroup(String albumId, String... names) throws Exception {
        GroupInfo group = new GroupInfo();
        group.setDbId(group.generateDbId());
        group.setGroupId(group.getTypeAlbumGroupId(albumId));
        group.setName("[ 相册 ]");
        group.setCoverType(1);
        group.setTarget(GroupInfo.TARGET_CLASS_ALBUM);
        group.setUserCode("T002");
        JSONObject extra = new JSONObject();
        extra.put("userid", "T002");
        extra.put("school", "4401001");
        extra.put("userAccountType", 1);
        extra.put("studentUserId", "");
        group.setExtra(extra.toJSONString());
        for (String name : names) {
            File photo = new File(app.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            AttachmentInfo attachment = new AttachmentInfo();
            attachment.setDbId(attachment.generateDbId());
            attachment.setGroupId(group.getGroupId());
            attachment.setType(1);
            attachment.setPath(photo.getPath());
            attachment.setUserCode("T002");
            group.getAttachments().add(attachment);
        }
        group.setCover(group.getAttachments().get(0).getPath());
        return group;
    }
}
