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

import com.a.a.b.d_2;
import com.a.a.b.g_2;
import com.elbevik.android.common.a.b;
import com.elbevik.android.common.c.k;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.e.g;
import com.elbevik.app.sst.common.e.u_2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class ImageEditGridAdapter extends BaseAdapter {
	Context context;
	List<String> imageUrls = new ArrayList<String>();
	private LayoutInflater mInflater = null;
	private g_2 mImageLoader;
	private d_2 options;
	private int maxCount;
	private boolean isCalculateWidth;

	public ImageEditGridAdapter(Context context, List<String> imageUrls, int maxCount, boolean isCalculateWidth) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.imageUrls = imageUrls;
		this.maxCount = maxCount;
		this.isCalculateWidth = isCalculateWidth;

		mImageLoader = g_2.a();
		options = u_2.k();
	}

	@Override
	public int getCount() {
		return (imageUrls.size() < maxCount ? imageUrls.size() + 1 : imageUrls.size());

	}

	@Override
	public Object getItem(int position) {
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

		if (imageUrls.size() < maxCount) {
			if (position == imageUrls.size()) {
				picave.setBackgroundResource(R.drawable.icon_addbg);
				imgDelete.setVisibility(View.GONE);
			} else {
				String url = imageUrls.get(position);
				if(!StringUtils.isEmpty(url) && !url.startsWith("http://")) {
					url = "file://" + url;
				}
				mImageLoader.a(url, picave, options);
				imgDelete.setVisibility(View.VISIBLE);
			}
		} else {
			String url = imageUrls.get(position);
			if(!url.startsWith("http://")) {
				url = "file://" + url;
			}
			mImageLoader.a(url, picave, options);
		}
		
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				g.b(context, "", "是否确定删除", new b() {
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
