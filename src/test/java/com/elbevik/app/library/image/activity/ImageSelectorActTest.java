/*
 * Robolectric tests that drive the image chooser against a fake media store. openChooser grants
 * storage permissions and registers a MatrixCursor of two real JPEGs with MediaStoreProvider. It
 * then starts ImageSelectorAct with the root and compress folders plus any extra options, and
 * waits until the grid holds three cells. Each test then clicks the album list, grid checkmarks,
 * preview or edit screens. Results from those screens are fed back with
 * shadowOf(act).receiveResult, as the system would deliver them. assertReturned waits for the
 * chooser to finish and checks the one item it returns.
 */
package com.elbevik.app.library.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elbevik.app.sst.testing.App;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.MediaStoreProvider;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.util.FastClickUtils;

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
 * Choosing images: the device's pictures are grouped by folder, a folder is opened, a picture in it
 * is chosen, and the screen hands back a compressed copy; or the chosen pictures are previewed first.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActTest {

    @Test
    public void choosesAPictureOfAnAlbumAndReturnsItsCompressedCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // photo writes each JPEG under a folder of the app's external files directory, so the two
        // pictures land in different folders, DCIM and Download.
        File camera = photo(app, "DCIM", "a.jpg");
        File downloads = photo(app, "Download", "b.jpg");
        ImageSelectorAct act = openChooser(app, camera, downloads, new Intent());
        GridView grid = act.findViewById(R.id.grid);

        // "All pictures" and one album per folder; opening the second folder shows only its picture.
        ListView albums = act.findViewById(R.id.ablum_arrow);
        assertEquals(3, albums.getAdapter().getCount());
        // Position 0 is the all-pictures entry, so position 2 is the second folder's album,
        // Download.
        albums.performItemClick(null, 2, 2);
        // The album switch is applied through the main looper, so the grid is read only after idle
        // has run the posted work.
        idle();
        // Two cells are the camera cell plus b.jpg, the only picture in Download; in the
        // all-pictures view the count was 3.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Download", ((TextView) act.findViewById(R.id.category_btn)).getText().toString());

        // Position 0 of the grid is the camera cell, so position 1 is the first picture, here
        // b.jpg; its checkmark selects it.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ly_checkmark).performClick();
        // FastClickUtils is reset right before the OK click, which follows closely on the
        // checkmark click.
        FastClickUtils.reset();
        act.findViewById(R.id.btn_ok).performClick();

        // The chooser must finish with the Download picture as its only result, with a non-empty
        // compressed copy.
        assertReturned(act, downloads);
    }

    /** Both pictures chosen, the preview opens on the latest; unchosen there and confirmed, the chooser returns the other. */
    @Test
    public void previewUnselectsAPictureAndConfirmsTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = photo(app, "DCIM", "a.jpg");
        File downloads = photo(app, "Download", "b.jpg");
        ImageSelectorAct act = openChooser(app, camera, downloads, new Intent());
        GridView grid = act.findViewById(R.id.grid);
        // In the all-pictures grid, positions 1 and 2 are the two pictures after the camera cell;
        // both are checked.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ly_checkmark).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ly_checkmark).performClick();
        FastClickUtils.reset();
        // Preview opens a second activity for result, which the test builds itself from the
        // recorded intent.
        act.findViewById(R.id.preview).performClick();

        // Robolectric does not launch the next activity, so the intent the chooser asked to start
        // is taken from its shadow.
        Intent open = shadowOf(act).getNextStartedActivityForResult().intent;
        ImageSelectorPreviewAct preview = Robolectric.buildActivity(ImageSelectorPreviewAct.class, open).setup().get();
        // The title reads 2/2, so the preview opens on the second chosen picture; the test later
        // shows this is b.jpg.
        assertEquals("图片预览2/2", ((TextView) preview.findViewById(R.id.head_bar_title_view)).getText().toString());
        CheckBox select = preview.findViewById(R.id.checkbox_select);
        assertTrue(select.isChecked());
        // Unchecking the picture shown leaves only a.jpg selected.
        select.performClick();
        preview.findViewById(R.id.btn_ok).performClick();

        // The preview itself must finish with RESULT_OK before its result intent is handed to the
        // chooser.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Passing the preview's result into the chooser makes it finish with the remaining
        // selection, checked as a.jpg below.
        shadowOf(act).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertReturned(act, camera);
    }

    /**
     * With editing on, a single picture goes through the crop screen and the chooser returns its copy. (Under
     * Robolectric uCrop doesn't load the picture into its view, so the screen saves it through its fallback, uncropped.)
     */
    @Test
    public void cropsTheChosenPictureBeforeReturningIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = photo(app, "DCIM", "a.jpg");
        // The options ask for single-picture mode with editing and the crop frame on, at a 1 by 1
        // ratio; openChooser merges them after its own extras.
        ImageSelectorAct act = openChooser(app, camera, photo(app, "Download", "b.jpg"), new Intent()
                .putExtra(ImageSelectorAct.EXTRA_SELECT_COUNT_MODE, ImageSelectorAct.SELECT_MODE_SINGLE)
                .putExtra(ImageSelectorAct.EXTRA_EDIT_IMAGE, true).putExtra(ImageSelectorAct.EXTRA_EDIT_SHOW_CLIP, true)
                .putExtra(ImageSelectorAct.EXTRA_EDIT_CLIP_CROP_X, 1f).putExtra(ImageSelectorAct.EXTRA_EDIT_CLIP_CROP_Y, 1f));
        GridView grid = act.findViewById(R.id.grid);
        FastClickUtils.reset();
        // In single mode the picture cell itself is clicked, not its checkmark, and this opens the
        // edit screen for a result.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();

        Intent open = shadowOf(act).getNextStartedActivityForResult().intent;
        ImageSelectorEditAct edit = Robolectric.buildActivity(ImageSelectorEditAct.class, open).setup().get();
        // The item passed to the edit screen is read back from the same intent so its compress
        // path can be watched.
        ImageItem picture = (ImageItem) open.getSerializableExtra(ImageSelectorEditAct.EXTRA_IMAGE);
        // The edit screen prepares the copy off the main thread, so the test polls for up to 30
        // seconds before pressing OK.
        App.waitFor(() -> picture.getCompressPath() != null, 30_000);
        FastClickUtils.reset();
        edit.findViewById(R.id.btn_ok).performClick();
        // Saving also happens in the background, so OK is followed by a wait until the edit screen
        // is finishing.
        App.waitFor(edit::isFinishing, 30_000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(act).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertReturned(act, camera);
        // The edit screen's copy, not the chooser's own compression of the original.
        assertEquals(picture.getCompressPath(), ((ArrayList<ImageItem>) shadowOf(act).getResultIntent()
                .getSerializableExtra(ImageSelectorAct.EXTRA_SELECT_RESULT)).get(0).getCompressPath());
    }

    /** A picture deleted from its folder that the media store still lists is left out of that folder's album. */
    @Test
    public void aPictureGoneFromItsFolderIsLeftOutOfItsAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File camera = photo(app, "DCIM", "a.jpg");
        // This test builds its own cursor instead of calling openChooser, because it needs a row
        // whose file does not exist.
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID});
        // gone.jpg is listed in the DCIM folder with the newest DATE_ADDED, 3, but photo never
        // wrote it to disk.
        rows.addRow(new Object[]{new File(camera.getParentFile(), "gone.jpg").getPath(), "gone.jpg", 3L, "image/jpeg", 30000L, 3});
        rows.addRow(new Object[]{camera.getPath(), "a.jpg", 2L, "image/jpeg", camera.length(), 1});
        MediaStoreProvider.answer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        // Only the root folder extra is given here; no compress folder is set.
        ImageSelectorAct act = Robolectric.buildActivity(ImageSelectorAct.class, new Intent(app, ImageSelectorAct.class)
                .putExtra(ImageSelectorAct.EXTRA_IMAGE_ROOT_DIR, "medias/image/")).setup().get();
        GridView grid = act.findViewById(R.id.grid);
        // Two cells are the camera cell plus a.jpg; the wait allows up to 60 seconds for the
        // background load.
        App.waitFor(() -> grid.getAdapter().getCount() >= 2, 60_000);

        ListView albums = act.findViewById(R.id.ablum_arrow);
        // Two entries: all pictures and the one DCIM album.
        assertEquals(2, albums.getAdapter().getCount());
        albums.performItemClick(null, 1, 1);
        idle();
        // Still two cells, the camera cell and a.jpg, so gone.jpg was left out of the DCIM album.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("DCIM", ((TextView) act.findViewById(R.id.category_btn)).getText().toString());
    }

    /** The chooser over the device's pictures, once its grid shows the camera cell and both pictures. */
    private static ImageSelectorAct openChooser(Application app, File camera, File downloads, Intent options) throws Exception {
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID});
        rows.addRow(new Object[]{camera.getPath(), "a.jpg", 2L, "image/jpeg", camera.length(), 1});
        rows.addRow(new Object[]{downloads.getPath(), "b.jpg", 1L, "image/jpeg", downloads.length(), 2});
        MediaStoreProvider.answer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);

        // putExtras(options) comes last, so a test's options can add to or replace the folder
        // extras.
        Intent intent = new Intent(app, ImageSelectorAct.class)
                .putExtra(ImageSelectorAct.EXTRA_IMAGE_ROOT_DIR, "medias/image/")
                .putExtra(ImageSelectorAct.EXTRA_IMAGE_COMPRESS_DIR, "medias/image/temp/").putExtras(options);
        ImageSelectorAct act = Robolectric.buildActivity(ImageSelectorAct.class, intent).setup().get();
        GridView grid = act.findViewById(R.id.grid);
        // Loading runs off the main thread, so the grid is polled for up to 60 seconds until the
        // camera cell and both pictures are there.
        App.waitFor(() -> grid.getAdapter().getCount() >= 3, 60_000);
        // The exact count guards against extra rows, such as the store listing more than the two
        // registered pictures.
        assertEquals(3, grid.getAdapter().getCount());
        return act;
    }

    private static void assertReturned(ImageSelectorAct act, File picture) throws InterruptedException {
        // The chooser compresses before finishing, so the wait comes before any check of its
        // result.
        App.waitFor(act::isFinishing, 60_000);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) shadowOf(act).getResultIntent()
                .getSerializableExtra(ImageSelectorAct.EXTRA_SELECT_RESULT);
        // Exactly one picture must come back, whichever path led to it.
        assertEquals(1, result.size());
        // The original path identifies which picture was returned; the compressed path must point
        // at a non-empty file.
        assertEquals(picture.getPath(), result.get(0).getOriginalPath());
        assertTrue(new File(result.get(0).getCompressPath()).length() > 0);
    }

    private static File photo(Application app, String folder, String name) throws Exception {
        File dir = new File(app.getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 bitmap saved as JPEG at quality 90 gives a real decodable picture for the
            // chooser to compress or edit.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void idle() throws InterruptedException {
        // The short real sleep gives background threads time to post their results; idleFor then
        // runs main-looper tasks due within 100 ms of the fake clock.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
