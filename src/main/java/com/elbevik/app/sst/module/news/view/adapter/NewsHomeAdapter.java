/*
 * Binds each Activitis item to a row of list_item_journalis_home, showing its title, its content
 * text and a thumbnail. Unlike the activities adapter, it shows no dates and reads the item
 * through getItem rather than dataList.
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

public class NewsHomeAdapter extends BaseAppAdapter<Activitis> {

	public NewsHomeAdapter(Context content, List<Activitis> homeList) {
		super(content, homeList);

	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_journalis_home;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView title = (TextView) get(convertView, R.id.tv_notice_title);
		TextView content = (TextView) get(convertView, R.id.tv_notice_desc);
		ImageView img = (ImageView) get(convertView, R.id.iv_notice_icon);
		Activitis item = getItem(position);
		title.setText(item.getTitle());
		content.setText(item.getContent());
		String fileUrls = item.getFileUrl();
		// A non-empty file URL string that parses to at least one entry shows its first entry at
		// SMALL size through ImageLoader, with options built around ic_empty_small. A null or
		// empty string, or one that parses to nothing, shows icon_communication_news instead.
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
