/*
 * Portal API wrapper where every method passes its arguments straight to apiCenter2 for an
 * asynchronous GET, a form POST, a POST with files, or an upload. Results come back through the
 * listener the caller supplies. publishFile is the only method that returns its HttpHandler, which
 * the caller can keep, for example to cancel the upload.
 */
package com.elbevik.app.sst.module.portal.manager;

import android.content.Context;

import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.Map;

public class PortalApi extends BaseAppApi {

    public PortalApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Relies on BaseAppApi's no-argument constructor and passes no api center.
     */
    public PortalApi() {
    }

    public void getSchoolMessage(Context mAppContext, int requestType,
                                 OnSyncListener onSyncListener, String apiURL) {
        apiCenter2.asyncGet(mAppContext, requestType, onSyncListener, apiURL);
    }

    /**
     * Sends text fields and files together in one POST.
     */
    public void publishSchoolPhotos(Context mAppContext, OnSyncListener mSyncListener,
                                    int requestType, String apiURL, Map<String, String> params, Map<String, File> files) {
        apiCenter2.asyncPost(mAppContext, mSyncListener, requestType, apiURL, params, files);
    }

    public void publishContent(Context mAppContext, OnSyncListener mSyncListener,
                               int requestType, String apiURL, Map<String, String> paramMap) {
        apiCenter2.asyncPost(mAppContext, mSyncListener, requestType, apiURL, paramMap);
    }

    /**
     * Returns the handler so the caller can keep a reference to the running upload.
     */
    public HttpHandler<String> publishFile(Context mAppContext, OnSyncFileListener<String> mSyncListener,
                                           final String apiURL, boolean multipart, Map<String, File> files) {
        return apiCenter2.asyncUpload(mAppContext, mSyncListener, apiURL, multipart, files);
    }
}
