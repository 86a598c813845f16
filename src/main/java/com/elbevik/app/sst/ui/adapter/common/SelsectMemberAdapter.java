/*
 * Lists Employee objects in a flat ListView, showing each name and a checkbox that mirrors the
 * employee's checked flag. Views are recycled with a ViewHolder stored in the row's tag, so id
 * lookups happen once per inflated row.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.model.Employee;

import java.util.List;

public class SelsectMemberAdapter extends BaseAdapter {
	private Context context;
	private List<Employee> members;
	public SelsectMemberAdapter(Context context, List<Employee>members){
		this.context = context;
		this.members = members;
	}
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every id is 0, so callers cannot tell rows apart by id and must use the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh inflate builds the holder and tags the view with it. A recycled view returns its
		// holder through getTag, which skips findViewById.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_contact_select_list_child, null);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_item_selectContact_parent_name);
			holder.cbMemberSelect=(CheckBox)convertView.findViewById(R.id.cb_item_selectContact_parent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Employee member = members.get(position);
		holder.tvName.setText(member.getTrueName());
		// Both states are set because a recycled checkbox keeps whatever the previous employee
		// left on it.
		if(member.isChecked()){
			holder.cbMemberSelect.setChecked(true);
		}else{
			holder.cbMemberSelect.setChecked(false);
		}
		return convertView;
	}
	
	public static class ViewHolder{
		TextView tvName;
		CheckBox cbMemberSelect;
	}
}
