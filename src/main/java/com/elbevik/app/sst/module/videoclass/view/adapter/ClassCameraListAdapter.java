/*
 * Shows one row per live camera, with its poster image and name. A row for a camera whose check
 * flag is set also shows a "playing" overlay.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassCameraListAdapter extends BaseAppAdapter<LiveCameraInfo> {

    /**
     * Built once in the constructor and reused for every row, so the image options are not rebuilt
     * on each bind.
     */
    private DisplayImageOptions options;

    public ClassCameraListAdapter(Context context, List<LiveCameraInfo> dataList) {
        super(context, dataList);
        options = ImageOptionsUtil.optImageSmallNoLoading();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_class_camera;
    }


    @Override
    public void onInitView(View ciew, int position) {
        LiveCameraInfo liveCameraInfo = getItem(position);
        ImageView imgPic = get(ciew, R.id.iv_camera_poster);
        TextView textView = get(ciew, R.id.tv_camera_name);
        LinearLayout lyShadow = get(ciew, R.id.ly_item_playing);

        // The poster loads asynchronously through the Universal Image Loader singleton, using the
        // small no-loading-placeholder options.
        ImageLoader.getInstance().displayImage(liveCameraInfo.getVideoPicURL(), imgPic, options);
        textView.setText(liveCameraInfo.getCameraName());
        // GONE rather than INVISIBLE, so unchecked rows keep no space for the overlay; only
        // checked cameras show it.
        lyShadow.setVisibility(liveCameraInfo.isCheck() ? View.VISIBLE : View.GONE);

    }


}
