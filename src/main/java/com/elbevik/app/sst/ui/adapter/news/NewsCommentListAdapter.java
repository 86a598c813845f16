/*
 * Turns a list of Comment objects into list rows, each a disabled EditText showing the commenter's
 * name as a colored prefix followed by the comment text as returned by
 * ExpressionUtil.getExpression. Rows are inflated once and then reused, with their child views
 * cached in a ViewHolder stored as the view's tag. The adapter keeps the caller's list itself
 * rather than a copy.
 */
package com.elbevik.app.sst.ui.adapter.news;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.model.Comment;

import java.util.List;

public class NewsCommentListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;
    private List<Comment> dataList;

    public NewsCommentListAdapter(Context context, List<Comment> commentList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        dataList = commentList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to a particular
        // comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_listview_news_comment, null);
            holder.etContent = (EditText) convertView.findViewById(R.id.et_comment_content);
            holder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.iv_headIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Comment comment = dataList.get(position);
        // Setting the text in both branches clears whatever a recycled row showed before, because
        // the content below is appended, not set.
        if (comment != null && !StringUtils.isEmpty(comment.getTrueName())) {

            // htmlEncode escapes the name, so characters such as < in it are shown as text instead
            // of being read as markup by fromHtml.
            holder.etContent.setText(Html.fromHtml("<font color=#009999>" + TextUtils.htmlEncode(comment.getTrueName()) + ":</font>"));
        } else {
            holder.etContent.setText("");
        }

        String content = "";
        if (comment != null) {
            content = StringUtils.isEmpty(comment.getContext()) ? "" : comment.getContext();
        }

        SpannableString sps = ExpressionUtil.getExpression(mContext, content, false);
        // Appending keeps the name prefix: name "Ann" with content "hi" shows "Ann:hi".
        holder.etContent.getText().append(sps);
        // Disabling the field keeps the row read-only.
        holder.etContent.setEnabled(false);
        return convertView;
    }

    static class ViewHolder {
        EditText etContent;
        ImageView ivHeadIcon;//评论头像
    }
}
