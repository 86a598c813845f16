/*
 * Binds each Comment into one row whose layout depends on the display flags, then fills in the
 * avatar, the date and the name and content text, and sends row taps to a CommentListener. The
 * flags and the listener are read at bind time, so a setter affects only rows bound after it is
 * called. The content text is built through CommonHelper in one of two shapes. With an avatar, the
 * name has its own view and the content carries a reply prefix. Without one, the name and the
 * reply target are merged into the content line.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Comment;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAppListAdapter<Comment> {

    private CommentListener listener;
    private boolean showAvatar = true;
    private boolean showDate = true;
    private boolean showTimeUnderName = false;
    private boolean replyEnabled = true;
    private boolean deletable = true;

    /**
     * Same list reference passed to the base adapter; getComments returns it, so callers see the
     * adapter's own data rather than a snapshot.
     */
    private List<Comment> comments;

    public CommentAdapter(Context context, List<Comment> data) {
        super(context, data);
        this.comments = data;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowTimeUnderName(boolean showTimeUnderName) {
        this.showTimeUnderName = showTimeUnderName;
    }

    /** A long press on a row answers the listener (a delete) only while comments are deletable. */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /** A tap on a row answers the listener (a reply) only while replies are enabled. */
    public void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    @Override
    public int getContentView(int position) {
        // showTimeUnderName is checked first and overrides showAvatar. For example, if both are
        // true, the time-under-name layout is used.
        if (showTimeUnderName) {
            return R.layout.list_item_common_time_under_name;
        } else {
            return showAvatar ? R.layout.list_item_common_new : R.layout.list_item_common_new_no_head;
        }
    }

    public List<Comment> getComments() {
        return comments;
    }
    
    @Override
    public void onInitView(View convertView, final int position) {
        ImageView header = get(convertView, R.id.iv_user_icon);
        TextView userNameTv = get(convertView, R.id.tv_user_name);
        TextView commentDateTv = get(convertView, R.id.tv_common_date);
        final TextView commentContentTv = get(convertView, R.id.tv_common_content);

        final Comment comment = getItem(position);
        // GONE rather than INVISIBLE, so the avatar takes no space when hidden.
        if (showAvatar) {
            header.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, comment.getUserAvatar(), header,
                    GlideOptions.getAvatarOptions());
        } else {
            header.setVisibility(View.GONE);
        }
        if (showDate) {
            commentDateTv.setVisibility(View.VISIBLE);
            // An empty create date falls back to the current time. Any parse or format exception
            // leaves the date text empty instead of failing the bind.
            String createDateStr = "";
            try {
                createDateStr = StringUtils.isEmpty(comment.getCreateDate())
                        ? DateUtils.format(new Date(), "yyyy-MM-dd HH:mm")
                        : DateUtils.format(DateUtils.parse(comment.getCreateDate()),
                                "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                createDateStr = "";
            }
            commentDateTv.setText(createDateStr);
        } else {
            commentDateTv.setVisibility(View.GONE);
        }
        // The reply prefix is added only when the target user id is non-empty. For example, a
        // target named Lee gives "回复Lee:" in front of the content.
        String targetUserName = "";
        if (showAvatar) {
            userNameTv.setText(comment.getTrueName());
            targetUserName = StringUtils.isEmpty(comment.getTargetUserId()) ? "" : "回复"+comment.getTargetUserName()+":";
            CommonHelper.setNameAndContent(context, commentContentTv, targetUserName, comment.getContext());
        } else {
            // Without an avatar, the separate name view is hidden and the commenter's name moves
            // into the content line.
            userNameTv.setVisibility(View.GONE);
            String firstName ="";
            String firstContent="";
            String secondName ="";
            // With a reply target, the parts are name, "回复", then the target name plus a
            // full-width colon. For example, Wang replying to Lee gives Wang / 回复 / Lee： /
            // content. Without a target, the parts are the name plus a colon and two empty parts.
            if(!StringUtils.isEmpty(comment.getTargetUserId())){
                firstName = comment.getTrueName();
                firstContent = "回复";
                secondName = comment.getTargetUserName()+"：";
            }else{
                firstName = comment.getTrueName() + "：";
                firstContent = "";
            }
            CommonHelper.setThreePartText(context, commentContentTv, firstName, firstContent, secondName, comment.getContext());
        }
        // Listeners are set again on every bind, so the captured position and comment match the
        // item now shown in this recycled row.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener && deletable) {
                    listener.onCommentLongClick(position, comment);
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && replyEnabled) {
                    listener.onCommentClick(position, comment);
                }
            }
        });
    }

    /***
     * 设置评论列表item点击监听
     */
    public void setOnCommentListener(CommentListener listener) {
        // Holds one listener, replaced on each call; passing null turns off both the tap and the
        // long-press callbacks.
        this.listener = listener;
    }

    /***
     * 评论列表item点击监听
     */
    public interface CommentListener {
        public void onCommentLongClick(int position, Comment comment);

        public void onCommentClick(int position, Comment comment);
    }

}
