/*
 * Binds the comments of one timeline post to rows, and handles reply and delete locally before
 * reporting them through OnTimeLineListener. Each row's text is built from the author, an optional
 * reply target and the content. When canOperate is set, a tap opens an action sheet or an input
 * box, depending on whether the login user wrote the comment and whether they hold the identity
 * checked by AccountCache.isIdentityOne. Changes are reported with targetId, positionIndex and
 * category so the listener knows which post they belong to.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;

import java.util.List;

/**
 * 班级圈评论适配器
 */
public class TrendsCommentAdapter extends BaseAppAdapter<Comment> {
    private boolean isAdmin;
    private String loginUserCode;
    private String loginUserName;

    private String targetId;
    private int positionIndex;
    private boolean canOperate;
    private int category;

    private OnTimeLineListener mOnTimeLineListener;

    private List<Comment> commentList;


    public TrendsCommentAdapter(Context context, List<Comment> list, String targetId, int category, boolean canOperate, int positionIndex, SharedPreferences sharedPreferences, OnTimeLineListener onTimeLineListener) {
        super(context, list);
        this.targetId = targetId;
        this.category = category;
        this.canOperate = canOperate;
        this.positionIndex = positionIndex;
        // The identity, user id and name are read once at construction and kept in fields for the
        // adapter's lifetime.
        this.isAdmin = AccountCache.isIdentityOne(context);
        this.loginUserCode = AccountCache.getUserId(context);
        this.loginUserName = AccountCache.getTrueName(context);
        this.mOnTimeLineListener = onTimeLineListener;
        this.commentList = list;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_trends_comment;
    }

    @Override
    public void onInitView(View view, int position) {
        LinearLayout commentLayout = get(view, R.id.commentLayout);
        TextView textView = get(view, R.id.tvContent);

        final Comment comment = getItem(position);

        String replyStr = "", replyName = "";
        String creatorName = "";
        // A non-empty target user marks a reply, and the colon moves after the target's name.
        // Author A replying to B passes ("A", "回复", "B：", text), while a plain comment passes
        // ("A：", "", "", text).
        if (!StringUtils.isEmpty(comment.getTargetUserId())) {
            creatorName = comment.getTrueName();
            replyStr = "回复";
            replyName = comment.getTargetUserName() + "：";
        } else {
            creatorName = comment.getTrueName() + "：";
        }

        AppUtil.setTextByHtml(context, textView, creatorName, replyStr, replyName, comment.getContext());

        if (canOperate) {
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A leading 3 in the author's user id is replaced by 4 before it is compared
                    // with the login user code, so 3abc is compared as 4abc. Ids that don't start
                    // with 3 are compared unchanged.
                    String creatorId = comment.getUserId().replaceFirst("^3", "4");

                    // A flagged user tapping someone else's comment may reply or delete. Anyone
                    // tapping their own comment may only delete. Everyone else tapping someone
                    // else's comment goes straight to the reply input.
                    if (isAdmin && !creatorId.equals(loginUserCode)) {
                        showDialogPressed(new String[]{"回复", "删除"}, comment);
                    } else if (creatorId.equals(loginUserCode)) {
                        showDialogPressed(new String[]{"删除"}, comment);
                    } else {
                        replyComment(comment);
                    }
                }
            });
        }
    }


    /**
     * 详细的条目操作
     */
    private void showDialogPressed(final String[] messages, Comment comment) {
        ActionSheet.init(context).setTitle("").setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(messages)
                .setItemClickListener(new ActionSheet.ItemClikListener() {

                    @Override
                    public void onitemClick(ActionSheet bridgeActionSheet, int which) {
                        // The index refers to the messages array. With one entry that entry is 删除,
                        // so 0 deletes; with two entries, 0 is 回复 and 1 is 删除.
                        switch (which) {
                            case 0:
                                if (messages.length == 1) {
                                    delComment(comment);
                                } else {
                                    replyComment(comment);
                                }
                                break;

                            case 1:
                                delComment(comment);
                                break;

                        }
                    }
                }).setCancelText("取消").show();
    }


    /**
     * 回复评论
     */
    private void replyComment(final Comment comment) {
        AppUtil.showInputBoxDialog(comment.getTrueName(), new OnDialogListener() {
            @Override
            public void onSure(String content) {
                comment(comment, content);
            }

            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
            }
        }, (Activity) context);
    }


    /**
     * 评论
     *
     * @param c       被评论的评论
     * @param content 评论内容
     */
    private void comment(Comment c, String content) {
        // The reply is built from the cached login user and targets the tapped comment's author.
        // It is shown at once at position 0, before the listener is told.
        Comment comment = new Comment();
        comment.setTrueName(loginUserName);
        comment.setUserId(loginUserCode);
        comment.setTargetUserId(c.getUserId());
        comment.setTargetUserName(c.getTrueName());
        comment.setContext(content.trim());
        comment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        dataList.add(0, comment);
        notifyDataSetChanged();

        JSONObject paramMap = new JSONObject();
        // positionIndex is sent as a string, and category is converted by AppUtil.getCategory
        // before it is sent.
        paramMap.put("position", "" + positionIndex);
        paramMap.put("target", targetId);
        paramMap.put("content", content);
        paramMap.put("targetuserid", c.getUserId());
        paramMap.put("category", AppUtil.getCategory(category));
        if (mOnTimeLineListener != null) {
            mOnTimeLineListener.commentAdd(positionIndex, 0, paramMap);
        }
    }

    /**
     * 删除评论
     */
    private void delComment(final Comment comment) {
        commentList.remove(comment);
        notifyDataSetChanged();

        // A comment with an empty id is only removed from the list. Only comments that carry an id
        // are reported to the listener for deletion.
        if (!StringUtils.isEmpty(comment.getId())) {
            JSONObject paramMap = new JSONObject();
            paramMap.put("targetId", targetId);
            paramMap.put("id", comment.getId());
            if (mOnTimeLineListener != null) {
                mOnTimeLineListener.commentDel(positionIndex, 0, paramMap);
            }
        }
    }
}
