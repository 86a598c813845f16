/*
 * Shows one checkbox per class, labelled with the class name, and writes every tick straight into
 * the GrowPathClassList it belongs to. getClassDatas hands back that same list, so callers read
 * the ticks from it, while isChecked reports the state of the first entry only.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.model.trends.GrowPathClassList;

import java.util.ArrayList;

public class GrowPathSyncAdapter extends BaseAdapter {

	private ArrayList<GrowPathClassList> datas;
	private Context appContext;

	public GrowPathSyncAdapter(Context appContext,
			ArrayList<GrowPathClassList> datas) {
		this.appContext = appContext;
		this.datas = datas;
	}

	public ArrayList<GrowPathClassList> getClassDatas() {
		return datas;
	}

	public boolean isChecked() {
		// An empty list counts as checked.
		if (0 < datas.size()) {
			return datas.get(0).isChecked();
		}
		return true;
	}

	static class ViewHolder {
		CheckBox checkBox;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and the passed-in view is not reused, so the
		// checkbox never carries a listener from another row.
		view = LayoutInflater.from(appContext).inflate(
				R.layout.item_growpath_sync_class, null);
		holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
		view.setTag(holder);
		AppUtil.setTextViewSkin("drawableLeft", holder.checkBox, R.drawable.public_checkbox_bg);

		final GrowPathClassList classList = datas.get(position);
		// The state is set before the listener is attached, so this setChecked does not write back
		// to the model.
		if (classList.isChecked()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.checkBox.setText(classList.getName());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				classList.setChecked(isChecked);
                // Redraws every row so each one rebuilds from the updated flags.
                GrowPathSyncAdapter.this.notifyDataSetChanged();
			}
		});

		return view;
	}

}
