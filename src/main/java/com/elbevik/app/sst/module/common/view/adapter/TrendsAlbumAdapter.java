/*
 * Shows album pictures in a grid. Each item string is turned into an image URL by
 * AppUtil.getImageForType with type "p" and loaded through Universal Image Loader with small-image
 * options. Every cell is set to a height of one quarter of the screen width.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrendsAlbumAdapter extends BaseAppAdapter<String> {

	public TrendsAlbumAdapter(Context context, List<String> list) {
		super(context, list);

	}

	@Override
	public int getContentView(int position) {
		return R.layout.grid_item_trends_album;
	}

	@Override
	public void onInitView(View view, int position) {
		ImageView picture = get(view, R.id.imageview);

		// The context must be an Activity, or this cast throws. The division is integer, so a
		// 1080-pixel-wide screen gives cells 270 pixels tall, while the width fills the column.
		int size = AppUtils.getScreenWidth((Activity) context)  / 4;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, size);
		picture.setLayoutParams(params);
		String url = AppUtil.getImageForType(getItem(position),"p");
		ImageLoader.getInstance().displayImage(url, picture,
				ImageOptionsUtil.optImageSmallNoLoading());
	}
}
