/*
 * Robolectric tests that press the recorder's shoot button by dispatching touch events to the
 * ShootButton, which find locates in the camera view's tree. Each test grants the video and audio
 * permissions and starts ShortVideoRecorderAct with the target folder extra. A four-second hold
 * makes the screen finish with RESULT_OK, an .mp4 path inside that folder and a thumbnail path
 * with the same name ending in .jpg. A one-second hold leaves the screen open.
 */
package com.elbevik.app.library.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elbevik.app.sst.testing.App;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.widget.ShootButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Recording a video: the shoot button is held past the shortest take, and the screen hands back the
 * take in the folder it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoRecorderActTest {

    @Test
    public void holdingTheShootButtonRecordsATakeIntoTheTargetFolder() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted on its own as well as the video permission set.
        shadowOf(app).grantPermissions(PermissionConstants.RECORD_VIDEO_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File dir = new File(app.getFilesDir(), "medias/video/temp");
        Intent intent = new Intent(app, ShortVideoRecorderAct.class)
                .putExtra("extra.media.targetDir", dir.getPath());
        ShortVideoRecorderAct act = Robolectric.buildActivity(ShortVideoRecorderAct.class, intent).setup().get();
        View shoot = find((ViewGroup) act.findViewById(R.id.camera_view), ShootButton.class);

        press(shoot, MotionEvent.ACTION_DOWN);
        // Between down and up the main looper's clock moves on 4 seconds, past the three-second
        // shortest take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        press(shoot, MotionEvent.ACTION_UP);
        // The thumbnail and length are read on a background thread.
        App.waitFor(act::isFinishing, 12_000);

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        String video = shadowOf(act).getResultIntent().getStringExtra("record_video_path");
        // The video must be saved directly in the folder named by extra.media.targetDir.
        assertEquals(dir, new File(video).getParentFile());
        assertTrue(video.endsWith(".mp4"));
        // The thumbnail path is the video path with .mp4 swapped for .jpg.
        assertEquals(video.replace(".mp4", ".jpg"),
                shadowOf(act).getResultIntent().getStringExtra("record_video_thumbnail"));
    }

    @Test
    public void aTakeShorterThanThreeSecondsIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.RECORD_VIDEO_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, ShortVideoRecorderAct.class)
                .putExtra("extra.media.targetDir", new File(app.getFilesDir(), "v").getPath());
        ShortVideoRecorderAct act = Robolectric.buildActivity(ShortVideoRecorderAct.class, intent).setup().get();
        View shoot = find((ViewGroup) act.findViewById(R.id.camera_view), ShootButton.class);

        press(shoot, MotionEvent.ACTION_DOWN);
        // One second of held time is under the three-second minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(shoot, MotionEvent.ACTION_UP);
        // Another second lets any result or finish the screen would post run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The screen is still open, so the short take produced no result.
        assertTrue(!act.isFinishing());
    }

    private static void press(View view, int action) {
        // Both events take the current uptime as their down and event time, at point (10, 10)
        // inside the button with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /**
     * Depth-first search returning the first view of the given type in child order, or null when
     * none is found.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
