/*
 * Binds timeline entries into a RecyclerView list, choosing one of seven registered row layouts
 * from each item's XiaoXue item type. Each row gets a shared header, a type-specific body, a
 * source and upload-state row, likes and comments. Like and comment changes are applied to the
 * TimeLineItem first and the row is rebound; only then is the TimeLineActions callback told.
 * Navigation, deletion, sharing and similar actions are also handed to that callback. One
 * AudioPlayer and two lazily created menu dialogs are shared by all rows.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.actions.TimeLineActions;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic holder type lets convert receive the TimeLineViewHolder that caches this adapter's
 * views.
 */
public class XiaoXueTimeLineAdapter extends BaseQuickAdapter<TimeLineItem, XiaoXueTimeLineAdapter.TimeLineViewHolder> {

    /**
     * Used for image loading, colors, clipboard and toasts. It is cast to FragmentActivity
     * whenever a menu dialog is shown, so it must be an activity of that kind.
     */
    private Context context;

    /**
     * The current user, whose id and name are put on likes and comments that are added locally
     * before the callback is told.
     */
    private Account account;

    /**
     * Receives every navigation and server action and may stay null. Each use checks for null, so
     * without it rows still render and local like and comment edits still happen, but nothing is
     * sent on.
     */
    private TimeLineActions callback;

    /**
     * One player serves all rows. If one row is playing and another row's button is tapped, the
     * tap stops the playback instead of starting a second stream.
     */
    private AudioPlayer audioPlayer;

    /**
     * Holds the animation of the row that last started playback. The stop branch and onFinished
     * both stop this field, not necessarily the animation of the row that was tapped.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Created on first use in showCommentMenu and reused for the copy, delete and resend menus of
     * every row. Its item click listener is replaced each time it is shown, so it acts on the
     * current row.
     */
    private CommonFragmentDialog menuDialog;

    /**
     * Follows the same lazy reuse as menuDialog, for the bottom sheet of item actions opened from
     * moreButton.
     */
    private CommonFragmentDialog bottomDialog;

    /**
     * Corner radius of the category tag outline, computed once from 13 dp in the constructor so
     * bindHeader does not convert it on every bind.
     */
    private int cornerRadius;

    /**
     * Called by BaseQuickAdapter for each row being shown; all binding work is delegated to
     * bindItem.
     */
    @Override
    protected void convert(TimeLineViewHolder helper, TimeLineItem item) {
        bindItem(helper, item);
    }

    /**
     * May be set after construction. Rows bound earlier still pick up the new value, because their
     * listeners read this field when clicked, not when bound.
     */
    public void setCallback(TimeLineActions callback) {
        this.callback = callback;
    }

    /**
     * data may be null, as the annotation allows, and is passed straight to BaseQuickAdapter. The
     * row type registry is set up here before any row is bound.
     */
    public XiaoXueTimeLineAdapter(Context context, Account account,
                                  @Nullable List<TimeLineItem> data) {
        super(data);
        this.context = context;
        this.account = account;
        this.audioPlayer = new AudioPlayer();
        this.cornerRadius = AppUtils.dp2px(context, 13.0F);
        // The row type comes from the item itself, not from its position, so getItemViewType later
        // reports the same number that bindItem and bindViewsByType switch on.
        setMultiTypeDelegate(new MultiTypeDelegate<TimeLineItem>() {

            @Override
            protected int getItemType(TimeLineItem timeLineItem) {
                return timeLineItem.getXiaoXueItemType();
            }

        });
        // Each id maps to one layout resource. A row whose type has no case in bindItem, such as
        // type 1, gets only the shared sections: header, source and state, likes and comments.
        getMultiTypeDelegate().registerItemType(1, R.layout.recycler_item_xiaoxue_timeline_normal)
                .registerItemType(2, R.layout.recycler_item_xiaoxue_timeline_image)
                .registerItemType(3, R.layout.recycler_item_xiaoxue_timeline_video)
                .registerItemType(4, R.layout.recycler_item_xiaoxue_timeline_audio)
                .registerItemType(6, R.layout.recycler_item_xiaoxue_timeline_dekt)
                .registerItemType(9, R.layout.recycler_item_xiaoxue_timeline_tbkt)
                .registerItemType(8, R.layout.recycler_item_xiaoxue_timeline_fxkj);
    }

    /**
     * Binds the sections in a fixed order. bindViewsByType runs first because the body methods
     * read holder fields that it fills for the current view type. Each section has its own try
     * block, so an exception in one section is printed and the later sections still bind.
     */
    protected void bindItem(final TimeLineViewHolder holder, final TimeLineItem item) {
        holder.bindViewsByType(holder);
        try {
            bindHeader(holder, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The holder's view type equals the item type registered in the constructor, so each
            // case picks the body binder for that layout.
            switch (holder.getItemViewType()) {
                case 8:
                    bindCourseware(holder, item);
                    break;
                case 2:
                    bindImages(holder, item);
                    break;
                case 3:
                    bindVideo(holder, item);
                    break;
                case 4:
                    bindAudio(holder, item);
                    break;
                case 9:
                    bindSyncClass(holder, item);
                    break;
                case 6:
                    bindSecondClass(holder, item);
                    break;
                case 7:
                    bindHonor(holder, item);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindSourceAndState(holder, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindLikes(holder, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindComments(holder, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the grid only when the item has images. Otherwise the image container is hidden, so a
     * recycled holder does not show the previous item's pictures.
     */
    private void bindImages(TimeLineViewHolder holder, final TimeLineItem item) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            // The whole URL list is passed along with its size as the count, for example five URLs
            // with a count of 5.
            holder.images.setList(imageList, imageList.size());
            holder.imageRoot.setVisibility(View.VISIBLE);
            holder.images.setOnItemClickListener(new MultiImageView.OnItemClickListener() {


                @Override
                public void onItemClick(View view, int position) {
                    // no preview while the images are still local files
                    if (imageList.size() > 0 && imageList.get(0).startsWith("file://")) {
                        return;
                    }
                    // The preview gets the full URL list and the tapped position as index, so it
                    // can open at the picture that was tapped.
                    if (callback != null) {
                        JSONObject params = new JSONObject();
                        params.put("imageList", imageList);
                        params.put("index", position);
                        callback.redirect(item, params, RedirectType.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the thumbnail into the player's own thumbImageView, then hands the video URL to the
     * player with an empty title. An item without video hides the video container.
     */
    private void bindVideo(TimeLineViewHolder holder, TimeLineItem item) {
        if (item.hasVideo()) {
            ImageLoader.displayImage(context, item.getVideoPic(), holder.videoPlayer.thumbImageView, GlideOptions.getBigOptions());
            holder.videoRoot.setVisibility(View.VISIBLE);
            holder.videoPlayer.setUp(item.getVideoUrl(), "", 1);
        } else {
            holder.videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the length text and wires the play button as a toggle on the shared player. A tap
     * while it is playing stops playback and the animation and restores the static icon. Otherwise
     * the animated drawable is set and started and playback begins.
     */
    private void bindAudio(final TimeLineViewHolder holder, final TimeLineItem item) {
        if (item.hasAudio()) {
            holder.audioRoot.setVisibility(View.VISIBLE);
            holder.audioLength.setText(item.getAudioLenStr());
            holder.audioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        voiceAnimation.stop();
                        holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        holder.audioButton.setImageResource(R.drawable.voice_from_icon_anim);
                        // The drawable is read back from the button after setImageResource. The
                        // cast therefore requires that resource to be an AnimationDrawable.
                        voiceAnimation = (AnimationDrawable) holder.audioButton.getDrawable();
                        voiceAnimation.start();
                        audioPlayer.playPath(item.getSoundUrl());
                        // The listener is installed on every start and captures this row's holder.
                        // When playback finishes, the icon of the row that started it is reset.
                        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {

                            @Override
                            public void onProgress(MediaPlayer mp) {

                            }

                            @Override
                            public void onFinished() {
                                voiceAnimation.stop();
                                holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            holder.audioRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the poster, title and description from the item's Classroom. A null Classroom hides
     * the whole block.
     */
    private void bindSecondClass(TimeLineViewHolder holder, final TimeLineItem item) {
        final Classroom classroom = item.getSecondClassInfo();
        if (classroom != null) {
            holder.secondClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, classroom.getImgUrl(), holder.secondClassPoster, GlideOptions.getBigCropOptions());
            // Prefers getZhuTiName and falls back to getTitle when it is empty. For example, an
            // empty ZhuTiName with the title "Art" shows "Art".
            String title = StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getTitle() : classroom.getZhuTiName();
            holder.secondClassTitle.setText(title);
            holder.secondClassDesc.setText(classroom.getContext());
            // A tap anywhere in the block asks the callback for the classroom page, with no extra
            // params.
            holder.secondClassRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.redirect(item, null, RedirectType.REDIRECT_CLASS_ROOM);
                    }
                }
            });
        } else {
            holder.secondClassRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as bindSecondClass for a PromoteClassroom, using getDescription as
     * the title and getShowDesc as the subtitle. A tap opens the trends detail page rather than a
     * classroom page.
     */
    private void bindSyncClass(TimeLineViewHolder holder, final TimeLineItem item) {
        final PromoteClassroom promoteClassroom = item.getSynClassroomInfo();
        if (promoteClassroom != null) {
            holder.syncClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, promoteClassroom.getImageUrl(), holder.syncClassPoster, GlideOptions.getBigCropOptions());
            holder.syncClassTitle.setText(promoteClassroom.getDescription());
            holder.syncClassDesc.setText(promoteClassroom.getShowDesc());
            holder.syncClassRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.redirect(item, null, RedirectType.REDIRECT_TRENDS_DETAIL);
                    }
                }
            });
        } else {
            holder.syncClassRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the image grid with a one-element list that holds the honor image. A tap previews
     * that single image, unless its URL is a local file URL.
     */
    private void bindHonor(TimeLineViewHolder holder, final TimeLineItem item) {
        final PromoteHonor honor = item.getZouYHonorInfo();
        if (honor != null) {
            holder.imageRoot.setVisibility(View.VISIBLE);
            final ArrayList<String> imageList = new ArrayList<>();
            imageList.add(honor.getImgUrl());
            holder.images.setList(imageList, imageList.size());
            holder.images.setVisibility(View.VISIBLE);
            holder.images.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (imageList.size() > 0 && imageList.get(0).startsWith("file://")) {
                        return;
                    }
                    if (callback != null) {
                        JSONObject params = new JSONObject();
                        params.put("imageList", imageList);
                        params.put("index", position);
                        callback.redirect(item, params, RedirectType.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the courseware cover, description and size text, or hides the block when the item has
     * none. Unlike the other body blocks, no click listener is registered here.
     */
    private void bindCourseware(TimeLineViewHolder holder, final TimeLineItem item) {
        final PromoteCourseware courseware = item.getSharingCourseWareInfo();
        if (courseware != null) {
            holder.shareCoursewareRoot.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context, courseware.getConvImgUrl(), holder.sharePic, GlideOptions.getBigCropOptions());
            holder.shareTitle.setText(courseware.getDescription());
            holder.shareDesc.setText(courseware.getSize());
        } else {
            holder.shareCoursewareRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the date, the two week labels, the category tag, the content text and the content's
     * long-press menu.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHeader(final TimeLineViewHolder holder, final TimeLineItem item) {

        // If date parsing throws, createTime keeps the raw send date and the week labels, cleared
        // first, stay empty.
        String createTime = item.getSendDate();
        holder.weekChinese.setText("");
        holder.weekEnglish.setText("");
        try {
            // getWeekNames reads the raw send date before createTime is reformatted. If it throws,
            // the date also stays raw, because the format step comes after it in the same try
            // block.
            String[] times = DateUtils.getWeekNames(createTime);
            // The reformatted string replaces the raw date only when both parse and format
            // succeed.
            createTime = DateUtils.format(DateUtils.parse(createTime), "yyyy年MM月dd日");
            // The labels are set only for a two-element result, with index 0 going to weekChinese
            // and index 1 to weekEnglish. Any other result leaves both labels empty.
            if (times != null && times.length == 2) {
                holder.weekChinese.setText(times[0]);
                holder.weekEnglish.setText(times[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The formatted or raw date string is turned into styled text by CommonHelper with the
        // fixed arguments shown.
        SpannableString time = CommonHelper.formatDateSpan(createTime, 16, 13, true, false);
        holder.createTime.setText(time);
        // tag
        String categoryName = item.getXiaoXueCategoryName();
        // The tag appears only with a non-empty category name. Its text color and its outline both
        // use the stroke color picked for the item's category, with a transparent fill and
        // cornerRadius corners.
        if (!StringUtils.isEmpty(categoryName)) {
            holder.category.setText(categoryName);
            holder.category.setVisibility(View.VISIBLE);
            int strokeColor = CommonHelper.getCategoryStrokeColor(item.getCategory());
            holder.category.setTextColor(ColorUtils.getColor(context, strokeColor));
            GradientDrawable background = FastClickUtils.createShapeDrawable(context, 2,
                    cornerRadius, strokeColor, R.color.transparent);
            ColorUtils.setBackground(holder.category, background);
        } else {
            holder.category.setVisibility(View.GONE);
        }
        // Links in the content open the HTML5 page through the callback, passing the URL and an
        // empty title.
        EmojiTextHelper.setUrlText(holder.content, item.getContext(), new URLClickListener() {

            @Override
            public void onUrlClick(View view, String url) {
                if (callback != null) {
                    JSONObject params = new JSONObject();
                    params.put("title", "");
                    params.put("url", url);
                    callback.redirect(item, params, RedirectType.REDIRECT_HTML5);
                }
            }
        });
        // Visibility is set after setUrlText, so empty content hides the view even though the text
        // was applied.
        holder.content.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
        // A long press offers a single copy entry. Position 0 and a null comment make the menu
        // copy the item's own text rather than a comment's.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                List<DialogItemInfo> dialogItems = new ArrayList<>();
                dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                showCommentMenu(holder, 0, item, null, dialogItems);
                return true;
            }
        });
    }

    /**
     * Shows the comment count, the inline comment list and the more-comments link. It is called
     * again after a local add or delete, so the row is redrawn from the updated item.
     */
    private void bindComments(final TimeLineViewHolder holder, final TimeLineItem item) {
        // Concatenation turns the int into text. Passing the int directly to setText would make
        // Android treat it as a string resource id.
        holder.commentCount.setText("" + item.getObjectCount());
        // A tap on the count opens this row's dialog for a top-level comment, with a null reply
        // target. isFastClick filters out rapid repeats.
        holder.commentCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                showCommentDialog(holder, holder.commentDialog, null, item);
            }
        });
        if (item.hasComment()) {
            // The adapter is reattached and refilled from the item on every bind, so a recycled
            // holder never keeps another item's comments.
            holder.commentList.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter.addAll(item.getCommentList());
            holder.commentList.setVisibility(View.VISIBLE);
            // List-level listeners are cleared, so comment taps are handled only by the adapter
            // listener set below.
            holder.commentList.setOnItemClickListener(null);
            holder.commentList.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {

                // A tap on a user name opens that user's space, with the name's id sent as
                // userCode.
                @Override
                public void onUserClick(SpannableString link, String id, String name, int position, CommentAdapter commentAdapter) {
                    if (callback != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", id);
                        callback.redirect(item, params, RedirectType.REDIRECT_USER_SPACE);
                    }
                }

                // A plain tap replies to the comment unless the current user wrote it. The author
                // is checked by getFamilyUserId for account type 1 and by getUserId otherwise. For
                // example, a type 1 comment whose family user id is the current user's opens
                // nothing.
                @Override
                public void onCommentClick(int position, final Comment comment, CommentAdapter commentAdapter) {
                    if (!FastClickUtils.isFastClick()) {
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountCache.isCurrentUser(context, userId)) {
                            showCommentDialog(holder, holder.commentDialog, comment, item);
                        }
                    }
                }

                // A long press always offers copy, and adds delete only when getUserId matches the
                // current user. The list position is passed on so a delete removes the same index
                // locally.
                @Override
                public void onCommentLongClick(int position, final Comment comment, CommentAdapter commentAdapter) {
                    List<DialogItemInfo> dialogItems = new ArrayList<>();
                    dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    if (AccountCache.isCurrentUser(context, comment.getUserId())) {
                        dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                    }
                    showCommentMenu(holder, position, item, comment, dialogItems);
                }
            });
            holder.commentRoot.setVisibility(View.VISIBLE);
        } else {
            holder.commentRoot.setVisibility(View.GONE);
        }
        // The more link is visible only when hasMoreThan(50) is true, and a tap opens the trends
        // detail page.
        holder.moreCommentText.setVisibility(!item.hasMoreThan(50) ? View.GONE : View.VISIBLE);
        holder.moreCommentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback == null) return;
                callback.redirect(item, null, RedirectType.REDIRECT_TRENDS_DETAIL);
            }
        });
    }

    /**
     * Shows the like count, the thumb state and the list of likers, and wires the toggle.
     * toggleLike calls this method again after changing the item, so everything here is read fresh
     * from the item.
     */
    private void bindLikes(final TimeLineViewHolder holder, final TimeLineItem item) {
        final ArrayList<GrowPathLike> likeList = item.getZanList();
        holder.likeCount.setText("" + item.getGoodCount());
        // The thumb state is set from isLiked on every bind, so a recycled holder shows this
        // item's state.
        if (item.isLiked()) {
            holder.thumbUp.setLike();
        } else {
            holder.thumbUp.setUnlike();
        }
        // The layout click only drives the ThumbUpView toward the opposite state. The model change
        // happens in toggleLike, reached through the listener registered next.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) return;
                if (item.isLiked()) {
                    holder.thumbUp.UnLike();
                } else {
                    holder.thumbUp.Like();
                }
            }
        });
        holder.thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {

            @Override
            public void onThumbUp(boolean isLike) {
                toggleLike(holder, item);
            }
        });
        // The likers line shows only when hasFavort is true. The adapter is given both the like
        // list and the item's good count before render.
        if (item.hasFavort()) {
            holder.favortAdapter.setLikes(likeList, item.getGoodCount());
            holder.favortAdapter.render();
            holder.favortList.setVisibility(View.VISIBLE);
            // A tap on a liker opens that user's space, with the liker's user id sent as userCode.
            holder.favortAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {

                @Override
                public void onLikeClick(GrowPathLike like, int pos) {
                    if (callback != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", like.getUserId());
                        callback.redirect(item, params, RedirectType.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.likeRoot.setVisibility(View.VISIBLE);
        } else {
            holder.likeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the source label, the more-actions button and the upload state. If the item is
     * uploaded, only the operate row shows. If it is not uploaded, has resend type 0 and has
     * images, only a progress bar shows. Not uploaded with resend type 0 and no images shows the
     * state icon with a delete menu. Any other resend type shows the state icon with resend and
     * delete.
     */
    private void bindSourceAndState(final TimeLineViewHolder holder, final TimeLineItem item) {
        // come from
        if (!StringUtils.isEmpty(item.getFrom())) {
            holder.comeFrom.setVisibility(View.VISIBLE);
            holder.comeFromLabel.setVisibility(View.VISIBLE);
            holder.comeFrom.setText(item.getFrom());
            // Class photo items get their own source color, and they are the only items whose
            // source click redirects.
            int textColorId = isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue;
            holder.comeFrom.setTextColor(ColorUtils.getColor(context, textColorId));
            holder.comeFrom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.getCategory() == RecordType.CLASSPHOTO.getValue()) {
                        if (callback != null) {
                            callback.redirect(item, null, RedirectType.REDIRECT_CLASS_PHOTO);
                        }
                    }
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the views' space in the layout while hiding them.
            holder.comeFrom.setVisibility(View.INVISIBLE);
            holder.comeFromLabel.setVisibility(View.INVISIBLE);
        }
        // menu
        holder.moreButton.setVisibility(hasOperateMenu(item) ? View.VISIBLE : View.GONE);
        // moreButton is visible when the item can be collected, deleted or shared. showItemMenu
        // builds its entries from those same flags plus isCanRecord.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                showItemMenu(holder, item);
            }
        });
        // state
        boolean isUploaded = item.isUploaded();
        if (!isUploaded) {
            if (item.getResendType() == 0) {
                if (item.hasImages()) {
                    holder.operateRoot.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    // While images are still uploading, only the progress bar is shown and no menu
                    // is wired.
                    holder.stateProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.operateRoot.setVisibility(View.INVISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateProgress.setVisibility(View.GONE);
                    holder.stateIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            List<DialogItemInfo> dialogItems = new ArrayList<>();
                            dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                            // Position 0 with a null comment makes the delete entry call
                            // callback.delete for the whole item.
                            showCommentMenu(holder, 0, item, null, dialogItems);
                        }
                    });
                }
            } else {
                holder.operateRoot.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateProgress.setVisibility(View.GONE);
                // In this menu the resend entry switches the row to the progress bar and asks the
                // callback to resend, but only when the network is connected.
                holder.stateIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<DialogItemInfo> dialogItems = new ArrayList<>();
                        dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
                        dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                        showCommentMenu(holder, 0, item, null, dialogItems);
                    }
                });
            }
        } else {
            holder.operateRoot.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateProgress.setVisibility(View.GONE);
        }
    }

    private boolean isClassPhoto(TimeLineItem item) {
        return item.getCategory() == RecordType.CLASSPHOTO.getValue();
    }

    private boolean hasOperateMenu(TimeLineItem item) {
        return item.isCanCollect() || item.isCanDelete() || item.isCanShare();
    }

    /**
     * Flips the like before the server is told. isZan is set opposite to isLiked and the count is
     * moved with changeGoodCount(!isLiked). The current user is then removed from or prepended to
     * the likers, and the row is rebound. Finally the callback gets the item and the isZan value
     * from before the flip. The method is synchronized on the adapter.
     */
    private synchronized void toggleLike(TimeLineViewHolder holder, TimeLineItem item) {
        ArrayList<GrowPathLike> likeList = item.getZanList();
        boolean isLiked = item.isLiked();
        // Read before setIsZan, so praise receives whatever getIsZan held before the toggle, not
        // the new value.
        int originalLike = item.getIsZan();
        item.setIsZan(isLiked ? 0 : 1);
        item.changeGoodCount(!isLiked);
        if (isLiked) {
            int index = -1;
            // index ends up as the indexOf result for the last like whose user is the current
            // user. With no match it stays -1 and nothing is removed.
            for (GrowPathLike like : likeList) {
                if (AccountCache.isCurrentUser(context, like.getUserId())) {
                    index = likeList.indexOf(like);
                }
            }
            if (index > -1) {
                likeList.remove(index);
            }
        } else {
            // The new like carries only the account's id and true name, and is put at the front of
            // the list.
            GrowPathLike like = new GrowPathLike();
            like.setUserId(account.getUserId());
            like.setTrueName(account.getTrueName());
            likeList.add(0, like);
        }
        bindLikes(holder, item);
        if (callback != null) {
            callback.praise(item, originalLike);
        }
    }

    /**
     * add comment
     */
    private void addComment(TimeLineViewHolder holder, Comment replyTo, String content, TimeLineItem item) {
        // Builds the comment locally, appends it, raises the count and rebinds before the
        // callback, so it shows at once. For a reply, the target's user id and name are copied
        // from replyTo.
        boolean isReply = replyTo != null;
        Comment newComment = new Comment();
        if (isReply) {
            newComment.setTargetUserId(replyTo.getUserId());
            newComment.setTargetUserName(replyTo.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setTrueName(account.getTrueName());
        newComment.setContext(content);
        // The family student id and account type are stored so onCommentClick can resolve this
        // comment's author the same way as for other comments.
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        newComment.setIsCanDetele(1);
        item.getCommentList().add(newComment);
        item.changeCommentCount(true);
        bindComments(holder, item);
        if (callback != null) {
            JSONObject params = new JSONObject();
            params.put("target", item.getId());
            params.put("userid", account.getUserId());
            params.put("studentUserId", account.getFamilyStudentUserId());
            params.put("userAccountType", account.getUserAccountType());
            params.put("content", content);
            // For a reply, the target fields depend on the target's account type. For type 1,
            // targetuserid is its family user id and targetStudentUserId is its user id. Otherwise
            // targetuserid is its user id and the student id is an empty string.
            if (isReply) {
                params.put("targetUserAccountType", replyTo.getUserAccountType());
                if (replyTo.getUserAccountType() == 1) {
                    params.put("targetuserid", replyTo.getFamilyUserId());
                    params.put("targetStudentUserId", replyTo.getUserId());
                } else {
                    params.put("targetuserid", replyTo.getUserId());
                    params.put("targetStudentUserId", "");
                }
            }
            params.put("category", item.getXVBaseCategory());
            params.put("growingCategory", item.getCategory());
            // The position is the new comment's index, the last in the list. For example, two
            // existing comments plus the new one give position 2, and the clamp keeps the value at
            // 0 or above.
            int position = item.getCommentList().size() - 1;
            position = position < 0 ? 0 : position;
            callback.commentAdd(item, position, params);
        }
    }

    /**
     * show comment dialog
     */
    private void showCommentDialog(final TimeLineViewHolder holder, final CommentDialog commentDialog, final Comment comment, final TimeLineItem item) {
        // Each holder owns its dialog. If it is already showing, the call does nothing, so the
        // send listener and hint from the open dialog stay in effect.
        boolean isReply = comment != null;
        if (!commentDialog.isShowing()) {
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {

                @Override
                public void onClickSend(String content) {
                    addComment(holder, comment, content, item);
                }
            });
            // The hint names the reply target's true name for a reply, or is a plain prompt for a
            // top-level comment.
            commentDialog.setTextHint(isReply ? ("回复 " + comment.getTrueName() + "：") : "评论");
            commentDialog.show();
        }
    }

    /**
     * show item or comment actions
     */
    private void showCommentMenu(final TimeLineViewHolder holder,
                                 final int position,
                                 final TimeLineItem item,
                                 final Comment comment,
                                 List<DialogItemInfo> actions) {
        // Shows a centered list dialog built from actions and dispatches on each entry's text, so
        // the labels created by callers must match the case strings exactly. A call while the
        // dialog is showing only dismisses it. A null or empty action list shows nothing.
        if (menuDialog == null) {
            menuDialog = CommonFragmentDialog.newInstance();
        }
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            if (actions != null && actions.size() > 0) {
                menuDialog.setIsListHolder(true).setData(actions).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

                    @Override
                    public void onItemClick(int which, Object itemData, BaseFragmentDialog dialog) {
                        String itemText = null;
                        try {
                            itemText = ((DialogItemInfo) itemData).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (itemText != null) {
                            switch (itemText) {
                                case "重发":
                                    // Without a connection a toast is shown and the method returns
                                    // before dismiss, so the menu stays open.
                                    boolean isConnected = AppUtils.isNetworkConnected(context);
                                    if (isConnected) {
                                        // The row switches to the progress bar at once, and the
                                        // callback gets an empty params object for the resend.
                                        holder.stateProgress.setVisibility(View.VISIBLE);
                                        holder.stateIcon.setVisibility(View.GONE);
                                        if (callback != null) {
                                            JSONObject params = new JSONObject();
                                            callback.redirect(item, params, RedirectType.REDIRECT_RESEND);
                                        }
                                    } else {
                                        CommonToast.showToast(context, R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
                                        return;
                                    }
                                    break;
                                case "复制":
                                    // Copies the comment's text when a comment was passed, and the
                                    // item's text otherwise.
                                    String textContent = comment != null ? comment.getContext() : item.getContext();
                                    AppUtils.copyToClipboard(context, textContent);
                                    break;
                                case "删除":
                                    // With a comment, the callback gets the item id as targetId
                                    // plus the comment id. The same position is then removed from
                                    // both the adapter and the item list, the count is lowered and
                                    // comments are rebound. Without a comment, the whole item is
                                    // deleted through the callback.
                                    if (comment != null) {
                                        if (callback != null) {
                                            JSONObject params = new JSONObject();
                                            params.put("targetId", item.getId());
                                            params.put("id", comment.getId());
                                            callback.commentDel(item, position, params);
                                        }
                                        try {
                                            holder.commentAdapter.removeItem(position);
                                            item.getCommentList().remove(position);
                                            item.changeCommentCount(false);
                                            bindComments(holder, item);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.delete(item);
                                        }
                                    }
                                    break;
                            }
                            // Dismiss runs only when the entry's text could be read.
                            dialog.dismiss();
                        }
                    }
                }).setGravity(Gravity.CENTER).show(((FragmentActivity) context).getSupportFragmentManager());
            }
        }
    }

    /**
     * Builds the bottom menu from item permissions in a fixed order: record, collect, share,
     * delete. With no permitted entry, nothing is shown. Each entry calls one callback method, and
     * share passes 1 as its second argument.
     */
    private void showItemMenu(final TimeLineViewHolder holder, final TimeLineItem item) {
        if (bottomDialog == null) {
            bottomDialog = CommonFragmentDialog.newInstance();
        }
        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            List<DialogItemInfo> dialogItems = new ArrayList<>();
            if (item.isCanRecord()) {
                dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "收录至优秀作品集", 0, 0));
            }
            if (item.isCanCollect()) {
                dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
            }
            if (item.isCanShare()) {
                dialogItems.add(new DialogItemInfo(R.color.common_color_333333, "分享", 0, 0));
            }
            if (item.isCanDelete()) {
                dialogItems.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
            }
            if (dialogItems.size() > 0) {
                // A cancel footer layout is added, and its button id is matched in the click
                // listener below.
                bottomDialog.setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true)
                        .setData(dialogItems).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

                    @Override
                    public void onItemClick(int position, Object itemData, BaseFragmentDialog dialog) {
                        String itemText = null;
                        try {
                            itemText = ((DialogItemInfo) itemData).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (itemText != null) {
                            switch (itemText) {
                                case "删除":
                                    if (callback != null) {
                                        callback.delete(item);
                                    }
                                    break;
                                case "收藏":
                                    if (callback != null) {
                                        callback.collect(item);
                                    }
                                    break;
                                case "分享":
                                    if (callback != null) {
                                        callback.share(item, 1);
                                    }
                                    break;
                                case "收录至优秀作品集":
                                    if (callback != null) {
                                        callback.recommend(item);
                                    }
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Of the footer's clicks, only the cancel button closes the dialog.
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager());
            }
        }
    }

    /**
     * Caches the views of one row. The constructor looks up the views that every layout shares and
     * creates the per-row like adapter, comment adapter and comment dialog. The body fields stay
     * null until bindViewsByType fills them for the row's type.
     */
    static class TimeLineViewHolder extends BaseViewHolder {
        /**
         * The body views from here through shareCoursewareRoot, other than the shared ones the
         * constructor looks up, are set only for the view types that use them.
         */
        TextView shareDesc;

        TextView shareTitle;

        TextView syncClassDesc;

        TextView syncClassTitle;

        TextView secondClassDesc;

        TextView secondClassTitle;

        ImageButton audioButton;

        TextView audioLength;

        VideoPlayerAware videoPlayer;

        ImageView syncClassPoster;

        ColorFilterImageView sharePic;

        ImageView secondClassPoster;

        View audioRoot;

        View videoRoot;

        View imageRoot;

        MultiImageView images;

        TextView content;

        TextView weekChinese;

        TextView weekEnglish;

        TextView createTime;

        TextView category;

        TextView comeFromLabel;

        TextView comeFrom;

        TextView commentCount;

        ImageView moreButton;

        ImageView stateIcon;

        ProgressBar stateProgress;

        /**
         * The like and comment adapters are created per holder, so each row's likers and comments
         * are kept apart.
         */
        LikeTextAdapter favortAdapter;

        FavortListView favortList;

        CustomListView commentList;

        CommentAdapter commentAdapter;

        /**
         * Each row owns its comment dialog, which showCommentDialog configures and shows.
         */
        CommentDialog commentDialog;

        View operateRoot;

        View commentRoot;

        View likeRoot;

        TextView moreCommentText;

        TextView likeCount;

        LinearLayout likeLayout;

        ThumbUpView thumbUp;

        View secondClassRoot;

        View syncClassRoot;

        View shareCoursewareRoot;

        public TimeLineViewHolder(View view) {
            super(view);
            content = getView(R.id.tv_trends_content);
            weekChinese = getView(R.id.tv_trends_week_chinise);
            weekEnglish = getView(R.id.tv_trends_week_english);
            createTime = getView(R.id.tv_trends_createtime);
            category = getView(R.id.tv_trends_category);
            comeFromLabel = getView(R.id.tv_trends_comefrom_txt);
            comeFrom = getView(R.id.tv_trends_comefrom);
            commentCount = getView(R.id.tv_trends_comment);
            moreButton = getView(R.id.iv_trends_more);
            stateIcon = getView(R.id.iv_trends_state);
            stateProgress = getView(R.id.pb_trends_state);
            favortList = getView(R.id.flv_trends_like);
            commentList = getView(R.id.lv_trends_comment);
            operateRoot = getView(R.id.ll_trends_operate);
            commentRoot = getView(R.id.ll_coment_root);
            likeRoot = getView(R.id.ll_like_root);
            moreCommentText = getView(R.id.tv_trends_morecomment);
            likeCount = getView(R.id.tv_trends_like);
            likeLayout = getView(R.id.ll_trends_like);
            thumbUp = getView(R.id.tp_trends_like);
            favortAdapter = new LikeTextAdapter(view.getContext(), 0);
            commentAdapter = new CommentAdapter(view.getContext());
            // Only the like list gets its adapter here; the comment list's adapter is attached in
            // bindComments.
            favortList.setAdapter(favortAdapter);
            commentDialog = new CommentDialog(view.getContext());
        }

        /**
         * Looks up the body views for the holder's view type and runs on every bind. Types 2 and 7
         * read the same ids, so both fill imageRoot and images. Types with no case leave the body
         * fields as they are.
         */
        public void bindViewsByType(TimeLineViewHolder holder) {
            switch (holder.getItemViewType()) {
                case 8:
                    holder.shareCoursewareRoot = getView(R.id.ll_trends_share_courseware_root);
                    holder.sharePic = getView(R.id.iv_trends_share_pic);
                    holder.shareTitle = getView(R.id.iv_trends_share_title);
                    holder.shareDesc = getView(R.id.iv_trends_share_desc);
                    break;
                case 2:
                    holder.imageRoot = getView(R.id.ll_trends_image_root);
                    holder.images = getView(R.id.miv_trends_pic);
                    break;
                case 3:
                    holder.videoRoot = getView(R.id.fl_trends_video_root);
                    holder.videoPlayer = getView(R.id.videoplayer);
                    break;
                case 4:
                    holder.audioRoot = getView(R.id.ll_trends_audio_root);
                    holder.audioButton = getView(R.id.ib_trends_audio_src);
                    holder.audioLength = getView(R.id.tv_trends_audio_length);
                    break;
                case 9:
                    holder.syncClassRoot = getView(R.id.ll_trends_sync_class_root);
                    holder.syncClassPoster = getView(R.id.iv_trends_sync_class_poster);
                    holder.syncClassTitle = getView(R.id.iv_trends_sync_class_title);
                    holder.syncClassDesc = getView(R.id.iv_trends_sync_class_desc);
                    break;
                case 6:
                    holder.secondClassRoot = getView(R.id.ll_trends_second_class_root);
                    holder.secondClassPoster = getView(R.id.iv_trends_second_class_poster);
                    holder.secondClassTitle = getView(R.id.iv_trends_second_class_title);
                    holder.secondClassDesc = getView(R.id.iv_trends_second_class_desc);
                    break;
                case 7:
                    holder.imageRoot = getView(R.id.ll_trends_image_root);
                    holder.images = getView(R.id.miv_trends_pic);
                    break;
            }
        }
    }
}
