/*
 * Binds timeline posts to RecyclerView rows: a date header with week labels, an optional category
 * tag, linked text, an image grid, a like bar and up to 15 comments. Each bind runs header,
 * images, operate row, likes and comments in that order on one TimelineViewHolder, whose like
 * adapter, comment adapter and comment dialog are made once per holder and reused for every item
 * it shows. Likes and new or deleted comments change the TimeLineItem in place and rebind that
 * part of the row, and each such action is also reported to the PageActions listener. The listener
 * also receives redirects, post delete and collect; with no listener set these reports are
 * skipped.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.actions.PageActions;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class TrendsTimelineAdapter extends BaseRecyclerAdapter {

    /**
     * Used for strings, colors and account checks, and cast to FragmentActivity to show both
     * menus, so it must be a FragmentActivity or opening a menu throws ClassCastException.
     */
    private Activity activity;
    /**
     * The current user; its ids, name and account type fill the likes and comments created locally
     * in toggleLike and addComment.
     */
    private Account account;
    /**
     * A post's category tag is hidden when the category name equals this channel's name.
     */
    private RecordType channel;
    private PageActions listener;
    /**
     * 13 dp converted to pixels once, used as the corner radius of the category tag's background.
     */
    private int cornerRadius;

    public TrendsTimelineAdapter(Activity activity, List<TimeLineItem> itemList, RecordType channel,
            Account account) {
        super(itemList);
        this.activity = activity;
        this.account = account;
        this.channel = channel;
        cornerRadius = AppUtils.dp2px(activity, 13.0F);
    }

    public void setListener(PageActions listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindTimelineItem((TimelineViewHolder) viewHolder, (TimeLineItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimelineViewHolder(parent, viewType);
    }

    /**
     * Every view type gets the same row layout. The image stub is inflated right away, so
     * imageRoot and imageGrid exist in every holder and bindImages only shows or hides them.
     */
    public TimelineViewHolder createTimelineViewHolder(ViewGroup parent, int viewType) {
        View recyclerItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_xiaoxue_timeline, parent, false);
        TimelineViewHolder holder = new TimelineViewHolder(recyclerItem);
        holder.imageStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
        View imageView = holder.imageStub.inflate();
        holder.imageRoot = imageView.findViewById(R.id.ll_trends_image_root);
        holder.imageGrid = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, or 1 when the list is empty.
        return dataList.size() > 0 ? ((TimeLineItem) dataList.get(position)).getXiaoXueItemType() : 1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindTimelineItem(TimelineViewHolder holder, final TimeLineItem item) {
        // The position is found with indexOf, which returns the first element equal to item. Every
        // listener set during this bind captures that value and keeps it until the row is bound
        // again.
        int position = dataList.indexOf(item);
        bindHeader(holder, item, position);
        bindImages(holder, item, position);
        bindOperate(holder, item, position);
        bindLikes(holder, item, position);
        bindComments(holder, item, position);
    }

    private void bindImages(TimelineViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            // Shows all of the item's images. A tap sends the whole list and the tapped index with
            // REDIRECT_PHOTO_PREVIEW.
            holder.imageGrid.setList(imageList, imageList.size());
            holder.imageRoot.setVisibility(View.VISIBLE);
            holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (listener != null) {
                        JSONObject data = new JSONObject();
                        data.put("imageList", imageList);
                        data.put("index", index);
                        listener.redirect(position, data, RedirectType.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        }
        else {
            // Hiding the root is enough when there are no images, because the holder's grid may
            // still hold a previous row's images.
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHeader(TimelineViewHolder holder, TimeLineItem item, int position) {
        // The raw date string is what DateUtils parses; on success it is replaced by the formatted
        // year-month-day text.
        String sendTime = item.getSendDate();
        // If the week lookup or date parsing throws, sendTime stays the raw string. The week
        // labels are cleared first, so they then stay empty.
        holder.weekChineseText.setText("");
        holder.weekEnglishText.setText("");
        try {
            String[] weeks = DateUtils.getWeekNames(sendTime);
            sendTime = DateUtils.format(DateUtils.parse(sendTime), "yyyy年MM月dd日");
            if (weeks != null && weeks.length == 2) {
                holder.weekChineseText.setText(weeks[0]);
                holder.weekEnglishText.setText(weeks[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The date text, formatted or raw, is turned into a span by CommonHelper and shown as the
        // creation time.
        SpannableString timeText = CommonHelper.formatDateSpan(sendTime, 16, 13, true, false);
        holder.createTimeText.setText(timeText);

        String category = item.getXiaoXueCategoryName();
        // The tag shows only when the category is non-empty and differs from the channel name, so
        // a post in a feed of its own category shows no tag. Its text and border share one color
        // chosen from the item's category, and the fill is transparent.
        if (!StringUtils.isEmpty(category) && !channel.getName().equals(category)) {
            holder.categoryText.setText(category);
            holder.categoryText.setVisibility(View.VISIBLE);
            int stroke = CommonHelper.getCategoryStrokeColor(item.getCategory());
            holder.categoryText.setTextColor(ContextCompat.getColor(activity, stroke));
            GradientDrawable drawable = FastClickUtils.createShapeDrawable(activity, 2, cornerRadius, stroke, R.color.transparent);
            ColorUtils.setBackground(holder.categoryText, drawable);
        }
        else {
            holder.categoryText.setVisibility(View.GONE);
        }
        // Links in the post text open through REDIRECT_HTML5 with an empty title.
        EmojiTextHelper.setUrlText(holder.contentText, item.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                if (listener != null) {
                    JSONObject data = new JSONObject();
                    data.put("title", "");
                    data.put("url", url);
                    listener.redirect(position, data, RedirectType.REDIRECT_HTML5);
                }
            }
        });
        // The text view is hidden when the post has no text, so an image-only post leaves no blank
        // line.
        holder.contentText.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
        // A long press on the post text opens the menu with no comment and cp 0, so only copy is
        // offered and it copies the post text.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showCommentMenu(holder, position, 0, item, null);
                return true;
            }
        });
    }

    private void bindComments(TimelineViewHolder holder, final TimeLineItem item, final int position) {
        holder.commentText.setText(item.getObjectCount() + "");
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored for fast repeat taps and while this row's dialog is already showing. The
                // send listener is set again on each open so a send adds a top-level comment, with
                // no target, to this item.
                if (!FastClickUtils.isFastClick() && !holder.commentDialog.isShowing()) {
                    holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String content) {
                            addComment(holder, null, content, position, item);
                        }
                    });
                    // The hint is set on each open because the same dialog also serves replies
                    // with a different hint.
                    holder.commentDialog.setTextHint(activity.getString(R.string.comment_box_hint_comment));
                    holder.commentDialog.show();
                }
            }
        });
        if (item.hasComment()) {
            // The holder's adapter is reattached and cleared each bind because it is reused across
            // rows. Only the first 15 comments are listed: with 20 comments, entries 0 to 14 show
            // and the more-comments text appears.
            holder.commentList.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter
                    .addAll(item.hasMoreThan(15) ? item.getCommentList().subList(0, 15) : item.getCommentList());
            holder.commentList.setVisibility(View.VISIBLE);
            // Row clicks on the list are cleared so taps are handled only through the
            // CommentAdapter listener set below.
            holder.commentList.setOnItemClickListener(null);
            holder.commentList.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClick(int cp, Comment comment, CommentAdapter adapter) {
                    if (!FastClickUtils.isFastClick()) {
                        // For account type 1 the family user id is the one compared with the
                        // current user. A tap on one's own or one's family's comment opens no
                        // reply box.
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountCache.isSameUserOrFamily(activity, userId) && !holder.commentDialog.isShowing()) {
                            holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String content) {
                                    addComment(holder, comment, content, position, item);
                                }
                            });
                            // The hint names the comment's author, and the send below passes that
                            // comment as the reply target.
                            holder.commentDialog.setTextHint(activity.getString(R.string.honor_reply_comment, comment.getTrueName()));
                            holder.commentDialog.show();
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int cp, Comment comment, CommentAdapter adapter) {
                    // cp is the index in the comment adapter. It matches the index in the item's
                    // comment list because the adapter holds that list's first 15 in order.
                    showCommentMenu(holder, position, cp, item, comment);
                }

                @Override
                public void onUserClick(final SpannableString spanText, final String userId, String familyUserId, int userAccountType, CommentAdapter adapter) {
                    // Tapping a name other than one's own or family's opens that user's space with
                    // its id as userCode.
                    if (!AccountCache.isSameUserOrFamily(activity, userId)) {
                        if (listener != null) {
                            JSONObject data = new JSONObject();
                            data.put("userCode", userId);
                            listener.redirect(position, data, RedirectType.REDIRECT_USER_SPACE);
                        }
                    }
                }
            });
            holder.commentRoot.setVisibility(View.VISIBLE);
        }
        else {
            holder.commentRoot.setVisibility(View.GONE);
        }

        // The more-comments text uses the same 15 limit as the list above and opens the post's
        // detail page.
        holder.moreCommentText.setVisibility(item.hasMoreThan(15) ? View.VISIBLE : View.GONE);
        holder.moreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.redirect(position, null, RedirectType.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    private void bindLikes(TimelineViewHolder holder, final TimeLineItem item, final int position) {
        // The like list is captured here and handed to the like adapter; toggleLike edits this
        // same list in place.
        final ArrayList<GrowPathLike> likeList = item.getZanList();
        holder.likeText.setText(item.getGoodCount() + "");
        // The thumb is set to the item's current like state on every bind, since a reused holder
        // may show another post's state.
        if (item.isLiked()) {
            holder.thumbUp.setLike();
        }
        else {
            holder.thumbUp.setUnlike();
        }
        // A tap on the like layout only drives the thumb view. The data change happens in
        // toggleLike, which runs from the thumb's onThumbUp callback, not from this click.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    if (item.isLiked()) {
                        holder.thumbUp.UnLike();
                    }
                    else {
                        holder.thumbUp.Like();
                    }
                }
            }
        });
        holder.thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isClick) {
                toggleLike(holder, position, item);
            }
        });
        // The names row is shown only when hasFavort. Tapping a name opens that user's space.
        if (item.hasFavort()) {
            holder.likeAdapter.setLikes(likeList, item.getGoodCount());
            holder.likeAdapter.render();
            holder.likeList.setVisibility(View.VISIBLE);
            holder.likeAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {
                @Override
                public void onLikeClick(GrowPathLike like, int index) {
                    if (listener != null) {
                        JSONObject data = new JSONObject();
                        data.put("userCode", like.getUserId());
                        listener.redirect(position, data, RedirectType.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.likeRoot.setVisibility(View.VISIBLE);
        }
        else {
            holder.likeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The more button shows only when at least one menu entry would exist, so showMoreMenu is
     * never opened empty from it, since it adds entries by the same two flags.
     */
    private boolean hasMoreActions(TimeLineItem item) {
        return item.isCanDelete() || item.isCanCollect();
    }

    /**
     * Resets the source labels, state button and progress to hidden and the operate row to visible
     * on every bind, so a reused holder carries none of these from another row.
     */
    private void bindOperate(TimelineViewHolder holder, final TimeLineItem item, final int position) {
        holder.comeFromLabel.setVisibility(View.GONE);
        holder.comeFromText.setVisibility(View.GONE);

        holder.moreButton.setVisibility(hasMoreActions(item) ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    showMoreMenu(item, position, holder);
                }
            }
        });
        holder.stateProgress.setVisibility(View.GONE);
        holder.operateLayout.setVisibility(View.VISIBLE);
        holder.stateButton.setVisibility(View.GONE);
    }

    /**
     * Finds every row view once. The like adapter, comment adapter and comment dialog belong to
     * this holder and serve each item it binds. imageRoot and imageGrid are filled in by
     * createTimelineViewHolder after it inflates the stub.
     */
    static class TimelineViewHolder extends ViewHolder {

        TextView contentText, weekChineseText, weekEnglishText, createTimeText, comeFromLabel, comeFromText,
                commentText, likeText, categoryText;
        MultiImageView imageGrid;
        ImageView moreButton, stateButton;
        TextView moreCommentText;
        ViewStub imageStub;
        View imageRoot;
        ProgressBar stateProgress;
        FavortListView likeList;
        CustomListView commentList;
        View operateLayout, commentRoot, likeRoot;
        LikeTextAdapter likeAdapter;
        CommentAdapter commentAdapter;
        CommentDialog commentDialog;
        ThumbUpView thumbUp;
        LinearLayout likeLayout;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) getView(R.id.tv_trends_content);
            weekChineseText = (TextView) getView(R.id.tv_trends_week_chinise);
            weekEnglishText = (TextView) getView(R.id.tv_trends_week_english);
            createTimeText = (TextView) getView(R.id.tv_trends_createtime);
            categoryText = (TextView) getView(R.id.tv_trends_category);
            comeFromLabel = (TextView) getView(R.id.tv_trends_comefrom_txt);
            comeFromText = (TextView) getView(R.id.tv_trends_comefrom);
            commentText = (TextView) getView(R.id.tv_trends_comment);
            moreButton = (ImageView) getView(R.id.iv_trends_more);
            stateButton = (ImageView) getView(R.id.iv_trends_state);
            imageStub = (ViewStub) getView(R.id.viewstub_difference);
            stateProgress = (ProgressBar) getView(R.id.pb_trends_state);
            likeList = (FavortListView) getView(R.id.flv_trends_like);
            commentList = (CustomListView) getView(R.id.lv_trends_comment);
            operateLayout = getView(R.id.ll_trends_operate);
            commentRoot = getView(R.id.ll_coment_root);
            likeRoot = getView(R.id.ll_like_root);
            moreCommentText = (TextView) getView(R.id.tv_trends_morecomment);
            likeText = (TextView) getView(R.id.tv_trends_like);
            likeLayout = (LinearLayout) getView(R.id.ll_trends_like);
            thumbUp = (ThumbUpView) getView(R.id.tp_trends_like);

            likeAdapter = new LikeTextAdapter(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            likeList.setAdapter(likeAdapter);
            commentDialog = new CommentDialog(itemView.getContext());
        }

    }

    /**
     * Flips the like state locally before telling the listener. isZan goes from 1 to 0 or from 0
     * to 1, the count moves by one, and the like list loses the current user's entry or gains one
     * at the front. The listener then gets the state from before the flip, for example lastIsZan 1
     * for an unlike.
     */
    private synchronized void toggleLike(TimelineViewHolder holder, int position, TimeLineItem item) {
        ArrayList<GrowPathLike> likeList = item.getZanList();
        boolean isLiked = item.isLiked();
        int lastIsZan = item.getIsZan();
        item.setIsZan(isLiked ? 0 : 1);
        item.changeGoodCount(isLiked ? false : true);
        if (isLiked) { //取消点赞
            int removeIndex = -1;
            // The loop does not stop at a match, so the last entry belonging to the current user
            // or family is the one removed. With no match removeIndex stays -1 and nothing is
            // removed.
            for (GrowPathLike like : likeList) {
                removeIndex = AccountCache.isSameUserOrFamily(activity, like.getUserId()) ?
                        likeList.indexOf(like) : removeIndex;
            }
            if (removeIndex > -1) {
                likeList.remove(removeIndex);
            }
        }
        else { //点赞
            GrowPathLike like = new GrowPathLike();
            like.setUserId(account.getUserId());
            like.setTrueName(account.getTrueName());
            // The new like is inserted at index 0 so the current user is listed first.
            likeList.add(0, like);
        }
        // The likes are rebound right away so the count, thumb and names show the change before
        // the listener is told.
        bindLikes(holder, item, position);
        if (listener != null) {
            listener.praise(position, lastIsZan);
        }
    }

    /**
     * Builds the comment from the current account, appends it to the end of the item's comment
     * list, counts it and rebinds, and only then sends the request data. Because only the first 15
     * are listed, a new comment on an item that already fills those 15 slots is not listed in the
     * row.
     */
    private void addComment(TimelineViewHolder holder, Comment target, String content, int position,
            TimeLineItem item) {
        boolean reply = target != null;
        Comment comment = new Comment();
        if (reply) {
            comment.setTargetUserId(target.getUserId());
            comment.setTargetUserName(target.getTrueName());
        }
        comment.setUserId(account.getUserId());
        comment.setTrueName(account.getTrueName());
        comment.setContext(content);
        comment.setFamilyUserId(account.getFamilyStudentUserId());
        comment.setUserAccountType(account.getUserAccountType());
        // Marks the local comment as deletable by its author.
        comment.setIsCanDetele(1);
        item.getCommentList().add(comment);
        item.changeCommentCount(true);
        bindComments(holder, item, position);
        if (listener != null) {
            JSONObject data = new JSONObject();
            data.put("target", item.getId());
            data.put("userid", account.getUserId());
            data.put("studentUserId", account.getFamilyStudentUserId());
            data.put("userAccountType", account.getUserAccountType());
            data.put("content", content);
            // Target fields are sent only for a reply. For a target with account type 1,
            // targetuserid takes the target's family user id and targetStudentUserId its user id;
            // otherwise targetuserid is the user id and targetStudentUserId is empty.
            if (reply) {
                data.put("targetUserAccountType", target.getUserAccountType());
                if (target.getUserAccountType() == 1) {
                    data.put("targetuserid", target.getFamilyUserId());
                    data.put("targetStudentUserId", target.getUserId());
                }
                else {
                    data.put("targetuserid", target.getUserId());
                    data.put("targetStudentUserId", "");
                }
            }
            // Both the item's base category and its own category go along with the request.
            data.put("category", item.getXVBaseCategory());
            data.put("growingCategory", item.getCategory());
            listener.commentAdd(position, 0, data);
        }
    }

    private void showCommentMenu(final TimelineViewHolder holder, final int position, final int cp, final TimeLineItem item,
                                 final Comment comment) {
        // Copy is always the first entry. Delete is added only for a comment written by the
        // current user or family, so a long press on the post text offers copy alone.
        List<DialogItemInfo> list = new ArrayList<>();
        list.add(new DialogItemInfo(R.color.common_color_333333, activity.getString(R.string.common_copy_text), 0,
                0));
        if (null != comment && AccountCache.isSameUserOrFamily(activity, comment.getUserId())) {
            list.add(new DialogItemInfo(R.color.common_color_f46337,
                    activity.getString(R.string.common_delete_text), 0, 0));
        }

        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(list)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override public void onItemClick(int position2, Object data, BaseFragmentDialog dialog) {
                        dialog.dismiss();

                        // Entries are told apart by their displayed text, which is compared with
                        // the same string resources used to build the list.
                        String text = null;
                        try {
                            DialogItemInfo info = (DialogItemInfo) data;
                            text = info.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On delete the listener is told first, then the comment is removed at cp
                        // from both the adapter and the item's comment list and the count drops by
                        // one. Exceptions from this local removal are only logged.
                        if (null != text) {
                            if (text.equals(activity.getString(R.string.common_delete_text))) {
                                if (null != comment) {
                                    if (listener != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("targetId", item.getId());
                                        jsonObject.put("id", comment.getId());
                                        listener.commentDel(position, cp, jsonObject);
                                    }
                                    try {
                                        holder.commentAdapter.removeItem(cp);
                                        ((TimeLineItem) dataList.get(position)).getCommentList().remove(cp);
                                        item.changeCommentCount(false);
                                        // Rebinding refreshes the list and the more-comments text
                                        // after the removal.
                                        bindComments(holder, item, position);
                                    } catch (Exception e) {
                                        Log.d(getClass().getName(), Log.getStackTraceString(e));
                                    }
                                }
                            }
                            else if (text.equals(activity.getString(R.string.common_copy_text))) {
                                // Copies the comment's text, or the post's text when the menu was
                                // opened without a comment.
                                String context = null != comment ? comment.getContext() : item.getContext();
                                AppUtils.copyToClipboard(activity, context);
                            }
                        }

                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).setGravity(Gravity.CENTER)
                .show(((FragmentActivity) activity).getSupportFragmentManager());

    }

    /**
     * Offers delete and collect according to the item's flags. A chosen entry is matched by its
     * literal text and forwarded as listener.delete or listener.collect with only the position;
     * the item itself is not changed here.
     */
    private void showMoreMenu(final TimeLineItem item, final int position, final TimelineViewHolder holder) {
        List<DialogItemInfo> list = new ArrayList<>();
        if (item.isCanDelete()) {
            list.add(new DialogItemInfo(R.color.common_color_f46337, activity.getString(R.string.common_delete_text),
                    0, 0));
        }
        if (item.isCanCollect()) {
            list.add(new DialogItemInfo(R.color.common_color_333333, activity.getString(R.string.honor_collection),
                    0, 0));
        }

        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true).setData(list)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override public void onItemClick(int position2, Object data, BaseFragmentDialog dialog) {
                        String text = null;
                        try {
                            DialogItemInfo info = (DialogItemInfo) data;
                            text = info.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != text) {
                            // The cases compare against fixed text, while the entries were built
                            // from string resources, so the match holds only while those resources
                            // equal these literals.
                            switch (text) {
                                case "删除":// delete
                                    if (listener != null) {
                                        listener.delete(position);
                                    }
                                    break;
                                case "收藏":
                                    if (listener != null) {
                                        listener.collect(position);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The dialog closes after an entry only when its text could be read.
                            // The footer's cancel button also closes it.
                            dialog.dismiss();
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).show(((FragmentActivity) activity).getSupportFragmentManager());

    }
}
