/*
 * Shows one item's comments as single lines of rich text. When operation is allowed, a tap opens
 * an action sheet or a reply box, chosen by whether the comment belongs to the logged-in user and
 * whether that user is an admin. The admin flag, user code and name are read once from
 * SharedPreferences in the constructor. Replies and deletions first change the shown list and
 * refresh it. They then pass a parameter map to NewOnAdapterSyncListener with code 32 or 33,
 * leaving the remote step to the caller.
 */
package com.elbevik.app.sst.module.common.view.adapter;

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
import com.elbevik.app.sst.common.listener.NewOnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAppAdapter<Comment>{

    /**
     * isAdmin, loginUserCode and loginUserName are read only in the constructor, so an adapter
     * built before an account change keeps the old values.
     */
    private boolean isAdmin;
    private String loginUserCode;
    private String loginUserName;
    private NewOnAdapterSyncListener mAdapterSyncListener;
    private boolean canOperate;
    /**
     * Target id sent as "target" with a reply and as "targetId" with a deletion.
     */
    private String growId;
    /**
     * Only used as the "position" value of the reply map, sent as a decimal string.
     */
    private int positionIndex;
    /**
     * Turned into the "category" map value through AppUtil.getCategory when a reply is sent.
     */
    private int category;
    /**
     * Set from the constructor's dataList; delComment removes through this field while comment()
     * inserts through dataList.
     */
    private List<Comment> commentList;


    public CommentAdapter(Context context, List<Comment> dataList, String growId, int category, boolean canOperate, int position, SharedPreferences mPreferences, NewOnAdapterSyncListener mAdapterSyncListener) {
        super(context, dataList);
        this.growId = growId;
        this.category = category;
        this.canOperate = canOperate;
        this.positionIndex = position;
        isAdmin = AccountLogic.isAdmin(mPreferences);
        loginUserCode = AccountLogic.getUserCode(mPreferences);
        loginUserName = AccountLogic.getTrueName(mPreferences);
        this.mAdapterSyncListener = mAdapterSyncListener;
        this.commentList = dataList;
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

        String trueName = "";
        String huiStr = "";
        String targetName = "";

        // A non-empty target user id marks a reply, so the author name, reply word and target name
        // with a colon are passed separately; a plain comment only has the colon after the
        // author's name.
        if (!StringUtils.isEmpty(comment.getTargetUserId())) {
            trueName = comment.getTrueName();
            huiStr = "回复";
            targetName = comment.getTargetUserName() + "：";
        } else {
            trueName = comment.getTrueName() + "：";
        }

        AppUtil.setTextByHtml(context, textView, trueName, huiStr, targetName, comment.getContext());

        // canOperate is fixed at construction, so when it is false no row of this adapter ever
        // gets a click listener.
        if (canOperate) {
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // map a leading "3" of the comment's user code to "4" before comparing with the login code
                    String commentUserCode = comment.getUserId().replaceFirst("^3", "4");
                    // An admin tapping someone else's comment gets reply and delete; anyone
                    // tapping their own comment gets delete only; a non-admin tapping another's
                    // comment goes straight to the reply box.
                    if (isAdmin && !commentUserCode.equals(loginUserCode)) {
                        showDialogPressed(new String[]{"回复", "删除"}, comment);
                    } else if (commentUserCode.equals(loginUserCode)) {
                        showDialogPressed(new String[]{"删除"}, comment);
                    } else {
                        replyComment(comment);
                    }
                }
            });
        }
    }


    private void showDialogPressed(final String[] messages, final Comment comment) {
        ActionSheet.init(context)
                .setTitle("")
                .setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(messages)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int index) {
                        // The meaning of index depends on the array length: with one entry index 0
                        // deletes, with two entries index 0 replies and index 1 deletes.
                        switch (index) {
                            case 0: {
                                if (messages.length == 1) {
                                    delComment(comment);
                                } else {
                                    replyComment(comment);
                                }
                            }
                            break;
                            case 1: {
                                delComment(comment);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                })
                .setCancelText("取消")
                .show();

    }

    /**
     * Opens an input box titled with the comment author's name; only onSure(String) acts, and
     * context is cast to Activity, so this adapter must be built with an Activity.
     */
    private void replyComment(final Comment comment) {
        AppUtil.showInputBoxDialog(comment.getTrueName(), new OnDialogListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onSure(String data) {
                comment(comment, data);
            }

            @Override
            public void onCancel() {

            }
        }, (Activity) context);
    }


    /**
     * The new reply has the login user as author and the tapped comment's author as target. It is
     * inserted at the top and shown before the listener hears of it. Its text is trimmed, while
     * the map's content keeps the raw input, and the new Comment object is passed along with code
     * 32.
     */
    private void comment(Comment c, String data) {
        Comment comment = new Comment();
        comment.setTrueName(loginUserName);
        comment.setUserId(loginUserCode);
        comment.setTargetUserId(c.getUserId());
        comment.setTargetUserName(c.getTrueName());
        comment.setContext(data.trim());
        dataList.add(0, comment);
        notifyDataSetChanged();

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("position", positionIndex + "");
        paramMap.put("target", growId);
        paramMap.put("content", data);
        paramMap.put("replyUserId", c.getUserId());
        paramMap.put("category", AppUtil.getCategory(category));
        mAdapterSyncListener.onSyncOptions(32, paramMap, comment);/* 新增回复 */
    }

    /**
     * The row disappears locally first; code 33 is sent only for a comment with a non-empty id, so
     * a just-added reply without an id is only removed from the view.
     */
    private void delComment(Comment comment) {
        commentList.remove(comment);
        notifyDataSetChanged();
        if (!StringUtils.isEmpty(comment.getId())) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("targetId", growId);
            paramMap.put("id", comment.getId());
            mAdapterSyncListener.onSyncOptions(33, paramMap, null);/* 删除评论 */
        }
    }
}
