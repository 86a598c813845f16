/*
 * Exercises the JsBridge of two hybrid screens by playing the page's side of the bridge. The test
 * reflectively calls send on the __jsbridge interface object with a handler name and JSON data. It
 * then follows the request for a result that the screen starts. On the help page a real JPEG is
 * returned from the chooser. After that the test waits for the server to record one upload and
 * expects the page's last evaluated script to pass that upload's URL to uploadImage. On the growth
 * edit page it only checks that the image chooser is opened.
 */
package com.elbevik.app.sst.common.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;

import com.elbevik.app.library.image.activity.ImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErEditGrowthAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;
import com.google.gson.JsonObject;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The help page's web screen with its JsBridge: the page asks for a picture (selectImage), the
 * image chooser hands one back, and its upload's address goes back to the page (uploadImage). The
 * growth edit page's request for a picture opens the image chooser too.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadImagePageTest {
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
    public void aPictureThePageAsksForIsUploadedAndItsAddressHandedToThePage() throws Exception {
        Activity host = Screens.loginAs("lilaoshi", "Li123456");
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        // External storage is marked as mounted because the chosen photo is written under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonUploadImageJsWebAct.launch(host, "帮助", "http://help.example/kefu/help");
        CommonUploadImageJsWebAct page = App.open(App.next());
        WebView web = page.findViewById(R.id.bridge_webview);

        // the page's script: WebViewJavascriptBridge.callHandler('selectImage', {type: '1'})
        Object pageSide = shadowOf(web).getJavascriptInterface("__jsbridge");
        // send takes three strings and is looked up by reflection. setAccessible lets the call
        // through even when the interface object's class is not public.
        java.lang.reflect.Method send = pageSide.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The arguments are the handler name, its JSON data, and an empty third string.
        send.invoke(pageSide, "selectImage", "{\"type\":\"1\"}", "");
        App.idle();
        // Other started-for-result intents are skipped until one with request code 4 appears. If
        // none is found, chooser ends up null and the next line throws, failing the test.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        while (chooser != null && chooser.requestCode != 4) {
            chooser = shadowOf(page).getNextStartedActivityForResult();
        }
        assertEquals(SSTImageSelectorAct.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser is opened for one picture only.
        assertEquals(1, chooser.intent.getIntExtra("max_select_count", 0));

        File photo = new File(App.app().getExternalFilesDir(null), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×48 JPEG is written, so the file holds decodable image data.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(new ImageItem(photo.getPath(), photo.getPath(), "p.jpg", 1L));
        // The chosen list goes back under the select_result2 key, as a result of the intent the
        // chooser was started with.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("select_result2", chosen));
        // The loop runs at most 50 idle passes while the server has no upload yet. The extra pass
        // afterwards lets the reply reach the page.
        for (int i = 0; i < 50 && server.school().uploads.isEmpty(); i++) {
            App.idle();
        }
        App.idle();

        assertEquals(1, server.school().uploads.size());
        JsonObject upload = server.school().uploads.get(0);
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // JSONObject.quote wraps the URL in quotes and escapes it, so the prefix matches the
        // uploaded address exactly as the first argument to uploadImage.
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._call(\"uploadImage\"," + org.json.JSONObject.quote(upload.get("Url").getAsString()) + ","));
    }

    @Test
    public void theGrowthEditPageAskingForAPictureOpensTheImageChooser() throws Exception {
        Activity host = Screens.loginAs("lilaoshi", "Li123456");
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YouErEditGrowthAct.start(host, "http://www.school-app.example/preschool/apph5/editgrowth");
        YouErEditGrowthAct page = App.open(App.next());
        // This screen's web view is the first child of its container instead of having its own id.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.webview_container)).getChildAt(0);

        // the page's script: WebViewJavascriptBridge.callHandler('selectImage', {returnType: 1})
        Object pageSide = shadowOf(web).getJavascriptInterface("__jsbridge");
        java.lang.reflect.Method send = pageSide.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(pageSide, "selectImage", "{\"returnType\":1}", "");
        App.idle();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // As above, the drain stops at request code 34. If there is no such request, chooser stays
        // null and assertNotNull fails.
        while (chooser != null && chooser.requestCode != 34) {
            chooser = shadowOf(page).getNextStartedActivityForResult();
        }
        assertNotNull(chooser);
        assertEquals(ImageSelectorAct.class.getName(), chooser.intent.getComponent().getClassName());
    }
}
