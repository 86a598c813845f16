/*
 * Supplies the cells of a month grid, one YouErAttendance per cell. A day of "0" marks an empty
 * padding cell. The constructor records today's year, month and day. getView uses them to show
 * later days of the current month plainly; for other cells, the holiday flag and the attendance
 * state choose the background and text colour. Positions 0 and 6 of each row of seven are coloured
 * as weekend. setAttendances swaps or clears the list and redraws the grid.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历适配器
 */
public class CalendarAdapter extends BaseAdapter {

	/**
	 * Never null: setAttendances either replaces it with a non-empty list or clears it.
	 */
	private List<YouErAttendance> attendances;
	private Context context;
	/**
	 * Today's date, fixed at construction; an adapter kept past midnight keeps comparing against
	 * the old day.
	 */
	private int year_c;//当前几年
	private int month_c;//当前几月
	private int day_c;//当前几号

	public CalendarAdapter(Context context) {
		this.attendances = new ArrayList<YouErAttendance>();

		Date date = new Date();
		// After splitting on "-", parts 0, 1 and 2 are the year, the month (1 to 12) and the day,
		// which matches the month numbering the cells are compared with.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(date); // 当前日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		this.context = context;
	}

	public int getCount() {
		return attendances.size();
	}

	public Object getItem(int position) {
		return attendances.get(position);
	}

	/**
	 * Every item reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			// Inflated with no parent, so the grid supplies the cell's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_youer_attendance, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_day);
		ImageView flag = (ImageView) convertView.findViewById(R.id.iv_flag);

		YouErAttendance erAttendance = attendances.get(position);
		String d = erAttendance.getDay();
		// Padding cells hide both views with INVISIBLE rather than GONE, so the grid slot keeps
		// its size.
		if("0".equals(d)) {
			text.setText("0");
			text.setVisibility(View.INVISIBLE);
			flag.setVisibility(View.INVISIBLE);
		}else{
			text.setText(erAttendance.getDay());
			text.setVisibility(View.VISIBLE);
			if(erAttendance.getIsToday()){
				flag.setVisibility(View.VISIBLE);
			}else{
				flag.setVisibility(View.INVISIBLE);
			}
			// Only days after today in the current year and month count as future. For example,
			// with today being the 10th, day 11 of this month matches, while any day of a later
			// month falls through to the holiday and state checks. All three fields must parse as
			// integers.
			if(year_c == Integer.valueOf(erAttendance.getYear()) && month_c == Integer.valueOf(erAttendance.getMonth()) && day_c < Integer.valueOf(erAttendance.getDay())){//超过当前时间的
				if(position%7 == 0 || position%7 == 6){//周末字体灰色
					// Clearing the background removes a state drawable that a reused cell may
					// still carry.
					text.setBackgroundResource(0);
					text.setTextColor(context.getResources().getColor(R.color.common_color_999999));
				}else{
					text.setBackgroundResource(0);
					text.setTextColor(context.getResources().getColor(R.color.common_color_333333));
				}
			}else if(erAttendance.getIsHoliday()){//节假日
				text.setBackgroundResource(0);
				text.setTextColor(context.getResources().getColor(R.color.common_color_999999));
			}else if(erAttendance.getState() == 1){
				text.setBackgroundResource(R.drawable.public_roubig_blue);
				text.setTextColor(context.getResources().getColor(R.color.white));
			}else if(erAttendance.getState() == 2){
				text.setBackgroundResource(R.drawable.public_roubig_org);
				text.setTextColor(context.getResources().getColor(R.color.white));
			}else if(erAttendance.getState() == 3){
				text.setBackgroundResource(R.drawable.public_roubig_red);
				text.setTextColor(context.getResources().getColor(R.color.white));
			}else{//正常
				text.setBackgroundResource(0);
				text.setTextColor(context.getResources().getColor(R.color.common_color_333333));
			}

		}




		return convertView;
	}




	public List<YouErAttendance> getAttendances() {
		return attendances;
	}

	/**
	 * A non-empty list is adopted by reference. Null or empty input clears the current list in
	 * place, which also empties a list that an earlier caller passed in.
	 */
	public void setAttendances(List<YouErAttendance> mAttendances) {
		if (mAttendances != null && mAttendances.size() > 0) {
			this.attendances = mAttendances;
		} else {
			this.attendances.clear();
		}
		notifyDataSetChanged();
	}
}
