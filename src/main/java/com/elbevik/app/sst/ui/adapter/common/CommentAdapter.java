/*
 * Shows the comments on one item as rows and, when canOperate is true, lets a click reply to or
 * delete a comment through an action sheet or an input dialog. Reply and delete change the list in
 * memory and redraw first, and only then hand a parameter map to the sync listener, which carries
 * the change onward. The admin flag, user code and user name are read from the preferences once,
 * in the constructor, so later account changes do not reach an existing adapter.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.elbevik.app.sst.common.util.AppUtil;

public class CommentAdapter extends BaseAppAdapter<Comment> {

    /**
     * Sent as "target" when replying and as "targetId" when deleting.
     */
    private String growId;
    private int category;
    private boolean canOperate;
    /**
     * Sent with each reply as the "position" parameter.
     */
    private int positionIndex;

    boolean isAdmin;
    String loginUserCode;
    private String loginUserName;

    /**
     * Receives code 32 with the new local comment after a reply, and code 33 with null after a
     * delete.
     */
    private com.elbevik.app.sst.common.b.a_2 mAdapterSyncListener;
    private List<Comment> commentList;

    public CommentAdapter(Context context, List<Comment> listData,
                          String growId, int category, boolean canOperate, int position,
                          SharedPreferences preferences,
                          com.elbevik.app.sst.common.b.a_2 mAdapterSyncListener) {
        super(context, listData);
        this.growId = growId;
        this.category = category;
        this.canOperate = canOperate;
        this.positionIndex = position;
        // All three values are read only here, so they stay fixed for the adapter's lifetime.
        isAdmin = AccountLogic.isAdmin(preferences);
        loginUserCode = AccountLogic.getUserCode(preferences);
        loginUserName = AccountLogic.getTrueName(preferences);
        this.mAdapterSyncListener = mAdapterSyncListener;
        commentList = listData;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_list_comment;
    }

    @Override
    public void onInitView(View item, int position) {
        LinearLayout llLayout = get(item, R.id.ll_layout);
        TextView tvContent = get(item, R.id.tv_content);

        final Comment comment = getItem(position);
        String userName = "";
        String replyUserName = "";
        // A comment with a target user id is a reply, so the target's name is passed as the second
        // name. Appending "" turns a null name into the text "null" rather than null.
        if (!StringUtils.isEmpty(comment.getTargetUserId())) {
            userName = comment.getTrueName();
            replyUserName = comment.getTargetUserName() + "";
        } else {
            userName = comment.getTrueName() + "";
        }
        com.elbevik.app.sst.common.e.a_2.a(context, tvContent, userName, "", replyUserName, comment.getContext());

        // canOperate is fixed for the whole adapter, so either every row gets a click listener or
        // none does.
        if (canOperate) {
            llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replyUserCode = comment.getUserId().replaceFirst("^3", "4");// 将userId开头的3换成4后再与当前用户比较
                    // Three cases. If the comment is the user's own, for example userId "3001"
                    // against loginUserCode "4001", a one-item sheet opens. If the user is not an
                    // admin and the comment is someone else's, the reply dialog opens directly. If
                    // an admin clicks someone else's comment, a two-item sheet opens.
                    if (!isAdmin || replyUserCode.equals(loginUserCode)) {
                        if (replyUserCode.equals(loginUserCode)) {
                            showDialogPressed(new String[]{""}, comment);
                        } else {
                            replyComment(comment);
                        }
                    } else {
                        showDialogPressed(new String[]{"", ""}, comment);
                    }
                }
            });
        }

    }

    /**
     * What an index means depends on how many items there are: with one item, index 0 deletes;
     * with two, index 0 replies and index 1 deletes.
     */
    final void showDialogPressed(final String[] items, final Comment comment) {
        ActionSheet.init(context).setTitle("").setTheme(2131165184).setItemTexts(items).setItemClickListener(new ActionSheet.ItemClikListener() {
            @Override
            public void onitemClick(ActionSheet sheet, int which) {
                switch (which) {
                    case 0:
                        if (items.length == 1) {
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
        }).setCancelText("").show();
    }

    /**
     * Only onSure(String) does anything. The cast requires the adapter's context to be an
     * Activity.
     */
    final void replyComment(final Comment comment) {
        AppUtil.showInputBoxDialog(comment.getTrueName(), new OnDialogListener() {
            @Override
            public void onSure(String inputMsg) {
                comment(comment, inputMsg);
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
     * The new comment has no id, so it shows at the top at once. If it is deleted before the list
     * is reloaded, delComment sends no request for it.
     */
    final void comment(Comment comment, String content) {
        Comment tempComment = new Comment();
        tempComment.setTrueName(loginUserName);
        tempComment.setUserId(loginUserCode);
        tempComment.setTargetUserId(comment.getUserId());
        tempComment.setTargetUserName(comment.getTrueName());
        // The text shown is trimmed, but the "content" parameter below sends the input as typed.
        tempComment.setContext(content.trim());
        dataList.add(0, tempComment);
        notifyDataSetChanged();

        Map<String, String> params = new HashMap<String, String>();
        params.put("position", positionIndex + "");
        params.put("target", growId);
        params.put("content", content);
        params.put("replyUserId", comment.getUserId());
        params.put("category", AppUtil.getCategory(category));
        mAdapterSyncListener.onSyncOptions(
                32, params, tempComment);
    }

    final void delComment(Comment comment) {
        // The row is removed by equals() and redrawn before the listener runs. A comment without
        // an id is only removed locally.
        commentList.remove(comment);
        notifyDataSetChanged();

        if (!StringUtils.isEmpty(comment.getId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("targetId", growId);
            params.put("id", comment.getId());
            mAdapterSyncListener.onSyncOptions(
                    33, params,
                    null);
        }

    }
}
