/*
 * Binds Notice objects to list rows through BaseRecyclerViewAdapter, which holds the list.
 * bindDataToItemView fills in the sender or title, friendly time, date, content, first cover
 * image, unread badge, reply marker and sign label. mailNum identifies the current user, so a
 * notice that user sent shows no sign label. Tapping the label on a notice awaiting signature
 * marks it signed locally, rebinds the list and reports through OnItemListener.onSign.
 */
package com.elbevik.app.sst.youer.notice.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.notice.model.Notice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * 幼儿版本 通知公告列表适配器
 */
public class YouErNoticeListRecyclerAdapter extends BaseRecyclerViewAdapter<Notice, YouErNoticeListRecyclerAdapter.ViewHolder> {

    /**
     * Field initializers run after super(itemView), so getView can already resolve each child from
     * the base holder's view.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {

        TextView tvTeacherName = (TextView) getView(R.id.tv_name);
        TextView tvTime = (TextView) getView(R.id.tv_time);
        TextView tvSendDate = (TextView) getView(R.id.tv_date);
        TextView tvContent = (TextView) getView(R.id.tv_content);
        ImageView ivCover = (ImageView) getView(R.id.iv_cover);
        TextView tvReply = (TextView) getView(R.id.tv_reply);

        RemindView rvNum = (RemindView) getView(R.id.bv_remind_num);
        TextView tvSignState = (TextView) getView(R.id.tv_sign);// 签收状态

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
        }
    }

    private Context context;
    /**
     * Compared with each notice's sender mail to decide whether the current user sent it.
     */
    private String mailNum;

    private OnItemListener onItemListener;

    public YouErNoticeListRecyclerAdapter(Context context, List<Notice> dataList, String mailNum) {
        super(dataList);
        this.context = context;
        this.mailNum = mailNum;
        this.onItemListener = onItemListener;
    }

    @Override
    public YouErNoticeListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notice, parent, false);
        return new YouErNoticeListRecyclerAdapter.ViewHolder(v, viewType);
    }

    /**
     * 绑定数据到视图中(显示发件人、标题、内容、时间)
     *
     * @param holder
     * @param notice
     */
    protected void bindDataToItemView(final YouErNoticeListRecyclerAdapter.ViewHolder holder, final Notice notice) {
        String title = notice.getSendTrueName();
        // When the sender name is empty, the notice title is shown instead.
        if (StringUtils.isEmpty(title)) {// 发件人姓名为空时显示标题
            title = notice.getTitle();
        }
        holder.tvTeacherName.setText(title);

        // Any exception from getFriendlyTime is swallowed, and tvTime then keeps whatever text it
        // already had.
        try {
            String dateStr = DateUtils.getFriendlyTime(notice.getSendDate());
            holder.tvTime.setText(dateStr);
        } catch (Exception e) {
        }

        holder.tvContent.setText(notice.getContext());
        holder.tvSendDate.setText(notice.getSendDateStr("MM月dd日"));

        String imageURI = notice.getFileUrl();
        if (StringUtils.isEmpty(imageURI)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);

            // fileUrl holds pipe-separated URLs; split takes a regex, so the pipe is escaped.
            // "a.jpg|b.jpg" yields "a.jpg" as the cover, while "|" alone yields an empty array and
            // nothing loads.
            String[] imageURLs = imageURI.split("\\|");
            if (imageURLs.length > 0) {
                // The tag records which URL this holder wants, so a late callback for a recycled
                // holder now showing another notice is ignored.
                holder.ivCover.setTag(imageURLs[0]);

                ImageLoader.getInstance().displayImage(imageURLs[0], holder.ivCover, ImageOptionsUtil.optImageBigNoLoading(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                        // The bitmap is applied only if the tag still matches the loaded URL.
                        if (imageUrl.equals(holder.ivCover.getTag())) {
                            holder.ivCover.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }

        // The badge is cleared and hidden when the count is zero or less, so recycled rows drop
        // stale counts.
        if (notice.getNoReadCount() > 0) {// 未读数量设置
            holder.rvNum.setText(notice.getNoReadCount() + "");
            holder.rvNum.show();
        } else {
            holder.rvNum.setText("");
            holder.rvNum.hide();
        }

        {// 回复
            // INVISIBLE keeps the reply marker's space in the layout, unlike GONE, so row layout
            // stays the same either way.
            if (!StringUtils.isEmpty(notice.getGroupId())) {
                holder.tvReply.setVisibility(View.VISIBLE);
            } else {
                holder.tvReply.setVisibility(View.INVISIBLE);
            }
        }

        {// 签收
            // For the sender, the label is always hidden; for others, value 1 shows "签收", 2 shows
            // "已签收" and any other value hides it.
            boolean isSendUser = notice.getSenderUserMail().equals(mailNum);
            if (!isSendUser) {
                if (notice.getUserMustSign() == 1) {// 需签收
                    holder.tvSignState.setText("签收");
                    holder.tvSignState.setVisibility(View.VISIBLE);
                } else if (notice.getUserMustSign() == 2) {//已签收
                    holder.tvSignState.setText("已签收");
                    holder.tvSignState.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSignState.setText("");
                    holder.tvSignState.setVisibility(View.GONE);
                }
            } else {
                holder.tvSignState.setText("");
                holder.tvSignState.setVisibility(View.GONE);
            }

            // The listener is set whatever the label's visibility, but it acts only while
            // userMustSign is 1. It sets the value to 2, rebinds so the label reads "已签收", then
            // notifies the listener; taps on an already signed notice do nothing.
            holder.tvSignState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notice.getUserMustSign() == 1) {
                        notice.setUserMustSign(2);// 已签收
                        notifyDataSetChanged();

                        if (onItemListener != null) {
                            onItemListener.onSign(notice);
                        }
                    }
                }
            });

        }

    }


    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * onSign receives the notice after its local sign state has already been changed to 2.
     */
    public interface OnItemListener {
        void onSign(Notice notice);
    }
}
