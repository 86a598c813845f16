/*
 * A tap offers actions chosen from the viewer's AccountCache identity and from canReply. A long
 * press copies the comment's text. The identity is looked up from mActivity on each tap rather
 * than cached. Replies and deletions change dataList and refresh before OnAdapterSyncListener gets
 * code 32 or 33 with a parameter map and no Comment object.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Comment list for one item (growId) showing avatar, name and date. Replies are put first and
 * changes are reported to the listener.
 */
public class NewCommentAdapter extends BaseAppAdapter<Comment> {

    private SharedPreferences mPreferences;
    /**
     * When false, the reply option is left out of the sheet and a tap on another user's comment by
     * a non-identity-one viewer does nothing.
     */
    private boolean canReply;
    private String growId;
    /**
     * Host for AccountCache lookups, the action sheet and the input box.
     */
    private BaseAppActivity mActivity;
    private OnAdapterSyncListener mAdapterSyncListener;

    public NewCommentAdapter(BaseAppActivity context, boolean canReply, String growId, List<Comment> dataList, SharedPreferences preferences, OnAdapterSyncListener mAdapterSyncListener) {
        super(context, dataList);
        this.mActivity = context;
        this.canReply = canReply;
        this.growId = growId;
        this.mPreferences = preferences;
        this.mAdapterSyncListener = mAdapterSyncListener;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_common_new;
    }

    @Override
    public void onInitView(View view, int position) {
        RelativeLayout ll_comment = get(view, R.id.ll_comment);
        ImageView iv_common_icon = get(view, R.id.iv_common_icon);
        ImageView iv_user_icon = get(view, R.id.iv_user_icon);
        TextView tv_user_name = get(view, R.id.tv_user_name);
        TextView tv_common_date = get(view, R.id.tv_common_date);
        TextView tv_common_content = get(view, R.id.tv_common_content);
        Comment comment = getItem(position);
        // Only the first row shows the marker icon; INVISIBLE keeps its space on the rest.
        iv_common_icon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // The display options are built per comment from its user id.
        ImageLoader.getInstance().displayImage(comment.getUserAvatar(), iv_user_icon, ImageOptionsUtil.optDefaultUserHead(comment.getUserId()));
        tv_user_name.setText(comment.getTrueName());
        // createDate is reformatted to minute precision; a reply added by comment() stores
        // seconds, which this line drops on display.
        tv_common_date.setText(DateUtils.format(DateUtils.parse(comment.getCreateDate()), "yyyy-MM-dd HH:mm"));
        String huifu = "";
        String content = "";
        // The first text part is passed as empty because the author name has its own view; replies
        // add the reply word and the target name with a colon.
        if (!StringUtils.isEmpty(comment.getTargetUserId())) {
            huifu = "回复";
            content = comment.getTargetUserName() + "：";
        }
        AppUtil.setTextByHtml(context, tv_common_content, "", huifu, content, comment.getContext());
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // map a leading "3" of the comment's user code to "4" before comparing with the login code
                String commentUserCode = comment.getUserId().replaceFirst("^3", "4");
                // An identity-one viewer on someone else's comment gets reply and delete when
                // canReply is set, else delete only. Anyone on their own comment gets delete.
                // Others reply directly only when canReply is set.
                if (AccountCache.isIdentityOne(mActivity) && !commentUserCode.equals(AccountCache.getUserId(mActivity))) {
                    showDialogPressed(canReply ? new String[]{"回复", "删除"} : new String[]{"删除"}, comment);
                } else if (commentUserCode.equals(AccountCache.getUserId(mActivity))) {
                    showDialogPressed(new String[]{"删除"}, comment);
                } else if (canReply) {
                    replyComment(comment);
                }
            }
        });
        // Long press copies the comment text. Returning true consumes it, so the click above does
        // not also fire on release.
        ll_comment.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                AppUtil.copyText(context, comment.getContext());
                return true;
            }
        });
    }


    private void showDialogPressed(final String[] messages, final Comment comment) {
        ActionSheet.init(mActivity)
                .setTitle("")
                .setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(messages)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int index) {
                        // With one entry index 0 deletes; with two, index 0 replies and index 1
                        // deletes.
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

    private void replyComment(final Comment comment) {
        // Opens an input box titled with the comment author's name; only onSure(String) acts on
        // the entered text.
        AppUtil.showInputBoxDialog(comment.getTrueName(), new OnDialogListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onSure(String content) {
                comment(comment, content);
            }

            @Override
            public void onCancel() {

            }
        }, mActivity);
    }

    /**
     * The reply is put first with the current time and the user's avatar, so it looks like a loaded
     * comment; code 32's reply gives it its id there. Code 32 carries only the content and the reply
     * target.
     */
    private void comment(Comment comment, String content) {
        Comment data = new Comment();
        data.setUserAvatar(AccountCache.getAvatar(mActivity));
        data.setUserId(AccountCache.getUserId(mActivity));
        data.setTrueName(AccountCache.getTrueName(mActivity));
        data.setTargetUserId(comment.getUserId());
        data.setTargetUserName(comment.getTrueName());
        data.setContext(content.trim());
        // The current time is stored with seconds, in the same form onInitView parses for display.
        data.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        dataList.add(0, data);
        notifyDataSetChanged();

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The map holds the untrimmed input, while the shown copy is trimmed; growId is not added
        // to this map.
        paramMap.put("content", content);
        paramMap.put("replyUserId", comment.getUserId());
        mAdapterSyncListener.onSyncOptions(32, paramMap);/* 新增回复 */
    }

    /**
     * The row is always removed locally. Code 33 is sent only when the comment has an id, which a
     * reply built in comment() gets once code 32 is answered.
     */
    private void delComment(Comment comment) {
        dataList.remove(comment);
        notifyDataSetChanged();
        if (!StringUtils.isEmpty(comment.getId())) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("id", comment.getId());
            paramMap.put("targetId", growId);
            mAdapterSyncListener.onSyncOptions(33, paramMap);/* 删除评论 */
        }
    }

    /**
     * Returns the adapter's own list reference, including local replies and without removed rows.
     */
    public List<Comment> getDatalist() {
        return dataList;
    }
}
