/*
 * Binds each SchoolPhoto in the list to a grid cell and fills the cell's image view asynchronously
 * through the shared ImageLoader singleton. Each bind tags the view with its photo URL, and the
 * load callback checks that tag before it sets the bitmap.
 */
package com.elbevik.app.sst.module.portal.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.portal.SchoolPhoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Grid of school photo thumbnails.
 */
public class SchoolPhotoAdapter extends BaseAppAdapter<SchoolPhoto> {

    private DisplayImageOptions options;

    public SchoolPhotoAdapter(Context context, List<SchoolPhoto> dataList) {
        super(context, dataList);
        // Display options are built once and shared by every cell.
        options = ImageOptionsUtil.optImageSmallNoLoading();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_school_photo;
    }

    @Override
    public void onInitView(View view, int position) {
        final ImageView mImageview = (ImageView) get(view, R.id.child_image);

        // Reads dataList directly by position, so position must lie within its bounds.
        SchoolPhoto schoolPhoto = dataList.get(position);
        String imageURI = schoolPhoto.getImageUrl();
        // The tag is set before loading starts so onLoadingComplete can tell whether this view has
        // since been rebound to another photo. Only a bitmap for the matching URL is applied.
        mImageview.setTag(imageURI);
        ImageLoader.getInstance().displayImage(imageURI, mImageview, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    // Failures and cancellations are ignored here, so the view keeps whatever the
                    // loader and the options leave in it.
                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUrl, View view,
                                                  Bitmap loadedImage) {
                        // For example, a cell bound to URL A is reused for URL B before A
                        // finishes. Its tag is now B, so A's bitmap is dropped and only B's bitmap
                        // is shown.
                        if (imageUrl.equals(mImageview.getTag())) {
                            mImageview.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }
                });

    }
}
