/*
 * Lets the user pick one MP4 from the device or record one, checks it against duration and size
 * limits, and can compress it. The file and its thumbnail are then copied into the cache directory
 * and returned as a one-item list. processLogic reads the extras and asks for storage permission;
 * once granted, the cursor loader fills videoList and refreshList shows it. A tap goes selectVideo
 * → compressor or handleSelection → VideoCompressTask → finishWithResult. Recording goes record
 * permission → CameraRecorderAct (request 33) → onActivityResult → finishWithResult. The async
 * helpers hold the activity only weakly.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.adapter.VideoListAdapter;
import com.elbevik.app.library.video.compress.CompressListener;
import com.elbevik.app.library.video.compress.CompressParams;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoSelectorsAct extends BaseActivity {
    /**
     * These codes serve both as permission request codes and as the switch keys in
     * requestPermission and onPermissionsGranted.
     */
    static final int REQUEST_RECORD = 1;
    static final int REQUEST_STORAGE = 2;

    /**
     * Intent extra keys written by the start methods and read in processLogic.
     */
    protected static final String EXTRA_MAX_SELECT_LENGTH = "extra.max.select.length";
    protected static final String EXTRA_MAX_RECORD_DURATION = "extra.max.record.duration";
    protected static final String EXTRA_MAX_SIZE = "extra.max.size";
    protected static final String EXTRA_CACHE_DIR = "extra.cache.dir";
    protected static final String EXTRA_IS_COMPRESS = "extra.isCompress";
    protected static final String EXTRA_IS_SHOW_SHOOT = "extra.isShowShoot";

    /**
     * 60 × 1000 = 60 000 ms, the default for both the selectable length and the recording length.
     */
    private static final int DEFAULT_DURATION_MS = 60 * 1000;
    /**
     * 15 × 1024 × 1024 = 15 728 640 bytes.
     */
    private static final long DEFAULT_MAX_SIZE_BYTES = 15 * 1024 * 1024;//15M
    /**
     * In bytes. A value of 0 or less turns off the size check in selectVideo, and processLogic
     * defaults to 0.
     */
    private long maxSize;
    /**
     * In ms. It limits both the MediaStore query and the check in selectVideo.
     */
    private long maxSelectLength;
    private long maxRecordDuration;
    private boolean isCompress;
    private boolean isShowShoot;
    /**
     * Joined directly with the file name in prepareVideo, so it needs a trailing separator:
     * "/cache/" gives "/cache/VD_12345.mp4".
     */
    private String cacheDir;

    protected View headLayout;
    protected View backView;
    protected TextView headTitleView;
    protected TextView okButton;

    private RecyclerView pictureRecycler;
    private VideoListAdapter adapter;
    private VideoCompressor videoCompressor;

    /**
     * The adapter gets this same list object, and loading refills it in place.
     */
    private ArrayList<VideoInfo> videoList = new ArrayList<>();

    public static void startFromActivity(Activity from,
                                         int requestCode,
                                         String cacheDir,
                                         long maxSize,
                                         long maxSelectLength,
                                         long maxRecordDuration,
                                         boolean isCompress,
                                         boolean isShowShoot) {
        Intent intent = new Intent(from, VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_SELECT_LENGTH, maxSelectLength);
        intent.putExtra(EXTRA_MAX_RECORD_DURATION, maxRecordDuration);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        // The result comes back to the calling activity's onActivityResult under requestCode.
        from.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment from,
                                         int requestCode,
                                         String cacheDir,
                                         long maxSize,
                                         long maxSelectLength,
                                         long maxRecordDuration,
                                         boolean isCompress,
                                         boolean isShowShoot) {
        Intent intent = new Intent(from.getActivity(), VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_SELECT_LENGTH, maxSelectLength);
        intent.putExtra(EXTRA_MAX_RECORD_DURATION, maxRecordDuration);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        // Started through the fragment, so the result goes to the fragment's onActivityResult.
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_act_video_selectors;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);

        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        headTitleView = findViewById(R.id.head_bar_title_view);
        okButton = findViewById(R.id.btn_ok);
        headTitleView.setText("选择视频");
        pictureRecycler = findViewById(R.id.picture_recycler);
        pictureRecycler.setHasFixedSize(true);
        // 3 columns with 2 dp spacing, matching the span count of the GridLayoutManager below.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, AppUtils.dp2px(this, 2f), false, null);
        pictureRecycler.addItemDecoration(decoration);
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        FastClickUtils.attach(pictureRecycler);
        // Asks the media scanner to rescan external storage before loading. Any exception is
        // ignored, so the page still opens.
        try {
            // 通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {

        }
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0);
        maxSelectLength = intent.getLongExtra(EXTRA_MAX_SELECT_LENGTH, DEFAULT_DURATION_MS);
        maxRecordDuration = intent.getLongExtra(EXTRA_MAX_RECORD_DURATION, DEFAULT_DURATION_MS);
        isCompress = intent.getBooleanExtra(EXTRA_IS_COMPRESS, false);
        isShowShoot = intent.getBooleanExtra(EXTRA_IS_SHOW_SHOOT, false);
        cacheDir = intent.getStringExtra(EXTRA_CACHE_DIR);
        // The only visibility change to this button in this class, so it stays hidden.
        okButton.setVisibility(View.INVISIBLE);
        // Without a cache directory the page closes at once. No permission is requested and the
        // loader never starts.
        if (TextUtils.isEmpty(cacheDir)) {
            showToast("参数[extra.cache.dir]错误");
            finish();
        } else {
            // The compressor is only obtained on this path, which is the one that can lead to
            // selectVideo.
            videoCompressor = VideoCompressor.getInstance();
            requestPermission(REQUEST_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoCompressor = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_STORAGE) {
            if (perms.size() == PermissionConstants.STORAGE_PERMISSIONS.length) {
                // Runs only when this callback grants every storage permission; a partial grant
                // does nothing here. restartLoader drops any earlier cursor and queries again.
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        } else if (requestCode == REQUEST_RECORD) {
            if (perms.size() == PermissionConstants.RECORD_VIDEO_PERMISSIONS.length) {
                // 33 is the request code that onActivityResult matches to read the recording.
                CameraRecorderAct.start(VideoSelectorsAct.this, 33, maxRecordDuration, cacheDir);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial is not asked again, as the system would refuse at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Asks again with the same code. A permanent denial is left alone.
            requestPermission(requestCode);
        }
    }

    private void refreshList() {
        // The adapter is created on the first load, even an empty one. Later loads only notify it,
        // because videoList was refilled in place.
        if (adapter == null) {
            adapter = new VideoListAdapter(mAppContext, videoList, isShowShoot, 3);
            pictureRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onCameraClick(int position) {
                    // Recording starts only after the record permissions arrive in
                    // onPermissionsGranted.
                    requestPermission(REQUEST_RECORD);
                }

                @Override
                public void onVideoClick(int position, VideoInfo video) {

                }

                @Override
                public void onVideoSelect(int position, VideoInfo video) {
                    selectVideo(video);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestPermission(int code) {
        // Codes other than REQUEST_STORAGE and REQUEST_RECORD are ignored.
        switch (code) {
            case REQUEST_STORAGE:
                performCodeWithPermission("应用将要访问你存储设备上的视频", code, PermissionConstants.STORAGE_PERMISSIONS);
                break;

            case REQUEST_RECORD:
                performCodeWithPermission("拍摄视频将需要相机和录音权限", code, PermissionConstants.RECORD_VIDEO_PERMISSIONS);
                break;
        }
    }

    private void selectVideo(VideoInfo video) {
        // The duration is checked first. The toast uses integer minutes, so 90 000 ms shows 1.
        if (video.getDuration() > maxSelectLength) {
            showToast("只能选择" + maxSelectLength / 60000 + "分钟内的视频");
        } else if (maxSize > 0 && video.getSize() > maxSize) {
            showToast("只能选择小于" + FileUtils.formatSize(maxSize) + "的视频");
        } else {
            if (isCompress) {
                CompressParams params = new CompressParams();
                params.setInputVideoInfo(video);
                params.setDestVideoDir(cacheDir);
                // When compression succeeds, the compressed video is returned directly. When it
                // fails, the original goes through the copy-and-thumbnail task.
                videoCompressor.compress(params, new CompressCallback(this, video));
            } else {
                handleSelection(video, true);
            }
        }
    }

    /**
     * With true, VideoCompressTask copies the file and prepares a thumbnail before finishing. With
     * false, the video is returned as it is. The select flag on the video is set to the same
     * boolean.
     */
    private void handleSelection(VideoInfo video, boolean checkCompress) {
        video.setSelect(checkCompress);
        if (checkCompress) {
            VideoCompressTask task = new VideoCompressTask(this, video, cacheDir);
            task.execute();
        } else {
            finishWithResult(video);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recorder's code 33 is handled. Cancelled or empty results are ignored.
        switch (requestCode) {
            case 33:
                if (data != null && resultCode == RESULT_OK) {
                    final String outputPath = data.getStringExtra("record_video_path");
                    final String outputThumbnail = data.getStringExtra("record_video_thumbnail");
                    // A missing length reads as 0.
                    final long outputLength = data.getLongExtra("record_video_length", 0);
                    VideoInfo video = new VideoInfo();
                    video.setPath(outputPath);
                    video.setThumbPath(outputThumbnail);
                    video.setDuration(outputLength);
                    // Passed with false, so the recording is returned without copying or thumbnail
                    // extraction.
                    handleSelection(video, false);
                }
                break;
        }
    }

    private void finishWithResult(VideoInfo video) {
        // Closes any loading dialog left open by compression or the copy task before the page
        // finishes.
        hideLoading();
        ArrayList<VideoInfo> dataList = new ArrayList<>();
        dataList.add(video);
        Intent intent = new Intent();
        // Always a single-item list, even though the key and type allow several videos.
        intent.putExtra("extra.output.select.video", dataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Built when the activity is constructed, but onCreateLoader reads maxSelectLength only when
     * the loader starts, which is after processLogic has set it.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        String[] THUMB_PROJECTION = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        // Only MP4 rows are listed.
        String MIME_TYPE = "video/mp4";

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            onVideosLoaded(loader, cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection = null;
            if (!TextUtils.isEmpty(MIME_TYPE)) {
                selection = MediaStore.Video.Media.MIME_TYPE + "='" + MIME_TYPE + "'";
            }
            // With the 60 000 ms default, the filter reads "mime_type='video/mp4' AND
            // duration<=60000".
            selection = selection + (TextUtils.isEmpty(selection) ? " " : " AND ") + MediaStore.Video.Media.DURATION + "<=" + maxSelectLength;
            // Newest videos come first.
            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
            return new CursorLoader(mAppContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, selection, null, sortOrder);
        }

        public void onVideosLoaded(Loader<Cursor> loader, Cursor videosCursor) {
            // A null or empty cursor leaves videoList as it was, but refreshList still runs so the
            // adapter gets created.
            if (null != videosCursor && videosCursor.moveToFirst()) {
                final List<VideoInfo> videos = new ArrayList<>();
                do {
                    String videoPath = videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    File videoFile = new File(videoPath);
                    // Rows whose file is no longer on disk are skipped.
                    if (null != videoFile && videoFile.exists()) {
                        VideoInfo video = new VideoInfo();
                        int videoId = videosCursor.getInt(videosCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // Runs one thumbnail query per video and keeps the first row's non-empty
                        // path. Videos without one are given a thumbnail later in prepareVideo.
                        Cursor thumbCursor = mAppContext.getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                THUMB_PROJECTION,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                                null, null);

                        if (null != thumbCursor && thumbCursor.moveToFirst()) {
                            String path = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            if (!TextUtils.isEmpty(path)) {
                                video.setThumbPath(path);
                            }
                        }
                        if (null != thumbCursor) {
                            // Each thumbnail cursor is closed inside the loop, and errors on close
                            // are ignored.
                            try {
                                thumbCursor.close();
                            } catch (Exception e) {
                            }
                        }
                        // MediaStore gives the size in bytes and the duration in ms, the same
                        // units selectVideo compares against.
                        video.setSize(videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        video.setDuration(videosCursor.getLong(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        video.setPath(videoPath);
                        video.setTitle(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                        video.setDisplayName(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        video.setMimeType(videosCursor.getString(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                        videos.add(video);
                    }
                } while (videosCursor.moveToNext());
                // The list is replaced only after the whole cursor has been read.
                videoList.clear();
                videoList.addAll(videos);
            }
            refreshList();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * 视频压缩
     */
    private static class CompressCallback implements CompressListener {
        /**
         * Each callback first checks that the activity still exists and is not finishing, so a
         * closed page is never touched.
         */
        private WeakReference<VideoSelectorsAct> activityRef;
        /**
         * The uncompressed input, kept so onFailure can fall back to it.
         */
        private VideoInfo video;

        public CompressCallback(final VideoSelectorsAct activity, VideoInfo video) {
            activityRef = new WeakReference<>(activity);
            this.video = video;
        }

        @Override
        public void onStart() {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showLoading("视频压缩中...", false);
            }
        }

        @Override
        public void onSuccess(VideoInfo video) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
                // The compressed video is passed with false, so it skips the copy task.
                activity.handleSelection(video, false);
            }
        }

        @Override
        public void onFailure(String message) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
                // On failure the original video goes through the copy-and-thumbnail task instead.
                activity.handleSelection(video, true);
            }
        }

        @Override
        public void onProgress(int progress) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // For example, progress 45 shows "视频压缩中...45%"; the %% prints a literal percent
                // sign.
                activity.showLoading(String.format("视频压缩中...%d%%", progress), false);
            }
        }
    }

    /**
     * Copies a picked video into the cache directory if it is stored elsewhere, makes sure it has
     * a thumbnail there, and returns it. onPreExecute shows the loading dialog and
     * finishWithResult hides it.
     */
    private static class VideoCompressTask extends AsyncTask<Void, Void, VideoInfo> {
        private WeakReference<VideoSelectorsAct> activityRef;
        private VideoInfo video;
        private String videoDir;

        public VideoCompressTask(final VideoSelectorsAct activity, VideoInfo video, String videoDir) {
            activityRef = new WeakReference<>(activity);
            this.video = video;
            this.videoDir = videoDir;
        }

        @Override
        protected void onPreExecute() {
            VideoSelectorsAct activity = activityRef.get();
            // Unlike CompressCallback, this does not check isFinishing.
            if (activity != null) {
                activity.showLoading("处理中...", false);
            }
        }

        @Override
        protected VideoInfo doInBackground(Void... voids) {
            return prepareVideo(voids);
        }

        @Override
        protected void onPostExecute(VideoInfo video) {
            deliverResult(video);
        }

        /**
         * Saves a frame from getFrameAtTime as the thumbnail and reads the duration and file size.
         * An IllegalArgumentException or RuntimeException, such as an unreadable file or a
         * duration that is missing or not a number, makes it return null. An IOException is not
         * caught and reaches the catch in prepareVideo.
         */
        public synchronized VideoInfo extractThumbnail(String videoPath, String imagePath) throws IOException {
            VideoInfo video = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                Bitmap bitmap = retriever.getFrameAtTime();
                int durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                ImageUtils.saveBitmap(imagePath, bitmap, 100);
                video = new VideoInfo();
                video.setPath(videoPath);
                video.setThumbPath(imagePath);
                video.setDuration(durationMs);
                video.setSize(FileUtils.getFileSize(videoPath));
            } catch (IllegalArgumentException ex) {
            } catch (RuntimeException ex) {
            } finally {
                try {
                    // Release happens in finally on every path, and errors while releasing are
                    // ignored.
                    retriever.release();
                } catch (RuntimeException ex) {
                }
            }
            return video;
        }

        protected VideoInfo prepareVideo(Void... params) {
            if (video != null) {
                try {
                    // The copy is skipped when the path already lies under videoDir. The new name
                    // is the current time in ms plus the original extension, e.g. /sdcard/a.mp4
                    // becomes videoDir + "VD_12345.mp4".
                    if (!TextUtils.isEmpty(video.getPath()) && !video.getPath().contains(videoDir)) {
                        String video_name = System.currentTimeMillis() + "." + FileUtils.getExtension(video.getPath());
                        String video_path = videoDir + "VD_" + video_name;
                        FileUtils.copyFile(video.getPath(), video_path);
                        video.setPath(video_path);
                    }
                    boolean isThumbNail = !TextUtils.isEmpty(video.getThumbPath());
                    boolean isExist = isThumbNail && new File(video.getThumbPath()).exists();
                    // A new thumbnail is made when there is no thumbnail path or the file is gone.
                    if (!isThumbNail || !isExist) {
                        // Strips only the last extension, because [^./]* cannot cross a dot or a
                        // slash: ".../VD_12345.mp4" becomes ".../VD_12345.jpg".
                        String thumb_name = video.getPath().replaceFirst("\\.[^./]*$", "") + ".jpg";
                        VideoInfo thumbVideo = extractThumbnail(video.getPath(), thumb_name);
                        // If extraction fails, the earlier thumbnail, duration and size are kept.
                        if (thumbVideo != null) {
                            video.setThumbPath(thumbVideo.getThumbPath());
                            video.setDuration(thumbVideo.getDuration());
                            video.setSize(thumbVideo.getSize());
                        }
                    } else if (!TextUtils.isEmpty(video.getThumbPath()) && !video.getThumbPath().contains(videoDir)) {
                        String thumb_name = video.getPath().replaceFirst("\\.[^./]*$", "") + ".jpg";
                        FileUtils.copyFile(video.getThumbPath(), thumb_name);
                        video.setThumbPath(thumb_name);
                    }
                } catch (Exception e) {
                    // A failure is only logged, and the video is returned as far as it got. Its
                    // path changes only after a copy succeeds.
                    e.printStackTrace();
                }
            }
            return video;
        }

        protected void deliverResult(VideoInfo video) {
            // If the activity has been collected, no result is set and the page is left as it is.
            VideoSelectorsAct activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                activity.finishWithResult(video);
            }
        }
    }
}
