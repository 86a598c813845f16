/*
 * Binds LiveCameraInfo items to rows holding a camera name and a checkbox that mirrors the item's
 * check flag.
 */
package com.elbevik.app.sst.ui.adapter.videoclass;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.e.ViewUtils;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;

import java.util.List;

public class LiveCamerasAdapter extends BaseListAdapter<LiveCameraInfo> {

    public LiveCamerasAdapter(Context context, List<LiveCameraInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return 2130903271;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView cameraName = get(view, 2131100592);
        CheckBox checkCamera = get(view, R.id.checkCamera);

        // context must be the AppContext application object, or this cast throws
        // ClassCastException on every bind.
        ViewUtils.a((AppContext) context, checkCamera);

        LiveCameraInfo camera = dataList.get(position);
        // Set on every bind so that a recycled row shows this camera's flag rather than the
        // previous one's.
        checkCamera.setChecked(camera.isCheck());
        cameraName.setText(camera.getCameraName());
    }
}
