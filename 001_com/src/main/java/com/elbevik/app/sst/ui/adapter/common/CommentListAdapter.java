package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.c.r;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.a_2;
import com.elbevik.app.sst.common.e.u_2;
import com.elbevik.app.sst.model.common.Comment;

import java.util.List;

public class CommentListAdapter extends a_2<Comment> {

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

		line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

		g_2.a().a(tempData.getUserAvatar(),
				ivAvatar, u_2.b());
		tvTrueName.setText(tempData.getTrueName());
		String createDate = "";
		try {
			createDate = r.a(r.b(tempData.getCreateDate()),
					"yyyy-MM-dd HH:mm");
		} catch (Exception e) {
			// 日期解析失败时显示为空
		}
		tvCreateDate.setText(createDate);

		String userName = "";
		if (!StringUtils.isEmpty(tempData.getTargetUserId())) {
			userName = userName + tempData.getTargetUserName() + ":";
		}
		com.elbevik.app.sst.common.e.a_2.b(context, tvContext, userName,
				tempData.getContext());
	}

}
