/*
 * Lets the user pick images from the device media store in single or multi mode, take a new photo,
 * and optionally edit, compress and copy the picks into a root folder before returning them.
 * initView reads the intent extras and builds the grid, and processLogic asks for storage
 * permission. A grant starts media loader 0, whose cursor callback fills the grid and, on the
 * first load only, groups images into folder albums. Grid taps, preview results, camera shots and
 * edit results all change the shared selectedImages list. processAndReturn compresses that list if
 * compression is on, then CopyImagesTask copies the files and returnResult finishes with
 * RESULT_OK.
 */
package com.elbevik.app.library.image.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.AlbumListAdapter;
import com.elbevik.app.library.image.adapter.ImageGridAdapter;
import com.elbevik.app.library.image.model.ImageAlbum;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.EventManager;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ViewAnimator;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Request codes 33 (camera capture), 35 (edit screen) and 36 (preview screen) start child screens,
 * and onActivityResult branches on these same numbers, so a new child screen needs its own code in
 * both places.
 */
public class ImageSelectorAct extends BaseActivity {

    /**
     * Holds 1, the same value as PERMISSION_REQUEST_CAMERA, so the PERMISSION_CAMERA case in
     * requestPermissionsFor is the one that camera requests reach.
     */
    private static final int PERMISSION_CAMERA = 1;

    /**
     * 最大图片选择数目
     */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /**
     * 选择模式
     */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /**
     * 是否显示相机
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * 选择结果图片列表
     */
    public static final String EXTRA_SELECT_RESULT = "select_result2";
    /**
     * 默认选中的图片列表
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list2";

    /**
     * 是否编辑图片
     */
    public static final String EXTRA_EDIT_IMAGE = "edit_image";

    /**
     * 默认图片根目录
     */
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";

    /**
     * 默认图片压缩文件夹
     */
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";

    /**
     * 是否允许选择原图
     */
    public static final String EXTRA_SELECT_SHOW_ORIGINAL = "select_show_original";

    /**
     * 是否压缩
     */
    public static final String EXTRA_ENABLE_COMPRESS = "extra_enable_compress";

    /**
     * 编辑移动裁剪点支持
     */
    public static final String EXTRA_EDIT_SHOW_CLIP = "edit_show_clip";
    /**
     * 编辑移动初始裁剪点X
     */
    public static final String EXTRA_EDIT_CLIP_CROP_X = "extra_edit_clip_crop_x";
    /**
     * 编辑移动初始裁剪点Y
     */
    public static final String EXTRA_EDIT_CLIP_CROP_Y = "extra_edit_clip_crop_y";

    /**
     * 是否支持自由裁剪
     */
    public static final String EXTRA_FREE_STYLE_CROP = "extra_free_style_crop";

    /**
     * 单选
     */
    public static final int SELECT_MODE_SINGLE = 0;

    /**
     * 多选
     */
    public static final int SELECT_MODE_MULTI = 1;

    /**
     * 选择图片缓存列表key
     */
    public static final int SELECTED_LIST_CACHE_KEY = 99999;

    /**
     * These codes go out through the permission helper and come back in onPermissionsGranted and
     * onPermissionsDenied: 2 starts the media loader and 1 opens the camera.
     */
    static final int PERMISSION_REQUEST_CAMERA = 1;
    static final int PERMISSION_REQUEST_STORAGE = 2;

    /**
     * Holds 0, the same value as Activity.RESULT_CANCELED, and is what the back button reports.
     */
    private static final int RESULT_CANCELED = 0;
    /**
     * Bundle key for tempFile, so a photo taken while this screen was recreated can still be found
     * when result code 33 arrives.
     */
    private static final String TEMP_FILE_KEY = "key_temp_file";

    private GridView imageGridView;
    private TextView categoryView;
    private ListView albumListView;
    private ImageGridAdapter imageAdapter;
    private AlbumListAdapter albumAdapter;
    private Button previewButton;

    /**
     * Folder albums built by handleCursor only while albumsLoaded is false, then handed to
     * albumAdapter once.
     */
    private ArrayList<ImageAlbum> albums = new ArrayList<>();
    /**
     * Current selection. It is read and changed by grid taps, preview and edit results and camera
     * captures, and may be replaced by the default list from the intent. CopyImagesTask receives
     * this same list and rewrites the paths of its items.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    protected View barLayout, backView, arrowLayout;
    protected TextView titleView, okButton;

    /**
     * The defaults set here are overwritten by readIntentExtras. enableCompress also serves as the
     * fallback value for its extra.
     */
    private boolean showCamera = true;
    private int maxSelectCount;
    private int selectMode;
    private boolean editImage;
    private boolean editShowClip;
    private boolean freeStyleCrop;
    private float editCropX;
    private float editCropY;
    private boolean showOriginal;
    private boolean enableCompress = true;
    /**
     * Set from the preview result. It raises compression quality and is returned with the result.
     */
    private boolean original;
    private String imageRootDir;
    private String imageCompressDir;

    /**
     * Becomes true after the first non-empty cursor, so later reloads through restartLoader(0)
     * refill the grid without adding the same images to the albums again.
     */
    private boolean albumsLoaded = false;
    /**
     * Output file created in openCamera for the camera app. It is kept in saved state and deleted
     * when the capture is cancelled.
     */
    private File tempFile;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_image_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);

        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);

        categoryView = (TextView) findViewById(R.id.category_btn);
        categoryView.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        albumListView = (ListView) findViewById(R.id.ablum_arrow);

        previewButton = (Button) findViewById(R.id.preview);

        imageGridView = (GridView) findViewById(R.id.grid);
        // Must run before the adapter is built, because showCamera and selectMode configure it.
        readIntentExtras();
        // The root folder is required. Without it the screen shows a toast and finishes before any
        // adapter or grid listener is set.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
        } else {
            // With showCamera set, position 0 of the grid is the camera cell, which is why the
            // listener below tests for position 0 and shifts indexes by one.
            imageAdapter = new ImageGridAdapter(this, showCamera, 3);
            imageAdapter.setMultiSelect(selectMode == SELECT_MODE_MULTI);
            imageGridView.setAdapter(imageAdapter);
            imageAdapter.setListener(new ImageGridAdapter.GridListener() {
                @Override
                public void onCameraClick(int position) {
                    // isFastClick is the guard every tap handler here uses to drop rapid repeat
                    // taps.
                    if (!FastClickUtils.isFastClick()) {
                        if (imageAdapter.getShowCamera() && position == 0) {
                            // The camera is only opened from onPermissionsGranted, after this
                            // request succeeds.
                            requestPermissionsFor(PERMISSION_REQUEST_CAMERA);
                        }
                    }
                }

                @Override
                public void onSelectClick(int position, ImageItem value) {
                    // When the camera cell is shown, select taps at position 0 are ignored.
                    if (imageAdapter.getShowCamera()) {
                        if (position != 0) {
                            handleSelection(value, selectMode);
                        }
                    } else {
                        handleSelection(value, selectMode);
                    }
                }

                @Override
                public void onImageClick(int position, ImageItem value) {
                    if (!FastClickUtils.isFastClick()) {
                        if (selectMode == SELECT_MODE_MULTI) {
                            // The whole grid list goes to the preview through EventManager under
                            // SELECTED_LIST_CACHE_KEY instead of through the intent, so the
                            // preview reads it from there.
                            EventManager.getInstance().put(SELECTED_LIST_CACHE_KEY, imageAdapter.getImages());
                            // Converts the grid position into an image index, for example position
                            // 5 with the camera cell shown becomes index 4.
                            int index = showCamera ? position - 1 : position;
                            Intent intent = new Intent(mAppContext, ImageSelectorPreviewAct.class);
                            intent.putExtra("image_show_original", showOriginal);
                            intent.putExtra("image_original", original);
                            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
                            intent.putExtra("current_index", index);
                            startActivityForResult(intent, 36);
                        } else if (selectMode == SELECT_MODE_SINGLE) {
                            // In single mode a tap on the image selects it at once and leads to
                            // the return flow.
                            addImage(value);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Back reports a cancelled result with no data.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // OK proceeds only with at least one selected image.
                    if (selectedImages != null && selectedImages.size() > 0) {
                        processAndReturn();
                    } else {
                        showToast("请先选择图片");
                    }
                }
            }
        });

        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    toggleAlbumList();
                }
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (selectedImages != null && selectedImages.size() > 0) {
                        Intent intent = new Intent(mAppContext, ImageSelectorPreviewAct.class);
                        // Unlike a grid tap, this preview receives only the selected images, in
                        // the intent.
                        intent.putExtra("image_preview_list", selectedImages);
                        intent.putExtra("image_show_original", showOriginal);
                        intent.putExtra("image_original", original);
                        intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);

                        // The preview opens on the last selected image, for example index 2 when
                        // three are selected.
                        intent.putExtra("current_index", selectedImages.size() - 1);
                        startActivityForResult(intent, 36);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // A default list from the intent makes the counts visible at start. Otherwise the labels
        // are plain and preview is disabled.
        if (selectedImages != null && selectedImages.size() > 0) {
            updateSelectedCount();
        } else {
            this.okButton.setText(R.string.action_done);
            this.previewButton.setText(R.string.preview);
            this.previewButton.setEnabled(false);
        }
        this.okButton.setVisibility(selectMode == SELECT_MODE_MULTI ? View.VISIBLE : View.INVISIBLE); // 单选隐藏OK按钮
        this.previewButton.setVisibility(selectMode == SELECT_MODE_MULTI ? View.VISIBLE : View.GONE);

        // The grid stays empty until storage permission is granted, because loader 0 starts in
        // onPermissionsGranted.
        requestPermissionsFor(PERMISSION_REQUEST_STORAGE);

        // albumAdapter must exist before the first cursor arrives, because handleCursor calls it
        // in both of its branches.
        setupAlbumList();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        // The defaults are a limit of 9, multi mode and the camera cell shown.
        maxSelectCount = data.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        selectMode = data.getIntExtra(EXTRA_SELECT_COUNT_MODE, SELECT_MODE_MULTI);
        showCamera = data.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // The default list is only honoured in multi mode. It replaces the list object itself, so
        // the extra must hold an ArrayList of ImageItem.
        if (selectMode == SELECT_MODE_MULTI && data.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(EXTRA_DEFAULT_LIST);
        }
        editImage = data.getBooleanExtra(EXTRA_EDIT_IMAGE, false);
        editShowClip = data.getBooleanExtra(EXTRA_EDIT_SHOW_CLIP, false);
        freeStyleCrop = data.getBooleanExtra(EXTRA_FREE_STYLE_CROP, false);
        enableCompress = data.getBooleanExtra(EXTRA_ENABLE_COMPRESS, enableCompress);
        // The crop start point defaults to 0,0 when the extras are absent.
        editCropX = data.getFloatExtra(EXTRA_EDIT_CLIP_CROP_X, 0);
        editCropY = data.getFloatExtra(EXTRA_EDIT_CLIP_CROP_Y, 0);
        showOriginal = data.getBooleanExtra(EXTRA_SELECT_SHOW_ORIGINAL, false);
        imageRootDir = data.getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        imageCompressDir = data.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
    }

    private void setupAlbumList() {
        if (albumAdapter == null) {
            albumAdapter = new AlbumListAdapter(mAppContext);
            albumListView.setAdapter(albumAdapter);
        } else {
            albumAdapter.notifyDataSetChanged();
        }

        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Marks the tapped row first. The grid change runs 100 ms later on the list view's
                // queue.
                albumAdapter.setSelectedPosition(position);
                albumListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 0) { // Show all
                            hideAlbumList();
                            // Position 0 queries the media store again. Since albumsLoaded is
                            // already true, handleCursor only refills the grid.
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            categoryView.setText(R.string.folder_all);
                        } else {
                            hideAlbumList();
                            ImageAlbum album = ((ImageAlbum) parent.getAdapter().getItem(position));
                            if (album != null) {
                                // Other rows show the album's in-memory image list without a
                                // query, then markSelected applies the current selection again.
                                imageAdapter.setImages(album.getImages());
                                categoryView.setText(album.getName());
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    imageAdapter.markSelected(selectedImages);
                                }
                            }
                        }
                        imageGridView.smoothScrollToPosition(0); // Scroll to the first item
                    }
                }, 100);
            }
        });
    }

    protected void toggleAlbumList() {
        // hideAlbumList sets INVISIBLE, not GONE, so this test matches the hidden state.
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showAlbumList();
        } else {
            hideAlbumList();
        }
    }

    private void showAlbumList() {
        arrowLayout.setVisibility(View.VISIBLE);
        new ViewAnimator(this, R.anim.translate_up).load().startOn(arrowLayout);
    }

    private void hideAlbumList() {
        new ViewAnimator(this, R.anim.translate_down).load().startOn(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Keeps the camera output file across recreation while the camera app is in front.
        state.putSerializable(TEMP_FILE_KEY, this.tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            this.tempFile = (File) state.getSerializable(TEMP_FILE_KEY);
        }
    }

    private void updateSelectedCount() {
        // For example, 2 selected with a limit of 9 gives a preview label ending in "(2)" and a
        // done label ending in "(2/9)".
        this.previewButton.setText(getResources().getString(R.string.preview) + "(" + selectedImages.size() + ")");
        this.okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedImages.size(), maxSelectCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 33 is the camera capture. On success the file is added. Otherwise the empty file made
        // before capture is deleted, and the reference is cleared only if the delete worked.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                if (tempFile != null) {
                    addCapturedFile(tempFile);
                }
            } else {
                if (tempFile != null && tempFile.exists()) {
                    if (tempFile.delete()) tempFile = null;
                }
            }
        } else if (requestCode == 36) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<ImageItem> mImageItems = (ArrayList<ImageItem>) data.getSerializableExtra("image_result_list");
                    boolean isDone = data.getBooleanExtra("image_action_done", false); // 预览也可确认
                    original = data.getBooleanExtra("image_original", false);  // 是否原图
                    if (isDone) {
                        if (mImageItems != null) {
                            selectedImages.clear();
                            selectedImages.addAll(mImageItems);
                            imageAdapter.notifyDataSetChanged();
                        }
                        processAndReturn();
                    } else {
                        if (mImageItems != null) {
                            selectedImages.clear();
                            selectedImages.addAll(mImageItems);
                            imageAdapter.markSelected(selectedImages);
                        }
                        updateSelectedCount();
                    }
                }
            }
        } else if (requestCode == 35) {
            if (data != null && resultCode == RESULT_OK) {
                ImageItem editImage = (ImageItem) data.getSerializableExtra("extra.image");
                if (editImage != null) {
                    selectedImages.add(editImage);
                    imageAdapter.notifyDataSetChanged();
                    processAndReturn();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the album list when the configuration changes.
        hideAlbumList();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loader id 0 queries all qualifying images. Id 1 also filters by a "path" string from args,
     * so it needs a Bundle. The calls in this class pass id 0 and null args.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // The order of this array matters, because the selection and handleCursor refer to columns
        // by index 0 to 4.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Keeps rows whose SIZE is at least 20480 bytes, since SQLite evaluates 1024*20, and
            // whose MIME type is one of the three arguments, newest first by DATE_ADDED. A 15 KB
            // png, for example, is left out.
            if (id == 0) {
                return new CursorLoader(mAppContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + " >= 1024*20 AND ( " + projection[3] + "=? OR " + projection[3] + "=? OR "
                                + projection[3] + "=? )",
                        new String[]{"image/jpeg", "image/jpg", "image/png"},
                        projection[2] + " DESC");
            } else if (id == 1) {
                return new CursorLoader(mAppContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + " >= 1024*20 AND ( " + projection[3] + "=? OR " + projection[3] + "=? OR "
                                + projection[3] + "=? ) AND " + projection[0] + " LIKE ?",
                        new String[]{"image/jpeg", "image/jpg", "image/png", "%" + args.getString("path") + "%"},
                        projection[2] + " DESC");
            }
            // Any other id gets no loader.
            return null;
        }

        private boolean isFileExists(String filePath) {
            // A null or empty path counts as missing.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                return file.exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            handleCursor(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        public void handleCursor(Loader<Cursor> loader, Cursor data) {
            // An empty or null cursor only refreshes the album list, and the grid keeps its
            // previous images.
            if (data != null && data.getCount() > 0) {
                ArrayList<ImageItem> images = new ArrayList<>();
                // The do-while is entered only after the count check, so moveToFirst lands on a
                // real row.
                data.moveToFirst();
                do {
                    // getColumnIndexOrThrow throws if the cursor lacks a projected column.
                    int pathColumn = data.getColumnIndexOrThrow(projection[0]);
                    int nameColumn = data.getColumnIndexOrThrow(projection[1]);
                    int eColumn = data.getColumnIndexOrThrow(projection[2]);
                    String filePath = data.getString(pathColumn);
                    String fileName = data.getString(nameColumn);
                    long eTime = data.getLong(eColumn);

                    ImageItem imageItem = null;
                    // A row whose file is gone, or that ImageUtils.isImage rejects, is neither
                    // shown nor grouped.
                    if (isFileExists(filePath)) {
                        if (ImageUtils.isImage(filePath)) {
                            imageItem = new ImageItem(filePath, filePath, fileName, eTime);
                            images.add(imageItem);
                        }
                    }

                    // Group images by parent folder, only on the first full load
                    if (!albumsLoaded && imageItem != null) {
                        // Images are grouped by absolute parent folder. Two photos in one folder
                        // share a single ImageAlbum whose cover is the first one met, which is the
                        // newest given the DESC order.
                        File folderFile = new File(filePath).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            ImageAlbum im = findAlbumByPath(fp);
                            if (im == null) {
                                ImageAlbum album = new ImageAlbum();
                                album.setName(folderFile.getName());
                                album.setPath(fp);
                                album.setCover(imageItem);
                                List<ImageItem> imageItems = new ArrayList<>();
                                imageItems.add(imageItem);
                                album.setImages(imageItems);
                                albums.add(album);
                            } else {
                                im.getImages().add(imageItem);
                            }
                        }
                    }
                } while (data.moveToNext());

                // Each load replaces the grid's whole list.
                imageAdapter.setImages(images);

                // A reload clears the cells' marks unless the current selection is applied again
                // here.
                if (selectedImages != null && selectedImages.size() > 0) {
                    imageAdapter.markSelected(selectedImages);
                }

                if (!albumsLoaded) {
                    // The album list is handed over only once, matching the single grouping pass.
                    albumAdapter.setAlbums(albums);
                    albumsLoaded = true;
                }
            } else {
                albumAdapter.notifyDataSetChanged();
            }
        }
    };

    public void addImage(ImageItem imageItem) {
        // With editing on, the image goes to ImageSelectorEditAct under code 35 and returns
        // through onActivityResult. Otherwise it is selected and returned right away.
        if (editImage) {
            ImageSelectorEditAct.start(this, imageCompressDir, imageItem, editShowClip, freeStyleCrop, editCropX, editCropY, 35);
        } else {
            selectedImages.add(imageItem);
            imageAdapter.notifyDataSetChanged();
            processAndReturn();
        }
    }

    private void processAndReturn() {
        if (enableCompress) {
            // Disables OK and shows a non-cancelable loading dialog until the compressor reports
            // back.
            okButton.setEnabled(false);
            showLoading("处理中...", false);

            // For each item the input is the original path when there is no compressed path, the
            // compressed file when it still exists, and the original otherwise. An item compressed
            // on an earlier attempt therefore reuses that output.
            List<String> listPath = new ArrayList<>();
            if (selectedImages != null && selectedImages.size() > 0) {
                for (ImageItem item : selectedImages) {
                    if (StringUtils.isEmpty(item.getCompressPath())) {
                        listPath.add(item.getPath());
                    } else if (new File(item.getCompressPath()).exists()) {
                        listPath.add(item.getCompressPath());
                    } else {
                        listPath.add(item.getPath());
                    }
                }
            }

            // Output goes to the folder that PermissionConstants.getDirPath resolves from
            // imageCompressDir.
            ImageCompressor compressor = ImageCompressor.with(mAppContext, PermissionConstants.getDirPath(mAppContext, imageCompressDir)).load(listPath);

            if (original || showOriginal) {
                // Quality 97 applies when the user picked original or original is allowed.
                compressor.quality(97);
            }

            compressor.launch(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(List<File> files) {
                    // Output file i is stored as the compressed path of selection item i. A
                    // failure on one item is printed and the loop moves on.
                    for (int i = 0; i < files.size(); i++) {
                        try {
                            File file = files.get(i);
                            selectedImages.get(i).setCompressPath(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    okButton.setEnabled(true);
                    hideLoading();
                    // After the loading dialog hides, the copy task shows its own.
                    new CopyImagesTask(ImageSelectorAct.this, selectedImages, PermissionConstants.getDirPath(mAppContext, imageRootDir)).execute();
                }

                @Override
                public void onError(Throwable e) {
                    okButton.setEnabled(true);
                    hideLoading();
                    showToast("图片处理失败");
                }
            });
        } else {
            // Without compression the selection goes straight to the copy task.
            new CopyImagesTask(ImageSelectorAct.this, selectedImages, PermissionConstants.getDirPath(mAppContext, imageRootDir)).execute();
        }
    }

    public void removeImage(ImageItem imageItem) {
        // When reached from handleSelection the item is already removed, so only the labels change
        // here.
        if (selectedImages.contains(imageItem)) {
            selectedImages.remove(imageItem);
            imageAdapter.notifyDataSetChanged();
        }
        updateSelectedCount();
        // With nothing selected, the done label loses its count.
        if (selectedImages.size() == 0) {
            okButton.setText(R.string.action_done);
        }
    }

    public void addCapturedFile(File file) {
        if (file != null) {
            // Asks the media scanner to index the new photo so later media store queries include
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ImageItem imageItem = new ImageItem(file.getPath(), file.getPath(), file.getName(), DateUtils.now());
            // At the selection limit a new photo is only placed first in the grid, not selected.
            if (selectedImages != null && selectedImages.size() >= maxSelectCount) {
                imageAdapter.addImageFirst(imageItem);
            } else {
                if (editImage) {
                    ImageSelectorEditAct.start(this, imageCompressDir, imageItem, editShowClip, freeStyleCrop, editCropX, editCropY, 35);
                } else {
                    selectedImages.add(imageItem);
                    imageAdapter.notifyDataSetChanged();
                    processAndReturn();
                }
            }
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            tempFile = CameraFileUtils.createImageFile(mAppContext);
            if (tempFile != null && tempFile.exists()) {
                Uri uri;
                // On Android N and above, with targetSdkVersion at least M, the file is shared as
                // a FileProvider content URI. Its authority, the package name plus
                // ".appfileprovider", must match a declared provider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(this, (getPackageName() + ".appfileprovider"), tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The camera writes into tempFile, and result code 33 reads it back.
                startActivityForResult(takePictureIntent, 33);
            } else {
                showToast("图片错误");
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    private void handleSelection(ImageItem value, int selectMode) {
        if (value != null) {
            if (selectMode == SELECT_MODE_MULTI) {
                // In multi mode a tap toggles the item. The preview button is disabled when the
                // last item is removed.
                if (selectedImages.contains(value)) {
                    selectedImages.remove(value);
                    value.setSelected(false);
                    if (selectedImages.size() != 0) {
                        previewButton.setEnabled(true);
                    } else {
                        previewButton.setEnabled(false);
                        previewButton.setText(R.string.preview);
                    }
                    removeImage(value);
                } else {
                    // Stops at the limit, for example the tenth tap with a limit of 9, before the
                    // item is changed or the cell refreshed.
                    if (maxSelectCount == selectedImages.size()) {
                        showToast("最多只能选择" + maxSelectCount + "张图片");
                        return;
                    }
                    value.setSelected(true);
                    selectedImages.add(value);
                    previewButton.setEnabled(true);
                    updateSelectedCount();
                }
                // Refreshes the tapped cell to show its new selected state.
                imageAdapter.updateImage(value);
            } else if (selectMode == SELECT_MODE_SINGLE) {
                // In single mode, selecting goes directly to addImage.
                addImage(value);
            }
        }
    }

    private ImageAlbum findAlbumByPath(String path) {
        // Linear search comparing absolute folder paths, run once for each cursor row while albums
        // are being built.
        if (albums != null) {
            for (ImageAlbum ia : albums) {
                if (TextUtils.equals(ia.getPath(), path)) {
                    return ia;
                }
            }
        }
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Acts only when every requested permission arrives in this callback. A partial grant
            // does nothing.
            if (perms.size() == PermissionConstants.STORAGE_PERMISSIONS.length) {
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (perms.size() == PermissionConstants.CAMERA_PERMISSIONS.length) {
                // Clears the image cache before handing control to the camera.
                ImageCacheManager.clearCache(mAppContext);
                openCamera();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again with the same request code, so the screen keeps asking until the
        // permission is granted. A permanent denial is not asked again, as the system would refuse
        // at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionsFor(requestCode);
        }
    }

    private void requestPermissionsFor(int requestCode) {
        // Codes other than the two cases do nothing.
        switch (requestCode) {
            case PERMISSION_CAMERA:
                performCodeWithPermission("拍照需要摄像头和文件存储的权限", requestCode, PermissionConstants.CAMERA_PERMISSIONS);
                break;
            case PERMISSION_REQUEST_STORAGE:
                performCodeWithPermission("应用将要访问你存储设备上的照片", requestCode, PermissionConstants.STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the image cache when the screen is destroyed.
        ImageCacheManager.clearCache(mAppContext);
        super.onDestroy();
    }

    private void returnResult(ArrayList<ImageItem> finalItemInfos) {
        hideLoading();
        Intent data = new Intent();
        // The result carries the copied list under EXTRA_SELECT_RESULT and the original flag under
        // EXTRA_SELECT_SHOW_ORIGINAL.
        data.putExtra(EXTRA_SELECT_RESULT, finalItemInfos);
        data.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, original);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Copies the selected files into the root folder on a background thread. It holds the activity
     * only weakly, so if the activity is gone when the work ends, no result is delivered.
     */
    private static class CopyImagesTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {

        private ArrayList<ImageItem> images;
        private WeakReference<ImageSelectorAct> actRef;
        private String pathPrefix;

        public CopyImagesTask(ImageSelectorAct act, ArrayList<ImageItem> imageList, String prefix) {
            this.actRef = new WeakReference<>(act);
            // Keeps the caller's list object and updates the paths on its items.
            this.images = imageList;
            this.pathPrefix = prefix;
        }

        @Override
        protected void onPreExecute() {
            ImageSelectorAct act = actRef.get();
            if (act != null) {
                act.showLoading("处理中...", false);
            }
        }

        @Override
        protected ArrayList<ImageItem> doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread. onPreExecute and onPostExecute run on the main
            // thread.
            return copyImages(voids);
        }

        @Override
        protected void onPostExecute(ArrayList<ImageItem> imageItems) {
            deliverResult(imageItems);
        }

        protected ArrayList<ImageItem> copyImages(Void... voids) {
            if (images != null && images.size() > 0) {
                for (ImageItem item : images) {
                    try {
                        String path = item.getPath();
                        // The name comes from the current millisecond, the item's position and the
                        // source extension, for example "1234_0.png" for a first png, so items copied
                        // within one millisecond keep their own files. The compressed copy of one
                        // item gets its own prefix so it does not replace the original copy.
                        String fileName = System.currentTimeMillis() + "_" + images.indexOf(item) + "." + FileUtils.getExtension(path);
                        // Copy files outside the root dir into it
                        if (!TextUtils.isEmpty(path) && !path.contains(pathPrefix)) {
                            String newOriginPath = pathPrefix + "IMG_" + fileName;
                            // If copyFile throws, setPath is skipped and the item keeps its old
                            // path.
                            FileUtils.copyFile(item.getPath(), newOriginPath);
                            item.setPath(newOriginPath);
                        }
                        if (!TextUtils.isEmpty(item.getCompressPath()) && !item.getCompressPath().contains(pathPrefix)) {
                            String newCompressPath = pathPrefix + "IMG_C_" + fileName;
                            FileUtils.copyFile(item.getCompressPath(), newCompressPath);
                            item.setCompressPath(newCompressPath);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Returns the same list that was passed in, with its paths updated.
            return images;
        }

        protected void deliverResult(ArrayList<ImageItem> imageItems) {
            ImageSelectorAct act = null;
            if (actRef != null) {
                act = actRef.get();
            }
            // Only a live activity receives the result, and it finishes with RESULT_OK.
            if (act != null) {
                act.returnResult(imageItems);
            }
        }
    }
}
