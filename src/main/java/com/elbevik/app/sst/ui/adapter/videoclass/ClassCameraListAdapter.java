/*
 * Binds LiveCameraInfo items to rows that show a camera snapshot, the camera name and a check
 * marker. The image display options are built once in the constructor and reused for every row's
 * image load.
 */
package com.elbevik.app.sst.ui.adapter.videoclass;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.e.ImageUtils;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;

import java.util.List;

public class ClassCameraListAdapter extends BaseListAdapter<LiveCameraInfo> {

    private DisplayImageOptions options;

    public ClassCameraListAdapter(Context context, List<LiveCameraInfo> dataList) {
        super(context, dataList);
        options = ImageUtils.h();
    }

    @Override
    public int getContentView(int position) {
        return 2130903237;
    }

    @Override
    public void onInitView(View view, int position) {
        LiveCameraInfo camera = getItem(position);
        ImageView imgView = get(view, R.id.img_camera);
        TextView cameraName = get(view, 2131100530);
        LinearLayout layCheck = get(view, R.id.layCheck);

        // Universal Image Loader fetches the snapshot URL into imgView in the background, using
        // the shared options.
        ImageLoader.getInstance().displayImage(camera.getVideoPicURL(), imgView, options);
        cameraName.setText(camera.getCameraName());
        // GONE rather than INVISIBLE frees the marker's space in the row. Setting it on every bind
        // stops a recycled row from keeping another camera's marker.
        layCheck.setVisibility(camera.isCheck() ? View.VISIBLE : View.GONE);
    }

}
