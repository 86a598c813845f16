/*
 * Shows live cameras as a checkable list. Each row holds the camera name and a skinned checkbox
 * whose state mirrors the camera's check flag.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;

import java.util.List;

public class LiveCamerasAdapter extends BaseAppAdapter<LiveCameraInfo> {

    public LiveCamerasAdapter(Context context, List<LiveCameraInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_live_cameras;
    }

    @Override
    public void onInitView(View ciew, int position) {
        TextView camerasName = get(ciew, R.id.tv_camerasName);
        CheckBox cbCameras = get(ciew, R.id.cb_cameras);
        // The skinned checkbox drawable is applied as drawableLeft on every bind, so a reused row
        // view also carries the current skin.
        AppUtil.setTextViewSkin("drawableLeft", cbCameras, R.drawable.public_checkbox_bg);
        LiveCameraInfo info = dataList.get(position);
        // The checked state is written on every bind, so a recycled row never keeps the state of
        // the camera it showed before.
        cbCameras.setChecked(info.isCheck());
        camerasName.setText(info.getCameraName());

    }


}
