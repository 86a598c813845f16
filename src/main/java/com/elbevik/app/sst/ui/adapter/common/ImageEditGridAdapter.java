/*
 * Shows an editable grid of picked images, with an extra "add" cell at the end while fewer than
 * maxCount images are present. Deleting asks for confirmation, removes the URL from imageUrls (the
 * list passed to the constructor) and redraws. getView inflates a new cell on every call and
 * ignores convertView, so no views are reused.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class ImageEditGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * This initial list is replaced by the constructor argument.
	 */
	List<String> imageUrls = new ArrayList<String>();
	private LayoutInflater mInflater = null;
	private g_2 mImageLoader;
	private DisplayImageOptions options;
	private int maxCount;
	/**
	 * When true, each cell is a square one fifth of k.a's result for the context, so the context
	 * must then be an Activity.
	 */
	private boolean isCalculateWidth;

	public ImageEditGridAdapter(Context context, List<String> imageUrls, int maxCount, boolean isCalculateWidth) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.imageUrls = imageUrls;
		this.maxCount = maxCount;
		this.isCalculateWidth = isCalculateWidth;

		mImageLoader = ImageLoader.getInstance();
		options = u_2.k();
	}

	@Override
	public int getCount() {
		// With maxCount 9 and 3 images there are 4 cells, the last being the add cell. With 9
		// images there are 9 cells.
		return (imageUrls.size() < maxCount ? imageUrls.size() + 1 : imageUrls.size());

	}

	@Override
	public Object getItem(int position) {
		// The add cell's position equals imageUrls.size(), so getItem must not be called for it.
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = mInflater.inflate(R.layout.item_gridview_image_edit, null);
		ImageView picave = (ImageView) view.findViewById(R.id.image);
		ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);
		
		if (isCalculateWidth){
			int widhthAndHeight = k.a((Activity) context) / 5;
			view.setLayoutParams(new AbsListView.LayoutParams(widhthAndHeight, widhthAndHeight));
		}

		// While under the limit, the cell at index size() is the add cell and hides its delete
		// icon.
		if (imageUrls.size() < maxCount) {
			if (position == imageUrls.size()) {
				picave.setBackgroundResource(R.drawable.icon_addbg);
				imgDelete.setVisibility(View.GONE);
			} else {
				String url = imageUrls.get(position);
				if(!StringUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
					url = "file://" + url;
				}
				mImageLoader.a(url, picave, options);
				imgDelete.setVisibility(View.VISIBLE);
			}
		} else {
			// At the limit there is no add cell, and the delete icon's visibility is not set here.
			String url = imageUrls.get(position);
			if(!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "file://" + url;
			}
			mImageLoader.a(url, picave, options);
		}
		
		// onSure removes the position captured when the cell was bound. The grid is redrawn only
		// if the removed URL is non-empty.
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.doubleButtonDialog(context, "", "是否确定删除", new OnDialogListener() {
					@Override
					public void onSure() {
						if (imageUrls.size() > 0) {
							String tempImageUrl = imageUrls.remove(position);
							if (!StringUtils.isEmpty(tempImageUrl)) {
								notifyDataSetChanged();
							}
						}
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
		});
		return view;
	}
}
