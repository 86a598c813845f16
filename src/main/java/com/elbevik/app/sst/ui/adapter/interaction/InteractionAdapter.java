/*
 * Binds interaction list rows. Each row shows an icon, an unread badge, a category title, a
 * description and a creation time, with a delete area beside the content. Categories 33 and 0 get
 * special time or sign-off text. Tapping the delete area passes the row's position to removeItem,
 * then hands the same item to the OnItemDeleteListener given at construction, if there is one.
 */
package com.elbevik.app.sst.ui.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.interaction.InteractionItem;

import java.util.List;

public class InteractionAdapter extends BaseAppAdapter<InteractionItem> {

	/**
	 * Pixel width applied to the delete holder on every bind; it is set only by the constructor.
	 */
	private int mRightWidth = 0;
	OnItemDeleteListener onItemDeleteListener;

	public InteractionAdapter(Context context, List<InteractionItem> items, int rightWidth,
			OnItemDeleteListener listener) {
		super(context, items);
		this.mRightWidth = rightWidth;
		this.onItemDeleteListener = listener;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_interaction;
	}

	@Override
	public void onInitView(View convertView, final int position) {
		LinearLayout layoutContent = get(convertView, R.id.layout_content);
		LinearLayout deleteHolder = get(convertView, R.id.delete_holder);
		CircleImageView messageImageView = get(convertView, R.id.message_pic_img);
		TextView titleTextView = get(convertView, R.id.title_name_tv);
		TextView timeTextView = get(convertView, R.id.time_tv);
		TextView detailTextView = get(convertView, R.id.content_detail_tv);
		RemindView rdvMessageCount = get(convertView, R.id.rdv_message_count);

		// 动态布局
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Layout params are rebuilt on each bind, so a recycled row always gets a content area
		// that fills the row and a delete holder exactly mRightWidth pixels wide.
		layoutContent.setLayoutParams(contentParams);

		LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(mRightWidth, LayoutParams.MATCH_PARENT);
		deleteHolder.setLayoutParams(menuParams);

		final InteractionItem item = getItem(position);
		int eventType = item.getCategory();
		String iconUrl = item.getIconUrl();

		// 图像信息
		if (!StringUtils.isEmpty(iconUrl)) {
			ImageLoader.getInstance().displayImage(iconUrl, messageImageView, ImageOptionsUtil.optIconNoticeGroup());
		} else {
			messageImageView.setImageResource(InteractionItem.getResIdByEventType(eventType));
		}

		// 消息提示
		if (item.getNoReadCount() > 0) {
			String messageCount = item.getNoReadCount() + "";
			rdvMessageCount.setText(messageCount);
			rdvMessageCount.show();
		} else {
			rdvMessageCount.setText("");
			rdvMessageCount.hide();
		}

		titleTextView.setText(item.getCategoryName());

		// 内容详情
		String content = item.getDescription();
		if (!StringUtils.isEmpty(content)) {
			// The converted expression is turned back into a plain String, so any styling spans it
			// carried are dropped before display.
			content = com.elbevik.app.sst.common.util.expression.ExpressionUtil.getExpression(context, content, false).toString();
		} else {
			content = "";
		}
		detailTextView.setText(content);

		if (item.getCategory() == 33) {// 直播
			if (!StringUtils.isEmpty(content)) {
				timeTextView.setText("正在直播");
			} else {
				timeTextView.setText("");
			}
		} else if (item.getCategory() == 0) {// 通知

			// 签收状态
			if (item.getState() == 1 || item.getUserMustSign() == 1) {
				content = "[需签收]" + content;
			}
			if (item.getState() == 2 || item.getUserMustSign() == 2) {
				content = "[已签收]" + content;
			}
			detailTextView.setText(content);
		}

		String updateTime = item.getCreateTime();
		if (!StringUtils.isEmpty(updateTime)) {
			// A creation time that starts with "9999" shows no time. Other non-empty values are
			// formatted by DateUtils.getFriendlyTime.
			if (updateTime.startsWith("9999")) {
				updateTime = "";
			} else {
				updateTime = DateUtils.getFriendlyTime(item.getCreateTime());
			}
		} else {
			updateTime = "";
		}
		timeTextView.setText(updateTime);

		deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener gets the item captured when this row was bound, not one looked up
				// by position after removeItem has run.
				removeItem(position);
				if (onItemDeleteListener != null) {
					onItemDeleteListener.onDeleteItem(item);
				}

			}
		});
	}

	public interface OnItemDeleteListener {
		void onDeleteItem(InteractionItem item);
	}

}
