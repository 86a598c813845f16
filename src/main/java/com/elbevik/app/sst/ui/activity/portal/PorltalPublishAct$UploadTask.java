package com.elbevik.app.sst.ui.activity.portal;

import android.os.AsyncTask;

import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.app.sst.common.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.lidroid.xutils.http.HttpHandler;

class PorltalPublishAct$UploadTask extends AsyncTask<Void, Long, Void> {
    final PorltalPublishAct activity;
    private List<String> imageUrls;
    private OnSyncFileListener<String> mListener;

    /**
     * Stores the caller's list itself, not a copy, so changes the activity makes to it are seen
     * here.
     */
    public PorltalPublishAct$UploadTask(PorltalPublishAct act, List imageUrls, OnSyncFileListener listener) {
        activity = act;
        this.imageUrls = imageUrls;
        this.mListener = listener;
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
        HashMap<String, File> fileMap = new HashMap<>();
        if (imageUrls != null && imageUrls.size() > 0) {
            int j = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                File addfile = new File(imageUrls.get(i));
                if (addfile.exists()) {
                    File compressFile = AppUtil.compressAppImage(activity.mAppContext, addfile.getPath());
                    fileMap.put("image" + j, compressFile);
                }
                // j advances for missing files too, so keys keep their list positions. With the
                // second of three files missing, image0 and image2 are sent.
                j++;
            }
        }
        // The request is made even when no file existed and fileMap is empty.
        String url = activity.apiRoot + "/Manage/Wap/TranFile";
        HttpHandler<String> httpHandler = ApiCenter.getApiCenter().asyncUpload(activity.mAppContext, mListener, url, true, fileMap);
        // The returned handler is kept in the activity's httpHandlers.
        activity.httpHandlers.add(httpHandler);
        return null;
    }
}
