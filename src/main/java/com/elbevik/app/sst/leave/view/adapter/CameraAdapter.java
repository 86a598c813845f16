/*
 * Fills each row of a camera list from a LiveCameraInfo: a poster image loaded through ImageLoader
 * with small-image options, the camera name, and a playing indicator. The base adapter takes the
 * row layout from getContentView and calls onInitView for each row, where get looks up child views
 * by id.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;

import java.util.List;

public class CameraAdapter extends BaseAppListAdapter<LiveCameraInfo> {
    public CameraAdapter(Context context, List<LiveCameraInfo> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.leave_list_item_class_camera;
    }

    @Override
    public void onInitView(View view, int position) {
        LiveCameraInfo liveCameraInfo = getItem(position);
        ImageView posterView = get(view, R.id.iv_camera_poster);
        TextView nameView = get(view, R.id.tv_camera_name);
        LinearLayout playingLayout = get(view, R.id.ly_item_playing);

        ImageLoader.displayImage(context, liveCameraInfo.getVideoPicURL(), posterView, GlideOptions.getSmallOptions());
        nameView.setText(liveCameraInfo.getCameraName());
        // The playing marker shows only on cameras whose check flag is set. GONE rather than
        // INVISIBLE lets unchecked rows give up its space.
        playingLayout.setVisibility(liveCameraInfo.isCheck() ? View.VISIBLE : View.GONE);
    }
}
