/*
 * Binds each Activitis item to a row of list_item_activities_home, showing its title, address, a
 * date range and a thumbnail. BaseAppAdapter receives the layout id from getContentView and the
 * row binding from onInitView. onInitView looks up child views with get and reads the item
 * straight from dataList.
 */
package com.elbevik.app.sst.module.news.view.adapter;

import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.activities.Activitis;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.List;

public class ActivitesHomeAdapter extends BaseAppAdapter<Activitis> {

	public ActivitesHomeAdapter(Context mContext, List<Activitis> homeList) {
		super(mContext, homeList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_activities_home;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView title = (TextView) get(convertView, R.id.tv_notice_title);
		TextView address = (TextView) get(convertView, R.id.tv_notice_desc);
		TextView times = (TextView) get(convertView, R.id.tv_notice_time);
		ImageView img = (ImageView) get(convertView, R.id.iv_notice_icon);
		Activitis item = dataList.get(position);
		title.setText(item.getTitle());
		address.setText(item.getAddress());

		// Keeps the first ten characters of each date. A null date, or one shorter than ten
		// characters, throws. The catch then clears the time view's text.
		try {
			// The start and end values are joined by 至. For example, a start of abcdefghijX and an
			// end of klmnopqrstY give abcdefghij至klmnopqrst.
			times.setText(item.getStartDate().subSequence(0, 10) + "至"
					+ item.getEndDate().subSequence(0, 10));

		} catch (Exception e) {
			times.setText("");
		}
		String fileUrls = item.getFileUrl();
		// Only the first entry of the parsed file list is shown, converted to its SMALL image
		// address and loaded through ImageLoader with options built from ic_empty_small. A null or
		// empty string, or one that parses to nothing, falls back to icon_communication_news, so
		// every path assigns the image view.
		if (!StringUtils.isEmpty(fileUrls)) {
			String[] strs = StringUtils.parseStringArray(fileUrls);
			if (strs != null && strs.length > 0) {
				String imageURI = AppUtil.getImageForType(strs[0], ImageShowType.SMALL);
				ImageLoader.getInstance().displayImage(
						imageURI,
						img,
						ImageOptionsUtil
								.optImageNews(R.drawable.ic_empty_small));
			} else {
				img.setImageResource(R.drawable.icon_communication_news);
			}
		} else {
			img.setImageResource(R.drawable.icon_communication_news);
		}
	}

}
