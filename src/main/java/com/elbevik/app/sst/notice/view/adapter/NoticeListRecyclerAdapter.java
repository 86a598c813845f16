/*
 * Binds Notice rows for a RecyclerView and routes both row taps and sign taps to one
 * NoticeActionListener, set after construction. Each row is drawn for the user identified by
 * mailNum. When the notice's sender mail matches that user, the row shows the read count;
 * otherwise it shows an unread badge and, for notices needing a signature, a sign button. A sign
 * tap updates the notice in place and redraws the list before telling the listener, so the caller
 * receives the already-changed object.
 */
package com.elbevik.app.sst.notice.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.List;

/**
 * Notice rows: sender, title, text, date, the unread mark or count, and for a notice to sign its
 * sign button; the sender sees how many of the receivers have read it.
 */
public class NoticeListRecyclerAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    private Context context;
    /**
     * Current user's mail; when it is null every row is drawn as a receiver row, because the
     * sender check needs it non-null.
     */
    private String mailNum;
    private NoticeActionListener listener;

    public NoticeListRecyclerAdapter(Context context, List<Notice> notices, String mailNum) {
        super(R.layout.notice_list_item_notice, notices);
        this.context = context;
        this.mailNum = mailNum;
        // Item taps are dropped while no listener is set; the listener is looked up at tap time,
        // so setListener may be called after construction.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(getItem(position), position);
                }
            }
        });
    }

    public void setListener(NoticeActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Notice notice) {
        // Falls back to the title when the sender's true name is empty.
        holder.setText(R.id.tv_name, StringUtils.isEmpty(notice.getSendTrueName()) ? notice.getTitle() : notice.getSendTrueName());
        holder.setText(R.id.tv_title, notice.getTitle());
        holder.setText(R.id.tv_content, notice.getContext());
        holder.setText(R.id.tv_time, notice.getSendDate());

        boolean isSender = mailNum != null && mailNum.equals(notice.getSenderUserMail());
        TextView tvUnread = holder.getView(R.id.tv_unread);
        // Every branch sets both tv_unread and tv_view_count, because rows are recycled and would
        // otherwise keep the previous notice's badges.
        if (isSender) {
            tvUnread.setVisibility(View.GONE);
            // The second argument here means visible, so the count shows only on the sender's
            // rows; 5 viewers out of 12 receivers formats "5/12" into the string.
            holder.setGone(R.id.tv_view_count, true);
            holder.setText(R.id.tv_view_count, context.getString(R.string.notice_view_read_notoce_num,
                    notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount()));
        } else {
            holder.setGone(R.id.tv_view_count, false);
            // A positive unread count is shown as its number (3 shows "3"). With no count but
            // isViewNote 0, an empty badge marks the notice as unopened. Otherwise no badge is
            // shown.
            if (notice.getNoReadCount() > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(String.valueOf(notice.getNoReadCount()));
            } else if (notice.getIsViewNote() == 0) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText("");
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        }

        // 1: the receiver has to sign; 2: signed.
        TextView tvSign = holder.getView(R.id.tv_sign);
        if (!isSender && notice.getUserMustSign() == 1) {
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setText(R.string.notice_sign);
            // The handler captures this bound notice and re-checks its state at click time, so a
            // second tap after signing does nothing.
            tvSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notice.getUserMustSign() == 1 && listener != null) {
                        // Marks the notice signed and viewed before the listener runs, so the row
                        // switches to the signed label at once; nothing changes while no listener
                        // is set.
                        notice.setUserMustSign(2);
                        notice.setIsViewNote(1);
                        notifyDataSetChanged();
                        listener.onSignClick(notice);
                    }
                }
            });
        } else if (!isSender && notice.getUserMustSign() == 2) {
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setText(R.string.notice_signed);
            // Clears any handler a recycled row may still carry from an unsigned notice.
            tvSign.setOnClickListener(null);
        } else {
            tvSign.setVisibility(View.GONE);
        }
    }

    /**
     * onSignClick receives the notice after its sign and view fields have already been updated.
     */
    public interface NoticeActionListener {
        void onSignClick(Notice notice);

        void onItemClick(Notice notice, int position);
    }
}
