/*
 * Shows a grid of image URLs. When the list holds one image, its URL is loaded as given. With more
 * than one, each cell loads the URL returned by a_2.a(url, "") and tags the view, so a finished
 * load is applied only if the view still expects that URL.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.List;

public class ImageDisplayGridAdapter extends BaseAppAdapter<String> {

	public ImageDisplayGridAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_gridview_image_display;
	}

	@Override
	public void onInitView(View item, int position) {

		final ImageView imageView = get(item, R.id.image);

		String url = getItem(position);
		// This depends on the size of the whole list, not on the position, so every cell in a list
		// of two or more takes the tagged path.
		if (dataList.size() == 1) {
			ImageLoader.getInstance().displayImage(url,
					imageView, ImageOptionsUtil.optImageSmallNoLoading());
		} else {
			// The tag is set before the load starts. When a recycled view is later bound to
			// another cell, its tag changes, so the check in onLoadingComplete drops the stale
			// bitmap.
			imageView.setTag(com.elbevik.app.sst.common.e.a_2.a(url, ""));
			ImageLoader.getInstance().displayImage(com.elbevik.app.sst.common.e.a_2.a(url, ""),
					imageView, ImageOptionsUtil.optImageSmallNoLoading(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (imageUri.equals(imageView.getTag())) {
								imageView.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

}
