/*
 * Shows the detail page for a single timeline item, with pull-to-refresh, load-more, likes and
 * comments. The presenter built in createPresenter loads the data and calls back into this
 * activity through the contract methods: showDetail fills the views, showLikes and showComments
 * fill the lists, refreshCounts and removeComment apply later changes. Clicks pass through the
 * inner OnTimeLineListener. Its redirect method opens other screens, and its other methods forward
 * to the presenter. Both sides share the item and account fields. account is set when the
 * presenter is created, and item only once showDetail receives non-null data, so the helpers that
 * read them rely on that order.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.util.emotion.RichTextUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.presenter.YouErTrendsContract;
import com.elbevik.app.sst.module.timeline.presenter.YouErTrendsPresenter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.trends.view.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own MVP view and as the listener for both refresh and load-more gestures of the
 * SmartRefreshLayout.
 */
public class YouErTrendsDetailAct extends BaseAppMVPActivity implements
        YouErTrendsContract.View, OnRefreshListener, OnLoadMoreListener {

    private ImageButton backButton;
    private TextView titleView;

    private SmartRefreshLayout refreshLayout;
    private ProgressLinearLayout progressLayout;
    private ScrollView contentScroll;

    private CircleImageView userIcon;
    private TextView usernameView;
    private TextView contentView;
    private TextView createTimeView;
    private TextView categoryView;
    private TextView comeFromTxtView;
    private TextView comeFromView;
    private TextView commentCountView;
    private TextView likeCountView;
    private TextView stateView;
    private ImageView moreIcon;
    private ImageView stateIcon;
    private ThumbUpView thumbUp;
    private LinearLayout likeLayout;
    private View likeRoot;
    private View operateRoot;

    /**
     * One stub that is inflated at most once with one of three layouts (images, video or archive),
     * picked by the item type on the first successful load.
     */
    private ViewStub differenceStub;
    private View imageRoot;
    private View videoRoot;
    private View archiveRoot;

    private RatingBar starBar;
    private ProgressBar stateProgress;
    private FavortListView favortList;
    private CustomListView commentList;

    /**
     * Pixel radius for the category label background, computed once in initView.
     */
    private int cornerRadius;
    /**
     * One dialog is shared by top-level comments and replies, so each opener installs its own send
     * listener before showing it.
     */
    private CommentDialog commentDialog;
    private CommentAdapter commentAdapter;
    private LikeTextAdapter likeAdapter;

    /**
     * The item currently shown; stays null until showDetail gets data, and every later callback
     * reads the latest value from here.
     */
    private TimeLineItem item;
    /**
     * Guards the one-time stub inflation in showDetail, so a refresh does not inflate the stub a
     * second time.
     */
    private boolean extrasLoaded;
    /**
     * Set as a side effect of createPresenter and read later by isVisibleToUser and the
     * class-photo redirect.
     */
    private Account account;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The base class asks for the presenter here, which is why createPresenter also fills the
        // account field.
        return createPresenter();
    }

    /**
     * Carries the grow id and source string as extras under the keys that createPresenter reads
     * back.
     */
    public static void start(Activity context, String growId, String from) {
        Intent intent = new Intent(context, YouErTrendsDetailAct.class);
        intent.putExtra("growId", growId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_trends_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText("详情");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        progressLayout = (ProgressLinearLayout) findViewById(R.id.progress_layout);
        contentScroll = (ScrollView) findViewById(R.id.refresh_content);

        userIcon = (CircleImageView) findViewById(R.id.iv_trends_usericon);
        usernameView = (TextView) findViewById(R.id.tv_trends_username);
        contentView = (TextView) findViewById(R.id.tv_trends_content);
        createTimeView = (TextView) findViewById(R.id.tv_trends_createtime);
        categoryView = (TextView) findViewById(R.id.tv_trends_category);
        comeFromTxtView = (TextView) findViewById(R.id.tv_trends_comefrom_txt);
        comeFromView = (TextView) findViewById(R.id.tv_trends_comefrom);
        commentCountView = (TextView) findViewById(R.id.tv_trends_comment);
        likeCountView = (TextView) findViewById(R.id.tv_trends_like);
        likeLayout = (LinearLayout) findViewById(R.id.ll_trends_like);
        thumbUp = (ThumbUpView) findViewById(R.id.tp_trends_like);
        stateView = (TextView) findViewById(R.id.tv_trends_state);
        moreIcon = (ImageView) findViewById(R.id.iv_trends_more);
        stateIcon = (ImageView) findViewById(R.id.iv_trends_state);
        differenceStub = (ViewStub) findViewById(R.id.viewstub_difference);

        starBar = (RatingBar) findViewById(R.id.rb_trends_star);
        stateProgress = (ProgressBar) findViewById(R.id.pb_trends_state);
        favortList = (FavortListView) findViewById(R.id.flv_trends_like);
        commentList = (CustomListView) findViewById(R.id.lv_trends_comment);
        likeRoot = findViewById(R.id.ll_like_root);
        operateRoot = findViewById(R.id.ll_trends_operate);

        // The empty-state view is inflated without a parent and added to the comment list's
        // parent, because a list's empty view must sit in the layout to be shown in its place.
        View emptyView = LayoutInflater.from(mAppContext).inflate(R.layout.view_empty, null);
        ((TextView)emptyView.findViewById(R.id.text_title)).setText(getString(R.string.comment_empty_tip));
        ((ViewGroup)commentList.getParent()).addView(emptyView);
        commentList.setEmptyView(emptyView);
        likeAdapter = new LikeTextAdapter(mAppContext, 0);
        commentAdapter = new CommentAdapter(mAppContext);

        favortList.setAdapter(likeAdapter);
        commentList.setAdapter(commentAdapter);

        commentDialog = new CommentDialog(this);
        // 13dp converted to pixels for the current screen density, used as the corner radius of
        // the category label.
        cornerRadius = AppUtils.dp2px(mAppContext, 13f);

        // Content stays hidden and load-more stays off until the first item arrives in showDetail.
        contentScroll.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);

        // Starts the first refresh through AppUtil so the detail begins loading as soon as the
        // page opens.
        AppUtil.autoRefreshUI(refreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the page leaves the foreground, so playback does not
        // continue in the background.
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void onBackPressed() {
        // If the video player handles the back press itself, the activity stays open; otherwise
        // normal back handling closes it.
        if (!VideoPlayerAware.isBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, shows an error state with a retry button and ends the refresh spinner
        // instead of calling the presenter.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            progressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry goes through the same auto-refresh path, so connectivity is
                            // checked again on every attempt.
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            AppUtil.onRefreshComplete(refreshLayout);
       } else {
            ((YouErTrendsPresenter) getPresenter()).setPageIndex(1);
            ((YouErTrendsPresenter) getPresenter()).requestData(40);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, load-more only finishes the gesture so the footer does not keep spinning.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
        } else {
            ((YouErTrendsPresenter) getPresenter()).requestData(25);
        }
    }

    public YouErTrendsPresenter createPresenter() {
        // Reads the cached account before the presenter is built, so the presenter and this
        // activity share the same account object.
        account = AccountCache.loadAccount(mAppContext);
        boolean isTeacher = AccountCache.isIdentity2Or5Or6(mAppContext);
        // Reads the extras written by start; they are null when the activity is opened some other
        // way.
        String growId = getIntent().getStringExtra("growId");
        String from = getIntent().getStringExtra("from");
        return new YouErTrendsPresenter(this, mAppContext, account, isTeacher, growId, from);
    }

    @Override
    public void showContent() {
        // Clears any error or loading state and ends both refresh and load-more animations.
        progressLayout.showContent();
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @TargetApi(16)
    @Override
    public void showDetail(TimeLineItem data) {
        // Load-more is allowed only when a load delivers an item; a null result turns it off again
        // and leaves the previous item and views as they are.
        refreshLayout.setEnableLoadMore(data != null);
        if (data != null) {
            // Each non-null result replaces the stored item, so listeners added earlier also see
            // the new data, because they read the field rather than a captured copy.
            item = data;
            contentScroll.setVisibility(View.VISIBLE);

            boolean isDaifa = item.isTeacherDaiFa();

            // The default-avatar placeholder is keyed by the publisher's id for teacher-posted
            // items and by the owner's id otherwise, the same choice the avatar click makes.
            ImageLoader.displayImage(mAppContext,
                    item.getAvatar(),
                    userIcon,
                    ImageGlideOptionsUtil.optDefaultUserHead(item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId()));

            usernameView.setText(item.getTruename());
            // A positive resource id attaches the role icon to the right of the name; otherwise
            // null clears any icon left from an earlier load.
            int iconResId = AppUtil.getTeacherUserRoleIcon(item.getUserType(), true);
            Drawable drawable = iconResId > 0 ? getResources().getDrawable(iconResId) : null;
            usernameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // Reformats the send date into a year-month-day pattern; if parsing or formatting
            // throws, the raw sendDate string is shown unchanged.
            String publishDate = item.getSendDate();
            try {
                publishDate = DateUtils.format(DateUtils.parse(publishDate), "yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }

            createTimeView.setText(publishDate);
            categoryView.setText(item.getYouErCategoryName());

            // The category decides both the label's text color and its rounded background, so both
            // always use the same color id.
            int colorId = AppUtil.getTextColorIdByCategory(item.getCategory());
            categoryView.setTextColor(getResources().getColor(colorId));
            GradientDrawable drawable2 = FastClickUtils.createShapeDrawable(mAppContext, 2, cornerRadius, colorId, R.color.transparent);
            ColorUtils.setBackground(categoryView, drawable2);

            // Links inside the rich text open through the HTML5 redirect with an empty title.
            RichTextUtil.setText(contentView,
                    item.getContext(),
                    new URLClickListener() {
                        @Override
                        public void onUrlClick(View view, String url) {
                            if (listener != null) {
                                JSONObject bundle = new JSONObject();
                                bundle.put("title", "");
                                bundle.put("url", url);
                                listener.redirect(0, bundle, TimeLineRedirectEnum.REDIRECT_HTML5);
                            }
                        }
                    });

            // Hides the text block when the item has no text, so no empty gap is left.
            contentView.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
            // A long press offers only a copy action; passing a null comment makes
            // showActionDialog copy the item's own text.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<DialogItemInfo> items = new ArrayList<>();
                    items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));
                    showActionDialog(items, null, 0, 0);
                    return true;
                }
            });

            // Opens the poster's user space, taking the publisher id for teacher-posted items and
            // the user id otherwise, plus the account type and family user id.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String userCode = item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();
                        JSONObject bundle = new JSONObject();
                        bundle.put("userCode", userCode);
                        bundle.put("userAccountType", item.getUserAccountType());
                        bundle.put("studentUserId", item.getFamilyUserId());
                        listener.redirect(0, bundle, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            // The stub can only be inflated once, so the type-specific part is added on the first load only
            if (!extrasLoaded) {
                extrasLoaded = true;
                // Type 2 inflates the image layout, 3 the video layout and 5 the archive layout;
                // any other value leaves the stub uninflated.
                switch (item.getYouErItemType()) {
                    case 2:
                        showImages();
                        break;
                    case 3:
                        showVideo();
                        break;
                    case 5:
                        showArchive();
                        break;
                    default:
                        break;
                }
            }

            // The origin caption shows for items that are not teacher-posted, or when the
            // account's user id passes isCodeStartingWith345.
            comeFromTxtView.setVisibility(isVisibleToUser() ? View.VISIBLE : View.GONE);
            // Class-photo items get a distinct color, and only for them does tapping the origin
            // text open the album.
            comeFromView.setTextColor(getResources().getColor(isClassPhotoCategory() ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
            comeFromView.setText(item.getFrom());

            // An item that can be audited shows the pending label in place of the like/comment
            // row.
            if (item.isCanAudit()) {
                operateRoot.setVisibility(View.GONE);

                stateView.setVisibility(View.VISIBLE);
                stateView.setText("待审核");
            } else {
                operateRoot.setVisibility(View.VISIBLE);

                stateView.setVisibility(View.GONE);
            }

            // Stars show only for teacher-posted items with a positive reward count; for example,
            // a count of 3 shows three stars, and 0 hides the bar.
            if (isDaifa) {
                if (item.getRewardsStartCount() > 0) {
                    starBar.setVisibility(View.VISIBLE);
                    starBar.setRating(item.getRewardsStartCount());
                } else {
                    starBar.setVisibility(View.GONE);
                }
            } else {
                starBar.setVisibility(View.GONE);
            }

            moreIcon.setVisibility(View.GONE);

            // Counts are joined with an empty string to turn them into text; refreshCounts writes
            // the same values when they change.
            commentCountView.setText("" + item.getObjectCount());
            likeCountView.setText("" + item.getGoodCount());

            if (item.isLiked()) {
                thumbUp.setLike();
            } else {
                thumbUp.setUnlike();
            }

            // A quick double tap is ignored. Otherwise the animated Like or UnLike is chosen from
            // the item's stored state, and that in turn fires the onThumbUp callback below.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!FastClickUtils.isFastClick()) {
                        if (item.isLiked()) {
                            thumbUp.UnLike();
                        } else {
                            thumbUp.Like();
                        }
                    }
                }
            });
            // The presenter gets the item's stored liked state rather than the callback argument,
            // so it toggles from the last state it reported back.
            thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
                @Override
                public void onThumbUp(boolean isLiked) {
                    ((YouErTrendsPresenter) getPresenter()).toggleLike(item.isLiked());
                }
            });

            commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!FastClickUtils.isFastClick()) {
                        if (!commentDialog.isShowing()) {
                            // The send listener is replaced on every open because a reply may have
                            // left its own listener on the shared dialog; a null comment makes
                            // this a top-level comment.
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String text) {
                                    ((YouErTrendsPresenter) getPresenter()).sendComment(null, text, 0);
                                }
                            });
                            commentDialog.setTextHint("评论");
                            commentDialog.show();
                        }
                    }
                }
            });

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Taps on the origin text do nothing unless the item is in the class-photo category.
            comeFromView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClassPhotoCategory()) {
                        listener.redirect(0, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                    }
                }
            });

            // Likes are rebuilt on every successful load, so a refresh that removes all likes
            // hides the like block again.
            showLikes();
        }
    }

    /**
     * Inflates the image layout into the stub and binds the image grid. The image root is hidden
     * when the item has no images, even though the item type asked for them.
     */
    private void showImages() {
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_image);
        View inflate = differenceStub.inflate();
        imageRoot = inflate.findViewById(R.id.ll_trends_image_root);
        imagesView = (MultiImageView) inflate.findViewById(R.id.miv_trends_pic);
        if (item != null && item.hasImages()) {
            imageRoot.setVisibility(View.VISIBLE);
            final ArrayList<String> imageList = item.getImageList();
            // The full list and its size are both passed, so the grid gets every image and not a
            // trimmed subset.
            imagesView.setList(imageList, imageList.size());
            imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (listener != null) {
                        JSONObject bundle = new JSONObject();
                        bundle.put("imageList", imageList);
                        bundle.put("index", index);
                        listener.redirect(0, bundle, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the video layout, loads the cover into the player's thumbnail view and prepares the
     * player with the item's video URL; the root is hidden when there is no video.
     */
    private void showVideo() {
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_video);
        View inflate = differenceStub.inflate();
        videoRoot = inflate.findViewById(R.id.fl_trends_video_root);
        videoPlayer = (VideoPlayerAware) inflate.findViewById(R.id.videoplayer);
        if (item != null && item.hasVideo()) {
            videoRoot.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mAppContext, item.getVideoPic(), videoPlayer.thumbImageView, ImageGlideOptionsUtil.optImageBig2());
            videoPlayer.setUp(item.getVideoUrl(), "", 1);
        } else {
            videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the archive layout and binds the title and picture; tapping the picture goes to the
     * archive detail through the CZDA redirect.
     */
    private void showArchive() {
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
        View inflate = differenceStub.inflate();
        archiveRoot = inflate.findViewById(R.id.ll_trends_growth_archives_root);
        archiveTitleView = (TextView) inflate.findViewById(R.id.tv_trends_grow_archive_title);
        archivePicView = (ImageView) inflate.findViewById(R.id.iv_trends_grow_archive_pic);
        if (item != null && item.isCZDA()) {
            archiveRoot.setVisibility(View.VISIBLE);

            archiveTitleView.setText(item.getTitle());
            ImageLoader.displayImage(mAppContext, item.getPhotoUrl(), archivePicView, ImageGlideOptionsUtil.optImageSmall());
            archivePicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.redirect(0, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                    }
                }
            });
        } else {
            archiveRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLikes() {
        if (item != null && item.hasFavort()) {
            likeAdapter.setLikes(item.getZanList(), item.getGoodCount());
            likeAdapter.render();

            likeAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {
                @Override
                public void onLikeClick(GrowPathLike like, int pos) {
                    if (listener != null) {
                        JSONObject bundle = new JSONObject();
                        bundle.put("userCode", like.getUserId());
                        bundle.put("userAccountType", like.getUserAccountType());
                        bundle.put("studentUserId", like.getFamilyUserId());
                        listener.redirect(0, bundle, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            likeRoot.setVisibility(View.VISIBLE);
        } else {
            likeRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComments() {
        if (item != null && item.hasComment()) {
            // Clears the adapter before adding the item's comments, so calling this again replaces
            // the rows instead of appending duplicates.
            commentAdapter.clear();
            commentAdapter.addAll(item.getCommentList());
            // Row clicks are handled by the adapter's own listener, so the list-level item
            // listeners are removed to stop both from firing.
            commentList.setOnItemClickListener(null);
            commentList.setOnItemLongClickListener(null);
            commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClick(int pos, final Comment comment, CommentAdapter sender) {
                    if (!FastClickUtils.isFastClick()) {
                        // For account type 1 the comment's family user id is compared with the
                        // current user, for other types its user id; replying to oneself is not
                        // offered.
                        String compareUserId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountCache.isCurrentUser(mAppContext, compareUserId) && !commentDialog.isShowing()) {
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String text) {
                                    ((YouErTrendsPresenter) getPresenter()).sendComment(comment, text, 0);
                                }
                            });
                            // The hint names the person being replied to, and the send listener
                            // captures that comment so the presenter can attach the reply to it.
                            commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                            commentDialog.show();
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int pos, final Comment comment, CommentAdapter sender) {
                    List<DialogItemInfo> items = new ArrayList<>();
                    items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));
                    // Delete is added only when the current user wrote the comment, judged by its
                    // user id; copy is always offered.
                    if (AccountCache.isCurrentUser(mAppContext, comment.getUserId())) {
                        items.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.common_delete_text), 0, 0));
                    }
                    showActionDialog(items, comment, 0, pos);
                }

                @Override
                public void onUserClick(SpannableString text, String userId, String familyId, int type, CommentAdapter sender) {
                    if (listener != null) {
                        JSONObject bundle = new JSONObject();
                        bundle.put("userCode", userId);
                        bundle.put("userAccountType", type);
                        bundle.put("studentUserId", familyId);
                        listener.redirect(0, bundle, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
        }
    }

    @Override
    public void refreshCounts() {
        if (item != null) {
            commentCountView.setText("" + item.getObjectCount());

            if (item.isLiked()) {
                thumbUp.setLike();
            } else {
                thumbUp.setUnlike();
            }

            likeCountView.setText("" + item.getGoodCount());
        }
    }

    @Override
    public void removeComment(int pos) {
        commentAdapter.removeItem(pos);
        showComments();
    }

    /**
     * Requires item and account to be set already, so it may only run from showDetail or later.
     */
    private boolean isVisibleToUser() {
        boolean isSpecialRole = AccountCache.isCodeStartingWith345(account.getUserId());
        return !item.isTeacherDaiFa() || isSpecialRole;
    }

    /**
     * Compares the item's category code with the class-photo enum value; requires item to be set.
     */
    private boolean isClassPhotoCategory() {
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * These views exist only after the matching stub layout has been inflated and stay null
     * otherwise.
     */
    private MultiImageView imagesView;
    VideoPlayerAware videoPlayer;
    private ImageView archivePicView;
    private TextView archiveTitleView;

    /**
     * Routes clicks from the views to the presenter or to other screens. Methods this page has no
     * use for are left with empty bodies, so such calls have no effect.
     */
    private OnTimeLineListener listener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
        }

        @Override
        public void praise(int groupPosition, int bean) {
            ((YouErTrendsPresenter) getPresenter()).praise(groupPosition, bean);
        }

        @Override
        public void commentAdd(int groupPosition, int childPosition, JSONObject bundle) {
            ((YouErTrendsPresenter) getPresenter()).addComment(groupPosition, childPosition, bundle);
        }

        @Override
        public void commentDel(int groupPosition, int childPosition, JSONObject bundle) {
            // Reads back the two keys that showActionDialog put into the bundle before asking the
            // presenter to delete.
            String targetId = bundle.getString("targetId");
            String id = bundle.getString("id");
            ((YouErTrendsPresenter) getPresenter()).deleteComment(groupPosition, childPosition, targetId, id);
        }

        @Override
        public void collect(int position) {
            ((YouErTrendsPresenter) getPresenter()).collect(position);
        }

        @Override
        public void delete(int position) {
        }

        @Override
        public void recommend(int bean) {
        }

        @Override
        public void hide(int bean) {
        }

        @Override
        public void audit(int bean) {
        }

        @Override
        public void share(int groupPosition, int bean) {

        }

        @Override
        public void redirect(int groupPosition, JSONObject bundle, TimeLineRedirectEnum type) {
            // Reads the current item at call time, so a redirect always uses the latest loaded
            // data.
            TimeLineItem item = YouErTrendsDetailAct.this.item;

            switch (type) {
                // Builds an album entry from the item's target id, cover and name and opens the
                // album detail for the current account.
                case REDIRECT_CLASS_PHOTO: {
                    ClassPhotoList data = new ClassPhotoList();
                    data.setAlbumId(item.getTargetId());
                    data.setImgUrl(item.getAlbumnCover());
                    data.setAlbumName(item.getAlbumnName());

                    Intent intent = new Intent(YouErTrendsDetailAct.this, ClassPhotoDetailAct.class);
                    intent.putExtra("data", data);
                    intent.putExtra("userCode", account.getUserId());
                    startActivity(intent);
                }
                break;
                case REDIRECT_PHOTO_PREVIEW: {
                    // With 12 images, a tap on index 8 opens the full album screen with all 12. A
                    // tap on index 3, or on index 8 when there are 9 or fewer images, opens the
                    // photo viewer at that index.
                    ArrayList<String> imageList = (ArrayList<String>) bundle.get("imageList");
                    int index = bundle.getIntValue("index");
                    if (index == 8 && imageList.size() > 9) {
                        TrendsAlbumAct.start(YouErTrendsDetailAct.this, imageList);
                    } else {
                        SSTPhotoViewAct.start(YouErTrendsDetailAct.this, item.getId(), RecordType.GROWING, imageList, index, true, false);
                    }
                }
                break;
                case REDIRECT_CZDA: {
                    // The growth detail page gets the item's share URL and a flag that is true
                    // only when the current user created the item.
                    boolean isCreator = AccountCache.isCurrentUser(mAppContext, item.getUserId());
                    String shareUrl = item.getShareUrl();
                    startActivity(new Intent(YouErTrendsDetailAct.this, YouErGrowthDetailAct.class).putExtra("weburl", shareUrl).putExtra("isright", isCreator));
                }
                break;
                case REDIRECT_USER_SPACE: {
                    // The same bundle keys are written by the avatar, like and comment handlers,
                    // so this case serves all three.
                    String userCode = bundle.getString("userCode");
                    String studentUserId = bundle.getString("studentUserId");
                    int userAccountType = bundle.getIntValue("userAccountType");
                    UserHomeAct.start(YouErTrendsDetailAct.this, userCode, userAccountType, studentUserId);
                }
                break;
                case REDIRECT_HTML5:
                    // Opens the in-app web page with the URL and title that the rich-text link
                    // handler put into the bundle.
                    String url = bundle.getString("url");
                    String title = bundle.getString("title");
                    CommonAdWebViewAct.start(YouErTrendsDetailAct.this, url, title);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a centered list dialog. The chosen action is recognised by comparing its text with the
     * copy and delete string resources, so those labels must match the ones added to items.
     */
    private void showActionDialog(List<DialogItemInfo> items, final Comment comment, final int groupPosition, final int position) {
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
            @Override
            public void onItemClick(int which, Object model, BaseFragmentDialog dialog) {
                // The dialog closes before acting; if the clicked model is not a DialogItemInfo
                // the cast fails, text stays null and nothing else happens.
                dialog.dismiss();
                String text = null;
                try {
                    text = ((DialogItemInfo)model).getText();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (text != null) {
                    if (getString(R.string.common_copy_text).equals(text)) {
                        // A null comment means the long press came from the item's own text, so
                        // the item text is copied instead.
                        String content = comment != null ? comment.getContext() : item.getContext();
                        AppUtil.copyText(mAppContext, content);
                    } else if (getString(R.string.common_delete_text).equals(text)) {
                        if (listener != null) {
                            JSONObject bundle = new JSONObject();
                            bundle.put("targetId", item.getId());
                            bundle.put("id", comment.getId());

                            // The count is lowered and shown at once, before the presenter's
                            // delete call goes out.
                            item.changeCommentCount(false);
                            refreshCounts();
                            listener.commentDel(groupPosition, position, bundle);
                        }
                    }
                }
            }
        }).setMargin(15).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }
}
