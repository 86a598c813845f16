/*
 * Lets the user pick a local mp4 video from MediaStore or record a new one, and returns it as a
 * one-element ArrayList of VideoInfo under "extra.output.select.video" with RESULT_OK.
 * processLogic reads the extras and, when a cache directory is given, asks for storage permission.
 * Once that is granted, the loader queries MediaStore, and onVideosLoaded fills videoList, which
 * setupAdapter shows in a three-column grid. Picking a video passes through onVideoChosen's length
 * and size checks, then either compression or returnResult. The add cell asks for record
 * permission and starts ShortVideoRecorderAct with request code 33, whose result comes back
 * through onActivityResult.
 */
package com.elbevik.android.app.ui.common.activity;

import com.elbevik.app.library.support.util.ImageUtils;

import com.elbevik.app.library.support.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.app.config.AppPermissions;
import com.elbevik.android.app.model.GridSpacingItemDecoration;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.VideoGridAdapter;
import com.elbevik.android.common.media.video.compress.VideoCompressListener;
import com.elbevik.android.common.media.video.compress.VideoCompressor;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.framework.R;
import com.mabeijianxi.smallvideorecord2.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频选择
 */
public class VideoSelectorsAct extends BaseActivity {

    /**
     * Request codes passed to performCodeWithPermission and matched again in onPermissionsGranted
     * and onPermissionsDenied.
     */
    static final int REQUEST_RECORD_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * Keys written by both start overloads and read back in processLogic.
     */
    protected static final String EXTRA_MAX_SIZE       = "extra.max.size";
    protected static final String EXTRA_MAX_LENGTH     = "extra.max.length";
    protected static final String EXTRA_IS_COMPRESS    = "extra.isCompress";
    protected static final String EXTRA_IS_SHOW_SHOOT  = "extra.isShowShoot";
    protected static final String EXTRA_CACHE_DIR      = "extra.cache.dir";

    private static final long DEFAULT_MAX_SIZE   = 15 * 1024 * 1024;
    /**
     * Milliseconds, so the default limit is one minute; the toast in onVideoChosen turns 60000
     * into "1".
     */
    private static final int DEFAULT_MAX_LENGTH  = 60000;

    protected View layoutHead;
    protected View backView;
    protected TextView headTitleView;
    protected TextView okButton;

    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;
    private ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();

    /**
     * Bytes. The value 0 turns the size check in onVideoChosen off.
     */
    private long maxSize;
    /**
     * Milliseconds. It bounds both the MediaStore query and the check in onVideoChosen.
     */
    private long maxLength;
    private boolean isCompress;
    private boolean isShowShoot;
    private String cacheDir;
    /**
     * Created only when a cache directory is present, so compression is available only in that
     * case.
     */
    private VideoCompressor compressor;

    public static void start(Activity activity, int requestCode, String cacheDir,
                             long maxSize, long maxLength, boolean isCompress, boolean isShowShoot){
        Intent intent = new Intent(activity, VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment must be attached, because its activity builds the intent; the result is
     * delivered to the fragment.
     */
    public static void start(android.support.v4.app.Fragment fragment, int requestCode, String cacheDir,
                             long maxSize, long maxLength, boolean isCompress, boolean isShowShoot){
        Intent intent = new Intent(fragment.getActivity(), VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_video_selectors;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        layoutHead = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        headTitleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton = (TextView) findViewById(R.id.btn_ok);

        headTitleView.setText("选择视频");

        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Three columns with 2dp spacing, matching the span count of 3 given to the layout manager
        // and the adapter.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dp2px(this, 2.0F), false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        try {
            // Asks the media scanner to scan the external storage root, so MediaStore may list
            // recently added files; any failure is ignored.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception ex) {
        }
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back view behaves like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // With no extra, maxSize is 0 (no size limit) and maxLength is 60000 ms.
        maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0);
        maxLength = intent.getLongExtra(EXTRA_MAX_LENGTH, DEFAULT_MAX_LENGTH);
        isCompress = intent.getBooleanExtra(EXTRA_IS_COMPRESS, false);
        isShowShoot = intent.getBooleanExtra(EXTRA_IS_SHOW_SHOOT, false);
        cacheDir = intent.getStringExtra(EXTRA_CACHE_DIR);

        // Hidden, because picking an item returns a result directly.
        okButton.setVisibility(View.INVISIBLE);

        // Without a cache directory the screen closes; no permission is requested and the loader
        // never starts.
        if(TextUtils.isEmpty(cacheDir)){
            showToast("参数[extra.cache.dir]错误");
            finish();
        } else {
            compressor = new VideoCompressor();
            // The video list loads only after this permission is granted, in onPermissionsGranted.
            requestPermission(REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compressor = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if(requestCode == REQUEST_STORAGE_PERMISSION){
            // Loads only when every storage permission was granted. restartLoader with id 0
            // replaces any earlier loader, so the list is queried afresh each time.
            if(perms.size() == AppPermissions.STORAGE_PERMISSIONS.length){
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        }
        else if(requestCode == REQUEST_RECORD_PERMISSION){
            if(perms.size() == AppPermissions.RECORD_PERMISSIONS.length){
                // Request code 33 is the one handled in onActivityResult. The recorder uses
                // cacheDir as its target folder and adds a timestamped subfolder to it.
                ShortVideoRecorderAct.start(this, 33, cacheDir);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A storage denial closes the screen. A record denial leaves it open, and the user can
        // still pick an existing video.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            finish();
        }
    }

    /**
     * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to
     * Cursor.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {

        String[] THUMBNAIL_PROJECTION = new String[]{
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID
        };
        String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };
        // Only mp4 files are listed.
        String MIME_TYPE = "video/mp4";

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String mineSql = null;
            if (!TextUtils.isEmpty(MIME_TYPE)) {
                mineSql = MediaStore.Video.Media.MIME_TYPE + "='" + MIME_TYPE + "'";
            }
            // With the default maxLength the selection reads "mime_type='video/mp4' AND
            // duration<=60000".
            String selection = mineSql + (StringUtils.isEmpty(mineSql) ? " " : " AND ")
                    + MediaStore.Video.Media.DURATION + "<=" + maxLength;
            // Newest videos come first, ordered by date added.
            return new CursorLoader(mAppContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                    selection, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onVideosLoaded(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onVideosLoaded(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor clears the list, so the grid is refreshed with no videos.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<VideoInfo> temps = new ArrayList<VideoInfo>();
                do {
                    final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    File file = new File(path);
                    // Rows whose file no longer exists are skipped. In a do-while, continue jumps
                    // to the moveToNext condition, so the loop goes on.
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    VideoInfo video = new VideoInfo();

                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // One thumbnail query is made per video. When it finds no row, thumbPath stays
                    // empty and returnResult builds a thumbnail later.
                    Cursor thumbnailCursor = mAppContext.getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    if(thumbnailCursor != null && thumbnailCursor.moveToFirst()){
                        String thumbNailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        if(!TextUtils.isEmpty(thumbNailPath))
                            video.setThumbPath(thumbNailPath);
                    }
                    // Closed whether or not a row was found.
                    if (thumbnailCursor != null) {
                        try {
                            thumbnailCursor.close();
                        } catch (Exception ignored) {
                        }
                    }

                    video.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    video.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    video.setPath(path);
                    video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    video.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    video.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    temps.add(video);

                } while (cursor.moveToNext());

                // Rows are gathered into temps first, then the contents of videoList, the list
                // given to the adapter, are replaced in place.
                videoList.clear();
                videoList.addAll(temps);
            } else {
                videoList.clear();
            }
            setupAdapter();
        }
    };

    /**
     * The first call creates the adapter and its listener; later calls only notify it of new data.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new VideoGridAdapter(mAppContext, videoList, isShowShoot, 3);

            recyclerView.setAdapter(adapter);

            //添加点击事件
            adapter.setOnItemActionListener(new VideoGridAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(int position, VideoInfo video) {
                }

                @Override
                public void onAddClick(int position) {
                    // The add cell leads to recording, which starts in onPermissionsGranted once
                    // the camera and audio permissions are granted.
                    requestPermission(REQUEST_RECORD_PERMISSION);
                }

                @Override
                public void onItemSelected(int position, VideoInfo video) {
                    // Only onItemSelected picks a video; onItemClick does nothing.
                    onVideoChosen(video);
                }
            });
        } else
            adapter.notifyDataSetChanged();
    }

    private void requestPermission(int requestCode) {
        switch (requestCode) {
            case REQUEST_RECORD_PERMISSION:
                performCodeWithPermission("拍摄视频将需要相机和录音权限", requestCode, AppPermissions.RECORD_PERMISSIONS);
                break;
            case REQUEST_STORAGE_PERMISSION:
                performCodeWithPermission("应用将要访问你存储设备上的视频", requestCode, AppPermissions.STORAGE_PERMISSIONS);
                break;
        }
    }

    private void onVideoChosen(VideoInfo video){
        // Duration is checked before size. The division is integer, so a maxLength of 90000 shows
        // "1" minute.
        if(video.getDuration() > maxLength){
            showToast("只能选择" + maxLength/60000 + "分钟内的视频");
        } else if(maxSize > 0 && video.getSize() > maxSize){
            showToast("只能选择小于" + FileUtil.formatSize(maxSize) + "的视频");
        } else {
            if(isCompress){
                // The result arrives through VideoCompressCallback, which returns the compressed
                // VideoInfo instead of the picked one.
                compressor.compress(video, new VideoCompressCallback(this));
            } else {
                returnResult(video, true);
            }
        }
    }

    private void showCompressProgress(){
        showLoading("视频压缩中...", false);
    }

    /**
     * isSelected is true for picked or compressed videos and false for recorded ones.
     */
    private void returnResult(VideoInfo video, boolean isSelected){

        // Only a missing thumbnail triggers one made from the video file. If that fails, the video
        // is returned without a thumbnail.
        if(TextUtils.isEmpty(video.getThumbPath())){
            String thumbOut = null;
            try {
                String videoPath = video.getPath();
                Bitmap thumbBitmap = ImageUtils.compressBitmap(videoPath, 480, 800, 95);
                thumbOut = saveThumbnail(videoPath, thumbBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(thumbOut != null)
                video.setThumbPath(thumbOut);
        }

        video.setSelect(isSelected);

        ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
        videos.add(video);

        Intent data = new Intent();
        data.putExtra("extra.output.select.video", videos);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Swaps the extension for .jpg only when the last dot comes after the last slash: "/a/v.mp4"
     * becomes "/a/v.jpg", while "/a.b/v" becomes "/a.b/v.jpg". Returns null if saving fails.
     */
    private String saveThumbnail(String videoPath, Bitmap bmp) {
        int dot = videoPath.lastIndexOf('.');
        String base = dot > videoPath.lastIndexOf('/') ? videoPath.substring(0, dot) : videoPath;
        File out = new File(base + ".jpg");
        try {
            ImageUtils.saveBitmap(out.getPath(), bmp, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out.getPath();
    }

    /**
     * Static, with a weak reference, so a running compression does not keep the activity alive;
     * its callbacks are dropped once the activity is gone or finishing.
     */
    private static class VideoCompressCallback implements VideoCompressListener {

        private WeakReference<VideoSelectorsAct> activityRef;

        public VideoCompressCallback(VideoSelectorsAct activity){
            activityRef = new WeakReference<VideoSelectorsAct>(activity);
        }

        @Override
        public void onCompressStart() {
            VideoSelectorsAct activity = activityRef.get();
            if(activity != null && !activity.isFinishing()){
                activity.showCompressProgress();
            }
        }

        @Override
        public void onCompressFailed(String msg) {
            VideoSelectorsAct activity = activityRef.get();
            if(activity != null && !activity.isFinishing()){
                activity.hideLoading();
            }
        }

        @Override
        public void onCompressProgress(String progress) {

        }

        @Override
        public void onCompressSuccess(VideoInfo video) {
            VideoSelectorsAct activity = activityRef.get();
            if(activity != null && !activity.isFinishing()){
                activity.hideLoading();
                activity.returnResult(video, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 录制完成
            case 33:
                // A cancelled recording or missing data is ignored, and the list stays on screen.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String videoPath = data.getStringExtra("record_video_path");
                    String videoThumbPath = data.getStringExtra("record_video_thumbnail");
                    // Milliseconds, as sent by ShortVideoRecorderAct, where 0 means the duration
                    // could not be read.
                    int timeLen = data.getIntExtra("record_video_length", 0);

                    VideoInfo video = new VideoInfo();
                    video.setPath(videoPath);
                    video.setThumbPath(videoThumbPath);
                    video.setDuration(timeLen);

                    // The recorder already supplies a thumbnail path, so returnResult builds one
                    // only if that path is empty.
                    returnResult(video, false);
                }
                break;
        }
    }
}
