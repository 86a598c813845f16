/*
 * Shows a timeline of posts in a RecyclerView with likes, comments and actions. Each row inflates
 * one shared layout and then fills a ViewStub with an image, video or growth-archive block chosen
 * by the item's type. bindDataToItemView fills each row and wires clicks that change the local
 * TimeLineItem at once and then report to OnTimeLineListener. User and permission data come from
 * OnTimeLinePermissionListener, which must be set before rows are bound. Menus use two dialogs
 * that the adapter creates lazily and reuses across all rows.
 */
package com.elbevik.app.sst.youer.frame.view.adapter;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.AndroidSdkUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortListAdapter;
import com.elbevik.app.sst.youer.timeline.view.adapter.TimeLineCommentAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时光荏苒适配器
 */
public class YouErTimeLineRecyclerAdapter extends BaseRecyclerViewAdapter<TimeLineItem, YouErTimeLineRecyclerAdapter.ViewHolder> {
    /**
     * Context used for resources, account checks, dialogs and clipboard copy in every row.
     */
    private Context context;
    /**
     * Receives every user action (redirects, praise, comments, collect, share, delete). Each call
     * is null-checked, so the adapter still renders without it, but actions then only change local
     * state.
     */
    private OnTimeLineListener onTimeLineListener;
    /**
     * Supplies the current user code and login account. isShowComeFromTxt, doPraise and
     * addOrReplyComment call it without a null check, so it must be set before the first bind.
     */
    private OnTimeLinePermissionListener onTimeLinePermissionListener;

    /**
     * 13dp converted to pixels once in the constructor, so binding does not repeat the conversion;
     * it is passed to the category badge's shape drawable.
     */
    private int dp13;
    /**
     * Centered copy/delete menu shared by all rows; built on first use in showMenuDialog.
     */
    private ActionBottomDialog menuDialog;
    /**
     * Bottom sheet for collect/share/delete shared by all rows; built on first use in
     * showMoreDialog.
     */
    private ActionBottomDialog bottomDialog;

    /**
     * The list goes to the base adapter, whose dataList field all position lookups below read.
     */
    public YouErTimeLineRecyclerAdapter(Context context, List<TimeLineItem> list) {
        super(list);
        this.context = context;
        dp13 = AppUtils.dp2px(context, 13);
    }

    public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
        this.onTimeLineListener = onTimeLineListener;
    }

    public void setOnTimeLinePermissionListener(OnTimeLinePermissionListener onTimeLinePermissionListener) {
        this.onTimeLinePermissionListener = onTimeLinePermissionListener;
    }

    /**
     * Row type drives which ViewStub layout onCreateViewHolder inflates; RecyclerView only
     * recycles holders between rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list returns type 0, which inflates no extra block.
        int type = 0;
        if (dataList.size() > 0) {
            TimeLineItem item = getItem(position);
            type = item.getYouErItemType();
        }
        return type;
    }

    @Override
    public YouErTimeLineRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youer_mytrends, parent, false);
        YouErTimeLineRecyclerAdapter.ViewHolder holder = new YouErTimeLineRecyclerAdapter.ViewHolder(rootView, viewType);
        switch (viewType) {
            // Type 2: image grid block; sets lyImage and mivImage.
            case 2:
                holder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_image);
                View imageView = holder.viewStub.inflate();
                holder.lyImage = imageView.findViewById(R.id.ll_image_root);
                holder.mivImage = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
                break;

            // Type 3: video poster block; sets lyVideo and ivVideoPoster.
            case 3:
                holder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_video);
                View videoView = holder.viewStub.inflate();
                holder.lyVideo = videoView.findViewById(R.id.fl_video_root);
                holder.ivVideoPoster = (ColorFilterImageView) videoView.findViewById(R.id.iv_trends_video);
                break;

            // Type 4: growth archive block; sets tvArchivesTitle and ivArchivesPic.
            case 4:
                holder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
                View archivesView = holder.viewStub.inflate();
                holder.tvArchivesTitle = (TextView) archivesView.findViewById(R.id.tv_trends_grow_archive_title);
                holder.ivArchivesPic = (ImageView) archivesView.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
            // Any other type leaves the ViewStub uninflated and shows only the common views.
            default:
                break;
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final TimeLineItem item) {
        // Position is the first index equal to this item, found once at bind time; all click
        // listeners below capture it, so it is only refreshed when the row is bound again.
        final int position = dataList.indexOf(item);
        // 赞列表
        final ArrayList<GrowPathLike> favortList = item.getZanList();
        // 评论列表
        final ArrayList<Comment> commentList = item.getCommentList();

        boolean hasFavort = item.hasFavort();
        boolean hasComment = item.hasComment();
        boolean hasImage = item.hasImages();
        boolean hasVideo = item.hasVideo();
        boolean hasDaiFa = item.isTeacherDaiFa();
        boolean hasLike = item.isLiked();
        SpannableString content = ExpressionUtil.getExpression(context, item.getContext(), false);
        // Raw send date; it is replaced by the formatted date only when parsing succeeds.
        String pubDate = item.getSendDate();
        // If parsing fails, pubDate keeps the raw send date string and the week labels stay
        // empty.
        viewHolder.tvWeekCN.setText("");
        // Both week labels are cleared first so a recycled row never shows another item's weekday
        // after a failed parse.
        viewHolder.tvWeekEN.setText("");
        try {
            // Week names are used only when exactly two entries come back, shown as the Chinese
            // and English labels.
            String[] weeeks = DateUtils.getWeekNames(pubDate);
            // Reformats the date as year, month and day with Chinese unit characters; any
            // exception leaves pubDate unchanged.
            pubDate = DateUtils.format(DateUtils.parse(pubDate), "yyyy年MM月dd日");

            if (weeeks != null && weeeks.length == 2) {
                viewHolder.tvWeekCN.setText(weeeks[0]);
                viewHolder.tvWeekEN.setText(weeeks[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString pubDateStr = AppUtil.getSpannableTextView(pubDate, 16, 13, true, false);
        viewHolder.tvCreateTime.setText(pubDateStr);

        // The category badge shows only when a category name exists; its text color and border
        // come from the same color resource, chosen by category.
        if (!StringUtils.isEmpty(item.getCategoryName())) {
            viewHolder.tvCategory.setText(item.getCategoryName());
            viewHolder.tvCategory.setVisibility(View.VISIBLE);
            int categoryTextColor = AppUtil.getTextColorIdByCategory(item.getCategory());
            viewHolder.tvCategory.setTextColor(context.getResources().getColor(categoryTextColor));
            Drawable drawable = FastClickUtils.createShapeDrawable(context, 2, dp13, categoryTextColor, R.color.transparent);
            // setBackground exists only from Jelly Bean on; older devices use the deprecated
            // setBackgroundDrawable.
            if (AndroidSdkUtil.hasJellyBean()) {
                viewHolder.tvCategory.setBackground(drawable);
            } else {
                viewHolder.tvCategory.setBackgroundDrawable(drawable);
            }
        } else {
            viewHolder.tvCategory.setVisibility(View.GONE);
        }

        viewHolder.tvContent.setText(content);
        // Content is hidden when the parsed text is empty, so posts with only media take no text
        // space.
        viewHolder.tvContent.setVisibility(StringUtils.isEmpty(content.toString()) ? View.GONE : View.VISIBLE);
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press on the post text offers only "copy"; comment is null and index 0,
                // so the menu copies the post's own text.
                List<ActionItem> menus = new ArrayList<ActionItem>();
                ActionItem menu = new ActionItem(R.color.common_color_333333, "复制");
                menus.add(menu);
                showMenuDialog(position, 0, item, null, menus, null);
                return true;
            }
        });
        // Switches on the item's type, not on the holder's view type; they match because
        // getItemViewType returns the same getYouErItemType value.
        switch (item.getYouErItemType()) {
            case 2:
                // The null check skips this block on a holder whose stub was not inflated as an
                // image block.
                if (viewHolder.mivImage != null) {
                    if (hasImage) {
                        final ArrayList<String> imageList = item.getImageList();
                        // The image count passed is the full list size, so the grid lays out every
                        // URL.
                        viewHolder.mivImage.setList(imageList, imageList.size());
                        viewHolder.lyImage.setVisibility(View.VISIBLE);
                        viewHolder.mivImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int index) {
                                if (onTimeLineListener != null) {
                                    // Preview gets the whole image list plus the tapped index, so
                                    // it can open at that picture.
                                    JSONObject params = new JSONObject();
                                    params.put("imageList", imageList);
                                    params.put("index", index);

                                    onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                                }
                            }
                        });
                    } else {
                        viewHolder.lyImage.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                // Likewise skips this block when the holder has no video stub.
                if (viewHolder.ivVideoPoster != null) {
                    if (hasVideo) {
                        ImageLoader.getInstance().displayImage(item.getVideoPic(), viewHolder.ivVideoPoster, ImageOptionsUtil.optImageBig());
                        viewHolder.lyVideo.setVisibility(View.VISIBLE);
                        viewHolder.ivVideoPoster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onTimeLineListener != null) {
                                    JSONObject params = new JSONObject();
                                    // Only the video URL is sent; the poster image loaded above is
                                    // just the thumbnail.
                                    params.put("videoUrl", item.getVideoUrl());
                                    onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                                }
                            }
                        });
                    } else {
                        viewHolder.lyVideo.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                // No null check here, so this holder must have been created with view type 4,
                // which getItemViewType guarantees for a type 4 item.
                viewHolder.tvArchivesTitle.setText(item.getTitle());
                ImageLoader.getInstance().displayImage(item.getPhotoUrl(), viewHolder.ivArchivesPic, ImageOptionsUtil.optImageSmall());
                viewHolder.ivArchivesPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onTimeLineListener != null) {
                            // Redirect carries no params; the listener finds the post from the
                            // position.
                            onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                        }
                    }
                });
                break;
            default:
                break;
        }
        // "From" label visibility follows isShowComeFromTxt; the source name itself is always set
        // and is highlighted only for class photo posts.
        viewHolder.tvComeFromText.setVisibility(isShowComeFromTxt(item) ? View.VISIBLE : View.GONE);
        viewHolder.tvComeFrom.setText(item.getFrom());
        viewHolder.tvComeFrom.setTextColor(context.getResources().getColor(isComeFromHighlight(item) ? R.color.common_yello_color_ffa200 : R.color.tab_normal));
        viewHolder.tvComeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the source only navigates for class photo posts; for other categories
                // it is ignored.
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });
        // Stars show only for posts a teacher sent on someone's behalf that carry a positive
        // reward count; every other case hides the bar.
        if (hasDaiFa) {
            if (item.getRewardsStartCount() > 0) {
                viewHolder.rbStar.setVisibility(View.VISIBLE);
                viewHolder.rbStar.setRating(item.getRewardsStartCount());
            } else {
                viewHolder.rbStar.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rbStar.setVisibility(View.GONE);
        }
        // Comment count and like count are shown as plain numbers via string concatenation.
        viewHolder.tvCommentNum.setText("" + item.getObjectCount());
        viewHolder.cbLike.setChecked(hasLike);
        viewHolder.cbLike.setText("" + item.getGoodCount());
        // hasLike was captured at bind time; doPraise rebinds the row, so the next tap sees the
        // new state.
        viewHolder.cbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are dropped so one tap gives one toggle and one animation.
                if (!FastClickUtils.isFastClick()) {
                    viewHolder.cbLike.startAnimation(viewHolder.likeAnim);
                    doPraise(hasLike, position, viewHolder.favortListAdapter, favortList, item);
                }
            }
        });
        viewHolder.tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // A second tap while the dialog is open is ignored, so the send listener is
                    // not swapped under an open dialog.
                    if (viewHolder.commentDialog.isShowing()) {
                        return;
                    }
                    // Each holder owns one comment dialog shared by new comments and replies, so
                    // its send listener is set again before every show; a null target marks a
                    // top-level comment.
                    viewHolder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            addOrReplyComment(null, text, commentList, position, item);
                        }
                    });
                    viewHolder.commentDialog.setTextHint("评论");
                    viewHolder.commentDialog.show();
                }
            }
        });
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    showMoreDialog(item, position, viewHolder);
                }
            }
        });
        // Progress is reset on every bind; it only appears after a resend tap on an item that has
        // not finished uploading.
        viewHolder.pbState.setVisibility(View.GONE);
        if (!item.isUploaded()) {
            // INVISIBLE rather than GONE keeps the action bar's space, so the row height stays the
            // same while the retry icon shows.
            viewHolder.lyOperate.setVisibility(View.INVISIBLE);
            viewHolder.ivState.setVisibility(View.VISIBLE);
            viewHolder.ivState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTimeLineListener != null) {
                        // Shows progress in place of the retry icon right away; the resend itself
                        // is left to the listener, with empty params.
                        viewHolder.pbState.setVisibility(View.VISIBLE);
                        viewHolder.ivState.setVisibility(View.GONE);
                        JSONObject params = new JSONObject();
                        onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_RESEND);
                    }
                }
            });
        } else {
            viewHolder.lyOperate.setVisibility(View.VISIBLE);
            viewHolder.ivState.setVisibility(View.GONE);
        }
        // The like-name list is refilled from the item's list each bind, and name taps open that
        // user's space.
        if (hasFavort) {
            viewHolder.favortListAdapter.setDatas(favortList);
            viewHolder.favortListAdapter.notifyDataSetChanged();
            viewHolder.flvLike.setVisibility(View.VISIBLE);
            viewHolder.favortListAdapter.setOnFavortItemClickListener(new FavortListAdapter.IFavortItemClickListener() {
                @Override
                public void onNameClick(GrowPathLike growPathLike, int index) {
                    if (onTimeLineListener != null) {
                        JSONObject params = new JSONObject();
                        // The liker's user ID, account type and family user ID are passed so the
                        // listener can open the right space.
                        params.put("userCode", growPathLike.getUserId());
                        params.put("userAccountType", growPathLike.getUserAccountType());
                        params.put("studentUserId", growPathLike.getFamilyUserId());

                        onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            viewHolder.lyLike.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lyLike.setVisibility(View.GONE);
        }

        // The comment adapter is reattached and refilled from the item's list, so rows never show
        // comments from a recycled item.
        if (hasComment) {
            viewHolder.lvComment.setAdapter(viewHolder.commentAdapter);
            viewHolder.commentAdapter.clear();
            viewHolder.commentAdapter.addAll(commentList);
            viewHolder.lvComment.setVisibility(View.VISIBLE);
            // List-level click listeners are cleared; comment taps go only through the adapter's
            // callback below.
            viewHolder.lvComment.setOnItemClickListener(null);
            viewHolder.lvComment.setOnItemLongClickListener(null);
            viewHolder.commentAdapter.setCommentClickListener(new TimeLineCommentAdapter.ICommentItemClickListener() {
                @Override
                public void onItemClick(final int commentIndex, final Comment comment, final TimeLineCommentAdapter commentAdapter) {
                    if (!FastClickUtils.isFastClick()) {
                        // Replies only work when the permission listener is set, as it supplies
                        // the login data addOrReplyComment needs.
                        if (onTimeLinePermissionListener != null) {
                            // 家长账号以家庭用户ID判断是否为本人评论
                            String commentUserId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                            boolean isCommentMine = AccountCache.isSameUserOrFamily(context, commentUserId);
                            // Tapping your own comment does nothing; tapping someone else's opens
                            // the reply dialog unless it is already open.
                            if (!isCommentMine && !viewHolder.commentDialog.isShowing()) {
                                viewHolder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String text) {
                                        addOrReplyComment(comment, text, commentList, position, item);
                                    }
                                });
                                // The hint names the comment's author, e.g. author "X" gives "回复
                                // X：".
                                viewHolder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                                viewHolder.commentDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(int commentIndex, Comment comment, TimeLineCommentAdapter commentAdapter) {
                    // "Copy" is always offered; "delete" is added only when the comment says it
                    // can be deleted. The labels double as the action keys in showMenuDialog.
                    List<ActionItem> menus = new ArrayList<ActionItem>();
                    ActionItem menu = new ActionItem(R.color.common_color_333333, "复制");
                    menus.add(menu);
                    if (comment.isCanDelete()) {
                        ActionItem menu1 = new ActionItem(R.color.common_yello_color_ff5e32, "删除");
                        menus.add(menu1);
                    }
                    showMenuDialog(position, commentIndex, item, comment, menus, commentAdapter);
                }

                @Override
                public void onNameClick(SpannableString trueName, String userId, String studentUserId, int userType, TimeLineCommentAdapter commentAdapter) {
                    if (onTimeLineListener != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", userId);
                        params.put("userAccountType", userType);
                        params.put("studentUserId", studentUserId);

                        onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            viewHolder.lyComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lyComment.setVisibility(View.GONE);
        }

        // The more-comments link appears when hasMoreThan(50) is true and leads to the post detail
        // page.
        viewHolder.tvMoreComment.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        viewHolder.tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * View fields are filled in field initializers, which Java runs right after super(itemView)
     * and before the constructor body.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        TextView tvContent = getView(R.id.tv_trends_content);
        TextView tvWeekCN = getView(R.id.tv_trends_week_chinise);
        TextView tvWeekEN = getView(R.id.tv_trends_week_english);
        TextView tvCreateTime = getView(R.id.tv_trends_createtime);
        TextView tvCategory = getView(R.id.tv_trends_category);
        TextView tvComeFromText = getView(R.id.tv_trends_comefrom_txt);
        TextView tvComeFrom = getView(R.id.tv_trends_comefrom);
        TextView tvCommentNum = getView(R.id.tv_trends_comment);
        ImageView ivMore = getView(R.id.iv_trends_more);
        ImageView ivState = getView(R.id.iv_trends_state);
        ViewStub viewStub = getView(R.id.viewstub_difference);

        RatingBar rbStar = getView(R.id.rb_trends_star);
        ProgressBar pbState = getView(R.id.pb_trends_state);
        CheckBox cbLike = getView(R.id.cb_trends_like);

        FavortListView flvLike = getView(R.id.flv_trends_like);

        CustomListView lvComment = getView(R.id.lv_trends_comment);

        View lyOperate = getView(R.id.ll_trends_operate);
        View lyComment = getView(R.id.ll_coment_root);
        View lyLike = getView(R.id.ll_like_root);

        TextView tvMoreComment = getView(R.id.tv_trends_morecomment);

        // 图片部分
        View lyImage;
        MultiImageView mivImage;

        // 视频部分
        View lyVideo;
        ColorFilterImageView ivVideoPoster;
        // 成长档案
        TextView tvArchivesTitle;
        ImageView ivArchivesPic;

        Animation likeAnim;
        FavortListAdapter favortListAdapter;
        TimeLineCommentAdapter commentAdapter;
        ActionBottomDialog bottomDialog;
        CommentDialog commentDialog;

        /**
         * viewType is accepted but the block views are set by onCreateViewHolder, not here.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // The like animation is loaded once per holder and replayed on each like tap.
            likeAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_like);

            favortListAdapter = new FavortListAdapter(itemView.getContext(), 0);
            commentAdapter = new TimeLineCommentAdapter(itemView.getContext());
            // Needs flvLike, which the field initializers above have already looked up.
            favortListAdapter.bindListView(flvLike);

            bottomDialog = new ActionBottomDialog(itemView.getContext());
            // One comment dialog per holder, reused for every item this holder shows.
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }

    /**
     * 非老师代发或当前为家长账号时显示来源文字
     */
    private boolean isShowComeFromTxt(TimeLineItem data) {
        // Parent accounts are detected by the current user code prefix; they see the source text
        // even on posts a teacher sent on someone's behalf.
        String userCode = onTimeLinePermissionListener.getCurrentUserCode();
        boolean isParent = AccountCache.isCodeStartingWith345(userCode);
        return !data.isTeacherDaiFa() || isParent;
    }

    /**
     * 来源是否高亮
     */
    private boolean isComeFromHighlight(TimeLineItem data) {
        return data.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * 是否显示分享
     */
    private boolean isShowShareBtn(TimeLineItem data) {
        // Share is offered when either the post's user or its publishing user is the current user
        // or their family.
        return AccountCache.isSameUserOrFamily(context, data.getUserId()) || AccountCache.isSameUserOrFamily(context, data.getPublishUserId());
    }

    /**
     * 是否显示收藏
     */
    private boolean showCollectionBtn(TimeLineItem data) {
        // Exact inverse of isShowShareBtn, so the more menu always holds either "collect" or
        // "share", never both.
        boolean isMine = AccountCache.isSameUserOrFamily(context, data.getUserId()) || AccountCache.isSameUserOrFamily(context, data.getPublishUserId());
        return !isMine;
    }

    /**
     * Updates the item and its like list before telling the listener, so the UI changes at once.
     * hasFavort is the liked state at bind time; true means this tap unlikes.
     */
    private void doPraise(boolean hasFavort, int position, FavortListAdapter favortAdapter, ArrayList<GrowPathLike> favortList, TimeLineItem dataPatch) {
        Account loginUser = onTimeLinePermissionListener.getLoginUserInfo();
        // The state before the toggle is kept and passed to praise, so the listener knows which
        // way the change went.
        int preState = dataPatch.getIsZan();
        // Flips the like flag, e.g. a liked item (hasFavort true) gets 0, and
        // changeGoodCount(false) lowers its count.
        dataPatch.setIsZan(hasFavort ? 0 : 1);
        //更新赞的数量
        dataPatch.changeGoodCount(!hasFavort);
        if (hasFavort) {
            int zanIndex = -1;
            // The loop checks every entry and keeps the last one that matches the current user or
            // family; indexOf then gives the first index equal to that entry.
            for (GrowPathLike gl : favortList) {
                boolean isMine = AccountCache.isSameUserOrFamily(context, gl.getUserId());
                if (isMine) {
                    zanIndex = favortList.indexOf(gl);
                }
            }
            // When no entry matches, the list is left as is and only the flag and count change.
            if (zanIndex > -1) {
                favortList.remove(zanIndex);
            }
        } else {
            GrowPathLike growPathLike = new GrowPathLike();
            growPathLike.setUserId(loginUser.getUserId());
            // Display name is the true name with the relationship appended when one exists, e.g.
            // "Name" plus "Mother" gives "NameMother", the same rule as for comments.
            String trueName = !StringUtils.isEmpty(loginUser.getRelationship()) ? loginUser.getTrueName() + loginUser.getRelationship() : loginUser.getTrueName();
            growPathLike.setTrueName(trueName);
            // The new like goes to the front of the list, so the newest liker shows first.
            favortList.add(0, growPathLike);
        }
        // Rebinding the row refreshes the checkbox, count and name list from the changed item.
        notifyItemChanged(position);

        if (onTimeLineListener != null) {
            onTimeLineListener.praise(position, preState);
        }
    }

    /**
     * Adds the comment locally first, then sends it through commentAdd; a non-null commentReal
     * makes it a reply to that comment.
     */
    private void addOrReplyComment(Comment commentReal, String addComment, ArrayList<Comment> commentList, int position, TimeLineItem dataPatch) {
        boolean isReply = commentReal != null;
        Account loginUser = onTimeLinePermissionListener.getLoginUserInfo();
        Comment comment = new Comment();

        String trueName = !StringUtils.isEmpty(loginUser.getRelationship()) ? loginUser.getTrueName() + loginUser.getRelationship() : loginUser.getTrueName();
        if (isReply) {
            // The reply target shown locally is the replied comment's user ID and name.
            comment.setTargetUserId(commentReal.getUserId());
            comment.setTargetUserName(commentReal.getTrueName());
        }
        comment.setUserId(loginUser.getUserId());
        comment.setTrueName(trueName);
        comment.setContext(addComment);
        comment.setFamilyUserId(loginUser.getFamilyStudentUserId());
        comment.setUserAccountType(loginUser.getUserAccountType());

        // Appended to the item's own list, so the rebind below shows it at the end.
        commentList.add(comment);
        dataPatch.changeCommentCount(true);
        notifyItemChanged(position);

        if (onTimeLineListener != null) {
            JSONObject params = new JSONObject();
            params.put("target", dataPatch.getId());
            params.put("userid", loginUser.getUserId());
            params.put("studentUserId", loginUser.getFamilyStudentUserId());
            params.put("userAccountType", loginUser.getUserAccountType());

            params.put("content", addComment);
            if (isReply) {
                params.put("targetUserAccountType", commentReal.getUserAccountType());
                // For account type 1 the target user ID is the family user ID and the student ID
                // is the comment's user ID, the same rule used to spot one's own comments; other
                // types send the user ID and an empty student ID.
                if (commentReal.getUserAccountType() == 1) {
                    params.put("targetuserid", commentReal.getFamilyUserId());
                    params.put("targetStudentUserId", commentReal.getUserId());
                } else {
                    params.put("targetuserid", commentReal.getUserId());
                    params.put("targetStudentUserId", "");
                }
            }
            // Category is converted through AppUtil before sending.
            params.put("category", AppUtil.getCategory(dataPatch.getCategory()));
            onTimeLineListener.commentAdd(position, 0, params);
        }
    }

    /**
     * Shows copy/delete for a post text or a comment; comment and commentAdapter are null when
     * called from the post text.
     */
    private void showMenuDialog(final int position, final int commentIndex, final TimeLineItem item, final Comment comment, List<ActionItem> items, final TimeLineCommentAdapter commentAdapter) {
        if (menuDialog == null) {
            menuDialog = new ActionBottomDialog(context);
        }
        // A call while the menu is open only closes it; the new items are not shown.
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            if (items != null && items.size() > 0) {
                menuDialog.setDataList(items);
                menuDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem actionItem) {
                        String operText = actionItem.text;
                        // Actions are matched by label text, so these strings must equal the
                        // labels built by the callers.
                        if (operText.equals("删除")) {
                            if (onTimeLineListener != null) {
                                JSONObject params = new JSONObject();
                                params.put("targetId", item.getId());
                                params.put("id", comment.getId());
                                // The listener is told before the local removal, with the post ID
                                // as target and the comment ID.
                                onTimeLineListener.commentDel(position, commentIndex, params);
                            }
                            // The comment is removed from both the comment adapter and the item's
                            // list, then the count drops and the row rebinds. Any exception here
                            // is swallowed, so the listener call above still stands.
                            try {
                                commentAdapter.removeItem(commentIndex);
                                dataList.get(position).getCommentList().remove(commentIndex);
                                item.changeCommentCount(false);
                                notifyItemChanged(position);
                            } catch (Exception e) {

                            }
                        } else if (operText.equals("复制")) {
                            // Copies the comment text when a comment was chosen, else the post
                            // text.
                            String content = "";
                            if (comment != null) {
                                content = comment.getContext();
                            } else {
                                content = item.getContext();
                            }
                            AppUtil.copyText(context, content);
                        }
                    }
                });
                menuDialog.setShowTitle(false);
                menuDialog.setShowCancelBtn(false);
                // Copy/delete shows centered with no title and no cancel button.
                menuDialog.show(false, Gravity.CENTER);
            }
        }
    }

    /**
     * 更多操作对话框（收藏、分享、删除）
     */
    private void showMoreDialog(final TimeLineItem dataPatch, final int position, final YouErTimeLineRecyclerAdapter.ViewHolder viewHolder) {
        // Bottom sheet for actions on the whole post, built once and reused across rows.
        if (bottomDialog == null) {
            bottomDialog = new ActionBottomDialog(context);
        }
        // As with the menu dialog, a call while it is open only closes it.
        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            List<ActionItem> items = new ArrayList<ActionItem>();

            if (showCollectionBtn(dataPatch)) {
                ActionItem item3 = new ActionItem(R.color.common_color_333333, "收藏");
                items.add(item3);
            }

            if (isShowShareBtn(dataPatch)) {
                ActionItem item2 = new ActionItem(R.color.common_color_333333, "分享");
                items.add(item2);
            }

            // Delete depends only on the item's own flag, independent of ownership.
            if (dataPatch.isCanDelete()) {
                ActionItem item4 = new ActionItem(R.color.common_yello_color_ff5e32, "删除");
                items.add(item4);
            }

            // Because collect or share is always added, this list is never empty.
            if (items.size() > 0) {
                bottomDialog.setDataList(items);
                bottomDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem actionItem) {
                        String operText = actionItem.text;
                        // Switch on the label text; the strings must match the ones added above.
                        switch (operText) {
                            case "收藏":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.collect(position);
                                }
                                break;
                            case "分享":
                                if (onTimeLineListener != null) {
                                    // Share passes the position and the constant 2 to the
                                    // listener.
                                    onTimeLineListener.share(position, 2);
                                }
                                break;
                            case "删除":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.delete(position);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                bottomDialog.setShowTitle(false);
                // Unlike the copy menu, this sheet has a cancel button and shows at the bottom.
                bottomDialog.setShowCancelBtn(true);
                bottomDialog.show(true, Gravity.BOTTOM);
            }
        }
    }
}
