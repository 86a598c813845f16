/*
 * Lets the user pick images from the device's MediaStore, shown in a three-column grid of date
 * groups, and returns the chosen paths to the caller. A cursor loader fetches JPEG and PNG images
 * of at least 20480 bytes, newest first. The first result builds the folder list, with an "all
 * images" entry at index 0. Taps and group checks update two parallel selections, selectedPaths
 * and selectedImages. The ok button, single-mode taps and results from the preview screen (request
 * code 36) finish with RESULT_OK and these lists as extras; a missing imageRootDir extra ends the
 * screen at once.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.ImageFolderAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGridAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGridSpanSizeLookup;
import com.elbevik.android.common.util.AnimationHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.framework.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片选择器
 */
public class ImageSelectorOrderByDateAct extends BaseActivity {
    /**
     * Key for the ArrayList<String> of chosen paths. Every finishing path here that sets RESULT_OK
     * puts it on the result Intent.
     */
    public static final String RESULT_KEY = "select_result";
    /**
     * Key for the serializable ArrayList<ImageItem> result. The same key is read back from the
     * preview screen's result in onActivityResult.
     */
    public static final String RESULT_IMAGE_LIST_KEY = "select_result_image_list";
    /**
     * Read in initViews with a default of 9, and forwarded to the preview screen so it enforces
     * the same limit.
     */
    public static final String MAX_SELECT_COUNT_KEY = "max_select_count";
    /**
     * Holds MODE_SINGLE or MODE_MULTI; MODE_MULTI is assumed when the extra is absent.
     */
    public static final String SELECT_COUNT_MODE_KEY = "select_count_mode";
    /**
     * Paths to preselect; initViews only honours this key in multi mode.
     */
    public static final String DEFAULT_LIST_KEY = "default_list";
    /**
     * initViews toasts and finishes immediately when this extra is null or empty.
     */
    public static final String IMAGE_ROOT_DIR_KEY = "imageRootDir";
    public static final int MODE_SINGLE = 0;// 单选
    public static final int MODE_MULTI = 1;// 多选
    /**
     * Loader ids that onCreateLoader switches on; LOADER_FOLDER needs a "path" string in its args
     * Bundle.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_FOLDER = 1;

    protected View barLayout;
    // 头布局
    protected View backView;
    protected TextView headBarTitleView;
    protected TextView okButton;

    private Button previewButton;
    private RecyclerView imagesRecyclerView;
    /**
     * Set true once the first load has filled folders and handed them to folderAdapter, so later
     * loads skip folder building.
     */
    private boolean folderLoaded = false;
    /**
     * Groups of the all-images view, kept so tapping folder row 0 can restore them without
     * querying again.
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList<ImageGroup>();
    /**
     * Kept in step with selectedImages by the toggle methods; the size limit, the counters and the
     * result all use this list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * After the first load, index 0 is the all-images pseudo-folder and the rest are one entry per
     * distinct parent directory.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    private ImageGridAdapter imageAdapter = null;
    private ImageFolderAdapter folderAdapter = null;
    private int selectCountMode;
    private int maxSelectCount;
    private String imageRootDir;
    /**
     * Keyed by folder path and holding the groups built on a folder's first visit.
     */
    private HashMap<String, ArrayList<ImageGroup>> imageGroupCache = new HashMap<>();

    // 目录列表
    private TextView categoryButton;
    /**
     * Switched between VISIBLE and INVISIBLE; toggleFolderPopup treats INVISIBLE as closed.
     */
    protected View arrowLayout;
    private ListView folderListView;

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.act_image_select_bydate);
    }

    @Override
    protected void initViews() {
        barLayout = findViewById(R.id.bar_layout);

        // 头布局
        backView = findViewById(R.id.back_view);
        headBarTitleView = (TextView) findViewById(R.id.head_bar_title_view);
        headBarTitleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);

        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);

        previewButton = (Button) findViewById(R.id.preview);

        imagesRecyclerView = (RecyclerView) findViewById(R.id.images_listview);

        Intent intent = getIntent();
        // Limits and the preselected list must be read before the adapter is built, because the
        // adapter's mode depends on selectCountMode.
        maxSelectCount = intent.getIntExtra(MAX_SELECT_COUNT_KEY, 9);
        selectCountMode = intent.getIntExtra(SELECT_COUNT_MODE_KEY, MODE_MULTI);
        // The extra's list replaces the empty default list outright, so later adds and removes act
        // on that list.
        if (selectCountMode == MODE_MULTI && intent.hasExtra(DEFAULT_LIST_KEY)) {
            selectedPaths = intent.getStringArrayListExtra(DEFAULT_LIST_KEY);
        }

        imageRootDir = intent.getStringExtra(IMAGE_ROOT_DIR_KEY);
        // Returning here leaves imageAdapter null; initListeners checks for that before attaching
        // the item listener.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }

        imageAdapter = new ImageGridAdapter(ImageSelectorOrderByDateAct.this);
        imageAdapter.setMultiSelectMode(selectCountMode == MODE_MULTI);
        // Three columns; each position's span comes from ImageGridSpanSizeLookup, which receives
        // both the adapter and the manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ImageSelectorOrderByDateAct.this, 3);
        gridLayoutManager.setSpanSizeLookup(new ImageGridSpanSizeLookup(imageAdapter, gridLayoutManager));
        imagesRecyclerView.getItemAnimator().d(0);
        imagesRecyclerView.setLayoutManager(gridLayoutManager);
        imagesRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_CANCELED with no data, whatever is selected.
                setResult(RESULT_CANCELED);
                ImageSelectorOrderByDateAct.this.finish();
            }
        });

        // 完成按钮
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing needs at least one selection in either list; otherwise it only shows a
                // toast.
                if (StringUtils.isEmpty(selectedPaths) && StringUtils.isEmpty(selectedImages)) {
                    showToast("请先选择图片");
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(RESULT_KEY, selectedPaths);
                    intent.putExtra(RESULT_IMAGE_LIST_KEY, selectedImages);
                    setResult(RESULT_OK, intent);
                    ImageSelectorOrderByDateAct.this.finish();
                }
            }
        });

        // 显示目录列表
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolderPopup();
            }
        });

        // 预览
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews every image in the adapter, starting at the adapter's current position;
                // request code 36 routes the answer to onActivityResult.
                Intent intent = new Intent(context, ImageSelectorPreViewAct.class);
                intent.putExtra("image_list", (ArrayList) imageAdapter.getAllImages());
                intent.putExtra("image_select_list", selectedPaths);
                intent.putExtra(MAX_SELECT_COUNT_KEY, maxSelectCount);
                intent.putExtra("current_index", imageAdapter.getCurrentPosition());
                startActivityForResult(intent, 36);
            }
        });

        imagesRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the finger drags and resumes once the list is idle;
                // settling leaves it unchanged. A fling runs DRAGGING, SETTLING, IDLE, so loading
                // stays paused from touch until the list stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;
                }
            }
        });

        if (imageAdapter == null) {
            return;
        }
        imageAdapter.setOnImageActionListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(int position, int currentIndex, ImageItem item, ImageGroup group) {
                if (selectCountMode == MODE_MULTI) {
                    Intent intent = new Intent(ImageSelectorOrderByDateAct.this, ImageSelectorPreViewAct.class);
                    intent.putExtra("image_list", group.getImageLists());
                    intent.putExtra("image_select_list", selectedPaths);
                    intent.putExtra(MAX_SELECT_COUNT_KEY, maxSelectCount);
                    intent.putExtra("current_index", currentIndex);
                    startActivityForResult(intent, 36);
                } else if (selectCountMode == MODE_SINGLE) {
                    selectSingleImage(item);
                }
            }

            @Override
            public void onItemCheck(int position, int currentIndex, ImageItem item, ImageGroup group) {
                if (selectCountMode == MODE_MULTI) {
                    toggleImageSelection(item, group);
                    refreshSelectionUi();
                } else {
                    selectSingleImage(item);
                }
            }

            @Override
            public void onGroupCheck(int position, ImageGroup group) {
                if (group.isAllcheck()) {
                    selectAllInGroup(group);
                } else {
                    if (selectedPaths.size() == maxSelectCount) {
                        showToast("最多只能选择" + maxSelectCount + "张图片");
                        group.setAllcheck(false);
                        imageAdapter.notifyDataSetChanged();
                        return;
                    }
                    selectAllInGroup(group);
                }
                refreshSelectionUi();
            }
        });
    }

    @Override
    protected void initData() {
        refreshSelectionUi();
        // The ok button is only useful in multi mode; single mode finishes on the tap itself.
        okButton.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        getSupportLoaderManager().a(LOADER_ALL, null, loaderCallbacks);

        initFolderList();
    }

    /**
     * Creates the folder adapter once, or redraws it when called again; the row listener is
     * attached on every call.
     */
    private void initFolderList() {
        if (folderAdapter == null) {
            folderAdapter = new ImageFolderAdapter(context);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Highlights the row first, then after 100 ms hides the popup and swaps the grid
                // content.
                folderAdapter.setSelectedIndex(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFolderPopup();
                        // Row 0 is the all-images pseudo-folder that onLoadFinished inserts at
                        // index 0.
                        if (position == 0) {
                            imageAdapter.setImageGroups(imageGroups);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                // Each folder's groups are built once and cached by folder path;
                                // later taps reuse the cached list.
                                if (imageGroupCache.containsKey(folder.getPath())
                                        && imageGroupCache.get(folder.getPath()) != null) {
                                    imageAdapter.setImageGroups(imageGroupCache.get(folder.getPath()));
                                } else {
                                    // Builds the folder's groups from its images on the first
                                    // visit; the resulting list is cached under the folder's path.
                                    folder.setImageGroups(folder.getImages());
                                    imageAdapter.setImageGroups(folder.getImageGroups());
                                    imageGroupCache.put(folder.getPath(), folder.getImageGroups());
                                }
                                categoryButton.setText(folder.getName());
                                // Cached or freshly built groups are marked again with the current
                                // selection, since selections may have changed since they were
                                // built.
                                if (null != selectedPaths && selectedPaths.size() > 0)
                                    imageAdapter.setSelectedPaths(selectedPaths);

                            }
                        }
                        // Returns to the top so the newly shown content starts at its first group.
                        imagesRecyclerView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    protected void toggleFolderPopup() {
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showFolderPopup();
        } else {
            hideFolderPopup();
        }
    }

    private void showFolderPopup() {
        arrowLayout.setVisibility(View.VISIBLE);
        new AnimationHelper(ImageSelectorOrderByDateAct.this, R.anim.translate_up).build().startOn(arrowLayout);
    }

    /**
     * The slide-down animation is started before the view is marked invisible.
     */
    private void hideFolderPopup() {
        new AnimationHelper(ImageSelectorOrderByDateAct.this, R.anim.translate_down).build().startOn(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the flag's value before flipping it: true means clear every selected item in the group,
     * false means add items until the limit. Example with a limit of 9, 7 already selected and 5
     * unselected items in the group: the first 2 are added, then the size reaches 9 and the loop
     * stops.
     */
    private void selectAllInGroup(ImageGroup group) {
        boolean isAllCheck = group.isAllcheck();
        group.setAllcheck(!isAllCheck);
        List<ImageItem> items = group.getImageLists();
        for (ImageItem imageItem : items) {
            String path = imageItem.getPath();
            if (isAllCheck) {
                // Only items that are both flagged and present in selectedPaths are cleared,
                // keeping the two lists in step.
                if (imageItem.isSelected() && selectedPaths.contains(path)) {
                    imageItem.setSelected(false);
                    selectedPaths.remove(path);
                    selectedImages.remove(imageItem);
                }
            } else {
                // Checked before each add, so the limit is never exceeded partway through a group.
                if (selectedPaths.size() == maxSelectCount)
                    break;
                if (!selectedPaths.contains(path)) {
                    imageItem.setSelected(true);
                    selectedPaths.add(path);
                    selectedImages.add(imageItem);
                }
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Deselecting also clears the group's all-check flag. Selecting, after the limit check,
     * recounts the group's selected items. Example: 3 of 4 already selected plus this one gives 4,
     * so the group becomes all-checked.
     */
    private void toggleImageSelection(ImageItem imageItem, ImageGroup group) {
        String path = imageItem.getPath();
        if (imageItem.isSelected() && selectedPaths.contains(path)) {
            imageItem.setSelected(false);
            group.setAllcheck(false);
            imageAdapter.notifyDataSetChanged();
            selectedPaths.remove(path);
            selectedImages.remove(imageItem);
        } else {
            if (selectedPaths.size() == maxSelectCount) {
                showToast("最多只能选择" + maxSelectCount + "张图片");
                return;
            }
            imageItem.setSelected(true);
            List<ImageItem> items = group.getImageLists();
            int count = 0;
            for (ImageItem item : items) {
                if (item.isSelected()) {
                    count++;
                }
            }
            group.setAllcheck(count == items.size());
            imageAdapter.notifyDataSetChanged();
            selectedPaths.add(path);
            selectedImages.add(imageItem);
        }
    }

    private void refreshSelectionUi() {
        // The preview label shows the count, for example "(3)"; the ok label shows count and
        // limit, for example "(3/9)". The preview button is disabled with no selection.
        previewButton.setText(getResources().getString(R.string.preview) + "(" + selectedPaths.size() + ")");
        if (selectedPaths == null || selectedPaths.size() == 0) {
            okButton.setText(getString(R.string.action_done));
            previewButton.setEnabled(false);
        } else {
            previewButton.setEnabled(true);
            okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedPaths.size(),
                    maxSelectCount));
        }
    }

    /**
     * Linear search over folders by exact absolute path; returns null when no folder matches.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folders != null) {
            for (ImageFolder folder : folders) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Both the selection strings and the cursor reads address columns by index here: 0 path, 1
        // name, 2 date added, 3 MIME type, 4 size.
        private final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A loading indicator is shown for each new loader; onLoadFinished hides it when
            // processing completes.
            ImageSelectorOrderByDateAct.this.showLoading("请稍候");
            if (id == LOADER_ALL) {
                // Keeps rows whose SIZE is at least 20480 bytes and whose MIME type is image/jpeg
                // or image/png, sorted by DATE_ADDED descending so the newest come first.
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        projection[4] + " >= 1024*20" + "  AND (" + projection[3] + "=? OR " + projection[3] + "=?) ",
                        new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
            }

            else if (id == LOADER_FOLDER) {
                // Matches every row whose path contains the given string anywhere, with the same
                // size filter and date order.
                String path = args.getString("path");
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        projection[4] + " >= 1024*20" + " AND " + projection[0] + " LIKE ?",
                        new String[]{"%" + path + "%"}, projection[2] + " DESC");
            }

            // Any other id gets no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            try {
                // An empty or null cursor leaves the grid and folders untouched; the loading
                // indicator is still hidden below.
                if (data != null && data.getCount() > 0) {
                    ArrayList<ImageItem> tempItems = new ArrayList<ImageItem>();
                    // moveToFirst plus do-while visits each row exactly once.
                    data.moveToFirst();
                    do {
                        try {
                            String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                            String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                            long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                            // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to get
                            // milliseconds; for example 1500000000 becomes 1500000000000 before
                            // formatting as a day string.
                            String dateTimeStr = DateUtils.format(dateTime * 1000, "yyyy-MM-dd");
                            File file = new File(path);
                            // continue in a do-while jumps to the condition, so moveToNext still
                            // advances past the skipped row.
                            if (file.getParentFile() == null)
                                continue;

                            ImageItem item = new ImageItem(path, name, dateTimeStr, dateTime);
                            tempItems.add(item);

                            if (!folderLoaded) {
                                // 更新目录
                                File folderFile = new File(item.getPath()).getParentFile();
                                if (folderFile != null && folderFile.exists()) {
                                    String folderPath = folderFile.getAbsolutePath();
                                    ImageFolder parent = findFolderByPath(folderPath);
                                    if (parent == null) {
                                        ImageFolder folder = new ImageFolder();
                                        folder.setName(folderFile.getName());
                                        folder.setPath(folderPath);
                                        folder.setCover(item);
                                        ArrayList<ImageItem> itemList = new ArrayList<ImageItem>();
                                        if (null != item) {
                                            itemList.add(item);
                                        }
                                        folder.setImages(itemList);
                                        if (StringUtils.isEmpty(folder.getImages())) {
                                            folders.remove(folder);
                                        } else {
                                            folders.add(folder);
                                        }
                                    } else {
                                        if (item != null) {
                                            parent.getImages().add(item);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } while (data.moveToNext());

                    // The all-images pseudo-folder points at the external storage root and uses
                    // the newest image overall as its cover.
                    ImageFolder all = new ImageFolder();
                    all.setName(getResources().getString(R.string.folder_all));
                    all.setPath(Environment.getExternalStorageDirectory().getAbsolutePath());
                    all.setCover(tempItems.get(0));
                    all.setImages(tempItems);
                    // setImageGroups both stores and returns the groups; the returned list becomes
                    // the row-0 content.
                    imageGroups = all.setImageGroups(tempItems);
                    imageAdapter.setImageGroups(imageGroups);
                    // 默认添加到首位
                    folders.add(0, all);
                    // New groups come in unmarked, so the current selection is applied again after
                    // they are set.
                    if (null != selectedPaths && selectedPaths.size() > 0) {
                        imageAdapter.setSelectedPaths(selectedPaths);
                    }
                    // Hands the folder list to the adapter only on the first successful load.
                    if (!folderLoaded) {
                        folderAdapter.setFolders(folders);
                        folderLoaded = true;
                    }
                }
                hideLoading();
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 36 is the request code of both preview launches, from the preview button and from
        // tapping an image.
        if (requestCode == 36) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> processedPaths = data.getStringArrayListExtra("image_select_list");
                ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data
                        .getSerializableExtra(RESULT_IMAGE_LIST_KEY);
                // When the preview reports clickDone, the screen finishes straight away with the
                // preview's paths and items.
                boolean clickdone = data.getBooleanExtra("clickDone", false);
                if (clickdone) {
                    finishWithSelection(processedPaths, selectedImages);
                } else {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                            .getSerializableExtra("image_list");
                    // Otherwise the preview's returned selection replaces the local one, but only
                    // when the preview sent back a non-empty image list.
                    if (images != null && images.size() > 0) {
                        if (processedPaths != null && processedPaths.size() > 0) {
                            selectedPaths.clear();
                            selectedPaths.addAll(processedPaths);
                            refreshSelectionUi();
                            imageAdapter.setSelectedPaths(selectedPaths);
                        }
                        setSelectedPaths(processedPaths);
                    }
                }
            }
        } else if (requestCode == 35) {
            if (data != null && resultCode == RESULT_OK) {
                String outputPath = data.getStringExtra("outputPath");
                if (!StringUtils.isEmpty(outputPath)) {
                    finishWithOutputPath(outputPath);
                }
            }
        }
    }

    /**
     * 设置当前选中的图片路径
     *
     * @param paths
     */
    public void setSelectedPaths(List<String> paths) {
        // Copies into the existing list instead of replacing it, so the adapter keeps the same
        // list object. Null or empty input clears the selection.
        if (null != paths && paths.size() > 0) {
            selectedPaths.clear();
            selectedPaths.addAll(paths);
        } else {
            selectedPaths.clear();
        }

        imageAdapter.setSelectedPaths(selectedPaths);
        refreshSelectionUi();
    }

    /**
     * Appends the path and returns at once; in single mode the default list is never loaded, so
     * the result normally holds just this path.
     */
    private void selectSingleImage(ImageItem imageItem) {
        Intent intent = new Intent();
        selectedPaths.add(imageItem.getPath());
        intent.putStringArrayListExtra(RESULT_KEY, selectedPaths);
        setResult(RESULT_OK, intent);
        ImageSelectorOrderByDateAct.this.finish();
    }

    /**
     * Like selectSingleImage, but the path comes from the request-code-35 result instead of the
     * grid.
     */
    private void finishWithOutputPath(String outputPath) {
        Intent intent = new Intent();
        selectedPaths.add(outputPath);
        intent.putStringArrayListExtra(RESULT_KEY, selectedPaths);
        setResult(RESULT_OK, intent);
        ImageSelectorOrderByDateAct.this.finish();
    }

    /**
     * The given paths replace selectedPaths. Items already in selectedImages that equal one in
     * selectItems are removed, then selectItems is appended, so each returned item appears once.
     * Example: [A,B,C] with selectItems [B,D] drops index 1 to give [A,C], then [A,C,B,D].
     */
    public void finishWithSelection(List<String> paths, List<ImageItem> selectItems) {
        if (null != paths && paths.size() > 0) {
            selectedPaths.clear();
            selectedPaths.addAll(paths);
        } else {
            selectedPaths.clear();
        }

        // 目的是为了过滤已经在选择列表中的图片
        List<Integer> needRemovePositions = new ArrayList<Integer>();
        if (selectedImages.size() > 0) {
            for (ImageItem item : selectedImages) {
                if (selectItems.contains(item)) {
                    needRemovePositions.add(selectedImages.indexOf(item));
                }
            }
        }

        if (needRemovePositions.size() > 0) {
            // 从后往前按下标删除，避免下标错位
            for (int position = needRemovePositions.size() - 1; position >= 0; position--) {
                // Removing from the highest index down keeps the lower saved indices valid; the
                // int cast selects remove(int index) rather than remove(Object).
                selectedImages.remove((int) needRemovePositions.get(position));
            }
        }

        selectedImages.addAll(selectItems);

        Intent intent = new Intent();
        intent.putStringArrayListExtra(RESULT_KEY, selectedPaths);
        intent.putExtra(RESULT_IMAGE_LIST_KEY, selectedImages);
        setResult(RESULT_OK, intent);
        ImageSelectorOrderByDateAct.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the group lists and the per-folder cache when the screen is destroyed.
        if (imageGroups != null) {
            imageGroups.clear();
            imageGroups = null;
        }

        if (imageGroupCache != null) {
            imageGroupCache.clear();
            imageGroupCache = null;
        }
    }

}
