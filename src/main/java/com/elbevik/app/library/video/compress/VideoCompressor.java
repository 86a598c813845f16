/*
 * A single shared instance copies a source video into a destination folder under a new timestamped
 * name. It then reads the copy's length and first frame and returns a new VideoInfo with the path,
 * size, duration and a JPEG thumbnail. The listener form runs this on a single-thread executor and
 * posts progress, success or failure to the main thread; the other form runs in the caller's
 * thread. compressLock keeps runs from overlapping, and progress is reported only at 0 and 100.
 * init creates the editor and executor when they are missing; after release, the next compress
 * call creates them again.
 */
package com.elbevik.app.library.video.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.video.model.VideoInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts a video into the destination folder ready to send, with a thumbnail of its first frame, its
 * length and size. The video editor it runs through is a stand-in that can't re-encode, so the
 * video keeps its own encoding. One compression runs at a time.
 */
public class VideoCompressor {

    private static final VideoCompressor INSTANCE = new VideoCompressor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until init runs and again after release.
     */
    private ExecutorService executor;

    private VideoEditor editor;

    private final Object compressLock = new Object();

    public static VideoCompressor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (editor == null) {
            editor = new VideoEditor();
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void release() {
        if (executor != null) {
            // shutdownNow drops queued runs and interrupts the running one, so their listeners may
            // get no result.
            executor.shutdownNow();
            executor = null;
        }
        editor = null;
    }

    /**
     * Compresses in the background; the listener hears of it on the main thread.
     */
    public void compress(final CompressParams params, final CompressListener listener) {
        init(null);
        // onStart runs at once on the calling thread, before the job is queued.
        listener.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CompressProgressHandler progress = new CompressProgressHandler();
                progress.setOnProgessListener(new com.lansosdk.videoeditor.onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, final int percent) {
                        // Progress is reported on the worker thread; posting it through the same
                        // Handler as the result keeps progress and result in order on the main
                        // thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                });
                try {
                    final VideoInfo result = compress(progress, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Compresses in the caller's thread, telling progress of it; the result's path and thumbnail
     * lie in the destination folder.
     */
    public VideoInfo compress(CompressProgressHandler progress, CompressParams params) throws IOException {
        // The lock is held for the whole copy and metadata read, so a second caller waits until
        // the first is done.
        synchronized (compressLock) {
            return compressLocked(progress, params);
        }
    }

    private VideoInfo compressLocked(CompressProgressHandler progress, CompressParams params) throws IOException {
        VideoInfo source = params.getInputVideoInfo();
        // Rejects a null record, an empty path, or a path that is not a regular file, before any
        // folder is created.
        if (source == null || TextUtils.isEmpty(source.getPath()) || !new File(source.getPath()).isFile()) {
            throw new IOException("no video to compress");
        }
        File dir = new File(params.getDestVideoDir());
        dir.mkdirs();
        // The video and its thumbnail share this base name and differ only in extension.
        String name = "VD_" + System.currentTimeMillis();
        String extension = FileUtils.getExtension(source.getPath());
        // Keeps the source's extension; an empty extension falls back to ".mp4".
        File dest = new File(dir, name + (TextUtils.isEmpty(extension) ? ".mp4" : "." + extension));
        progress.onProgress(editor, 0);
        if (!FileUtils.copyFile(source.getPath(), dest.getPath())) {
            throw new IOException("can't write " + dest);
        }
        // Starts from the source's duration and thumbnail, which are replaced only when the copy
        // can be read.
        VideoInfo result = new VideoInfo();
        result.setPath(dest.getPath());
        result.setSize(dest.length());
        result.setDuration(source.getDuration());
        result.setThumbPath(source.getThumbPath());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(dest.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The metadata holds milliseconds as text, so "12345" becomes 12345.
                result.setDuration(Long.parseLong(duration));
            }
            Bitmap frame = retriever.getFrameAtTime();
            File thumb = new File(dir, name + ".jpg");
            // Saved at quality 90; the thumbnail path changes only when a frame was decoded and
            // the save succeeded.
            if (frame != null && ImageUtils.saveBitmap(thumb.getPath(), frame, 90)) {
                result.setThumbPath(thumb.getPath());
            }
        } catch (RuntimeException e) {
            // An unreadable video keeps the length and thumbnail it came with.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
                // Nothing more to free.
            }
        }
        progress.onProgress(editor, 100);
        return result;
    }
}
