/*
 * Base list adapter over Bucket items that leaves row building to subclasses through getView. The
 * list passed to the constructor is kept rather than copied, and update refills it in place before
 * redrawing.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.Bucket;
import com.elbevik.android.common.widget.BucketView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 分组适配器  <br>
 */
public abstract class BucketAdapter extends BaseAdapter {

	protected Context context;
	protected ArrayList<Bucket> dataList;

	public BucketAdapter(Context context, ArrayList<Bucket> models) {
		this.context = context;
		// A null list becomes an empty one so getItem and update can use dataList without checks.
		if (models == null) {
			dataList = new ArrayList<Bucket>();
		} else {
			dataList = models;
		}
	}

	@Override
	public int getCount() {
		return (dataList != null) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null argument is ignored and the view is not refreshed; otherwise the current contents are
	 * replaced by the given items in order.
	 */
	public void update(List<Bucket> models) {
		if (models != null) {
			dataList.clear();
			for (Bucket t : models) {
				dataList.add(t);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public static class ViewHolder {
		public BucketView mBucketView;
	}
	
}
