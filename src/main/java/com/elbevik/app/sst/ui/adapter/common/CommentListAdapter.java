/*
 * Shows comments read-only, each row with an avatar, the name, a formatted creation date and the
 * content. A reply's content is prefixed with the target user's name and a colon. Rows set no
 * click handling.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.Comment;

import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

public class CommentListAdapter extends BaseAppAdapter<Comment> {

	public CommentListAdapter(Context context, List<Comment> dataList) {
		super(context, dataList);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_list_comment_list;
	}

	@Override
	public void onInitView(View item, int position) {
		ImageView line = get(item, R.id.im_line);
		ImageView ivAvatar = get(item, R.id.iv_avatar);
		TextView tvTrueName = get(item, R.id.tv_true_name);
		TextView tvCreateDate = get(item, R.id.tv_create_date);
		TextView tvContext = get(item, R.id.tv_context);

		final Comment tempData = getItem(position);

		// Only the first row shows the line. INVISIBLE keeps its space, so all rows stay aligned.
		line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

		ImageLoader.getInstance().displayImage(tempData.getUserAvatar(),
				ivAvatar, ImageOptionsUtil.optImageUserHead());
		tvTrueName.setText(tempData.getTrueName());
		String createDate = "";
		// The stored date is parsed and rewritten as "yyyy-MM-dd HH:mm". Any exception from
		// parsing or formatting leaves the text empty.
		try {
			createDate = DateUtils.format(DateUtils.parse(tempData.getCreateDate()),
					"yyyy-MM-dd HH:mm");
		} catch (Exception e) {
			// 日期解析失败时显示为空
		}
		tvCreateDate.setText(createDate);

		String userName = "";
		// With a target user id and target name "Li", the prefix becomes "Li:". Without a target
		// user id the prefix stays empty.
		if (!StringUtils.isEmpty(tempData.getTargetUserId())) {
			userName = userName + tempData.getTargetUserName() + ":";
		}
		AppUtil.setTextByHtml(context, tvContext, userName,
				tempData.getContext());
	}

}
