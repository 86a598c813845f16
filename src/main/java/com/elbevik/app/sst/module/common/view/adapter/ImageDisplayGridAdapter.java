/*
 * Shows a grid of photos from URL strings loaded through ImageLoader. A lone photo loads from its
 * own URL. With several photos, each cell loads the small variant from AppUtil.getImageForType. It
 * tags the ImageView with that URL and sets the finished bitmap only if the tag still matches. A
 * cell rebound to another photo while a load is running therefore does not show the older image.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 相片显示列表
 */
public class ImageDisplayGridAdapter extends BaseAppAdapter<String> {

    public ImageDisplayGridAdapter(Context context, List<String> photoUrl) {
        super(context, photoUrl);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_photo;
    }


    @Override
    public void onInitView(View view, final int position) {
        // The cast is on the result of get(view, id), looked up by the imageview id in
        // grid_item_photo.
        final ImageView picture = (ImageView) get(view, R.id.imageview);
        final String photoUrl = getItem(position);
        // A single photo is loaded from its URL as is. With several photos, the URL from
        // getImageForType(photoUrl, SMALL) is loaded instead.
        if (dataList.size() == 1) {
            ImageLoader.getInstance().displayImage(photoUrl, picture, ImageOptionsUtil.optImageSmallNoLoading());
        } else {
            // The tag records which URL this ImageView is currently meant to show;
            // onLoadingComplete compares against it.
            picture.setTag(AppUtil.getImageForType(photoUrl, ImageShowType.SMALL));
            ImageLoader.getInstance().displayImage(AppUtil.getImageForType(photoUrl, ImageShowType.SMALL), picture, ImageOptionsUtil.optImageSmallNoLoading(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                    // If the cell was bound to a different URL before this load finished, the tag
                    // no longer equals imageUrl and the bitmap is dropped; the failed and
                    // cancelled callbacks do nothing.
                    if (imageUrl.equals(picture.getTag())) {
                        picture.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
    }
}
