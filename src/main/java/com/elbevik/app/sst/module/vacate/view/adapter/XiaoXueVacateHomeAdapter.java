/*
 * Fills one list_item_vacate row for each Vacate. The creation timestamp is split into a weekday
 * with a time and a date, and the title depends on who submitted the request. The receipt line's
 * text and color depend on the audit state.
 */
package com.elbevik.app.sst.module.vacate.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * 请假兼容小学对象适配器
 */
public class XiaoXueVacateHomeAdapter extends BaseAppAdapter<Vacate> {
	public XiaoXueVacateHomeAdapter(Context context, List<Vacate> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_vacate;
	}

	@Override
	public void onInitView(View view, int position) {
		// An exception at any step ends binding for this row; views already set keep their new
		// text and the rest keep their old.
		try {
			Vacate data = getItem(position);

			TextView tvTime = (TextView) get(view, R.id.tvTime);
			TextView tvTitle = (TextView) get(view, R.id.tvTitle);
			TextView tvDate = (TextView) get(view, R.id.tvDate);
			TextView tvNameInfo = (TextView) get(view, R.id.tvNameInfo);
			TextView tvStartTime = (TextView) get(view, R.id.tvStartTime);
			TextView tvEndTime = (TextView) get(view, R.id.tvEndTime);
			TextView tvInfo = (TextView) get(view, R.id.tvReceiptInfo);

			// These stay empty when there is no creation date, so the time view shows only the two
			// spaces.
			String time = "";
			String date = "";
			String week = "";
			if (!StringUtils.isEmpty(data.getCreateDateString())) {
				String createDate = data.getCreateDateString();
				// For a yyyy-MM-dd HH:mm:ss string this runs from the last space to three
				// characters before the end, giving " HH:mm", which is trimmed when shown; the
				// date below is everything before the first space.
				time = createDate.substring(data.getCreateDateString()
						.lastIndexOf(" "), createDate.length() - 3);
				date = createDate.substring(0, data.getCreateDateString()
						.indexOf(" "));
				week = DateUtils.getWeekDay(createDate);
			}
			String source = data.getQJSource();
			// Source "0" gets the teacher-on-behalf title; every other value gets the ordinary
			// application title.
			tvTitle.setText(source.equals("0") ? "教师代请假" : "请假申请");
			tvTime.setText(week + "  " + time.trim());
			tvDate.setText(date.trim());
			tvNameInfo.setText(data.getTruename());
			tvStartTime.setText(data.getLvStartDateString().trim() + "  至");
			tvEndTime.setText(data.getLvEndDateString().trim());
			// "1" and "0" are matched exactly while "2" is matched after trimming; any other value
			// leaves the receipt text and color as they were.
			if (data.getIsAudit().equals("1")) {
				tvInfo.setTextColor(context.getResources().getColor(R.color.common_color_blue));
				// Adds the honorific only when the name does not already end with it.
				if (data.getTeaherName().endsWith("老师")) {
					tvInfo.setText(data.getTeaherName() + "已批准");
				} else {
					tvInfo.setText(data.getTeaherName() + "老师已批准");
				}

			} else if (data.getIsAudit().trim().equals("2")) {
				tvInfo.setTextColor(context.getResources().getColor(R.color.common_color_blue));
				tvInfo.setText(data.getTeaherName() + (data.getTeaherName().endsWith("老师") ? "" : "老师") + "未批准");
			} else if (data.getIsAudit().equals("0")) {
				tvInfo.setTextColor(context.getResources().getColor(R.color.common_color_999999));
				tvInfo.setText("暂无回执");
			}
		} catch (Exception e) {
		}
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
