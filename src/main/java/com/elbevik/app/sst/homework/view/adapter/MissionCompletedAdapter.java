/*
 * Binds completed mission posts into a feed row: poster avatar, name and time, attached images,
 * sound and video, a recommended badge, likes and comments, and an action button. The action
 * button works in one of two modes fixed at construction: with showCommentMode it opens a menu to
 * pin or unpin the post or to write a comment, and otherwise it likes the post. The adapter
 * changes no data itself, and every user action goes to the OnMissionActionListener with the row's
 * position and item. One CommentDialog, created with the activity, is shared by all rows.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.InteractionAction;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.MissionCompleted;

import java.util.ArrayList;
import java.util.List;

public class MissionCompletedAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    /**
     * Fixed for the adapter's lifetime; bindOperations uses it to choose between the menu mode and
     * the praise mode.
     */
    private boolean showCommentMode;
    private OnMissionActionListener listener;
    /**
     * Shared by every row; each time a row opens it, its send listener is replaced, so sent text
     * is reported for that row.
     */
    private CommentDialog commentDialog;

    public MissionCompletedAdapter(Activity activity, List<MissionCompleted> data,boolean showCommentMode) {
        super(data);
        this.activity = activity;
        this.showCommentMode = showCommentMode;
        commentDialog = new CommentDialog(activity);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object itemData) {
        bindMissionView((MissionViewHolder) viewHolder, (MissionCompleted) itemData);
    }

    protected void bindMissionView(final MissionViewHolder holder, final MissionCompleted missionCompleted) {
        // The position is the dataList index found through equals and captured by the click
        // listeners below; it stays fixed until the row is bound again, and equal items share the
        // first index.
        final int position = dataList.indexOf(missionCompleted);
        ImageLoader.displayImage(activity, missionCompleted.getAvater(), holder.avatarView, GlideOptions.getUserAvatarOptions(AccountCache.getUserId(activity)));
        holder.shareTitleView.setText(missionCompleted.getTrueName());
        holder.shareTypeView.setText(activity.getString(R.string.homework_my_work));
        holder.shareTimeView.setText(DateUtils.getFriendlyTime(missionCompleted.getCreateDate()));// 发布日期

        // 图片 声音 视频
        bindImages(holder, missionCompleted);
        // Each media binder sets its layout's visibility in both branches, so a recycled holder
        // never keeps media from the row it showed before.
        bindSound(holder, missionCompleted);
        bindVideo(holder, missionCompleted);

        final boolean isRecommend = missionCompleted.isIsRecommend();
        holder.recommendIcon.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        bindPraiseAndComments(holder, missionCompleted);
        bindOperations(holder, missionCompleted, position, isRecommend);

    }

    private void bindImages(MissionViewHolder holder, final MissionCompleted missionCompleted) {
        final List<String> images = missionCompleted.getImages();
        // getImages must return a list, not null. Zero images hide both image views, one image
        // uses the single picture view, and two or more use the grid.
        if (images.size() == 0) {// 无图
            holder.picturesLayout.setVisibility(View.GONE);
            holder.pictureGridView.setVisibility(View.GONE);
        } else if (images.size() == 1) {// 单图
            String imageUrl = images.get(0);
            ImageLoader.displayImage(activity, imageUrl, holder.singlePictureView, GlideOptions.getSmallCropOptions());
            holder.picturesLayout.setVisibility(View.VISIBLE);
            holder.pictureGridView.setVisibility(View.GONE);
            // The single picture always reports index 0, the only image in the list.
            holder.singlePictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onImageClick(images, 0);
                    }
                }
            });
        } else {// 多图
            holder.picturesLayout.setVisibility(View.GONE);
            holder.pictureGridView.setVisibility(View.VISIBLE);
            holder.pictureGridView.setList(images, images.size());
            // The grid is as wide as the screen minus the pixel value dp2px returns for 70; if
            // that is 210 on a 1080-pixel screen, the grid gets 870 pixels.
            int scrWidth = AppUtils.getScreenWidth(activity);
            int gvWidth = scrWidth - AppUtils.dp2px(activity, 70);// 左右间距加上头像的宽
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.pictureGridView.setLayoutParams(layoutParams);
            // Grid positions are passed through unchanged as indexes into the same images list.
            holder.pictureGridView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (null != listener) {
                        listener.onImageClick(images, position);
                    }
                }
            });
        }
    }

    private void bindSound(final MissionViewHolder holder, final MissionCompleted missionCompleted) {
        final String soundUrl = missionCompleted.getSoundUrl();
        if (!StringUtils.isEmpty(soundUrl)) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            // 点击放音
            holder.musicShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The tap target is musicShareIcon, but the listener receives
                        // musicPlayIcon together with the sound URL.
                        listener.onSoundClick(soundUrl, holder.musicPlayIcon);
                    }
                }
            });
        } else {
            holder.musicLayout.setVisibility(View.GONE);
        }
    }

    private void bindVideo(MissionViewHolder holder, final MissionCompleted missionCompleted) {
        final String videoUrl = missionCompleted.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            // 取视频封面
            final String coverUrl = videoUrl.replace(".mp4", ".jpg");
            ImageLoader.displayImage(activity, coverUrl, holder.videoShareIcon, GlideOptions.getBigCropOptions());
            holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The title argument is always an empty string here.
                        listener.onVideoClick(videoUrl, coverUrl, "");
                    }
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
    }

    private void bindPraiseAndComments(MissionViewHolder holder, MissionCompleted missionCompleted) {
        boolean hasPraise = false;
        List<GrowPathLike> likes = missionCompleted.getZanList();
        // A null or empty list counts as no likes, and the same rule applies to comments below.
        if (null != likes && likes.size() > 0) {
            hasPraise = true;
        }
        boolean hasComments = false;
        final List<Comment> comments = missionCompleted.getCommentList();
        if (null != comments && comments.size() > 0) {
            hasComments = true;
        }

        if (hasComments) {//评论列表
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.commentListView.setVisibility(View.VISIBLE);
            // A new CommentAdapter is built on every bind from this row's comments.
            CommentAdapter commentAdapter = new CommentAdapter(activity, comments);
            holder.commentListView.setAdapter(commentAdapter);
            // A short tap on a comment does nothing; only a long press is forwarded, as
            // onCommentClick with the comment's position in this row's list.
            commentAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
                @Override
                public void onCommentClick(int position, Comment comment) {
                }

                @Override
                public void onCommentLongClick(int position, Comment comment) {
                    if (null != listener) {
                        listener.onCommentClick(position, comment);
                    }
                }
            });
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.commentListView.setVisibility(View.GONE);
        }

        if (hasPraise) { //点赞列表
            holder.likeListView.setVisibility(View.VISIBLE);
            // The like adapter made in the holder's constructor is refilled with the new likes and
            // their count, and then render redraws it.
            holder.likeAdapter.setLikes(likes, likes.size());
            holder.likeAdapter.render();
        } else {
            holder.likeListView.setVisibility(View.GONE);
        }

        // The divider between likes and comments shows only when the row has both.
        if (hasComments && hasPraise) {
            holder.dividerLine.setVisibility(View.VISIBLE);//分割线
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }
    }

    private void bindOperations(MissionViewHolder holder, final MissionCompleted missionCompleted, final int position, final boolean isRecommend) {
        // 点赞和置顶
        if (showCommentMode) {
            // Menu mode hides the praise label and turns the button into a comment icon that opens
            // an operations menu.
            holder.praiseTextView.setVisibility(View.GONE);
            holder.popButton.setBackgroundResource(R.drawable.homework_list_item_comment);
            holder.popButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is rebuilt on each tap from the captured isRecommend: a recommended
                    // post gets CANCELTOP and others get TOP, followed by REVIEW, so which 0 is
                    // the pin entry and which 1 is the comment entry.
                    final List<InteractionAction> list = new ArrayList<InteractionAction>();
                    list.add(isRecommend ? InteractionAction.CANCELTOP : InteractionAction.TOP);
                    list.add(InteractionAction.REVIEW);
                    HomeworkUtils.showOperateMenu(activity, v, list, new PositionClickListener() {
                        @Override
                        public void onClick(int which) {
                            InteractionAction action = list.get(which);
                            if (action == InteractionAction.TOP || action == InteractionAction.CANCELTOP) {
                                if (null != listener) {
                                    // The requested pin state is the opposite of the bound one, so
                                    // tapping on a recommended post sends isTop false.
                                    listener.onToggleTop(position, !isRecommend, missionCompleted);
                                }
                            } else {//弹出评论框
                                // While the dialog is already showing, the tap is ignored and its
                                // current send target is kept.
                                if (!commentDialog.isShowing()) {
                                    // Replacing the send listener here ties the next sent text to
                                    // this row's position and item.
                                    commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                        @Override
                                        public void onClickSend(String content) {
                                            if (null != listener) {
                                                listener.onCommentSend(position, content, missionCompleted);
                                            }
                                        }
                                    });
                                    commentDialog.setTextHint(activity.getString(R.string.comment_text));
                                    commentDialog.show();
                                }
                            }
                        }
                    });
                }
            });

        } else {//点赞
            holder.praiseTextView.setVisibility(View.VISIBLE);
            // isZan is read once at bind time: "1" shows the liked icon and text, and any other
            // value shows the default ones.
            final String isZan = missionCompleted.getIsZan();
            if ("1".equals(isZan)) {
                holder.popButton.setBackgroundResource(R.drawable.icon_details_like);
                holder.praiseTextView.setText(activity.getString(R.string.praise_already_text));
            } else {
                holder.popButton.setBackgroundResource(R.drawable.homework_btn_like_detail_def_small);
                holder.praiseTextView.setText(activity.getString(R.string.praise_text));
            }

            // Only an isZan of exactly "0" forwards a praise, while "1", null or any other value
            // does nothing; the captured value changes only after the row is bound again with
            // updated data.
            holder.popButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击点赞按钮
                    if ("0".equals(isZan)) {
                        if (null != listener) {
                            listener.onPraiseClick(position, missionCompleted);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMissionViewHolder(parent, viewType);
    }

    public MissionViewHolder createMissionViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent, because the RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.homework_recycler_item_mission_complete, parent, false);
        MissionViewHolder viewHolder = new MissionViewHolder(itemView);
        return viewHolder;
    }


    public static class MissionViewHolder extends ViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so every getView lookup below
         * happens once the base holder has the item view.
         */
        CircleImageView avatarView = (CircleImageView) getView(R.id.iv_trends_usericon);
        TextView shareTitleView = (TextView) getView(R.id.tv_share_title);
        TextView shareTypeView = (TextView) getView(R.id.tv_share_type);
        TextView shareTimeView = (TextView) getView(R.id.tv_share_time);
        FavortListView likeListView = (FavortListView) getView(R.id.flv_trends_like);
        /**
         * Created and attached once in the constructor with the item view's context;
         * bindPraiseAndComments only refills it.
         */
        LikeTextAdapter likeAdapter;
        TextView praiseTextView = (TextView) getView(R.id.tv_praise_text);

        ImageView recommendIcon = (ImageView) getView(R.id.iv_recommend);// 推荐
        ImageView singlePictureView = (ImageView) getView(R.id.gv_shcare_single_picture);
        ImageView musicShareIcon = (ImageView) getView(R.id.iv_share_music);
        ImageView musicPlayIcon = (ImageView) getView(R.id.iv_music_play);
        ImageView videoShareIcon = (ImageView) getView(R.id.iv_share_video);
        ImageView videoPlayIcon = (ImageView) getView(R.id.iv_video_play);
        ImageView popButton = (ImageView) getView(R.id.iv_share_pop);

        ImageView arrowIcon = (ImageView) getView(R.id.iv_arrow);
        CustomListView commentListView = (CustomListView) getView(R.id.lv_comment);

        MultiImageView pictureGridView = (MultiImageView) getView(R.id.gv_share_picture);

        View praiseCommentLayout = getView(R.id.ll_praisecomment);
        View picturesLayout = getView(R.id.ll_share_picture);
        View musicLayout = getView(R.id.rl_music);
        View videoLayout = getView(R.id.rl_video);
        View dividerLine = getView(R.id.line);

        public MissionViewHolder(final View itemView) {
            super(itemView);
            likeAdapter = new LikeTextAdapter(itemView.getContext(), 0);
            likeListView.setAdapter(likeAdapter);
        }
    }


    /**
     * The listener is read only when a tap happens, so it may be set after rows are bound; with no
     * listener set, every tap is dropped.
     */
    public void setListener(OnMissionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions passed to these callbacks are the dataList indexes found when the row was bound.
     */
    public interface OnMissionActionListener {
        // 评论点击
        void onCommentClick(int position, Comment comment);

        // 点赞
        void onPraiseClick(int position, MissionCompleted missionCompleted);

        // 评论发送
        void onCommentSend(int position, String msg, MissionCompleted missionCompleted);

        // 置顶/取消置顶
        void onToggleTop(int position, boolean isTop, MissionCompleted missionCompleted);

        // 放音
        void onSoundClick(String soundUrl, ImageView view);

        // 视频观看
        void onVideoClick(String videoUrl, String coverUrl, String title);

        // 图片观看
        void onImageClick(List<String> images, int position);

    }

}
