package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cell showing a honor icon and how many applications await review.
 */
public class CyzzGridViewAdapter extends BaseAppAdapter<Cyzz> {

	public CyzzGridViewAdapter(Context context, List<Cyzz> beans) {
		super(context, beans);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.grid_item_cyzz;
	}

	@Override
	public void onInitView(View convertView, int position) {
		try {
			ImageView ivIcon = get(convertView, R.id.iv_icon);
			TextView tvContent = get(convertView, R.id.tv_content);
			Cyzz cyzz = getItem(position);
			ImageLoader.getInstance().displayImage(cyzz.getImgUrl(),
					ivIcon, ImageOptionsUtil.optImageCYZZ());
			String content =  cyzz.getWeiShen() + " 人的申请 未审核";
			// Colors only the leading count red, e.g. "12 人的申请 未审核" colors "12". A null count
			// throws here and the catch leaves the text unset.
			AppUtil.setTextViewColor(content, 0, cyzz.getWeiShen().length(), "#FF0000", tvContent);
		} catch (Exception e) {
		}
	}

}
