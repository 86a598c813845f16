/*
 * Renders each timeline post as one RecyclerView row: a common header, body and action area, plus
 * an optional image, video or archive block chosen by the item's own type number. getItemViewType
 * passes that number to onCreateViewHolder, which inflates the matching ViewStub once per holder.
 * bindDataToItemView then fills the row and wires every tap to one of two outside listeners. Likes
 * and new or deleted comments change the TimeLineItem in dataList and redraw the row at once, then
 * report the change through OnTimeLineListener. Two ActionBottomDialog fields are created on first
 * use and reused for the long-press menu and the more and audit menus.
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
import com.elbevik.app.library.support.widget.CircleImageView;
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
 * The row type is TimeLineItem, read from the inherited dataList, and the holder is the nested
 * ViewHolder, which keeps every child view so binding does no lookups.
 */
public class YouErSchoolTrendsRecyclerAdapter extends BaseRecyclerViewAdapter<TimeLineItem, YouErSchoolTrendsRecyclerAdapter.ViewHolder> {

    /**
     * Used for resources, image options, clipboard copy, account identity checks and building the
     * dialogs.
     */
    private Context context;

    /**
     * Created on first use and shared by showMoreDialog and showAuditDialog, so only one of those
     * two menus can be open at a time.
     */
    private ActionBottomDialog bottomDialog;

    /**
     * Created on first use and used only by showMenuDialog for the copy and delete menu.
     */
    private ActionBottomDialog menuDialog;

    /**
     * Every use checks this for null first, so rows still bind without it, but taps then do
     * nothing.
     */
    private OnTimeLineListener onTimeLineListener;

    /**
     * Read during binding and in several helpers without a null check, so it must be set before
     * the first bind.
     */
    private OnTimeLinePermissionListener onTimeLinePermissionListener;

    public YouErSchoolTrendsRecyclerAdapter(Context context, List<TimeLineItem> dataList) {
        super(dataList);
        this.context = context;

        // Converted once here so each bind of the category tag does not repeat the dp to pixel
        // conversion.
        dp13 = AppUtils.dp2px(context, 13);
    }

    public void setOnTimeLineListener(OnTimeLineListener onTimeLineListener) {
        this.onTimeLineListener = onTimeLineListener;
    }

    public void setOnTimeLinePermissionListener(OnTimeLinePermissionListener onTimeLinePermissionListener) {
        this.onTimeLinePermissionListener = onTimeLinePermissionListener;
    }

    /**
     * 13 dp in pixels, passed to the category tag's shape drawable.
     */
    private int dp13;

    @Override
    public int getItemViewType(int position) {
        // 1 is the fallback for an empty list, and no stub is inflated for it. Otherwise the
        // item's own type number is used, so the same value chooses both the holder layout here
        // and the switch in bindDataToItemView.
        int itemType = 1;
        if (dataList.size() > 0) {
            TimeLineItem item = dataList.get(position);
            itemType = item.getYouErItemType();
        }
        return itemType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type shares this base layout; only the content inside viewstub_difference differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youer_trends, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        // Only types 2, 3 and 4 inflate the stub. Any other type leaves the stub fields null,
        // which is why the image and video branches in binding test for null.
        switch (viewType) {
            case 2:
                viewHolder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_image);
                View stubView = viewHolder.viewStub.inflate();

                viewHolder.lyImage = stubView.findViewById(R.id.ll_image_root);
                viewHolder.mivImage = (MultiImageView) stubView.findViewById(R.id.miv_trends_pic);
                break;
            case 3:
                viewHolder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_video);
                View stubView2 = viewHolder.viewStub.inflate();

                viewHolder.lyVideo = stubView2.findViewById(R.id.fl_video_root);
                viewHolder.ivVideoPoster = (ColorFilterImageView) stubView2.findViewById(R.id.iv_trends_video);
                break;
            case 4:
                viewHolder.viewStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
                View stubView3 = viewHolder.viewStub.inflate();

                viewHolder.tvArchivesTitle = (TextView) stubView3.findViewById(R.id.tv_trends_grow_archive_title);
                viewHolder.ivArchivesPic = (ImageView) stubView3.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
        }
        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final TimeLineItem item) {
        // Found by indexOf, which compares with equals and returns the first match, so this is the
        // index every callback and notifyItemChanged call below uses. For example, item at index 4
        // gives 4.
        final int position = dataList.indexOf(item);
        final ArrayList<GrowPathLike> favortList = item.getZanList();
        final ArrayList<Comment> commentList = item.getCommentList();

        boolean hasFavort = item.hasFavort();
        boolean hasComment = item.hasComment();

        final boolean hasImage = item.hasImages();
        final boolean hasVideo = item.hasVideo();
        final boolean hasDaiFa = item.isTeacherDaiFa();
        final boolean hasLike = item.isLiked();

        // For a teacher client viewing a post with hasDaiFa set, the publisher's id is used
        // instead of the owner's. The avatar placeholder and the avatar tap both use this same
        // rule.
        String userId;
        if (hasDaiFa && onTimeLinePermissionListener.isAppClientTeacher()) {
            userId = item.getPublishUserId();
        } else {
            userId = item.getUserId();
        }
        ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.civUserHead, ImageOptionsUtil.optDefaultUserHead(userId));

        viewHolder.tvUserName.setText(item.getTruename());
        // A result of 0 or less means no role icon, and passing null then clears any icon left on
        // a recycled row.
        int roleIconId = AppUtil.getTeacherUserRoleIcon(item.getUserType(), true);
        Drawable drawableRight = null;
        if (roleIconId > 0) {
            drawableRight = context.getResources().getDrawable(roleIconId);
        }
        viewHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

        // Built once and used for both the text and the visibility check below.
        final SpannableString content = ExpressionUtil.getExpression(context, item.getContext(), false);
        String pubDate = item.getSendDate();
        // If parsing or formatting throws, the stack trace is printed and the raw send-date string
        // is shown unchanged.
        try {
            pubDate = DateUtils.format(DateUtils.parse(pubDate), "yyyy年MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tvCreateTime.setText(pubDate);

        // With an empty category name the tag is hidden. Otherwise its text color and outline both
        // come from the color resource mapped from the category value.
        if (!StringUtils.isEmpty(item.getCategoryName())) {
            viewHolder.tvCategory.setText(item.getCategoryName());
            viewHolder.tvCategory.setVisibility(View.VISIBLE);

            int categoryTextColor = AppUtil.getTextColorIdByCategory(item.getCategory());
            viewHolder.tvCategory.setTextColor(context.getResources().getColor(categoryTextColor));
            Drawable drawable = FastClickUtils.createShapeDrawable(context, 2, dp13, categoryTextColor, R.color.transparent);
            // setBackground exists only from JELLY_BEAN on, so older devices use the deprecated
            // setter. The TargetApi annotation on the method covers this branch for lint.
            if (AndroidSdkUtil.hasJellyBean()) {
                viewHolder.tvCategory.setBackground(drawable);
            } else {
                viewHolder.tvCategory.setBackgroundDrawable(drawable);
            }
        }else {
            viewHolder.tvCategory.setVisibility(View.GONE);
        }

        viewHolder.tvContent.setText(content);
        // A body that is empty once expressions are applied hides the text view so it takes no
        // space.
        viewHolder.tvContent.setVisibility(StringUtils.isEmpty(content.toString()) ? View.GONE : View.VISIBLE);
        // A long press offers only copy. It passes a null comment, so the menu copies the post
        // text and comment index 0 is never used.
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ActionItem> menus = new ArrayList<>();
                ActionItem menu = new ActionItem(R.color.common_color_333333, "复制");
                menus.add(menu);
                showMenuDialog(position, 0, item, null, menus, null);
                return true;
            }
        });

        // Opens the poster's space with the same owner or publisher choice as the avatar above,
        // plus account type and family user id from the item.
        viewHolder.civUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeLineListener != null) {
                    String s;
                    if (onTimeLinePermissionListener.isAppClientTeacher() && hasDaiFa) {
                        s = item.getPublishUserId();
                    } else {
                        s = item.getUserId();
                    }
                    JSONObject params = new JSONObject();
                    params.put("userCode", s);
                    params.put("userAccountType", item.getUserAccountType());
                    params.put("studentUserId", item.getFamilyUserId());
                    onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });

        // The branch follows the item's type, which matches the type the holder was created for,
        // so the stub views needed here were inflated in onCreateViewHolder.
        switch (item.getYouErItemType()) {
            case 2:
                // Skipped if the stub was not inflated for this holder. Inside, a type 2 item with
                // no images hides the whole image block.
                if (viewHolder.mivImage != null) {
                    if (hasImage) {
                        final ArrayList<String> imageList = item.getImageList();
                        // The whole list and its size are passed. A tap reports the list and the
                        // tapped index so a preview can open at that picture.
                        viewHolder.mivImage.setList(imageList, imageList.size());
                        viewHolder.lyImage.setVisibility(View.VISIBLE);
                        viewHolder.mivImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int index) {
                                if (onTimeLineListener != null) {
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
                if (viewHolder.ivVideoPoster != null) {
                    if (hasVideo) {
                        // The poster frame is loaded with the large image options. Tapping it
                        // sends only the video URL.
                        ImageLoader.getInstance().displayImage(item.getVideoPic(), viewHolder.ivVideoPoster, ImageOptionsUtil.optImageBig());
                        viewHolder.lyVideo.setVisibility(View.VISIBLE);
                        viewHolder.ivVideoPoster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onTimeLineListener != null) {
                                    JSONObject params = new JSONObject();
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
            // Unlike cases 2 and 3, this branch has no null check; it relies on type 4 holders
            // always inflating the archive stub.
            case 4:
                viewHolder.tvArchivesTitle.setText(item.getTitle());
                ImageLoader.getInstance().displayImage(item.getPhotoUrl(), viewHolder.ivArchivesPic, ImageOptionsUtil.optImageSmall());
                viewHolder.ivArchivesPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTimeLineListener != null) {
                            onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                        }
                    }
                });
                break;
        }

        // The leading label's visibility comes from isShowComeFromTxt. The source text itself is
        // always set, and it is highlighted only for the class photo category.
        viewHolder.tvComeFromText.setVisibility(isShowComeFromTxt(item) ? View.VISIBLE : View.GONE);
        viewHolder.tvComeFrom.setText(item.getFrom());
        viewHolder.tvComeFrom.setTextColor(context.getResources().getColor(isComeFromHighlight(item) ? R.color.common_yello_color_ffa200 : R.color.tab_normal));
        // Tapping the source link does something only for class photo posts; for every other
        // category the tap is ignored.
        viewHolder.tvComeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

        // A post awaiting audit swaps the like and comment bar for a state bar whose label opens
        // the audit menu.
        if (item.isCanAudit()) {
            viewHolder.lyOperate.setVisibility(View.GONE);
            viewHolder.lyState.setVisibility(View.VISIBLE);
            viewHolder.tvState.setText("待审核");
        } else {
            viewHolder.lyOperate.setVisibility(View.VISIBLE);
            viewHolder.lyState.setVisibility(View.GONE);
        }

        // Stars show only on posts with hasDaiFa set and a positive reward count, such as 3 giving
        // three stars; every other row hides the bar so recycled rows lose old stars.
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
        // Appending an empty string makes this a CharSequence, so setText shows the number rather
        // than treating the int as a resource id. The like count below does the same.
        viewHolder.tvCommentNum.setText(item.getObjectCount() + "");

        // The checked state and count come from the model, and the click handler below changes
        // both through doPraise.
        viewHolder.cbLike.setChecked(hasLike);
        viewHolder.cbLike.setText(item.getGoodCount() + "");
        viewHolder.cbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like animation and toggle run only when the click is not flagged as a fast
                // repeat; the flag comes from FastClickUtils.
                if (!FastClickUtils.isFastClick()) {
                    viewHolder.cbLike.startAnimation(viewHolder.likeAnim);
                    doPraise(hasLike, position, viewHolder.favortListAdapter, favortList, item);
                }
            }
        });

        // A top-level comment is posted with a null target. The send listener is replaced each
        // time because the same per-holder dialog is also used for replies.
        viewHolder.tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick() && !viewHolder.commentDialog.isShowing()) {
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

        // Opens the more menu with the collect, share, delete and hide entries that apply to this
        // post.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    showMoreDialog(item, position, viewHolder);
                }
            }
        });

        // Opens the audit menu; the state bar is visible only when the post awaits audit.
        viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    showAuditDialog(item, position, viewHolder);
                }
            }
        });

        // The like names come from favortList, the same list doPraise edits, so a like toggle
        // shows here after notifyItemChanged. Tapping a name opens that user's space.
        if (hasFavort) {
            viewHolder.favortListAdapter.setDatas(favortList);
            viewHolder.favortListAdapter.notifyDataSetChanged();
            viewHolder.flvLike.setVisibility(View.VISIBLE);
            viewHolder.favortListAdapter.setOnFavortItemClickListener(new FavortListAdapter.IFavortItemClickListener() {
                @Override
                public void onNameClick(GrowPathLike growPathLike, int pos) {
                    if (onTimeLineListener != null) {
                        JSONObject params = new JSONObject();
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

        // The adapter is reattached and refilled on every bind because a recycled holder may still
        // hold another post's comments.
        if (hasComment) {
            viewHolder.lvComment.setAdapter(viewHolder.commentAdapter);
            viewHolder.commentAdapter.clear();
            viewHolder.commentAdapter.addAll(commentList);
            viewHolder.lvComment.setVisibility(View.VISIBLE);

            // List-level listeners are cleared so taps and long presses reach only the comment
            // adapter's listener below.
            viewHolder.lvComment.setOnItemClickListener(null);
            viewHolder.lvComment.setOnItemLongClickListener(null);
            viewHolder.commentAdapter.setCommentClickListener(new TimeLineCommentAdapter.ICommentItemClickListener() {
                @Override
                public void onItemClick(int pos, final Comment comment, TimeLineCommentAdapter commentAdapter) {
                    if (!FastClickUtils.isFastClick() && onTimeLinePermissionListener != null) {
                        String s;
                        // For account type 1 the family user id is the identity checked; for any
                        // other type the comment's user id is used.
                        if (comment.getUserAccountType() == 1) {
                            s = comment.getFamilyUserId();
                        } else {
                            s = comment.getUserId();
                        }
                        boolean isMine = AccountCache.isSameUserOrFamily(context, s);
                        // Tapping your own or your family's comment does nothing. A reply is
                        // offered only for other users' comments and only if the dialog is not
                        // already open.
                        if (!isMine && !viewHolder.commentDialog.isShowing()) {
                            viewHolder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String text) {
                                    addOrReplyComment(comment, text, commentList, position, item);
                                }
                            });
                            viewHolder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                            viewHolder.commentDialog.show();
                        }
                    }
                }

                @Override
                public void onItemLongClick(int pos, final Comment comment, final TimeLineCommentAdapter commentAdapter) {
                    // Copy is always offered. Delete is added only when the comment allows it, and
                    // the comment's index in the list is passed so the menu can remove it.
                    List<ActionItem> menus = new ArrayList<>();
                    ActionItem menu = new ActionItem(R.color.common_color_333333, "复制");
                    menus.add(menu);
                    if (comment.isCanDelete()) {
                        ActionItem menu2 = new ActionItem(R.color.common_yello_color_ff5e32, "删除");
                        menus.add(menu2);
                    }
                    showMenuDialog(position, pos, item, comment, menus, commentAdapter);
                }

                @Override
                public void onNameClick(SpannableString spannableString, String userId, String studentUserId, int userAccountType, TimeLineCommentAdapter commentAdapter) {
                    if (onTimeLineListener != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", userId);
                        params.put("userAccountType", userAccountType);
                        params.put("studentUserId", studentUserId);
                        onTimeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            viewHolder.lyComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lyComment.setVisibility(View.GONE);
        }
        // The more-comments link opens the post detail. hasMoreThan(50) alone decides whether it
        // shows.
        viewHolder.tvMoreComment.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        viewHolder.tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeLineListener != null) {
                    onTimeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Hidden only for hasDaiFa posts whose viewer code is rejected by isCodeStartingWith345. For a
     * post without hasDaiFa the label always shows.
     */
    private boolean isShowComeFromTxt(TimeLineItem item) {
        String userCode = onTimeLinePermissionListener.getCurrentUserCode();
        boolean isParentAccount = AccountCache.isCodeStartingWith345(userCode);
        return !item.isTeacherDaiFa() || isParentAccount;
    }

    /**
     * True only for class photo posts, the same category the source link's tap handler checks.
     */
    private boolean isComeFromHighlight(TimeLineItem item) {
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * Starts as true when the viewer or a family member is the post's owner or publisher.
     */
    private boolean isShowShareBtn(TimeLineItem data) {
        boolean isMine = AccountCache.isSameUserOrFamily(context, data.getUserId())
                || AccountCache.isSameUserOrFamily(context, data.getPublishUserId());
        // In space type 2, a teacher client is also allowed: an admin always, and others when the
        // owner id starts with 3, 4 or 5. For example, owner id 41 passes and 21 does not. Other
        // space types keep the ownership result.
        if (onTimeLinePermissionListener.getSpaceType() == 2) {
            if (onTimeLinePermissionListener.isAppClientTeacher()) {
                if (onTimeLinePermissionListener.isAdmin()) {
                    isMine = true;
                } else if (data.getUserId().startsWith("3")
                        || data.getUserId().startsWith("4")
                        || data.getUserId().startsWith("5")) {
                    isMine = true;
                }
            }
        } else if (onTimeLinePermissionListener.getSpaceType() == 3) {

        }
        return isMine;
    }

    /**
     * Collect is offered only for posts that are not the viewer's or family's own, judged by the
     * same owner or publisher test as share.
     */
    private boolean isShowCollectionBtn(TimeLineItem data){
        boolean isMine = AccountCache.isSameUserOrFamily(context, data.getUserId())
                || AccountCache.isSameUserOrFamily(context, data.getPublishUserId());
        return !isMine;
    }

    /**
     * Updates the row at once: the like flag, the count and the name list are changed before the
     * listener call, so the screen does not wait for the server.
     */
    private void doPraise(boolean hasLike, final int position, final FavortListAdapter favortListAdapter, final ArrayList<GrowPathLike> favortList, final TimeLineItem item) {
        Account loginUser = onTimeLinePermissionListener.getLoginUserInfo();
        // The state from before the toggle is kept and handed to the listener, since the item
        // already holds the new state when praise is called.
        int preState = item.getIsZan();
        item.setIsZan(hasLike ? 0 : 1);
        item.changeGoodCount(!hasLike);

        // Unlike: the loop scans every entry and keeps the index of the last one that matches the
        // viewer or family. For example, with three names and the viewer at index 1, that entry is
        // removed and two remain. With no match nothing is removed.
        if (hasLike) {
            int zanIndex = -1;
            for (GrowPathLike gl : favortList) {
                boolean isMine = AccountCache.isSameUserOrFamily(context, gl.getUserId());
                if (isMine) {
                    zanIndex = favortList.indexOf(gl);
                }
            }
            if (zanIndex > -1) {
                favortList.remove(zanIndex);
            }
        } else {
            // Like: a new entry is placed at the front so the viewer's name appears first.
            GrowPathLike growPathLike = new GrowPathLike();
            growPathLike.setUserId(loginUser.getUserId());
            String trueName;
            // A non-empty relationship is appended straight onto the name, with no separator.
            // Comments use the same rule.
            if (!StringUtils.isEmpty(loginUser.getRelationship())) {
                trueName = loginUser.getTrueName() + loginUser.getRelationship();
            } else {
                trueName = loginUser.getTrueName();
            }
            growPathLike.setTrueName(trueName);
            favortList.add(0, growPathLike);
        }
        // Redraws the row so the checkbox, count and name list match the updated item.
        notifyItemChanged(position);

        if (onTimeLineListener != null) {
            onTimeLineListener.praise(position, preState);
        }
    }

    /**
     * Adds the comment to the list, bumps the count and redraws the row before telling the
     * listener. A null target means a top-level comment; otherwise it is a reply to that comment.
     */
    private void addOrReplyComment(Comment targetComment, String text, ArrayList<Comment> commentList, int position, TimeLineItem item) {
        boolean isReply = targetComment != null;
        Account loginUser = onTimeLinePermissionListener.getLoginUserInfo();
        Comment comment = new Comment();
        String trueName;
        if (!StringUtils.isEmpty(loginUser.getRelationship())) {
            trueName = loginUser.getTrueName() + loginUser.getRelationship();
        } else {
            trueName = loginUser.getTrueName();
        }

        // The local reply always records the target's user id and name, whatever the target's
        // account type.
        if (isReply) {
            comment.setTargetUserId(targetComment.getUserId());
            comment.setTargetUserName(targetComment.getTrueName());
        }
        comment.setUserId(loginUser.getUserId());
        comment.setTrueName(trueName);
        comment.setContext(text);
        comment.setFamilyUserId(loginUser.getFamilyStudentUserId());
        comment.setUserAccountType(loginUser.getUserAccountType());
        // Appended at the end, so it shows as the last comment once the row is redrawn.
        commentList.add(comment);
        item.changeCommentCount(true);
        notifyItemChanged(position);

        // The request carries the post id, the sender's ids and account type, and the text. The
        // listener gets index 0 as its second argument.
        if (onTimeLineListener != null) {
            JSONObject params = new JSONObject();
            params.put("target", item.getId());
            params.put("userid", loginUser.getUserId());
            params.put("studentUserId", loginUser.getFamilyStudentUserId());
            params.put("userAccountType", loginUser.getUserAccountType());
            params.put("content", text);
            if (isReply) {
                params.put("targetUserAccountType", targetComment.getUserAccountType());
                // For a type 1 target, the family user id goes in targetuserid and the user id in
                // targetStudentUserId. Any other type sends the user id and an empty student id.
                if (targetComment.getUserAccountType() == 1) {
                    params.put("targetuserid", targetComment.getFamilyUserId());
                    params.put("targetStudentUserId", targetComment.getUserId());
                } else {
                    params.put("targetuserid", targetComment.getUserId());
                    params.put("targetStudentUserId", "");
                }
            }

            params.put("category", AppUtil.getCategory(item.getCategory()));
            onTimeLineListener.commentAdd(position, 0, params);
        }
    }

    /**
     * A tap while the menu is open closes it without building a new one. An empty or null menu
     * list shows nothing.
     */
    private void showMenuDialog(final int position, final int commentIndex, final TimeLineItem item, final Comment comment, List<ActionItem> menus, final TimeLineCommentAdapter commentAdapter) {
        if (menuDialog == null) {
            menuDialog = new ActionBottomDialog(context);
        }

        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            if (menus != null && menus.size() > 0) {
                menuDialog.setDataList(menus);
                menuDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        final String operText = actionItem.text;
                        // Choices are matched by label text, so these strings must equal the
                        // labels built by the callers.
                        if (operText.equals("删除")) {
                            // Removes the comment from the visible adapter and from the item's
                            // list at the same index, then lowers the count. Any exception is
                            // ignored, and the delete request below still goes out.
                            try {
                                commentAdapter.removeItem(commentIndex);
                                dataList.get(position).getCommentList().remove(commentIndex);
                                item.changeCommentCount(false);
                                notifyItemChanged(position);
                            } catch (Exception e) {
                            }

                            // Uses the comment's id, so this branch expects a non-null comment.
                            // Only the comment long-press path adds the delete entry.
                            if (onTimeLineListener != null) {
                                JSONObject params = new JSONObject();
                                params.put("targetId", item.getId());
                                params.put("id", comment.getId());
                                onTimeLineListener.commentDel(position, commentIndex, params);
                            }
                        } else if (operText.equals("复制")) {
                            String content;
                            if (comment != null) {
                                content = comment.getContext();
                            } else {
                                content = item.getContext();
                            }
                            AppUtil.copyText(context, content);
                        }
                    }
                });

                // Shown centered with no title and no cancel button, unlike the bottom menus.
                menuDialog.setShowTitle(false);
                menuDialog.setShowCancelBtn(false);
                menuDialog.show(false, Gravity.CENTER);
            }
        }
    }

    /**
     * Builds the more menu fresh on each open, from the collect, share, delete and hide checks. If
     * none applies, no dialog is shown.
     */
    private void showMoreDialog(final TimeLineItem item, final int position, final ViewHolder holder) {
        if (bottomDialog == null) {
            bottomDialog = new ActionBottomDialog(context);
        }

        // A tap while either bottom menu is open only closes it, since this dialog is shared with
        // the audit menu.
        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            List<ActionItem> menus = new ArrayList<>();
            if(isShowCollectionBtn(item)){
                ActionItem menu = new ActionItem(R.color.common_color_333333, "收藏");
                menus.add(menu);
            }
            if (isShowShareBtn(item)) {
                ActionItem menu2 = new ActionItem(R.color.common_color_333333, "分享");
                menus.add(menu2);
            }
            if (item.isCanDelete()) {
                ActionItem menu3 = new ActionItem(R.color.common_yello_color_ff5e32, "删除");
                menus.add(menu3);
            }
            if (item.isCanHide()) {
                ActionItem menu4 = new ActionItem(R.color.common_yello_color_ff5e32, "隐藏");
                menus.add(menu4);
            }
            if (menus.size() > 0) {
                bottomDialog.setDataList(menus);
                bottomDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        final String operText = actionItem.text;
                        // Each action only passes the row position to the listener and leaves the
                        // item unchanged. Share always sends 2 as its second argument.
                        switch (operText) {
                            case "删除":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.delete(position);
                                }
                                break;
                            case "隐藏":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.hide(position);
                                }
                                break;
                            case "收藏":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.collect(position);
                                }
                                break;
                            case "分享":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.share(position, 2);
                                }
                                break;
                        }
                    }
                });

                bottomDialog.setShowTitle(false);
                bottomDialog.setShowCancelBtn(true);
                bottomDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Reuses the shared bottom dialog. It shows approve and hide only while the post can still be
     * audited; otherwise the menu is empty and nothing opens.
     */
    private void showAuditDialog(final TimeLineItem item, final int position, final ViewHolder holder) {
        if (bottomDialog == null) {
            bottomDialog = new ActionBottomDialog(context);
        }

        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            List<ActionItem> menus = new ArrayList<>();
            if (item.isCanAudit()) {
                ActionItem menu2 = new ActionItem(R.color.common_yello_color_ff5e32, "审核通过");
                menus.add(menu2);

                ActionItem menu3 = new ActionItem(R.color.common_yello_color_ff5e32, "隐藏该信息");
                menus.add(menu3);
            }
            if (menus.size() > 0) {
                bottomDialog.setDataList(menus);
                bottomDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        final String operText = actionItem.text;
                        // Like the more menu, choices are matched by label text and only forwarded
                        // to the listener.
                        switch (operText) {
                            case "隐藏该信息":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.hide(position);
                                }
                                break;
                            case "审核通过":
                                if (onTimeLineListener != null) {
                                    onTimeLineListener.audit(position);
                                }
                                break;
                        }
                    }
                });
                bottomDialog.setShowTitle(false);
                bottomDialog.setShowCancelBtn(true);
                bottomDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Caches every child view once per holder, plus its own like animation, like and comment
     * adapters and comment dialog, which all live as long as the holder.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {

        CircleImageView civUserHead;
        TextView tvUserName;
        TextView tvContent;
        TextView tvCreateTime;
        TextView tvCategory;
        TextView tvComeFromText;
        TextView tvComeFrom;
        TextView tvCommentNum;
        TextView tvState;

        ImageView ivMore;
        ImageView ivState;

        /**
         * The stub is inflated at most once, in onCreateViewHolder. The image, video and archive
         * fields are set only for the matching type and stay null for the others.
         */
        ViewStub viewStub;
        RatingBar rbStar;

        ProgressBar pbState;

        CheckBox cbLike;
        FavortListView flvLike;
        CustomListView lvComment;
        MultiImageView mivImage;
        ColorFilterImageView ivVideoPoster;
        ImageView ivArchivesPic;
        TextView tvArchivesTitle;
        TextView tvMoreComment;

        View lyComment;
        View lyLike;
        View lyImage;
        View lyVideo;

        View lyOperate;
        View lyState;

        Animation likeAnim;
        FavortListAdapter favortListAdapter;
        TimeLineCommentAdapter commentAdapter;
        CommentDialog commentDialog;

        /**
         * viewType is not used here; the adapter fills the stub-dependent fields after
         * construction.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            civUserHead = (CircleImageView) getView(R.id.iv_trends_usericon);
            tvUserName = (TextView) getView(R.id.tv_trends_username);
            tvContent = (TextView) getView(R.id.tv_trends_content);
            tvCreateTime = (TextView) getView(R.id.tv_trends_createtime);
            tvCategory = (TextView) getView(R.id.tv_trends_category);
            tvComeFromText = (TextView) getView(R.id.tv_trends_comefrom_txt);
            tvComeFrom = (TextView) getView(R.id.tv_trends_comefrom);
            tvCommentNum = (TextView) getView(R.id.tv_trends_comment);
            tvState = (TextView) getView(R.id.tv_trends_state);

            ivMore = (ImageView) getView(R.id.iv_trends_more);
            ivState = (ImageView) getView(R.id.iv_trends_state);

            viewStub = (ViewStub) getView(R.id.viewstub_difference);

            rbStar = (RatingBar) getView(R.id.rb_trends_star);

            pbState = (ProgressBar) getView(R.id.pb_trends_state);

            cbLike = (CheckBox) getView(R.id.cb_trends_like);
            flvLike = (FavortListView) getView(R.id.flv_trends_like);
            lvComment = (CustomListView) getView(R.id.lv_trends_comment);

            lyComment = getView(R.id.ll_coment_root);
            lyLike = getView(R.id.ll_like_root);

            lyOperate = getView(R.id.ll_trends_operate);
            lyState = getView(R.id.ll_trends_state);

            tvMoreComment = (TextView) getView(R.id.tv_trends_morecomment);

            // Loaded once per holder and replayed on each like tap.
            likeAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_like);

            // Bound to flvLike here, so binding only needs to set data and notify.
            favortListAdapter = new FavortListAdapter(itemView.getContext(), 0);
            commentAdapter = new TimeLineCommentAdapter(itemView.getContext());

            favortListAdapter.bindListView(flvLike);

            // One dialog per row, shared by new comments and replies; binding swaps its send
            // listener and hint before each show.
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }
}
