package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.model.GrowPathMessageTarget;

import java.util.List;

/**
 * Like the active list, but rows can also preview what the message points to: a picture, a video
 * cover, a sound icon or text.
 */
public class GrowPathCommentAdapter extends BaseRecyclerAdapter {

    private Context context;
    private CommentItemListener clickListener;


    public GrowPathCommentAdapter(Context context, List<GrowPathMessage> datas) {
        super(datas);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createCommentViewHolder(parent, itemType);
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        bindCommentItem((CommentViewHolder) holder, (GrowPathMessage) data);
    }

    public void setClickListener(CommentItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CommentItemListener {
        void onItemClick(int position, GrowPathMessage match);

        void onClickHead(GrowPathMessage growPathMessage);
    }


    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_comment_praise, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(v);
        return viewHolder;
    }


    class CommentViewHolder extends ViewHolder {
        RelativeLayout layout;
        CircleImageView avatar;
        TextView title;
        TextView content;
        TextView time;
        RelativeLayout extraLayout;
        ImageView picView;
        TextView extraContent;
        ImageView soundIcon;
        q.rorbin.badgeview.Badge badge;

        public CommentViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) getView(R.id.layout_root);
            avatar = (CircleImageView) getView(R.id.iv_head);
            title = (TextView) getView(R.id.tv_title);
            content = (TextView) getView(R.id.tv_content);
            time = (TextView) getView(R.id.tv_time);
            extraLayout = (RelativeLayout) getView(R.id.layout_extra);
            picView = (ImageView) getView(R.id.iv_pic);
            extraContent = (TextView) getView(R.id.tv_extra_content);
            soundIcon = (ImageView) getView(R.id.iv_sound);
            badge = CommonHelper.createBadge(context, avatar, Gravity.END | Gravity.TOP, 0, 0, 5, R.color.badge_red_bg, R.color.white, 8, false, false,
                    false, null);
        }
    }


    protected void bindCommentItem(final CommentViewHolder holder, final GrowPathMessage comment) {
        // Found by equality when bound; duplicates report the first match and an item not in the
        // list reports -1.
        final int position = dataList.indexOf(comment);
        ImageLoader.displayImage(context, comment.getPublisherAvatar(), holder.avatar,
                GlideOptions.getUserAvatarOptions(comment.getPublisher()));
        holder.title.setText(comment.getPublisherName());
        EmojiTextHelper.setEmojiText(holder.content, comment.getContent());
        holder.time.setText(comment.getCreateDate());
        // Comment rows never show the badge, whatever their read state.
        holder.badge.hide(true);

        // Only whereFrom 0 previews the target; every other value hides the extra area and the
        // sound icon.
        if (comment.getWhereFrom() == 0) {
            holder.extraLayout.setVisibility(View.VISIBLE);
            holder.soundIcon.setVisibility(View.GONE);
            // With no target, a fixed placeholder text replaces the preview.
            if (comment.getTargetObject() == null) {
                holder.extraContent.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.GONE);
                holder.extraContent.setText("该动态已删除");
            } else {
                GrowPathMessageTarget target = comment.getTargetObject();
                String video = target.getVideoUrl();
                // Preview priority is photos, then video, then sound, then text; the first
                // non-empty field wins.
                if (!StringUtils.isEmpty(target.getPhotoUrl())) {
                    holder.extraContent.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.VISIBLE);
                    //先加载第一张图片
                    List<String> imageList = StringUtils.splitToList(target.getPhotoUrl(), "\\|");
                    // The pattern is an escaped pipe, so "a.jpg|b.jpg" yields a.jpg first; an
                    // empty split result loads nothing.
                    if (!StringUtils.isEmpty(imageList)) {
                        ImageLoader.displayImage(context, imageList.get(0), holder.picView, GlideOptions.getSmallCropOptions());
                    }
                } else if (!StringUtils.isEmpty(video)) {
                    holder.extraContent.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.VISIBLE);
                    // Without a cover URL the thumbnail is taken from the video URL, e.g.
                    // "v/1.mp4" becomes "v/1.jpg"; replace changes every ".mp4" in the string.
                    String thumb = StringUtils.isEmpty(target.getVideoCoverUrl()) ? video.replace(".mp4", ".jpg") : target.getVideoCoverUrl();
                    ImageLoader.displayImage(context, thumb, holder.picView, GlideOptions.getSmallCropOptions());
                } else if (!StringUtils.isEmpty(target.getSoundUrl())) {
                    holder.extraContent.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.GONE);
                    holder.soundIcon.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(target.getContext())) {
                    holder.extraContent.setVisibility(View.VISIBLE);
                    holder.picView.setVisibility(View.GONE);
                    EmojiTextHelper.setEmojiText(holder.extraContent, target.getContext());
                } else {
                    holder.extraContent.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.GONE);
                }
            }
        } else {
            //其他类型
            holder.extraLayout.setVisibility(View.GONE);
            holder.soundIcon.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set later still applies; the captured
                // position can be -1.
                if (clickListener != null) {
                    clickListener.onItemClick(position, comment);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickHead(comment);
                }
            }
        });
    }

}
