/*
 * Displays read-only comment rows with the author's avatar, name, a formatted date and the
 * content, with a marker icon shown only on the first row; no click handling is set up.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.Comment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * title：评论列表adapter
 */
public class CommentListAdapter extends BaseAppAdapter<Comment> {

    public CommentListAdapter(Context context, List<Comment> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_common_new;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView iv_common_icon = get(view, R.id.iv_common_icon);
        ImageView iv_user_icon = get(view, R.id.iv_user_icon);
        TextView tv_user_name = get(view, R.id.tv_user_name);
        TextView tv_common_date = get(view, R.id.tv_common_date);
        TextView tv_common_content = get(view, R.id.tv_common_content);
        Comment comment = getItem(position);
        // INVISIBLE rather than GONE keeps the icon's space on every row after the first.
        iv_common_icon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.getInstance().displayImage(comment.getUserAvatar(), iv_user_icon, ImageOptionsUtil.optImageUserHead());
        tv_user_name.setText(comment.getTrueName());
        String dateFormat = "";
        // Any parse or format failure is swallowed and leaves the date text empty, so a createDate
        // DateUtils cannot read shows as a blank date instead of breaking the row.
        try {
            dateFormat = DateUtils.format(DateUtils.parse(comment.getCreateDate()), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
        }
        tv_common_date.setText(dateFormat);
        String huifu = "";
        // Replies get a prefix of the reply word, the target name and a colon before the content;
        // plain comments pass an empty prefix.
        if (!StringUtils.isEmpty(comment.getTargetUserId())) {
            huifu = "回复" + comment.getTargetUserName() + ":";
        }
        AppUtil.setTextByHtml(context, tv_common_content, huifu, comment.getContext());
    }

}
