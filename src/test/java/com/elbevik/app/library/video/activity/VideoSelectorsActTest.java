/*
 * Robolectric tests of the video chooser against a fake media store built from MatrixCursor rows
 * with set durations. Each test registers the rows with MediaStoreProvider and starts
 * VideoSelectorsAct with a cache folder extra ending in a slash. It then waits for the list
 * adapter to fill and lays the list out by hand so its rows have view holders, then clicks a row's
 * checkmark. The result extra holds VideoInfo items whose paths are checked against the cache
 * folder and the source files' lengths. The test files contain only their own names, so their
 * lengths tell which file was copied.
 */
package com.elbevik.app.library.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elbevik.app.sst.testing.App;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.library.MediaStoreProvider;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Choosing a video: one longer than the allowed minute is refused, a shorter one is copied into
 * the cache folder and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectorsActTest {

    @Test
    public void choosesAShortEnoughVideoAndReturnsItsCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        File longVideo = video(app, "long.mp4");
        File shortVideo = video(app, "short.mp4");
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        // 90000 ms is a 90-second video, longer than the allowed minute.
        rows.addRow(new Object[]{1, longVideo.getPath(), "long", "video/mp4", "long.mp4", longVideo.length(), 90000L});
        // 5000 ms is a 5-second video, short enough to be chosen.
        rows.addRow(new Object[]{2, shortVideo.getPath(), "short", "video/mp4", "short.mp4", shortVideo.length(), 5000L});
        MediaStoreProvider.answer(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);

        File cache = new File(app.getFilesDir(), "medias/video/temp/");
        // The cache path is passed with a trailing slash added.
        Intent intent = new Intent(app, VideoSelectorsAct.class).putExtra("extra.cache.dir", cache.getPath() + "/");
        // visible() attaches the activity's window, which the list needs to lay out its rows.
        VideoSelectorsAct act = Robolectric.buildActivity(VideoSelectorsAct.class, intent).setup().visible().get();
        RecyclerView list = act.findViewById(R.id.picture_recycler);
        // The adapter is set and filled off the main thread, so the test polls for up to 12
        // seconds for both rows.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 12_000);
        // The rows appear once the list is laid out again.
        list.measure(0, 0);
        // Without this explicit 1080 by 1920 layout, findViewHolderForAdapterPosition would have
        // no holders to return.
        list.layout(0, 0, 1080, 1920);

        // Position 0 is the 90-second video; choosing it must not finish the screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_imageviews).performClick();
        idle();
        assertFalse(act.isFinishing());

        // Position 1 is the 5-second video, which is copied and returned.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checked_imageviews).performClick();
        App.waitFor(act::isFinishing, 12_000);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        ArrayList<VideoInfo> chosen = (ArrayList<VideoInfo>) shadowOf(act).getResultIntent()
                .getSerializableExtra("extra.output.select.video");
        File copy = new File(chosen.get(0).getPath());
        // The copy lands in the cache folder, not in the source Movies folder.
        assertEquals(cache, copy.getParentFile());
        // Lengths differ by source, "short.mp4" is 9 bytes and "long.mp4" 8, so an equal length
        // shows the short video was copied.
        assertEquals(shortVideo.length(), copy.length());
    }

    @Test
    public void aVideoNamedInCapitalsKeepsItsCopyApartFromItsThumbnail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        // The name's extension is in capitals, .MP4.
        File clip = video(app, "clip.MP4");
        File thumb = video(app, "clip_thumbnail.jpg");
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        rows.addRow(new Object[]{1, clip.getPath(), "clip", "video/mp4", "clip.MP4", clip.length(), 5000L});
        MediaStoreProvider.answer(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
        MatrixCursor thumbs = new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID});
        // VIDEO_ID 1 matches the video row's _ID, so the store links this thumbnail to clip.MP4.
        thumbs.addRow(new Object[]{thumb.getPath(), 1});
        MediaStoreProvider.answer(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbs);
        try {
            File cache = new File(app.getFilesDir(), "medias/video/temp/");
            Intent intent = new Intent(app, VideoSelectorsAct.class).putExtra("extra.cache.dir", cache.getPath() + "/");
            VideoSelectorsAct act = Robolectric.buildActivity(VideoSelectorsAct.class, intent).setup().visible().get();
            RecyclerView list = act.findViewById(R.id.picture_recycler);
            App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1, 12_000);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);

            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_imageviews).performClick();
            App.waitFor(act::isFinishing, 12_000);
            VideoInfo chosen = ((ArrayList<VideoInfo>) shadowOf(act).getResultIntent()
                    .getSerializableExtra("extra.output.select.video")).get(0);
            // The thumbnail is copied beside the video under a name of its own, not over it.
            assertNotEquals(chosen.getPath(), chosen.getThumbPath());
            // The copy keeps the clip's own 8 bytes, not the 18 bytes of the thumbnail file.
            assertEquals(clip.length(), new File(chosen.getPath()).length());
        } finally {
            // MediaStoreProvider keeps its rows in a static map, so the thumbnail answer is
            // cleared to keep it out of later tests.
            MediaStoreProvider.answer(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null);
        }
    }

    /**
     * Each file holds only its name as UTF-8 bytes; the chooser reads durations from the cursor,
     * not from the file.
     */
    private static File video(Application app, String name) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file;
    }

    private static void idle() throws InterruptedException {
        // The real sleep lets background work post its results; idleFor then runs main-looper
        // tasks due within 100 ms.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
