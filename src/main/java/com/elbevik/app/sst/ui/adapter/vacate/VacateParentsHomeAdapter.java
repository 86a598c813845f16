/*
 * Feeds a list view with one row per Vacate leave record: weekday and time of creation, a title
 * set by how the leave was submitted, the applicant, the leave range and an approval receipt. Row
 * views are inflated only when no recycled view is passed in. Their text views are looked up once
 * and kept in a ViewHolder stored as the view's tag. The list passed in is held directly, not
 * copied.
 */
package com.elbevik.app.sst.ui.adapter.vacate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.List;

public class VacateParentsHomeAdapter extends BaseAdapter {

	private Context context;

	private List<Vacate> datas;

	public VacateParentsHomeAdapter(Context context, List<Vacate> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only replaces the list reference; the rows redraw after notifyDataSetChanged is called.
	 */
	public void setDatas(List<Vacate> datas) {
		this.datas = datas;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(2130903297,
					null);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.date = (TextView) view.findViewById(R.id.tv_date);
			holder.name = (TextView) view.findViewById(R.id.tv_userName);
			holder.startTime = (TextView) view.findViewById(R.id.tv_startTime);
			holder.receipt = (TextView) view.findViewById(R.id.tv_receipt);
			holder.endTime = (TextView) view.findViewById(R.id.tv_endTime);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Vacate vacate = datas.get(i);
		String time = vacate.getCreateDateString();
		// The create date needs a space, or substring receives -1 and throws. For a 19-character
		// value with its space at index 10, substring(10, 16) keeps the leading space and drops
		// the last three characters; trim removes that space when shown.
		String timeStr = time.substring(vacate.getCreateDateString()
				.lastIndexOf(" "), time.length() - 3);
		String dateStr = time.substring(0,
				vacate.getCreateDateString().indexOf(" "));
		String dateInfo = DateUtils.getWeekDay(time);

		holder.title.setText(vacate.getQJSource().equals("0") ? "教师代请假"
				: "请假申请");
		holder.time.setText(dateInfo + "  " + timeStr.trim());
		holder.date.setText(dateStr.trim());
		holder.name.setText(vacate.getTruename());
		holder.startTime.setText(vacate.getLvStartDateString().trim() + "  至");
		holder.endTime.setText(vacate.getLvEndDateString().trim());
		// "1" means approved and "2", trimmed first, means refused, both in one colour. "0" means
		// no receipt yet, in a second colour. Other values leave the receipt view untouched.
		if (vacate.getIsAudit().equals("1")) {
			holder.receipt.setTextColor(context.getResources().getColor(
					2131230907));
			// The teacher suffix is appended here whatever the name already ends with.
			holder.receipt.setText(vacate.getTeaherName() + "老师"
					+ "已批准");
		} else if (vacate.getIsAudit().trim().equals("2")) {
			holder.receipt.setTextColor(context.getResources().getColor(
					2131230907));
			holder.receipt.setText(vacate.getTeaherName() + "老师"
					+ "未批准");
		} else if (vacate.getIsAudit().equals("0")) {
			holder.receipt.setTextColor(context.getResources().getColor(
					2131230904));
			holder.receipt.setText("暂无回执");
		}
		return view;
	}

	static class ViewHolder {
		TextView time;
		TextView title;
		TextView date;
		TextView name;
		TextView startTime;
		TextView endTime;
		TextView receipt;
	}
}
