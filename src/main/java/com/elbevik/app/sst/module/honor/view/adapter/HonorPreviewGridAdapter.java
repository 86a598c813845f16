/*
 * Backs a grid of image previews built from a list of strings that are web URLs or local paths,
 * optionally led by an add tile. When showAdd is set, the count grows by one and each later
 * position shifts back one into imageUrls; getCount, getItem and getView apply the same offset.
 * Two view types keep position 0 apart from the rest. Images load through the shared ImageLoader
 * with options fixed at construction.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HonorPreviewGridAdapter extends BaseAdapter {

	private List<String> imageUrls = new ArrayList<String>();

	private boolean showAdd;

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private LayoutInflater mInflater = null;

	/**
	 * Keeps the caller's list reference instead of a copy, so the initial empty list on the field
	 * is replaced, and later changes to that list show up after notifyDataSetChanged.
	 */
	public HonorPreviewGridAdapter(Context context, List<String> images, boolean showAdd) {
		mInflater = LayoutInflater.from(context);
		this.imageUrls = images;
		this.showAdd = showAdd;
		mImageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.optImageSmallUncompressed();
	}

	@Override
	public int getCount() {
		// Example: three URLs with showAdd give a count of 4, positions 0 to 3, where positions 1
		// to 3 map to imageUrls 0 to 2.
		if (showAdd) {
			return imageUrls.size() + 1;
		} else {
			return imageUrls.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// With showAdd, position 0 maps to no item and position n maps to imageUrls[n - 1].
		if (showAdd && position == 0) {
			return null;
		} else {
			return imageUrls.get(showAdd ? position - 1 : position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 always has its own type, so a recycled view handed back for a position was
		// inflated with the same layout that position would choose below.
		return position==0? 0:1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the item layout has a delete icon, so ivDel stays null in holders made for
			// position 0.
			if (position == 0) {
				convertView = mInflater.inflate(R.layout.grid_item_image_preview_blank, null);
			} else {
				convertView = mInflater.inflate(R.layout.grid_item_image_preview, null);
				holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			}
			holder.mImageView = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0 && showAdd) {
			holder.mImageView.setBackgroundResource(R.drawable.btn_files_add);
		} else {
			int imgIndex = showAdd ? position - 1 : position;
			String imgPath = imageUrls.get(imgIndex);
			if(!imgPath.startsWith("http://") && !imgPath.startsWith("https://")){
            	imgPath="file://"+imgPath;
            }
			mImageLoader.displayImage(imgPath, holder.mImageView, options);
		}
		
		// The delete icon is hidden on every image tile, so this grid is preview-only.
		if (holder.ivDel!=null) {
			holder.ivDel.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView mImageView;
		ImageView ivDel;
	}
}
