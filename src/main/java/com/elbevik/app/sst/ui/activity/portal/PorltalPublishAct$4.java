package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.android.common.listener.OnSyncFileListener;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class PorltalPublishAct$4 extends OnSyncFileListener<String> {
    final PorltalPublishAct activity;

    PorltalPublishAct$4(PorltalPublishAct activity) {
            this.activity = activity;
        }

    @Override
    public void onStart() {
            activity.showLoading(activity.getString(R.string.publishing));
        }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
            // Example: 512 of 2048 bytes gives 25.
            int percentage = (int) (((float) current / (float) total) * 100);
            activity.showLoading("发送中" + percentage + "%");
        }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                // If the response cannot be read, uploadImages becomes empty and publishing is
                // stopped.
                JSONObject json = JSONObject.parseObject(responseInfo.result);
                activity.uploadImages = json.getString("Value");
                if (activity.uploadImages == null) {
                    activity.uploadImages = "";
                    onFailure(null, null);
                    return;
                }
            } catch (Exception e) {
                activity.uploadImages = "";
                onFailure(null, null);
                return;
            }
            activity.syncPublish();
        }

    @Override
    public void onFailure(HttpException error, String msg) {
            // After an upload failure the post is not published.
            activity.hideLoading();
            activity.showToast(activity.getString(R.string.publish_fall));
        }
}
