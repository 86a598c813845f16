/*
 * Binds each Notice in the adapter's list to a list_item_notice row: sender name or title,
 * friendly time, date, body text, first cover image, unread badge, reply marker and sign state
 * label. mailNum, given at construction, is compared with each notice's sender mail so that only
 * notices from others can show a sign label. Tapping a pending sign label marks that notice as
 * signed (state 2) in the shared list, redraws the list, then reports the notice through
 * OnItemListener if one has been set.
 */
package com.elbevik.app.sst.module.notice.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.notice.model.Notice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class NoticeListAdapter extends BaseAppAdapter<Notice> {
	private OnItemListener onItemListener;
	/**
	 * Mail number of the current user; a notice whose sender mail equals it never shows the sign
	 * label.
	 */
	private String mailNum;

	public NoticeListAdapter(Context context, List<Notice> dataList,
			String mailNum) {
		super(context, dataList);
		this.mailNum = mailNum;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_notice;
	}

	@Override
	public void onInitView(View view, final int position) {
		TextView tvTeacherName = get(view, R.id.tv_name);
		TextView tvTime = get(view, R.id.tv_time);
		TextView tvSendDate = get(view, R.id.tv_date);
		TextView tvContent = get(view, R.id.tv_content);
		final ImageView ivCover = get(view, R.id.iv_cover);
		TextView tvReply = get(view, R.id.tv_reply);
		final RemindView rvNum = get(view, R.id.bv_remind_num);
		final TextView tvSignState = get(view, R.id.tv_sign);
		final Notice notice = dataList.get(position);

		// Falls back to the notice title when the sender's real name is empty.
		String title = notice.getSendTrueName();
		if (StringUtils.isEmpty(title)) {
			title = notice.getTitle();
		}
		tvTeacherName.setText(title);

		// Any exception while formatting the send date is swallowed, leaving tvTime's text
		// unchanged.
		try {
			String dateStr = DateUtils.getFriendlyTime(notice.getSendDate());
			tvTime.setText(dateStr);
		} catch (Exception e) {

		}

		tvContent.setText(notice.getContext());

		tvSendDate.setText(notice.getSendDateStr("MM月dd日"));

		// 显示封面图
		String imageURI = notice.getFileUrl();

		if (StringUtils.isEmpty(imageURI)) {
			ivCover.setVisibility(View.GONE);
		} else {
			ivCover.setVisibility(View.VISIBLE);

			// fileUrl may hold several URLs joined by '|', and only the first becomes the cover;
			// for example, "a.jpg|b.jpg" shows a.jpg.
			final String[] imageURLs = imageURI.split("\\|");
			if (imageURLs.length > 0) {
				// The tag records which URL this ImageView currently expects, so the completion
				// callback can tell stale results apart.
				ivCover.setTag(imageURLs[0]);
				ImageLoader.getInstance().displayImage(imageURLs[0], ivCover,
						ImageOptionsUtil.optImageBigNoLoading(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUrl,
									View view, Bitmap loadedImage) {
								// The bitmap is applied only if the tag still equals the loaded
								// URL; if the row was rebound to another notice meanwhile, the
								// late result is dropped.
								if (imageUrl.equals(ivCover.getTag())) {
									ivCover.setImageBitmap(loadedImage);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}
		}

		// A positive unread count is shown as badge text; zero or less clears and hides the badge.
		if (notice.getNoReadCount() > 0) {
			rvNum.setText("" + notice.getNoReadCount());
			rvNum.show();
		} else {
			rvNum.setText("");
			rvNum.hide();
		}

		if (!StringUtils.isEmpty(notice.getGroupId())) {
			tvReply.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the reply marker's space, so the row layout does
			// not shift.
			tvReply.setVisibility(View.INVISIBLE);
		}

		// For others' notices, userMustSign 1 shows the pending label, 2 shows the signed label,
		// and any other value hides it.
		if (!notice.getSenderUserMail().equals(mailNum)) {
			// 不是自己发的才判断是否需要签收
			if (notice.getUserMustSign() == 1) {
				tvSignState.setText("签收");
				tvSignState.setVisibility(View.VISIBLE);
			} else if (notice.getUserMustSign() == 2) {
				tvSignState.setText("已签收");
				tvSignState.setVisibility(View.VISIBLE);
			} else {
				tvSignState.setText("");
				tvSignState.setVisibility(View.GONE);
			}
		} else {
			tvSignState.setText("");
			tvSignState.setVisibility(View.GONE);
		}

		// Only state 1 reacts to a tap. The notice object is changed in place before
		// notifyDataSetChanged, so the rebind shows the signed label, and the listener receives
		// the already-updated notice.
		tvSignState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notice.getUserMustSign() == 1) {
					notice.setUserMustSign(2);
					notifyDataSetChanged();
					if (onItemListener != null) {
						onItemListener.onSign(notice);
					}
				}
			}
		});
	}

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	public interface OnItemListener {
		void onSign(Notice notice);
	}

}
