/*
 * Renders each comment as one text line: a tappable name span for the author, then optionally " 回复
 * " and a tappable target name, then ": " and the comment text with emoji. Taps on a name reach
 * onUserClick through its span. Taps and long presses on the rest of the line reach onCommentClick
 * and onCommentLongClick. All three go to the listener set with setListener, which may be null,
 * and then nothing is reported.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;
import com.elbevik.app.sst.trends.R;

import java.util.List;

/**
 * Desc：评论列表的Adapter
 */
public class CommentAdapter extends BaseAppListAdapter<Comment> {

    /**
     * Color resource ids, not resolved colors. contentColor is resolved with ColorUtils.getColor
     * at bind time; nameColor and selectorColor are handed on as ids to the name span and the
     * movement method.
     */
    private int nameColor;
    private int selectorColor;

    private int contentColor;
    /**
     * Text size passed to TextView.setTextSize. It stays 0 in the two default constructors, and a
     * value of 0 or less keeps the size from the layout.
     */
    private float textSize;
    private OnCommentActionListener listener;

    /**
     * The default constructors fill the same three color ids and leave textSize at 0.
     */
    public CommentAdapter(Context context) {
        super(context);
        nameColor = R.color.common_color_ffa200;
        contentColor = R.color.common_color_333333;
        selectorColor = R.color.name_selector_color;
    }

    public CommentAdapter(Context context, List<Comment> List) {
        super(context, List);
        nameColor = R.color.common_color_ffa200;
        contentColor = R.color.common_color_333333;
        selectorColor = R.color.name_selector_color;
    }

    /**
     * Lets a caller choose all colors and a text size; textSize 0 still means the layout's size.
     */
    public CommentAdapter(Context context, int nameColor, int contentColor, int selectorColor, float textSize) {
        super(context);
        this.nameColor = nameColor;
        this.contentColor = contentColor;
        this.selectorColor = selectorColor;
        this.textSize = textSize;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_trends_comment;
    }

    @Override
    public void onInitView(View convertView, final int position) {

        TextView tvContent = get(convertView, R.id.tvContent);

        // The comment is read at the bound position, so this adapter's list must hold an item
        // there.
        final Comment comment = getItem(position);
        String name = comment.getTrueName();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Flag 0 marks the commenter's name span; the reply target below uses flag 1.
        ssb.append(buildNameSpan(name, comment.getUserId(), comment.getFamilyUserId(), comment.getUserAccountType(), 0));

        // The reply part is added only when both target id and target name are non-empty. A
        // comment with only one of them shows as a plain comment.
        if (!StringUtils.isEmpty(comment.getTargetUserId())
                && !StringUtils.isEmpty(comment.getTargetUserName())) {
            ssb.append(" 回复 ");
            ssb.append(buildNameSpan(comment.getTargetUserName(), comment.getTargetUserId(), comment.getTargetFamilyUserId(), comment.getUserAccountType(), 1));
        }

        ssb.append(": ");
        // The emoji builder receives the TextView, so the comment text is built for that view.
        ssb.append(EmojiTextHelper.buildEmojiText(tvContent, comment.getContext()));
        tvContent.setText(ssb);
        tvContent.setTextColor(ColorUtils.getColor(context, contentColor));
        if (textSize > 0) {
            tvContent.setTextSize(textSize);
        }
        // A new movement method is made on every bind and attached to this TextView, so the click
        // listeners below read the state of the very method that handles this view's touches.
        final CircleMovementMethod methods = new CircleMovementMethod(context, selectorColor, selectorColor);
        tvContent.setMovementMethod(methods);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarded only when the movement method reports isPassToTv and a listener is
                // set. The position and comment passed are those captured at this bind.
                if (methods.isPassToTv() && listener != null) {
                    listener.onCommentClick(position, comment, CommentAdapter.this);
                }
            }
        });
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (methods.isPassToTv() && listener != null) {
                    listener.onCommentLongClick(position, comment, CommentAdapter.this);
                }
                // Returns true even when nothing is forwarded, so every long press is consumed.
                return true;
            }
        });
    }

    /**
     * Wraps the whole name in one clickable span from index 0 to its length. A tap reports the ids
     * and account type captured here, plus the span itself, rather than a list position.
     */
    @NonNull private SpannableString buildNameSpan(String name, final String userId, final String familyUserId, final int userAccountType, int flag) {
        final SpannableString spannableString = new SpannableString(name);
        FavortItemClickable clickable = new FavortItemClickable(context, new ISpanClick() {
            @Override public void onClick(int position) {
                if (listener != null) {
                    listener.onUserClick(spannableString, userId, familyUserId, userAccountType, CommentAdapter.this);
                }
            }
        }, flag, nameColor);
        spannableString.setSpan(clickable, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * May be set after binding: the click handlers read this field when they fire, not when they
     * are created.
     */
    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public interface OnCommentActionListener {

        void onCommentClick(int position, Comment comment, CommentAdapter adapter);

        void onUserClick(SpannableString spanText, String userId, String familyUserId, int userAccountType, CommentAdapter adapter);

        void onCommentLongClick(int position, Comment comment, CommentAdapter adapter);
    }
}
