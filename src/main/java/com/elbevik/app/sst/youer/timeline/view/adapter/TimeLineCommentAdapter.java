/*
 * Binds timeline comments to list rows, each shown as one TextView reading "author 回复 target:
 * content", where the reply part appears only for replies. Author and target names are clickable
 * spans that report the user ids to an ICommentItemClickListener. Plain taps and long presses on
 * the row are forwarded to the same listener only when the row's CircleMovementMethod reports
 * isPassToTv(). The content text is passed through ExpressionUtil before it is appended.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;
import com.elbevik.app.sst.common.model.Comment;

/**
 * 动态评论列表
 *
 */
public class TimeLineCommentAdapter extends BaseAppAdapter<Comment> {

    /**
     * Optional; every callback checks it for null, so clicks are silently dropped until
     * setCommentClickListener is called.
     */
    private ICommentItemClickListener commentItemClickListener;

    public interface ICommentItemClickListener {
        void onItemClick(int position, Comment item, TimeLineCommentAdapter adapter);

        void onItemLongClick(int position, Comment item, TimeLineCommentAdapter adapter);

        /**
         * Receives the ids captured when the span was built, not the position argument of the span
         * click.
         */
        void onNameClick(SpannableString subjectSpanText, String userId, String studentUserId, int userAccountType, TimeLineCommentAdapter adapter);
    }

    public TimeLineCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.list_item_trends_comment;
    }

    @Override
    public void onInitView(View v, final int position) {
        // Layout and view lookup come from BaseAppAdapter through getContentView and get; this
        // method is run for each row position.
        TextView tvContent = get(v, R.id.tvContent);

        final Comment item = getItem(position);
        String trueName = item.getTrueName();
        int userAccountType = item.getUserAccountType();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The trailing 0 marks the author span and the 1 below marks the reply target; both values
        // reach FavortItemClickable.
        builder.append(setClickableSpan(trueName, item.getUserId(), item.getFamilyUserId(), userAccountType, 0));
        // The reply segment is added only when a target user id is present; otherwise the row
        // reads "author: content".
        if (!StringUtils.isEmpty(item.getTargetUserId())) {
            builder.append(" 回复 ");
            // The target span reuses the author's userAccountType, so onNameClick reports the
            // commenter's account type for both names.
            builder.append(setClickableSpan(item.getTargetUserName(), item.getTargetUserId(), item.getTargetFamilyUserId(), userAccountType, 1));
        }
        builder.append(": ");

        SpannableString content = ExpressionUtil.getExpression(context, item.getContext(), false);
        builder.append(content);

        tvContent.setText(builder);

        // A new instance is made for each bound row and captured as final, so both listeners query
        // the same object that handled this row's touches.
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(context,
                R.color.name_selector_color, R.color.name_selector_color);
        tvContent.setMovementMethod(circleMovementMethod);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is passed on as an item click only when isPassToTv() returns true.
                if (circleMovementMethod.isPassToTv()) {
                    if (commentItemClickListener != null) {
                        commentItemClickListener.onItemClick(position, item, TimeLineCommentAdapter.this);
                    }
                }
            }
        });

        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (circleMovementMethod.isPassToTv()) {
                    if (commentItemClickListener != null) {
                        commentItemClickListener.onItemLongClick(position, item, TimeLineCommentAdapter.this);
                    }
                }
                // Returning true consumes the long press in every case, even when nothing is
                // forwarded.
                return true;
            }
        });
    }

    /**
     * 设置评论用户的名称格式
     *
     */
    @NonNull
    private SpannableString setClickableSpan(String name, final String userId,
                                             final String studentUserId, final int userAccountType, final int position) {
        // The span covers the whole name; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such
        // as " 回复 " or ": ", outside the clickable range.
        final SpannableString subjectSpanText = new SpannableString(name);
        subjectSpanText.setSpan(new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int position) {
                if (commentItemClickListener != null) {
                    commentItemClickListener.onNameClick(subjectSpanText, userId, studentUserId, userAccountType, TimeLineCommentAdapter.this);
                }
            }
        }, position), 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    public void setCommentClickListener(ICommentItemClickListener listener) {
        this.commentItemClickListener = listener;
    }

}
