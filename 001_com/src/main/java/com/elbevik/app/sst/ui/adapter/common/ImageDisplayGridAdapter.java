package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b;
import com.a.a.b.g_2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.a_2;
import com.elbevik.app.sst.common.e.u_2;

import java.util.List;

public class ImageDisplayGridAdapter extends a_2<String> {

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
		if (dataList.size() == 1) {
			g_2.a().a(url,
					imageView, u_2.h());
		} else {
			imageView.setTag(com.elbevik.app.sst.common.e.a_2.a(url, ""));
			g_2.a().a(com.elbevik.app.sst.common.e.a_2.a(url, ""),
					imageView, u_2.h(),
					new com.a.a.b.f.a_2() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								b failReason) {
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
