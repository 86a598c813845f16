/*
 * Binds each GrowPathMessage to a RecyclerView row that shows the publisher's avatar, name,
 * comment text and time, plus a preview of the post the message targets. onCreateViewHolder
 * inflates the row and ViewHolder caches its child views. bindDataToItemView then fills those
 * views and sets click listeners that report the item and its index in dataList to the listener
 * given to setOnItemClickListener. The context from the constructor serves both layout inflation
 * and expression parsing.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists grow-path messages, each with a preview of the post it refers to.
 */
public class YouErGrowPathMessageAdapter extends BaseRecyclerViewAdapter<GrowPathMessage, YouErGrowPathMessageAdapter.ViewHolder> {

    private Context context;

    /**
     * May be null. Every click handler checks it first, so taps before setOnItemClickListener is
     * called do nothing.
     */
    private OnItemClickListener onItemClickListener;


    public YouErGrowPathMessageAdapter(Context context, List<GrowPathMessage> dataList) {
        // The list goes to the base class, and its dataList field is what bindDataToItemView
        // searches to find positions.
        super(dataList);
        this.context = context;
    }

    /**
     * Looks up the row's child views once per inflated row.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {

        View vRoot;
        CircleImageView ivHead;
        TextView tvName;
        TextView tvComment;
        TextView tvTime;
        TextView tvContent;
        ImageView ivPics;
        ImageView ivSound;


        public ViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.rl_message_root);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivPics = (ImageView) itemView.findViewById(R.id.iv_pics);
            ivSound = (ImageView) itemView.findViewById(R.id.iv_sound);
            ivSound = (ImageView) itemView.findViewById(R.id.iv_sound);
        }
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final GrowPathMessage item) {
        // The whole bind sits in one try. If a step throws, the views set before it keep their new
        // values, and the rest keep whatever the recycled row last showed.
        try {
            // The position is recovered from dataList because only the item is passed in. It is
            // the first equal element, or -1 if the item is absent.
            final int position = dataList.indexOf(item);
            // The placeholder options are built from the publisher, so each row gets its own
            // default head until the avatar URL loads.
            ImageLoader.getInstance().displayImage(item.getPublisherAvatar(), viewHolder.ivHead, ImageOptionsUtil.optDefaultUserHead(item.getPublisher()));
            viewHolder.tvName.setText(item.getPublisherName());
            // The concatenation guarantees a String argument.
            viewHolder.tvComment.setText(ExpressionUtil.getExpression(context, item.getContent() + "", false));
            viewHolder.tvTime.setText(item.getCreateDate());
            // Preview priority: a missing target shows a fixed text, then the target's text, then
            // its photo, video cover or sound icon, in that order.
            viewHolder.ivSound.setVisibility(View.GONE);
            // The sound icon is hidden first so a recycled row does not keep it. Only the sound
            // branch below shows it again.
            if (item.getTargetObject() == null) {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText("该动态已删除");
                viewHolder.ivPics.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(item.getTargetObject().getContext())) {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(ExpressionUtil.getExpression(context, item.getTargetObject().getContext() + "", false));
                viewHolder.ivPics.setVisibility(View.GONE);
            } else {
                viewHolder.tvContent.setVisibility(View.GONE);
                // The image view is shown before any media is checked. If the target has no photo,
                // video or sound URL, it stays visible and no new image is loaded into it.
                viewHolder.ivPics.setVisibility(View.VISIBLE);
                String thirdPicUrl = item.getTargetObject().getVideoUrl();
                if (!StringUtils.isEmpty(item.getTargetObject().getPhotoUrl())) {
                    ImageLoader.getInstance().displayImage(item.getTargetObject().getPhotoUrl(), viewHolder.ivPics, ImageOptionsUtil.optImageSmall());
                } else if (!StringUtils.isEmpty(thirdPicUrl)) {
                    if (!StringUtils.isEmpty(thirdPicUrl)) {
                        // 视频封面图与视频同名，扩展名为 .jpg
                        String jpg2Url = thirdPicUrl.replace(".mp4", ".jpg");
                        // For a URL ending in "clip.mp4" this gives "clip.jpg". A URL without
                        // ".mp4" passes through replace unchanged.
                        thirdPicUrl = StringUtils.isEmpty(jpg2Url) ? thirdPicUrl : jpg2Url;
                    }
                    ImageLoader.getInstance().displayImage(thirdPicUrl, viewHolder.ivPics, ImageOptionsUtil.optImageSmall());
                } else if (!StringUtils.isEmpty(item.getTargetObject().getSoundUrl())) {
                    // Sound-only targets show just the icon. Both the text and the image view are
                    // hidden.
                    viewHolder.tvContent.setVisibility(View.GONE);
                    viewHolder.ivPics.setVisibility(View.GONE);
                    viewHolder.ivSound.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are set again on every bind so they capture this row's item and position
            // rather than those of a recycled row.
            viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is captured when the row is bound. It is -1 if the item was
                        // not found in dataList, and it goes stale if the list changes without a
                        // rebind.
                        onItemClickListener.onUserHeadClick(item, position);
                    }
                }
            });
            viewHolder.vRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
        } catch (Exception e) {
            // The exception is logged and swallowed, so one bad item does not stop the list from
            // scrolling.
            Log.e("YouErGrowPathMessage", "bindDataToItemView failed", e);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. parent still supplies
        // the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the bound item and the index that indexOf found for it in dataList.
     */
    public interface OnItemClickListener {

        void onItemClick(GrowPathMessage bean, int position);

        void onUserHeadClick(GrowPathMessage bean, int position);
    }
}
