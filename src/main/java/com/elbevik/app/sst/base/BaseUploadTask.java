/*
 * Background task that turns image, video and audio paths into a name-to-file map and uploads it
 * through AppApiCenter. onPreExecute calls the listener's onStart on the main thread.
 * doInBackground compresses each existing image, adds an existing video and audio file, starts the
 * upload and adds the returned handler to the set the caller passed in. The task reports nothing
 * itself after onStart, and further callbacks depend on what AppApiCenter.upload does with the
 * listener.
 */
package com.elbevik.app.sst.base;

import android.os.AsyncTask;

import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BaseUploadTask extends AsyncTask<Void, Long, Void> {
    
    private Context mContext;
    /**
     * Set owned by the calling fragment; when it is null, the upload still runs but its handler is
     * not recorded.
     */
    private HashSet<HttpHandler<String>> httpHandlers;
    private OnSyncFileListener<String> mListener;
    private List<String> imageUrls;
    private String videoPath;
    private String audioPath;
    private UploadType uploadType;
    private String schoolCode;
    private String userCode;

    public BaseUploadTask(HashSet<HttpHandler<String>> httpHandlers, Context mContext,
            UploadType uploadType, List<String> imageUrls, String videoPath, String audioPath,
            String schoolCode, String userCode,
            OnSyncFileListener<String> mListener) {
        super();
        this.httpHandlers = httpHandlers;
        this.mContext = mContext;
        this.imageUrls = imageUrls;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.uploadType = uploadType;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.mListener = mListener;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    
    @Override
    protected Void doInBackground(Void... params) {
        HashMap<String, File> files = new HashMap<String,File>();
        if (imageUrls != null && imageUrls.size() > 0) {
            File file;
            // The index advances for every path, even missing ones, so keys follow list positions:
            // paths [a, missing, c] give image0 and image2.
            int index = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                file = new File(imageUrls.get(i));
                if (file.exists()) {
                    // The compressed file returned by AppUtil is what gets uploaded, not the
                    // original path.
                    file = AppUtil.compressAppImage(mContext, file.getPath());
                    files.put("image"+(index), file);
                }
                index++;
            }
        }
        
        // Empty paths and files that do not exist are left out; if nothing exists, an empty map is
        // still passed to upload.
        if (!StringUtils.isEmpty(videoPath)) {
            File file =  new File(videoPath);
            if (file.exists()) {
                files.put("videoFile", file);
            }
        }
        
        if (!StringUtils.isEmpty(audioPath)) {
            File file =  new File(audioPath);
            if (file.exists()) {
                files.put("audioFile", file);
            }
        }
        
        AppApiCenter mApiCenter = new AppApiCenter(mContext);
        HttpHandler<String> httpHandler = mApiCenter.upload(uploadType, files, schoolCode, userCode, mListener);
        
        if (httpHandlers != null) {
            // The set is modified from this background thread, not the main thread.
            httpHandlers.add(httpHandler);
        }
        return null;
    }

}
