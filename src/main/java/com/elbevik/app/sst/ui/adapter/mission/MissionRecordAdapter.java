/*
 * Draws a study-track timeline in which each row shows a time, the track's text and an app icon. A
 * day header (day and month) and its line appear on the first row and on any row whose year, month
 * or day differs from the row before it. The grouping depends on dataList already being ordered so
 * that entries of the same day sit next to each other.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.homework.model.StudyTrack;

import java.util.List;

/**
 * 学习轨迹
 *
 */
public class MissionRecordAdapter extends BaseAppAdapter<StudyTrack> {

	public MissionRecordAdapter(Context context, List<StudyTrack> cont) {
		super(context, cont);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.view_item_mission_record;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView tv_day = get(convertView, R.id.tv_day);
		TextView tv_month = get(convertView, R.id.tv_month);
		TextView tv_time = get(convertView, R.id.tv_time);
		TextView tv_content = get(convertView, R.id.tv_content);
		ImageView iv_img = get(convertView, R.id.iv_img);
		View line = get(convertView, R.id.line);
		View day_layout = get(convertView, R.id.day_layout);
		StudyTrack studyTrack = dataList.get(position);
		tv_time.setText(DateUtils.getFriendlyTime(studyTrack.getCreateTime()));
		// This is the track's text; the local name shadows the adapter's Context within this
		// method. An empty value is shown as "".
		String context = studyTrack.getContext();
		tv_content.setText(StringUtils.isEmpty(context) ? "" : context);

		DisplayImageOptions options = ImageOptionsUtil.optImageSmallNoLoading();
		ImageLoader.getInstance().displayImage(studyTrack.getAppIcon(), iv_img, options);

		// Each row is compared only with the row directly above it. With days 5, 5, 6 at positions
		// 0 to 2, headers appear on rows 0 and 2, and row 1 hides both the header and the line.
		if (position != 0) {
			StudyTrack beforeTrack = dataList.get(position - 1);
			String year = studyTrack.getYear();
			String month = studyTrack.getMonth();
			String day = studyTrack.getDay();
			String beforeYear = beforeTrack.getYear();
			String beforeMonth = beforeTrack.getMonth();
			String beforeDay = beforeTrack.getDay();
			// All three parts must match. A row with the same day and month but a different year
			// still starts a new group.
			if (isEqual(year, beforeYear) && isEqual(month, beforeMonth) && isEqual(day, beforeDay)) {
				day_layout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				day_layout.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				tv_day.setText(studyTrack.getDay());
				tv_month.setText(studyTrack.getMonth());
			}
		} else {
			day_layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tv_day.setText(studyTrack.getDay());
			tv_month.setText(studyTrack.getMonth());
		}
	}

	/**
	 * Values for which StringUtils.isEmpty returns true never count as equal, so rows missing a date part always
	 * get their own header.
	 */
	private boolean isEqual(String p, String p2) {
		return !StringUtils.isEmpty(p) && !StringUtils.isEmpty(p2) && p.equals(p2);
	}
}
