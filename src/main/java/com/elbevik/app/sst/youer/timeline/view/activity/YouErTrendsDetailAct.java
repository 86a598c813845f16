/*
 * Shows the detail screen for one kindergarten timeline post and routes every tap on it to the
 * presenter or to another screen. The presenter is created lazily on first use from the intent
 * extras growId, category and from, and it calls back through TimeLineContract.View. Those
 * callbacks are showDetail for the whole post, showLikes, showComments, refreshCounts,
 * removeComment and stopRefreshing. All of them read the shared timeLineItem field, so showDetail
 * must have stored a non-null item before the others run. Pull-to-refresh reloads page 1 and
 * load-more requests the next page. Comment, like and collect actions go through the inner
 * timeLineListener to the presenter.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.IntentUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.SystemUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.mvp.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog.ActionItemClickListener;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog.OnClickSendListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.presenter.TimeLineContract;
import com.elbevik.app.sst.youer.timeline.presenter.YouErTrendsPresenter;
import com.elbevik.app.sst.youer.timeline.view.adapter.CommentListAdapter;
import com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity is its own refresh and load-more listener for swipeLayout, and its own view for the
 * presenter.
 */
public class YouErTrendsDetailAct extends BaseAppMVPActivity
        implements TimeLineContract.View, com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener {

    private ImageButton backButton;
    private TextView titleView;
    private SwipeToLoadLayout swipeLayout;

    private CircleImageView avatarView;
    private TextView userNameView, contentView, createTimeView, categoryView, stateView, commentCountView,
            likeCountView, comeFromView,comeFromLabelView;
    private ImageView moreView, stateImageView;
    private ViewStub differenceStub;
    private RatingBar starRatingBar;
    private ProgressBar stateProgressBar;

    private MultiImageView multiImageView;

    private ColorFilterImageView videoImageView;

    private TextView archiveTitleView;
    private ImageView archivePicView;

    private ThumbUpView thumbUpView;
    private LinearLayout likeLayout;
    private FavortListView likeListView;
    private CustomListView commentListView;

    /**
     * The adapters are created once in initView and refilled on every showLikes or showComments
     * call, never replaced.
     */
    private LikeListAdapter likeAdapter;
    private CommentListAdapter commentAdapter;

    private View operateView;
    private View trendsContainer;
    /**
     * These roots and the media views above are only assigned after the matching ViewStub layout
     * is inflated, so they stay null for item types that inflate nothing.
     */
    private View imageRootView, videoRootView, archivesRootView, commentRootView, likeRootView;

    private CommentDialog commentDialog;
    private ActionBottomDialog actionDialog;

    /**
     * Assigned as a side effect of createPresenter. Any presenter callback therefore finds it set,
     * because the presenter can only exist after that method ran.
     */
    private Account account;
    /**
     * Replaced on every showDetail call. Listeners created earlier read this field at click time,
     * so they always act on the latest loaded post.
     */
    private TimeLineItem timeLineItem;
    private int strokeWidth;// 单位：像素
    private boolean typeInitialized;// 详情类型是否初始化适配（只在首次加载时适配一次）

    /**
     * Bridges UI callbacks to the presenter and to navigation. Because the screen holds a single
     * post, every caller here passes 0 as the parent position.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {

        }

        @Override
        public void commentAdd(int parentPostion, int commentPosition, JSONObject para) {
            ((YouErTrendsPresenter) getPresenter()).addComment(parentPostion, commentPosition, para);
        }

        @Override
        public void commentDel(int parentPostion, int commentPosition, final JSONObject para) {
            // The para object must carry the post id under targetId and the comment id under id,
            // as built in showActionMenu's delete branch.
            String targetId = para.getString("targetId");
            String id = para.getString("id");

            ((YouErTrendsPresenter) getPresenter()).deleteComment(parentPostion, commentPosition, targetId, id);
        }

        @Override
        public void praise(int parentPostion, int commentPosition) {
            ((YouErTrendsPresenter) getPresenter()).praise(parentPostion, commentPosition);
        }

        @Override
        public void delete(int parentPostion) {

        }

        @Override
        public void collect(int parentPostion) {
            ((YouErTrendsPresenter) getPresenter()).collect(parentPostion);
        }

        @Override
        public void recommend(int parentPostion) {

        }

        @Override
        public void hide(int parentPostion) {

        }

        @Override
        public void audit(int parentPostion) {

        }

        @Override
        public void share(int parentPostion, int childPostion) {

        }

        @Override
        public void redirect(int parentPostion, JSONObject para, TimeLineRedirectEnum category) {

            // Each branch reads its own keys from para. REDIRECT_CLASS_PHOTO and REDIRECT_CZDA are
            // called with a null para and take everything from timeLineItem instead.
            switch (category) {
                case REDIRECT_USER_SPACE:
                    String userCode = para.getString("userCode");
                    String studentUserId = para.getString("studentUserId");
                    int userAccountType = para.getIntValue("userAccountType");

                    UserHomeAct.start(YouErTrendsDetailAct.this, userCode, userAccountType, studentUserId);
                    break;
                case REDIRECT_CLASS_PHOTO:
                    // Builds the album argument from the current post: its target id becomes the
                    // album id, and its album cover and album name are copied across.
                    ClassPhotoList classPhotoBean = new ClassPhotoList();
                    classPhotoBean.setAlbumId(timeLineItem.getTargetId());
                    classPhotoBean.setImgUrl(timeLineItem.getAlbumnCover());
                    classPhotoBean.setAlbumName(timeLineItem.getAlbumnName());

                    Intent intent = new Intent(YouErTrendsDetailAct.this, YouErClassPhotoDetailAct.class);
                    intent.putExtra("data", classPhotoBean);
                    intent.putExtra("userCode", account.getUserId());
                    YouErTrendsDetailAct.this.startActivity(intent);
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList imageList = (ArrayList) para.get("imageList");
                    int index = para.getIntValue("index");
                    // Position 8 is the ninth grid cell. When the post has more than nine images,
                    // that cell opens the full album instead of the viewer. For example, with 12
                    // images a tap on index 8 opens TrendsAlbumAct. With 9 images the same tap
                    // opens SSTPhotoViewAct at index 8.
                    if (index == 8 && imageList.size() > 9) {
                        TrendsAlbumAct.start(YouErTrendsDetailAct.this, imageList);//查看更多图片
                    } else {
                        SSTPhotoViewAct.start(YouErTrendsDetailAct.this, timeLineItem.getId(),
                                PublishCategory.GROWING, imageList, index, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = para.getString("videoUrl");
                    IntentUtil.playVideo(YouErTrendsDetailAct.this, videoUrl);
                    break;
                case REDIRECT_CZDA:
                    // isright tells the growth page whether the post belongs to the current user.
                    // The post's share URL is used as the page address.
                    boolean isright = AccountHelper.isSelf(mAppContext, timeLineItem.getUserId());
                    String weburl = timeLineItem.getShareUrl();
                    Intent intent1 = new Intent(YouErTrendsDetailAct.this, YouErGrowthDetailAct.class);
                    intent1.putExtra("webtitle", "成长档案");
                    intent1.putExtra("weburl", weburl);
                    intent1.putExtra("isright", isright);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };

    private YouErTrendsPresenter presenter;

    /**
     * Creates the presenter on first call and reuses it afterwards. Every other method reaches the
     * presenter only through this getter, never through the field.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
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

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        avatarView = (CircleImageView) findViewById(R.id.iv_trends_usericon);
        userNameView = (TextView) findViewById(R.id.tv_trends_username);
        contentView = (TextView) findViewById(R.id.tv_trends_content);
        createTimeView = (TextView) findViewById(R.id.tv_trends_createtime);
        categoryView = (TextView) findViewById(R.id.tv_trends_category);
        comeFromLabelView = (TextView) findViewById(R.id.tv_trends_comefrom_txt);
        comeFromView = (TextView) findViewById(R.id.tv_trends_comefrom);
        commentCountView = (TextView) findViewById(R.id.tv_trends_comment);
        likeCountView = (TextView) findViewById(R.id.tv_trends_like);

        likeLayout = (LinearLayout) findViewById(R.id.ll_trends_like);
        thumbUpView = (ThumbUpView) findViewById(R.id.tp_trends_like);
        stateView = (TextView) findViewById(R.id.tv_trends_state);
        moreView = (ImageView) findViewById(R.id.iv_trends_more);
        stateImageView = (ImageView) findViewById(R.id.iv_trends_state);
        differenceStub = (ViewStub) findViewById(R.id.viewstub_difference);

        starRatingBar = (RatingBar) findViewById(R.id.rb_trends_star);
        stateProgressBar = (ProgressBar) findViewById(R.id.pb_trends_state);
        likeListView = (FavortListView) findViewById(R.id.flv_trends_like);
        commentListView = (CustomListView) findViewById(R.id.lv_trends_comment);
        commentRootView = findViewById(R.id.ll_coment_root);
        trendsContainer = findViewById(R.id.ll_trends_container);
        likeRootView = findViewById(R.id.ll_like_root);
        operateView = findViewById(R.id.ll_trends_operate);
        // The like and comment adapters are bound to their lists here, before any data exists.
        // showLikes and showComments later only refill them.
        likeAdapter = new LikeListAdapter(appContext, 0);
        commentAdapter = new CommentListAdapter(appContext);
        likeListView.setAdapter(likeAdapter);
        commentListView.setAdapter(commentAdapter);
        commentDialog = new CommentDialog(this);
        // 13 dp converted to pixels for the category chip's border. On a density-2.0 screen this
        // is about 26 px.
        strokeWidth = SystemUtil.dip2px(appContext, 13f);
        // The post body stays hidden until showDetail receives a non-null item, so an empty layout
        // is never shown while loading.
        trendsContainer.setVisibility(View.INVISIBLE);
        // Starts the initial refresh through the swipe layout, so the first load follows the same
        // path as a manual pull (onRefresh).
        CommonHelper.autoRefreshLayout(swipeLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both gestures land in onRefresh and onLoadMore below.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    /**
     * Without a network connection the spinner is stopped at once, so it does not hang. Otherwise
     * the page counter is reset to 1 before requesting, which makes a refresh restart from the
     * first page.
     */
    @Override
    public void onRefresh() {
        if (!SystemUtil.isNetworkConnected(appContext)) {
            showToast(getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeLayout);
            return;
        }
        ((YouErTrendsPresenter) getPresenter()).setCurrentPage(1);
        ((YouErTrendsPresenter) getPresenter()).requestData(40);
    }

    /**
     * The page counter is left as it is, so the presenter continues from the page it last reached.
     * The offline path mirrors onRefresh.
     */
    @Override
    public void onLoadMore() {
        if (!SystemUtil.isNetworkConnected(appContext)) {
            showToast(getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeLayout);
            return;
        }
        ((YouErTrendsPresenter) getPresenter()).requestData(25);
    }

    /**
     * Reads growId and category (default 0) from the intent, plus the circle id that start()
     * stores under the key "from". It also stores the account that the view's own helpers use.
     */
    public YouErTrendsPresenter createPresenter() {
        account = AccountHelper.getAccount(mAppContext);
        boolean isTeacher = AccountHelper.isTeacher(mAppContext);
        String growId = getIntent().getStringExtra("growId");
        int category = getIntent().getIntExtra("category",0);
        String circleId = getIntent().getStringExtra("from");
        return new YouErTrendsPresenter(this, appContext, account, isTeacher, growId, category, circleId);
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(swipeLayout);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showDetail(final TimeLineItem item) {
        // The item is stored before the null check, so a null result also clears the field. The
        // container then keeps its previous visibility.
        this.timeLineItem = item;
        if (timeLineItem == null) {
            return;
        }
        trendsContainer.setVisibility(View.VISIBLE);
        final boolean isTeacherDaiFa = timeLineItem.isTeacherDaiFa();
        // For a post a teacher sent on someone's behalf, the publisher's id is used to pick the
        // default avatar. Otherwise the owner's id is used. The same rule decides whose space the
        // avatar click opens.
        ImageLoader.getInstance().displayImage(timeLineItem.getAvatar(), avatarView,
                ImageOptionsUtil.optDefaultUserHead(timeLineItem.isTeacherDaiFa() ? timeLineItem.getPublishUserId() : timeLineItem.getUserId()));
        userNameView.setText(timeLineItem.getTruename());
        int resId = AppUtil.getTeacherUserRoleIcon(timeLineItem.getUserType());
        // The role icon is drawn to the right of the name only when AppUtil returns a positive
        // resource id. Otherwise any earlier icon is cleared.
        Drawable drawable = resId > 0 ? getResources().getDrawable(resId) : null;
        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        SpannableString spannableString = ExpressionUtil.getExpression(appContext, timeLineItem.getContext(), false);
        String time = timeLineItem.getSendDate();
        // The send date is reformatted to year/month/day form. If parsing fails, the raw string
        // from the server is shown unchanged.
        try {
            time = DateUtils.format(DateUtils.parse(time), "yyyy年MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        createTimeView.setText(time);
        if (!StringUtils.isEmpty(timeLineItem.getCategoryName())) {
            categoryView.setText(timeLineItem.getCategoryName());
            categoryView.setVisibility(View.VISIBLE);
            int color = AppUtil.getTextColorIdByCategory(timeLineItem.getCategory());
            categoryView.setTextColor(getResources().getColor(color));
            // The chip border uses the same color resource as the text, with the stroke width
            // computed in initView and a transparent fill.
            GradientDrawable bg = FastClickUtils.createShapeDrawable(appContext, 2, strokeWidth, color,
                    R.color.transparent);
            // setBackground needs API 16. Older devices fall back to setBackgroundDrawable.
            if (SdkVersionUtil.hasJellyBean()) {
                // 旧的方法已经被废弃
                categoryView.setBackground(bg);
            } else {
                categoryView.setBackgroundDrawable(bg);
            }
        } else {
            categoryView.setVisibility(View.GONE);
        }
        contentView.setText(spannableString);
        // The text view is hidden when the parsed text is empty, so it takes no space for
        // image-only or video-only posts.
        contentView.setVisibility(StringUtils.isEmpty(spannableString.toString()) ? View.GONE : View.VISIBLE);
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ActionItem> actions = new ArrayList<>();
                actions.add(new ActionItem(R.color.common_color_333333, "复制"));
                // A null comment tells showActionMenu that "copy" should copy the post text rather
                // than a comment.
                showActionMenu(0, 0, null, actions);
                return true;
            }
        });
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    String userCode = timeLineItem.isTeacherDaiFa() ? timeLineItem.getPublishUserId() : timeLineItem.getUserId();
                    JSONObject para = new JSONObject();
                    para.put("userCode", userCode);
                    para.put("userAccountType", timeLineItem.getUserAccountType());
                    para.put("studentUserId", timeLineItem.getFamilyUserId());
                    timeLineListener.redirect(0, para, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });
        // A ViewStub can be inflated only once; a second inflate throws. The flag therefore limits
        // the media section to the first loaded item's type and content, while the fields below
        // are refreshed on every call.
        if (!typeInitialized) {
            typeInitialized = true;

            // Type 2 inflates the image grid, type 3 the video cover and type 5 the growth archive
            // card. Any other type inflates nothing.
            switch (timeLineItem.getYouErItemType()) {
                case 2:
                    showImages();
                    break;
                case 3:
                    showVideo();
                    break;
                case 5:
                    showGrowthArchives();
                    break;
                default:
                    break;
            }
        }

        // The source label is hidden only for a proxy-sent post that the current account does not
        // pass checkUser for.
        if (isComeFromVisible()) {
            comeFromLabelView.setVisibility(View.VISIBLE);
        } else {
            comeFromLabelView.setVisibility(View.GONE);
        }
        // Class-album posts get a distinct source color. The source text is tappable and always
        // opens the class photo album built from this post.
        int comeFromColor = isClassPhoto() ? getResources().getColor(R.color.common_color_ffa200) : getResources().getColor(R.color.tab_normal_xiaoxue);
        comeFromView.setTextColor(comeFromColor);
        comeFromView.setText(timeLineItem.getFrom());

        // A post that can be audited shows the pending-review label in place of the comment and
        // like row.
        if (timeLineItem.isCanAudit()) {
            operateView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setText("待审核");
        } else {
            operateView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);

        }

        // Stars appear only on proxy-sent posts with a positive reward count. The count is passed
        // straight to the rating bar.
        if (isTeacherDaiFa) {
            if (timeLineItem.getRewardsStartCount() > 0) {
                starRatingBar.setVisibility(View.VISIBLE);
                starRatingBar.setRating(timeLineItem.getRewardsStartCount());
            } else {
                starRatingBar.setVisibility(View.GONE);
            }
        } else {
            starRatingBar.setVisibility(View.GONE);
        }

        moreView.setVisibility(View.GONE);
        commentCountView.setText(timeLineItem.getObjectCount() + "");
        likeCountView.setText(timeLineItem.getGoodCount() + "");

        // Sets the thumb's resting state without animation, so a reload reflects the server state.
        if (timeLineItem.isLiked()) {
            thumbUpView.setLike();
        } else {
            thumbUpView.setUnlike();
        }

        // A tap plays the opposite animation of the current state. The like request itself is sent
        // from the thumb view's callback below.
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (timeLineItem.isLiked()) {
                    thumbUpView.UnLike();
                } else {
                    thumbUpView.Like();
                }
            }
        });
        // The presenter receives the item's stored liked state, not the isLike argument, to decide
        // whether to like or unlike.
        thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isLike) {
                ((YouErTrendsPresenter) getPresenter()).toggleLike(timeLineItem.isLiked());
            }
        });
        commentCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (commentDialog.isShowing()) {
                    return;
                }
                // The send listener is replaced on each open, because the same dialog also serves
                // replies. Here a null parent comment means a top-level comment on the post.
                commentDialog.setOnClickSendListener(new OnClickSendListener() {
                    @Override
                    public void onClickSend(String content) {
                        ((YouErTrendsPresenter) getPresenter()).sendComment(null, content, 0);
                    }
                });
                commentDialog.setTextHint("评论");
                commentDialog.show();
            }
        });
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
            }
        });
        comeFromView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeLineListener.redirect(0, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
            }
        });
        // Likes are redrawn with each detail load, but the comment section is hidden until
        // showComments runs.
        showLikes();
        commentRootView.setVisibility(View.GONE);
    }

    // 显示图片
    private void showImages() {
        // Sets the layout on the shared stub, then inflates it. showVideo and showGrowthArchives
        // use the same stub, so only one of the three can ever run.
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_image);
        View view = differenceStub.inflate();

        imageRootView = view.findViewById(R.id.ll_trends_image_root);
        multiImageView = (MultiImageView) view.findViewById(R.id.miv_trends_pic);

        if (timeLineItem.hasImages()) {
            imageRootView.setVisibility(View.VISIBLE);
            // The list is captured when the grid is first built. Image taps keep using this list
            // even after later reloads.
            final ArrayList imageList = timeLineItem.getImageList();
            multiImageView.setList(imageList);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (timeLineListener != null) {
                        JSONObject para = new JSONObject();
                        para.put("imageList", imageList);
                        para.put("index", position);
                        timeLineListener.redirect(0, para, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            imageRootView.setVisibility(View.GONE);
        }
    }

    // 显示视频
    private void showVideo() {
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_video);
        View view = differenceStub.inflate();

        videoRootView = view.findViewById(R.id.fl_trends_video_root);
        videoImageView = (ColorFilterImageView) view.findViewById(R.id.iv_trends_video);

        // The cover is loaded as a large image. The click reads the video URL from the current
        // timeLineItem at tap time.
        if (timeLineItem.hasVideo()) {
            videoRootView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(timeLineItem.getVideoPic(), videoImageView,
                    ImageOptionsUtil.optImageBig());
            videoRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLineListener != null) {
                        JSONObject para = new JSONObject();
                        para.put("videoUrl", timeLineItem.getVideoUrl());
                        timeLineListener.redirect(0, para, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                    }
                }
            });
        } else {
            videoRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the growth archive card. Only posts that report isCZDA get a title, a picture and a
     * tap that opens the growth record page.
     */
    private void showGrowthArchives() {
        differenceStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
        View view = differenceStub.inflate();
        archivesRootView = view.findViewById(R.id.ll_trends_growth_archives_root);
        archiveTitleView = (TextView) view.findViewById(R.id.tv_trends_grow_archive_title);
        archivePicView = (ImageView) view.findViewById(R.id.iv_trends_grow_archive_pic);

        if (timeLineItem.isCZDA()) {
            // 成长档案
            archivesRootView.setVisibility(View.VISIBLE);
            archiveTitleView.setText(timeLineItem.getTitle());
            ImageLoader.getInstance().displayImage(
                    timeLineItem.getPhotoUrl(), archivePicView,
                    ImageOptionsUtil.optImageSmall());
            archivePicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLineListener != null) {
                        timeLineListener.redirect(0, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                    }
                }
            });
        } else {
            archivesRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLikes() {
        // The adapter receives both the liker list and the total like count, so the total can
        // differ from the number of listed likers.
        if (timeLineItem.hasFavort()) {
            likeAdapter.setData(timeLineItem.getZanList(), timeLineItem.getGoodCount());
            likeAdapter.notifyChanged();
            likeAdapter.setOnLikeItemClickListener(new LikeListAdapter.OnLikeItemClickListener() {
                @Override
                public void onItemClick(GrowPathLike like, int position) {
                    if (timeLineListener != null) {
                        JSONObject para = new JSONObject();
                        para.put("userCode", like.getUserId());
                        para.put("userAccountType", like.getUserAccountType());
                        para.put("studentUserId", like.getFamilyUserId());
                        timeLineListener.redirect(0, para, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            likeRootView.setVisibility(View.VISIBLE);
        } else {
            likeRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示评论
     */
    @Override
    public void showComments() {
        if (timeLineItem.hasComment()) {
            // Clears and re-adds the whole list, so repeated calls never duplicate rows.
            commentAdapter.clear();
            commentAdapter.addAll(timeLineItem.getCommentList());
            commentListView.setVisibility(View.VISIBLE);
            // Row-level click handlers are removed so that taps are handled only by the adapter's
            // OnCommentListener below.
            commentListView.setOnItemClickListener(null);
            commentListView.setOnItemLongClickListener(null);
            commentAdapter.setOnCommentListener(new CommentListAdapter.OnCommentListener() {
                @Override
                public void onReplyClick(final int position, final Comment comment, CommentListAdapter adapter) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // The author id depends on account type. When userAccountType is 1 the family
                    // user id is used; for any other value the user id is used. Users cannot reply
                    // to their own comments.
                    String userCode = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment
                            .getUserId();
                    if (AccountHelper.isSelf(mAppContext, userCode)) {
                        return;
                    }
                    if (commentDialog.isShowing())
                        return;
                    commentDialog.setOnClickSendListener(new OnClickSendListener() {
                        @Override
                        public void onClickSend(String content) {
                            ((YouErTrendsPresenter) getPresenter()).sendComment(comment, content, 0);
                        }
                    });
                    commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                    commentDialog.show();
                }

                @Override
                public void onLongClick(int position, Comment comment, CommentListAdapter adapter) {
                    // "Copy" is always offered. "Delete" is added only when the comment allows it,
                    // and showActionMenu matches on these exact labels.
                    List<ActionItem> actions = new ArrayList<>();
                    actions.add(new ActionItem(R.color.common_color_333333, "复制"));
                    if (comment.isCanDelete()) {
                        actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showActionMenu(0, position, comment, actions);
                }

                @Override
                public void onAvatarClick(SpannableString spannableString, String userCode, String studentUserId, int userAccountType,
                                          CommentListAdapter adapter) {
                    if (timeLineListener != null) {
                        JSONObject para = new JSONObject();
                        para.put("userCode", userCode);
                        para.put("userAccountType", userAccountType);
                        para.put("studentUserId", studentUserId);
                        timeLineListener.redirect(0, para, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            commentRootView.setVisibility(View.VISIBLE);
        } else {
            commentRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshCounts() {
        // Redraws the comment count, like state and like count from timeLineItem without
        // rebuilding either list.
        commentCountView.setText(timeLineItem.getObjectCount() + "");
        if (timeLineItem.isLiked()) {
            thumbUpView.setLike();
        } else {
            thumbUpView.setUnlike();
        }
        likeCountView.setText(timeLineItem.getGoodCount() + "");
    }

    /**
     * 删除评论
     *
     * @param position
     */
    @Override
    public void removeComment(int position) {
        // showComments then rebuilds the adapter from timeLineItem's comment list, so the rows
        // shown end up matching that list. If it is empty, the comment section is hidden.
        commentAdapter.removeItem(position);
        showComments();
    }

    /**
     * 根据不同条目显示不同功能
     *
     * @param actions
     */
    private void showActionMenu(final int parentPostion, final int commentPosition, final Comment comment,
                                List<ActionItem> actions) {
        // The dialog is created once and reused. A call while it is showing only dismisses it and
        // ignores the new actions.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(YouErTrendsDetailAct.this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            // A null or empty action list opens nothing.
            if (actions == null || actions.size() <= 0) {
                return;
            }
            actionDialog.setDataList(actions);
            actionDialog.setActionItemClickListener(new ActionItemClickListener() {
                @Override
                public void onItemClick(int position, ActionItem actionItem) {
                    String item = actionItem.text;
                    // Dispatch is by the visible label text, so these strings must stay identical
                    // to the labels added when the menus are built.
                    if (item.equals("删除")) {
                        if (timeLineListener != null) {
                            JSONObject para = new JSONObject();
                            para.put("targetId", timeLineItem.getId());
                            para.put("id", comment.getId());
                            // The count is decremented and redrawn before the delete request is
                            // sent, so the number drops at once whatever the request's outcome.
                            // This branch needs a non-null comment, which only the comment
                            // long-press menu supplies.
                            timeLineItem.changeCommentCount(false);
                            refreshCounts();
                            timeLineListener.commentDel(parentPostion, commentPosition, para);
                        }
                    } else if (item.equals("复制")) {
                        String content = null;
                        // With no comment, the menu came from the post body, so the post's own
                        // text is copied.
                        if (comment != null) {
                            content = comment.getContext();
                        } else {
                            content = timeLineItem.getContext();
                        }
                        AppUtil.copyText(appContext, content);
                    }
                }
            });
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(false);
            actionDialog.show(false, Gravity.CENTER);
        }
    }

    private boolean isComeFromVisible() {
        // Returns true for any post not sent on someone's behalf. For a proxy-sent post it returns
        // the result of checkUser on the current account's id.
        boolean isSelf = AccountHelper.checkUser(account.getUserId());

        if (!timeLineItem.isTeacherDaiFa()) {
            return true;
        } else if (timeLineItem.isTeacherDaiFa() && isSelf) {
            return true;
        }

        return false;
    }

    private boolean isClassPhoto() {
        // Compares the post's numeric category with the class photo value of the shared
        // publish-category enum.
        return timeLineItem.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    public static void start(Context context, String growId, int category, String circleId) {
        Intent it = new Intent(context, YouErTrendsDetailAct.class);
        it.putExtra("growId", growId);
        it.putExtra("category", category);
        it.putExtra("from", circleId);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

}
