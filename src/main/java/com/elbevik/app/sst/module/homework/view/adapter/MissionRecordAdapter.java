/*
 * Draws a timeline of StudyTrack entries, each row showing a friendly time, its text and an app
 * icon. A day/month header and a connecting top line appear only on the first row and on any row
 * whose date differs from the row before it. For that to group correctly, the list has to be
 * ordered so that tracks from the same day sit next to each other.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MissionRecordAdapter extends BaseAppAdapter<StudyTrack> {

	public MissionRecordAdapter(Context context, List<StudyTrack> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_mission_record;
	}

	@Override
	public void onInitView(View view, final int position) {
		TextView tvDay = get(view, R.id.tv_day);
		TextView tvMonth = get(view, R.id.tv_month);
		TextView tvDate = get(view, R.id.tv_date);
		TextView tvContent = get(view, R.id.tv_content);

		ImageView ivCover = get(view, R.id.iv_cover);

		View layoutDate = get(view, R.id.layout_date);
		View topLine = get(view, R.id.line_to_top);

		StudyTrack currentTrack = dataList.get(position);
		tvDate.setText(DateUtils.getFriendlyTime(currentTrack.getCreateTime()));

		String content = currentTrack.getContext();
		// A null or empty text is shown as an empty string rather than passed to setText.
		if (StringUtils.isEmpty(content)) {
			content = "";
		}
		tvContent.setText(content);

		DisplayImageOptions opt = ImageOptionsUtil.optImageSmallNoLoading();
		ImageLoader.getInstance().displayImage(currentTrack.getAppIcon(),
				ivCover, opt);

		// Same-day check against the previous item. If both share year Y, month M and day D, the
		// header and line are hidden. If only the day differs, both are shown with the current day
		// and month.
		if (position != 0) {
			StudyTrack lastTrack = dataList.get(position - 1);
			String year = currentTrack.getYear();
			String month = currentTrack.getMonth();
			String day = currentTrack.getDay();
			String lastYear = lastTrack.getYear();
			String lastMonth = lastTrack.getMonth();
			String lastDay = lastTrack.getDay();

			if (isEqual(year, lastYear) && isEqual(month, lastMonth)
					&& isEqual(day, lastDay)) {
				topLine.setVisibility(View.GONE);
				layoutDate.setVisibility(View.GONE);
			} else {
				topLine.setVisibility(View.VISIBLE);
				layoutDate.setVisibility(View.VISIBLE);
				tvDay.setText(currentTrack.getDay());
				tvMonth.setText(currentTrack.getMonth());
			}
		} else {
			// The first row has no predecessor, so it always gets the header.
			topLine.setVisibility(View.VISIBLE);
			layoutDate.setVisibility(View.VISIBLE);
			tvDay.setText(currentTrack.getDay());
			tvMonth.setText(currentTrack.getMonth());
		}

	}

	/**
	 * True only when both strings are non-empty and equal. An empty or null part on either side
	 * counts as different, so a track missing a date part always opens a new header.
	 */
	private boolean isEqual(String firstString, String secondString) {
		return (!StringUtils.isEmpty(firstString)
				&& !StringUtils.isEmpty(secondString) && firstString
				.equals(secondString));
	}
}
