/*
 * Lists classes by name with an optional checkbox per row, and keeps a separate list of chosen
 * classes next to each class's own check flag. Only isSelectAll keeps the two in step;
 * addChooseDatas and removeChooseDatas change the chosen list alone, and getView draws the
 * checkbox from the flag.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

public class GrowPathSelectClassAdapter extends BaseAdapter {

	private List<GrowPathSelectClass> datas;
	private Context appContext;
	boolean isMultiSelect;
	private List<GrowPathSelectClass> chooseDatas;
	static class ViewHolder {
		TextView className;
		CheckBox checkBox;
	}

	public GrowPathSelectClassAdapter(Context appContext,
			List<GrowPathSelectClass> datas , boolean isMultiSelect) {

		this.appContext = appContext;
		this.datas = datas;
		this.isMultiSelect = isMultiSelect;

		chooseDatas = new ArrayList<GrowPathSelectClass>();
	}

	public int getCount() {
		return datas.size();
	}

	/**
	 * Returns the position itself, not the class at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public List<GrowPathSelectClass> getChooseDatas() {
		return chooseDatas;
	}

	/**
	 * There is no duplicate check, so adding the same position twice puts the class in the chosen
	 * list twice.
	 */
	public void addChooseDatas(int position) {
		chooseDatas.add(datas.get(position));

	}
	public void removeChooseDatas(int position) {
		// remove(Object) drops the first equal entry and does nothing if the class is not in the
		// chosen list.
		chooseDatas.remove(datas.get(position));
	}
	
	public void isSelectAll(boolean isTrue) {
		if (isTrue) {
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setCheck(true);
			}
			// Clearing before addAll makes the chosen list an exact copy of datas in list order,
			// so earlier picks are not duplicated.
			chooseDatas.clear();
			chooseDatas.addAll(datas);
		} else {
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setCheck(false);
			}
			chooseDatas.clear();
		}
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(appContext).inflate(
					R.layout.item_growpath_selectclass, null);
			holder.className = (TextView) view
					.findViewById(R.id.tv_class_name);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.check_box);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Reapplied on every bind, including reused views.
		AppUtil.setTextViewSkin("drawableLeft", holder.checkBox, R.drawable.public_checkbox_bg);

		final GrowPathSelectClass contacts = datas.get(position);
		// The checkbox shows only in multi-select mode, and its state comes from the class's flag,
		// not from the chosen list.
		holder.checkBox.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(contacts.isCheck());
		holder.className.setText(contacts.getName());

		return view;
	}

	/**
	 * No redraw happens here; visible rows change only on the next getView.
	 */
	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}
}
