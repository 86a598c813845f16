/*
 * Lets the user pick images from the device's media store, in single or multi mode, with a
 * per-album view, in-app camera capture, preview, optional editing and optional compression. After
 * storage permission is granted, a CursorLoader queries MediaStore. handleCursor fills the grid
 * and, on the first load only, builds the album list. The selection lives in
 * config.getSelectImageList(), and each ImageItem's selected flag mirrors it; grid taps, group
 * checkboxes and preview results all edit that shared list. finishSelection compresses the chosen
 * files if enabled, then returns the list through setResult and closes.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.AlbumListAdapter;
import com.elbevik.app.library.image.adapter.ImageGroupSelectorGridAdapter;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.media.SelectMode;
import com.elbevik.app.library.image.model.ImageAlbum;
import com.elbevik.app.library.image.model.ImageGridItem;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.model.ImageSelectConfig;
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
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageGroupSelectorAct extends BaseActivity {
    /**
     * Key under which launchForResult stores the serialized ImageSelectConfig; loadConfig reads it
     * back with the same key.
     */
    public static final String EXTRA_CONFIG = "extra.config";
    public static final String EXTRA_SELECT_SHOW_ORIGINAL = "select_show_original";
    public static final String EXTRA_FREE_STYLE_CROP = "extra_free_style_crop";
    public static final String EXTRA_EDIT_CLIP_CROP_MODE = "edit_clip_cropMode";
    public static final String EXTRA_CROP_HEIGHT = "crop_height";
    public static final String EXTRA_COMPRESSION_QUALITY = "extra_compression_quality";
    /**
     * EventManager key for the full grid image list that is handed to the preview screen on an
     * image tap.
     */
    public static final int EVENT_PREVIEW_DATA = 99999;

    /**
     * Bundle key that keeps the camera output file across instance-state save and restore.
     */
    private static final String KEY_TEMP_FILE = "key_temp_file";

    /**
     * Loader id for the query over all images; LOADER_FOLDER_IMAGES adds a path filter.
     */
    private static final int LOADER_ALL_IMAGES = 0;
    private static final int LOADER_FOLDER_IMAGES = 1;

    private ImageGroupSelectorGridAdapter gridAdapter;
    private AlbumListAdapter albumAdapter;
    private ImageSelectConfig config;

    protected View barLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    private TextView categoryButton;
    protected View arrowLayout;
    private ListView albumListView;
    private Button previewButton;
    private RecyclerView gridView;

    /**
     * Set by takePhoto before the camera app starts, and read back when request 33 returns.
     */
    private File tempFile;// 保存拍照图片的文件路径
    /**
     * Stays false until the first non-empty cursor has filled the album list, so later reloads do
     * not add the same albums again.
     */
    private boolean albumsLoaded = false;
    /**
     * Whether the user chose to send originals; it is updated from the preview result and sent
     * back with the final result.
     */
    private boolean originalSelected;

    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_ALBUM_PERMISSION = 2;

    /**
     * Backing list handed to the grid adapter's constructor.
     */
    ArrayList<ImageGridItem> gridItems = new ArrayList<>();// 图片

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // The queries and handleCursor refer to these columns by index (0 path, 1 name, 2 date
        // added, 3 MIME type, 4 size), so reordering the array changes both the SQL and the values
        // read.
        private final String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Files.FileColumns._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Keeps only JPEG or PNG rows of at least 1024*20 = 20480 bytes, newest first. SQLite
            // evaluates the product inside the selection string.
            if (id == LOADER_ALL_IMAGES) {
                return new CursorLoader(
                        mAppContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        columns[4] + " >= 1024*20 AND ( " + columns[3] + "=? OR " + columns[3] + "=? OR " + columns[3] + "=? )",
                        new String[]{"image/jpeg", "image/jpg", "image/png"}, columns[2] + " DESC");
            } else if (id == LOADER_FOLDER_IMAGES) {
                // Same filter as above plus a LIKE on the file path. args must carry a "path"
                // string, which is wrapped in % on both sides, so any path containing it matches.
                return new CursorLoader(
                        mAppContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        columns[4] + " >= 1024*20 AND ( " + columns[3] + "=? OR " + columns[3] + "=? OR " + columns[3] + "=? ) AND " + columns[0] + " LIKE ?",
                        new String[]{"image/jpeg", "image/jpg", "image/png", "%" + args.getString("path") + "%"}, columns[2] + " DESC");
            }

            // Unknown loader ids produce no loader.
            return null;
        }

        // Drops rows whose file is no longer on disk even though the media store still lists it.
        private boolean fileExists(String path) {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            handleCursor(loader, cursor);
        }

        // Turns the cursor into ImageItems. A row whose file is missing or fails
        // ImageUtils.isImage is skipped entirely and joins no album. The do-while is safe only
        // because the count was checked above and moveToFirst placed the cursor on row 0.
        public void handleCursor(Loader<Cursor> loader, Cursor data) {
            if (data != null && data.getCount() > 0) {
                final ArrayList<ImageItem> images = new ArrayList<>();
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(columns[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(columns[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(columns[2]));

                    ImageItem image = null;
                    if (fileExists(path) && ImageUtils.isImage(path)) {
                        image = new ImageItem(path, path, name, dateTime);
                        images.add(image);
                    }
                    // Groups images by their parent directory's absolute path. The first image
                    // found for a directory becomes its cover; because rows are sorted by date
                    // descending, that is the newest image.
                    if (!albumsLoaded && image != null) {
                        // 获取文件夹名称
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            ImageAlbum album = findAlbumByPath(fp);
                            if (album == null) {// 如果没有找到对应的文件夹,则创建一个新的文件夹
                                album = new ImageAlbum();
                                album.setName(folderFile.getName());
                                album.setPath(fp);
                                album.setCover(image);
                                List<ImageItem> imageList = new ArrayList<>();
                                imageList.add(image);
                                album.setImages(imageList);
                                albumAdapter.getAlbums().add(album);
                            } else {// 如果找到了文件夹则添加到文件夹的图片集合中
                                album.getImages().add(image);
                            }
                        }
                    }
                } while (data.moveToNext());

                // Replaces the grid contents, then re-marks any images already in the shared
                // selection list so that their checkmarks survive a reload.
                gridAdapter.setImages(images);
                if (null != config.getSelectImageList() && config.getSelectImageList().size() > 0) {
                    gridAdapter.applySelection(config.getSelectImageList());
                }
                // The album adapter is notified once, and the flag is set, so the next cursor (for
                // example after restartLoader for "all") only refreshes the grid.
                if (!albumsLoaded) {
                    albumAdapter.notifyDataSetChanged();
                    albumsLoaded = true;
                }
            } else {
                // An empty or null cursor leaves the grid as it was and only refreshes the album
                // list.
                albumAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * config travels as a Serializable extra, so the activity works on its own deserialized copy,
     * and the selection returns only through the result intent.
     */
    public static void launchForResult(Activity context, ImageSelectConfig config, int reqCode) {
        Intent intent = new Intent(context, ImageGroupSelectorAct.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_image_group_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.initStatusBar(ImageGroupSelectorAct.this);
        StatusBarUtils.initStatusBarMode(ImageGroupSelectorAct.this);
        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        albumListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);
        gridView = (RecyclerView) findViewById(R.id.grid);

        // Three-column grid; adapter positions count header rows as well as images, which the
        // group-select and select-all scans depend on.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        loadConfig();

        // An empty imageRootDir closes the screen at once with a toast, before any adapter is
        // created.
        if (TextUtils.isEmpty(config.getImageRootDir())) {
            showToast("参数[imageRootDir]错误");
            finish();
        } else {
            gridAdapter = new ImageGroupSelectorGridAdapter(this, config, gridItems);
            // Checkmarks are shown only in multi mode; in single mode a tap picks the image
            // immediately.
            gridAdapter.setShowCheckmark(isMultiMode());
            gridView.setAdapter(gridAdapter);
            gridAdapter.setListener(new ImageGroupSelectorGridAdapter.GroupSelectListener() {
                @Override
                public void onCameraClick() {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // Asks for camera permission only when the adapter is showing the camera cell;
                    // takePhoto runs once the permission callback reports a grant.
                    if (gridAdapter.getShowCamera()) {
                        requestPermissionsFor(REQUEST_CAMERA_PERMISSION);
                    }
                }

                @Override
                public void onSelectClick(int position, ImageItem item) {
                    toggleImage(item, position);
                }

                @Override
                public void onGroupSelectClick(int position, boolean isCheckAll, ImageGridItem grid) {
                    // Checking a group when the selection is already at the maximum is refused,
                    // and isSelectionFull shows the limit toast; unchecking is always allowed.
                    if (!isCheckAll && isSelectionFull()) {
                        return;
                    }
                    grid.setChecked(!isCheckAll);

                    // Scans the group's images, from just after its header up to the next header.
                    // Every image in the group is first taken out of the selection, and when
                    // checking it is added back until the limit is hit. Example: max 9 with 7
                    // chosen elsewhere and a group of 5: the first 2 are added, then the loop
                    // stops and the header stays checked.
                    for (int i = position + 1; i < gridAdapter.getData().size(); i++) {
                        ImageGridItem item = gridAdapter.getData().get(i);
                        if (item.isHeader) {
                            break;
                        }
                        ImageItem img = item.t;
                        if (img.isShowCamera()) {
                            continue;
                        }
                        if (config.getSelectImageList().contains(img)) {
                            config.getSelectImageList().remove(img);
                            img.setSelected(false);
                        }
                        if (grid.isChecked()) {
                            if (config.getSelectImageList().size() >= config.getMaxSelectount()) {
                                break;
                            }
                            if (!img.isSelected()) {
                                img.setSelected(true);
                                config.getSelectImageList().add(img);
                            }
                        }
                    }
                    updateButtonText();
                    gridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onImageClick(int position, ImageItem item) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // In multi mode a tap opens the preview instead of toggling. The full image
                    // list goes through EventManager, while the intent carries only the index and
                    // the clicked item.
                    if (isMultiMode()) {
                        //item click in multi mode.
                        EventManager.getInstance().put(EVENT_PREVIEW_DATA, gridAdapter.getImages());
                        // When the camera cell occupies the first slot, the index is shifted down
                        // by one, so a tap at position 4 opens image index 3.
                        int imgPosition = config.isShowCamera() ? position - 1 : position;
                        Intent intent = new Intent(mAppContext, ImageGroupSelectorPreviewAct.class);
                        intent.putExtra("image_show_original", config.isShowOriginalBtn());
                        intent.putExtra("image_original", originalSelected);
                        intent.putExtra("max_select_count", config.getMaxSelectount());
                        intent.putExtra("current_index", imgPosition);
                        intent.putExtra("current_image", item);
                        // 预览请求
                        startActivityForResult(intent, 36);
                    } else if (isSingleMode()) {
                        onImagePicked(item.getPath());
                    }
                }
            });
        }
    }

    private boolean isMultiMode() {
        return config.getSelectCountMode() == SelectMode.MODE_MULTI
                .getValue();
    }

    private boolean isSingleMode() {
        return config.getSelectCountMode() == SelectMode.MODE_SINGLE
                .getValue();
    }

    /**
     * Every button handler ignores a tap that FastClickUtils reports as too fast, which stops
     * double taps from opening two screens or submitting twice.
     */
    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                setResult(RESULT_CANCELED);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // Done returns a result only when at least one image is selected; otherwise it
                // shows a toast and stays open.
                if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                    finishSelection();
                } else {
                    showToast("请先选择图片");
                }
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                toggleAlbumList();
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // Previews only the current selection and opens it on the last selected image, so
                // with 3 selected the index is 2.
                if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                    Intent intent = new Intent(mAppContext, ImageGroupSelectorPreviewAct.class);
                    intent.putExtra("image_preview_list", config.getSelectImageList());
                    intent.putExtra("image_show_original", config.isShowOriginalBtn());
                    intent.putExtra("image_original", originalSelected);
                    intent.putExtra("max_select_count", config.getMaxSelectount());
                    intent.putExtra("current_index", config.getSelectImageList().size() - 1);
                    startActivityForResult(intent, 36);
                }
            }
        });
    }

    /**
     * Sets the initial button labels and visibility, asks for storage permission (the loader
     * starts only on a grant), and creates the album adapter.
     */
    @Override
    protected void processLogic() {
        if (null != config.getSelectImageList() && config.getSelectImageList().size() > 0) {
            updateButtonText();
        } else {
            okButton.setText(R.string.action_done);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        }
        // In single mode Done is INVISIBLE, so it keeps its layout space, while Preview is GONE.
        okButton.setVisibility(isMultiMode() ? View.VISIBLE : View.INVISIBLE);
        previewButton.setVisibility(isMultiMode() ? View.VISIBLE : View.GONE);

        requestPermissionsFor(REQUEST_ALBUM_PERMISSION);
        // handleCursor adds albums through albumAdapter, so the adapter has to exist before any
        // load finishes.
        showAlbumList();
    }

    private void loadConfig() {
        config = (ImageSelectConfig) getIntent().getSerializableExtra(ImageGroupSelectorAct.EXTRA_CONFIG);
    }


    /**
     * 初始化相册列表
     */
    private void showAlbumList() {
        if (null == albumAdapter) {
            albumAdapter = new AlbumListAdapter(mAppContext);
            albumListView.setAdapter(albumAdapter);
        } else {
            albumAdapter.notifyDataSetChanged();
        }
        // The click work is posted to run 100 ms later. Position 0 ("all") reruns the full
        // MediaStore query, while any other album reuses the image list built on the first load
        // without querying again.
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                albumAdapter.setSelectedPosition(position);
                albumListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAlbumList();
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(LOADER_ALL_IMAGES, null, loaderCallbacks);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageAlbum folder = (ImageAlbum) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                // Album image lists are fixed at first load, so this view does not
                                // include images that arrived later, such as photos just taken.
                                gridAdapter.setImages(folder.getImages());
                                categoryButton.setText(folder.getName());
                                if (null != config.getSelectImageList()
                                        && config.getSelectImageList().size() > 0) {
                                    gridAdapter.applySelection(config.getSelectImageList());
                                }
                            }
                        }
                        // Scrolls back to the top so the newly shown list starts at its beginning.
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    /**
     * Visibility of arrowLayout is the only state that tracks whether the album panel is open; it
     * is VISIBLE when open and INVISIBLE when closed.
     */
    protected void toggleAlbumList() {
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showAlbumList2();
        } else {
            hideAlbumList();
        }
    }

    private void showAlbumList2() {
        arrowLayout.setVisibility(View.VISIBLE);
        new ViewAnimator(this, R.anim.translate_up).load().startOn(arrowLayout);
    }

    /**
     * The slide-down animation starts before the view is made INVISIBLE.
     */
    private void hideAlbumList() {
        new ViewAnimator(this, R.anim.translate_down).load().startOn(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // 保存图片路径
        super.onSaveInstanceState(savedInstanceState);

        // Saved so that a result for request 33, which arrives after the activity is recreated,
        // can still locate the photo the camera wrote.
        savedInstanceState.putSerializable(KEY_TEMP_FILE, tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 恢复保存的路径
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    /**
     * Shows counts such as "(3)" on Preview and "(3/9)" on Done, built from the selection size and
     * the configured maximum.
     */
    private void updateButtonText() {
        previewButton.setText(getResources().getString(R.string.preview)
                + "(" + config.getSelectImageList().size() + ")");
        okButton.setText(String.format("%s(%d/%d)",
                getString(R.string.action_done),
                config.getSelectImageList().size(),
                config.getMaxSelectount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 33: 拍照, 36: 预览, 35: 编辑
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                if (null != tempFile)
                    onCameraCaptured(tempFile);
            } else {
                while (tempFile != null && tempFile.exists()) {
                    boolean success = tempFile.delete();
                    if (success) {
                        tempFile = null;
                    }
                }
            }
        } else if (requestCode == 36) {
            // The preview returns its own edited copy of the selection, and that copy replaces the
            // shared list. actionDone means the user confirmed in the preview, so the selection is
            // submitted right away.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<ImageItem> selectedImgList = (ArrayList<ImageItem>) data.getSerializableExtra("image_result_list");
                boolean actionDone = data.getBooleanExtra("image_action_done", false);
                originalSelected = data.getBooleanExtra("image_original", false);

                if (actionDone) {
                    if (null != selectedImgList) {
                        config.getSelectImageList().clear();
                        config.getSelectImageList().addAll(selectedImgList);
                        gridAdapter.notifyDataSetChanged();
                    }

                    finishSelection();
                } else {
                    if (null != selectedImgList) {
                        config.getSelectImageList().clear();
                        config.getSelectImageList().addAll(selectedImgList);
                        gridAdapter.applySelection(config.getSelectImageList());
                    }
                    updateButtonText();
                }
            }
        } else if (requestCode == 35) {
            // The edited image is appended to the selection and the result is returned at once.
            if (null != data && resultCode == RESULT_OK) {
                final ImageItem image = (ImageItem) data.getSerializableExtra("extra.result");
                if (null != image) {
                    config.getSelectImageList().add(image);
                    gridAdapter.notifyDataSetChanged();
                    finishSelection();
                }

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the album panel before the new configuration is applied.
        hideAlbumList();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used for single-mode picks. With editing enabled, the edit screen runs first and its result
     * comes back as request 35; without it, the file is selected and returned at once.
     */
    public void onImagePicked(String path) {
        if (config.isEnableEdit()) {
            ImageGroupSelectorEditAct.start(this, config, path, 35);
        } else {
            ImageItem image = new ImageItem(path, path, FileUtils.getFileName(path), DateUtils.now());
            config.getSelectImageList().add(image);
            gridAdapter.notifyDataSetChanged();
            finishSelection();
        }
    }

    /**
     * 选择图片完毕
     */
    private void finishSelection() {
        // When compression is on, Done is disabled and a non-cancelable loading dialog is shown
        // until the compressor reports back. For each image, an existing compressed file is used
        // if it is still on disk; otherwise the original path is used.
        if (config.isEnableCompress()) {
            okButton.setEnabled(false);
            showLoading("请稍候...", false);
            ArrayList<String> pictures = new ArrayList<>();
            if (null != config.getSelectImageList() && config.getSelectImageList().size() > 0) {
                for (ImageItem item : config.getSelectImageList()) {
                    if (StringUtils.isEmpty(item.getCompressPath())) {
                        pictures.add(item.getPath());
                    } else {
                        if (new File(item.getCompressPath()).exists()) {
                            pictures.add(item.getCompressPath());
                        } else {
                            pictures.add(item.getPath());
                        }
                    }
                }
            }
            ImageCompressor compressor = ImageCompressor.with(mAppContext, PermissionConstants.getDirPath(mAppContext, config.getImageCompressDir())).load(pictures);
            // Quality 97 is used whenever the original option is chosen or merely offered;
            // otherwise the compressor keeps its default.
            if (originalSelected || config.isShowOriginalBtn()) {
                compressor.quality(97);
            }
            compressor.launch(new ImageCompressor.CompressListener() {
                @Override
                public void onSuccess(List<File> files) {
                    // Compressed files are matched to selected items by index, so the file at
                    // output position i goes to selection entry i. A failure on one entry is
                    // printed and the rest continue.
                    for (int i = 0; i < files.size(); i++) {
                        try {
                            File file = files.get(i);
                            ImageItem item = config.getSelectImageList().get(i);
                            item.setCompressPath(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    okButton.setEnabled(true);
                    hideLoading();
                    Intent intent = new Intent();
                    intent.putExtra("select_result2", config.getSelectImageList());
                    intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, originalSelected);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the screen stays open with the selection intact and Done enabled
                    // again, so the user can retry.
                    okButton.setEnabled(true);
                    hideLoading();
                    showToast("图片压缩失败，请重试");
                }
            });
        } else {
            // Without compression, the same two extras are returned immediately and no
            // compressPath is set.
            Intent intent = new Intent();
            intent.putExtra("select_result2", config.getSelectImageList());
            intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, originalSelected);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With nothing selected, the Done label drops its count and reads plain.
     */
    public void refreshSelectionCount() {
        updateButtonText();
        if (config.getSelectImageList().size() == 0) {
            okButton.setText(R.string.action_done);
        }
    }

    /**
     * The scan broadcast adds the new photo to the media store so later queries include it. If the
     * selection is already full, the photo is only added to the grid, unselected; otherwise it is
     * edited or selected and returned.
     */
    public void onCameraCaptured(File tempFile) {
        if (tempFile != null) {
            // 通知系统刷新图库
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(tempFile));
            sendBroadcast(intent);

            if (null != config.getSelectImageList() && config.getSelectImageList().size() >= config.getMaxSelectount()) {
                ImageItem image = new ImageItem(tempFile.getPath(), tempFile.getPath(), tempFile.getName(), DateUtils.now());
                gridAdapter.addImage(image);
            } else {
                if (config.isEnableEdit()) {
                    ImageGroupSelectorEditAct.start(this, config, tempFile.getAbsolutePath(), 35);
                } else {
                    ImageItem image = new ImageItem(tempFile.getPath(), tempFile.getPath(), tempFile.getName(), DateUtils.now());
                    config.getSelectImageList().add(image);
                    gridAdapter.notifyDataSetChanged();
                    finishSelection();
                }
            }
        }
    }

    /**
     * 调用摄像头拍照
     */
    private void takePhoto() {
        // The camera intent is sent only if some activity can handle it; otherwise a no-camera
        // toast is shown.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {

            // 设置系统相机拍照后的输出路径
            tempFile = CameraFileUtils.createImageFile(mAppContext);
            // The output file has to exist before the camera app starts, so a failed creation
            // stops here with a toast.
            if (tempFile == null || !tempFile.exists()) {
                showToast("图片错误");
                return;
            }

            // On Android 7.0 and later with targetSdk at least M, the output is a FileProvider
            // content URI; the authority string must match the provider's declared authority.
            // Older setups pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".appfileprovider", tempFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uri);
            } else {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempFile));
            }

            startActivityForResult(captureIntent, 33);
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    /**
     * In multi mode, a tap flips membership in the shared list and then updates the buttons, the
     * group header checkbox and the tapped cell. Adding is refused once the list has reached the
     * maximum.
     */
    private void toggleImage(ImageItem image, int position) {
        if (null != image) {
            if (isMultiMode()) {// 处理多选
                if (config.getSelectImageList().contains(image)) {
                    config.getSelectImageList().remove(image);
                    image.setSelected(false);

                    if (config.getSelectImageList().size() != 0) {
                        previewButton.setEnabled(true);
                    } else {
                        previewButton.setEnabled(false);
                        previewButton.setText(R.string.preview);
                    }
                    refreshSelectionCount();
                } else {
                    if (isSelectionFull()) {
                        return;
                    }
                    image.setSelected(true);
                    config.getSelectImageList().add(image);
                    previewButton.setEnabled(true);
                    updateButtonText();
                }
                updateSelectAllState(image, position);
                gridAdapter.notifyItemChanged(position);
            } else if (isSingleMode()) {// 单选
                onImagePicked(image.getPath());
            }
        }
    }

    /**
     * Full means the size equals the maximum exactly, and the method shows the limit toast as a
     * side effect whenever it returns true.
     */
    private boolean isSelectionFull() {
        if (config.getMaxSelectount() == config.getSelectImageList().size()) {
            showToast("最多只能选择" + config.getMaxSelectount() + "张图片");
            return true;
        }
        return false;
    }

    /**
     * Walks back from position to the group header, noting any unselected non-camera image, then
     * walks forward to the next header. The header is checked only if both scans find nothing
     * unselected. Example: one unselected image anywhere in the group leaves the header unchecked.
     */
    private void updateSelectAllState(ImageItem image, int position) {
        int index = 0;
        boolean isSelectAll = true;
        ImageGridItem header = null;
        List<ImageGridItem> data = gridAdapter.getData();
        for (int i = position; i > -1; i--) {
            header = data.get(i);
            if (header.isHeader) {
                index = i;
                break;
            }
            ImageItem img = header.t;
            if (!img.isSelected() && !img.isShowCamera()) {
                isSelectAll = false;
            }
        }

        if (isSelectAll) {
            for (int i = position; i < data.size(); i++) {
                ImageGridItem item = data.get(i);
                if (item.isHeader) {
                    break;
                }
                ImageItem img = item.t;
                if (!img.isSelected()) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        // The header found by the backward scan is updated, and only that row is redrawn.
        header.setChecked(isSelectAll);
        gridAdapter.notifyItemChanged(index);
    }

    /**
     * Linear search by absolute folder path, so each folder ends up with one album no matter how
     * many images it holds.
     */
    private ImageAlbum findAlbumByPath(String path) {
        if (null != albumAdapter) {
            for (ImageAlbum folder : albumAdapter.getAlbums()) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_ALBUM_PERMISSION) {
            // The image loader starts only when every storage permission in the set has been
            // granted; a partial grant loads nothing.
            if (perms.size() == PermissionConstants.STORAGE_PERMISSIONS.length)
                getSupportLoaderManager().initLoader(LOADER_ALL_IMAGES, null,
                        loaderCallbacks);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (perms.size() == PermissionConstants.CAMERA_PERMISSIONS.length) {
                // The image cache is cleared before the camera launches; onDestroy clears it as
                // well.
                ImageCacheManager.clearCache(mAppContext);
                takePhoto();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again for the same request code. A permanent denial is not asked again,
        // as the system would refuse at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionsFor(requestCode);
        }
    }

    /**
     * Codes other than the album and camera requests are ignored.
     */
    private void requestPermissionsFor(int code) {
        switch (code) {
            case REQUEST_ALBUM_PERMISSION: {
                String note = "应用将要访问你存储设备上的照片";
                performCodeWithPermission(note, code, PermissionConstants.STORAGE_PERMISSIONS);
                break;
            }
            case REQUEST_CAMERA_PERMISSION: {
                String note = "拍照需要摄像头和文件存储的权限";
                performCodeWithPermission(note, code, PermissionConstants.CAMERA_PERMISSIONS);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ImageCacheManager.clearCache(mAppContext);
        super.onDestroy();
    }
}
