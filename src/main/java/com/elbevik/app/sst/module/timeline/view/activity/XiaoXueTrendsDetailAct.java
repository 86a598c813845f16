/*
 * Shows the detail page of one timeline post whose id arrives as the "growId" intent extra: a
 * header with author, date, category tag, rich text and one type-specific attachment, then a like
 * strip and a comment list. A TrendsDetailPresenter built in createPresenter loads the data. It
 * hands the post back through showTrendsDetail, which calls bindHeader, bindLikes and bindComments
 * in that order. Taps on avatars, links, images, albums and classrooms all go through
 * handleRedirect, which starts the matching screen. Attachment layouts are inflated into one
 * shared ViewStub on first need and their child views are cached in fields. Pull-to-refresh resets
 * the presenter to page 1 and reloads, while load-more asks it for the next page and is enabled
 * only after a non-null post has been bound.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.util.emotion.RichTextUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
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
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.timeline.presenter.TrendsDetailContract;
import com.elbevik.app.sst.module.timeline.presenter.TrendsDetailPresenter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathLikeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that serves as the presenter's TrendsDetailView and as both the refresh and load-more
 * listener of the SmartRefreshLayout; initEvent registers those listeners.
 */
public class XiaoXueTrendsDetailAct extends BaseAppMVPActivity implements TrendsDetailContract.TrendsDetailView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView title;

    @BindView(R.id.tv_trends_username)
    TextView tvUserName;
    @BindView(R.id.iv_trends_usericon)
    CircleImageView civUserHead;
    @BindView(R.id.tv_trends_createtime)
    TextView tvCreateTime;
    @BindView(R.id.tv_trends_category)
    TextView tvCategory;
    @BindView(R.id.tv_trends_content)
    TextView tvContent;
    @BindView(R.id.tv_trends_comefrom)
    TextView tvComeFrom;
    @BindView(R.id.tv_trends_comefrom_txt)
    TextView tvComeFromText;
    /**
     * Single placeholder for the attachment layout. A ViewStub can be inflated only once, so each
     * bind method first checks its own cached root field and inflates only while that field is
     * still null.
     */
    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;

    /**
     * Child views of the attachment layouts. They stay null until the matching bind method
     * inflates the stub; bindImages and bindHonor both fill and reuse imageRoot and
     * multiImageView.
     */
    View audioRoot;
    ImageButton audioButton;
    TextView audioLength;
    View imageRoot;
    MultiImageView multiImageView;
    View videoRoot;
    VideoPlayerAware videoPlayer;
    View secondClassRoot;
    ImageView secondClassPoster;
    TextView secondClassTitle;
    TextView secondClassDesc;
    View syncClassRoot;
    ImageView syncClassPoster;
    TextView syncClassTitle;
    TextView syncClassDesc;
    View coursewareRoot;
    ColorFilterImageView shareImage;
    TextView shareTitle;
    TextView shareDesc;

    @BindView(R.id.ll_trends_operate)
    View lyOperate;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.iv_trends_more)
    ImageView ivMore;
    @BindView(R.id.iv_trends_state)
    ImageView ivState;
    @BindView(R.id.pb_trends_state)
    ProgressBar pbState;
    @BindView(R.id.tv_trends_state)
    TextView tvState;
    @BindView(R.id.tp_trends_like)
    ThumbUpView tpLike;
    @BindView(R.id.ll_trends_like)
    LinearLayout llLike;
    @BindView(R.id.tv_trends_like)
    TextView tvLikeNum;
    @BindView(R.id.tv_trends_comment)
    TextView tvCommentNum;

    @BindView(R.id.ll_like_root)
    View lyLike;
    @BindView(R.id.flv_trends_like)
    FavortListView flvLike;
    /**
     * Created in bindLikes the first time the post has likes, then reused; later binds only pass
     * new data and refresh it.
     */
    GrowPathLikeAdapter likeAdapter;

    @BindView(R.id.lv_trends_comment)
    CustomListView lvComment;
    /**
     * Created in setupCommentList from the presenter's comment list the first time comments exist;
     * later calls only invoke notifyDataSetChanged instead of building a new adapter.
     */
    CommentAdapter commentAdapter;

    /**
     * Switches between the content and the offline error page that onRefresh shows; showContent
     * switches it back.
     */
    @BindView(R.id.progress_layout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_content)
    ScrollView mScrollView;

    /**
     * growId, account and isDaiFaEnabled are all assigned in createPresenter, so they hold no
     * value until the presenter has been created.
     */
    private String growId;
    private Account account;
    /**
     * When true, posts flagged isTeacherDaiFa use the publishing user's id for the avatar
     * placeholder and the profile link instead of the post's user id.
     */
    private boolean isDaiFaEnabled;
    /**
     * Built on first use and kept; showCommentDialog rebinds its send listener and hint each time
     * it opens it.
     */
    private CommentDialog commentDialog;

    /**
     * Created once in initView and shared by every tap on the audio button; voiceAnimation keeps
     * the button's running frame animation so a later tap or the completion callback can stop it.
     */
    private AudioPlayer audioPlayer;
    private AnimationDrawable voiceAnimation;
    /**
     * 13 dp converted to pixels in initView, used as the corner radius of the category tag
     * background.
     */
    private int cornerRadius;

    /**
     * Delegates to createPresenter, which also fills growId, account and isDaiFaEnabled as a side
     * effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Launches the screen with the post id stored under the "growId" key that createPresenter
     * reads back.
     */
    public static void start(
            Activity context,
            String growId) {
        Intent intent = new Intent(context, XiaoXueTrendsDetailAct.class);
        intent.putExtra("growId", growId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_trends_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        title.setText(getString(R.string.trends_detail_title));

        // The empty view is inflated without a parent and then added to the comment list's parent,
        // because setEmptyView only toggles the visibility of a view that is already in the
        // hierarchy.
        View emptyView = LayoutInflater.from(mAppContext).inflate(R.layout.view_empty, null);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.text_title);
        tvTitle.setText(getString(R.string.comment_empty_tip));
        ((ViewGroup) lvComment.getParent()).addView(emptyView);
        lvComment.setEmptyView(emptyView);

        audioPlayer = new AudioPlayer();

        cornerRadius = AppUtils.dp2px(mAppContext, 13.0F);

        // 头像获取焦点
        civUserHead.requestFocus();
        civUserHead.setFocusableInTouchMode(true);

        // The scroll content stays hidden until showTrendsDetail reveals it, and load-more stays
        // off until bindHeader enables it for a non-null post; autoRefreshUI then starts the first
        // load.
        mScrollView.setVisibility(View.GONE);
        tvComeFromText.setVisibility(View.INVISIBLE);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Releases video players through the static VideoPlayerAware.releaseAll whenever the screen is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected void onDestroy() {
        // Audio is stopped only while it is playing; the null check covers a destroy that happens
        // before initView created the player.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When VideoPlayerAware.isBackPress() returns true the press is treated as handled and the
        // activity stays open; otherwise normal back handling finishes it.
        if (VideoPlayerAware.isBackPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the refresh indicator is closed and an error page is shown whose retry button
        // calls autoRefreshUI again on the same layout. Online, the presenter's page index is set
        // back to 1 before loadData, so every refresh restarts paging from the first page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(
                    R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    }
            );
        } else {
            ((TrendsDetailPresenter) getPresenter()).setPageIndex(1);

            // 重新下载数据
            ((TrendsDetailPresenter) getPresenter()).loadData();
        }
    }

    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, load-more only closes its indicator and, unlike onRefresh, shows no error page;
        // online, paging is left entirely to the presenter's loadMore.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
        } else {
            ((TrendsDetailPresenter) getPresenter()).loadMore();
        }
    }

    /**
     * Reads the cached account, the growId extra and the DaiFa flag before building the presenter,
     * which receives this view, the app context, the post id and the account.
     */
    public TrendsDetailPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        growId = getIntent().getStringExtra("growId");
        isDaiFaEnabled = AppConfig.isDaiFaEnabled(mAppContext);
        return new TrendsDetailPresenter(this, mAppContext, growId, account);
    }

    @Override
    public void showContent() {
        // Called by the presenter once data is ready: the progress layout shows its content and
        // the refresh indicator is ended.
        mProgressLayout.showContent();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    public void bindHeader(final TimeLineItem item) {
        // A null post only disables load-more and leaves every header view as it was. Click
        // listeners below capture the current post, so each bind replaces them with listeners for
        // the newest one.
        mRefreshLayout.setEnableLoadMore(item != null);
        if (item != null) {

            // 用户头像
            String sendUserId = item.isTeacherDaiFa() && isDaiFaEnabled ? item.getPublishUserId() : item.getUserId();
            // The placeholder options are keyed by sendUserId, which follows the DaiFa rule, while
            // the image URL still comes from the post's own avatar.
            ImageLoader.load(mAppContext, item.getAvatar(),
                    civUserHead,
                    ImageGlideOptionsUtil.optDefaultUserHead(sendUserId));

            // 人物角色
            tvUserName.setText(item.getTruename());
            // A non-positive resource id means the user type has no role icon; passing a null
            // drawable also clears any icon left from an earlier bind.
            int resId = AppUtil.getTeacherUserRoleIcon(item.getUserType(), false);
            Drawable drawableRight = resId > 0 ?
                    getResources().getDrawable(resId)
                    : null;
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

            // 发表时间
            String createTime = item.getSendDate();
            // sendDate is parsed and reformatted with the pattern yyyy年MM月dd日; if parsing or
            // formatting throws, the raw string is shown unchanged.
            try {
                createTime = DateUtils.format(DateUtils.parse(createTime), "yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvCreateTime.setText(createTime);

            // 主题
            String category = item.getXiaoXueCategoryName();
            // An empty category name hides the tag entirely, and no colour or background is set in
            // that case.
            if (!StringUtils.isEmpty(category)) {
                tvCategory.setText(category);
                tvCategory.setVisibility(View.VISIBLE);

                // One colour id chosen from the category drives both the text colour and the shape
                // background, which is built from that id, cornerRadius and a transparent colour.
                int colorId = AppUtil.getXiaoXueTextColorIdByCategory(item.getCategory());
                tvCategory.setTextColor(getResources().getColor(colorId));

                GradientDrawable gradientDrawable =
                        FastClickUtils.createShapeDrawable(mAppContext, 2,
                                cornerRadius, colorId, R.color.transparent);
                ColorUtils.setBackground(tvCategory, gradientDrawable);
            } else {
                tvCategory.setVisibility(View.GONE);
            }

            // 内容
            RichTextUtil.setText(tvContent, item.getContext(), new URLClickListener() {
                @Override
                public void onUrlClick(View view, String url) {
                    // Links tapped inside the text open as a web page with an empty title through
                    // the REDIRECT_HTML5 case of handleRedirect.
                    com.alibaba.fastjson.JSONObject entity = new com.alibaba.fastjson.JSONObject();
                    entity.put("title", "");
                    entity.put("url", url);
                    handleRedirect(entity, item, TimeLineRedirectEnum.REDIRECT_HTML5);
                }
            });
            // Visibility is decided from getContext() turned into a string, so an empty body hides
            // the text view.
            tvContent.setVisibility(StringUtils.isEmpty(item.getContext().toString()) ? View.GONE : View.VISIBLE);
            // Long press offers only the copy entry; showActionDialog receives a null comment, so
            // the copied text is the post body.
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final List<DialogItemInfo> menuItemList = new ArrayList<DialogItemInfo>();
                    menuItemList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));

                    showActionDialog(menuItemList, item, null, 0);
                    return true;
                }
            });

            // 点击头像
            civUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is worked out again at tap time with the same DaiFa rule as the
                    // avatar placeholder, then passed under "userCode" to open that user's home.
                    String sendUserId = isDaiFaEnabled && item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();

                    com.alibaba.fastjson.JSONObject entity = new com.alibaba.fastjson.JSONObject();
                    entity.put("userCode", sendUserId);
                    handleRedirect(entity, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            });

            // Only one attachment kind is bound per post: types 2, 3, 4, 6, 7, 8 and 9 each route
            // to their own bind method, and any other type binds no attachment.
            switch (item.getXiaoXueItemType()) {
                case 2:
                    bindImages(item);
                    break;

                case 3:
                    bindVideo(item);
                    break;

                case 4:
                    bindAudio(item);
                    break;

                case 6:
                    bindSecondClass(item);
                    break;

                case 7:
                    bindHonor(item);
                    break;

                case 8:
                    bindCourseware(item);
                    break;

                case 9:
                    bindSyncClass(item);
                    break;

                default:
                    break;
            }

            // 判断是否回显 comefrom
            if (shouldShowFrom(item)) {
                // The from line and its label are hidden with INVISIBLE rather than GONE, so they
                // keep their space in the layout whether or not they are shown.
                tvComeFromText.setVisibility(View.VISIBLE);

                tvComeFrom.setVisibility(View.VISIBLE);
                tvComeFrom.setText(item.getFrom());
                // Class photo posts get common_color_ffa200 and all others tab_normal_xiaoxue;
                // only class photo posts react to a tap, which opens the album through
                // REDIRECT_CLASS_PHOTO.
                tvComeFrom.setTextColor(getResources().getColor(isClassPhotoCategory(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
                tvComeFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue()) {
                            handleRedirect(null, item, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                        }
                    }
                });
            } else {
                tvComeFromText.setVisibility(View.INVISIBLE);
                tvComeFrom.setVisibility(View.INVISIBLE);
            }

            // The operate row is shown while the status text, progress, more button and like row
            // are hidden; bindLikes, which showTrendsDetail calls next, shows the like row again
            // when the post has likes.
            lyOperate.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
            pbState.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            lyLike.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindComments(TimeLineItem item) {
        // Sets the comment count and its tap-to-comment listener, then fills the list only when
        // the presenter holds at least one comment; a null post changes nothing.
        if (item != null) {
            if (tvCommentNum != null) {
                tvCommentNum.setText(item.getObjectCount() + "");
                tvCommentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that FastClickUtils reports as too quick are dropped; a null
                        // comment opens the dialog for a new top-level comment rather than a
                        // reply.
                        if (!FastClickUtils.isFastClick()) {
                            showCommentDialog(null);
                        }
                    }
                });
            }

            if (((TrendsDetailPresenter) getPresenter()).getCommentList().size() > 0) {
                lvComment.setVisibility(View.VISIBLE);
                // The list's own item click listeners are cleared, because taps and long presses
                // are handled through the adapter's action listener instead.
                lvComment.setOnItemClickListener(null);
                lvComment.setOnItemLongClickListener(null);

                setupCommentList(item);
            }
        }
    }

    @Override
    public void bindLikes(final TimeLineItem item) {
        if (item != null) {
            // The like list is captured here and handed to the adapter only when the post has
            // likes.
            final ArrayList<GrowPathLike> list = item.getZanList();
            // 点赞
            tvLikeNum.setText(item.getGoodCount() + "");
            // setLike and setUnlike mirror the stored state. A tap on the row calls Like or
            // UnLike, and the thumb view's onThumbUp callback then asks the presenter to toggle.
            if (item.isLiked()) {
                tpLike.setLike();
            } else {
                tpLike.setUnlike();
            }
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtils.isFastClick()) {
                        // isLiked is read at tap time from the captured post object, not from a
                        // copy taken when the listener was set.
                        if (item.isLiked()) {
                            tpLike.UnLike();
                        } else {
                            tpLike.Like();
                        }
                    }
                }
            });
            // The thumbUp argument is ignored; every callback calls the presenter's toggleLike.
            tpLike.setOnThumbUp(new ThumbUpView.OnThumbUp() {
                @Override
                public void onThumbUp(boolean thumbUp) {
                    ((TrendsDetailPresenter) getPresenter()).toggleLike();
                }
            });

            // hasFavort gates the whole like strip. The adapter receives the like list together
            // with the post's good count, and each tapped liker opens that user's home.
            if (item.hasFavort()) {
                if (likeAdapter == null) {
                    likeAdapter = new GrowPathLikeAdapter(mAppContext, 0);
                    flvLike.setAdapter(likeAdapter);
                }
                likeAdapter.setData(list, item.getGoodCount());
                likeAdapter.refresh();
                flvLike.setVisibility(View.VISIBLE);
                likeAdapter.setOnLikeClickListener(new GrowPathLikeAdapter.OnLikeClickListener() {
                    @Override
                    public void onLikeClick(GrowPathLike gps, int location) {
                        com.alibaba.fastjson.JSONObject entity = new com.alibaba.fastjson.JSONObject();
                        entity.put("userCode", gps.getUserId());
                        handleRedirect(entity, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                });

                lyLike.setVisibility(View.VISIBLE);
            } else {
                lyLike.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleRedirect(com.alibaba.fastjson.JSONObject entity, TimeLineItem item, TimeLineRedirectEnum redirectEnum) {
        // Central dispatcher for taps. The entity carries the case-specific keys (userCode,
        // imageList and index, url and title), while the post supplies its own data.
        switch (redirectEnum) {
            case REDIRECT_CLASS_PHOTO:
                // The entity may be null for this case; album id, name and cover come from the
                // post, and the viewer is the current account's user id.
                ClassPhotoList classPhoto = new ClassPhotoList();
                classPhoto.setAlbumId(item.getTargetId());
                classPhoto.setImgUrl(item.getAlbumnCover());
                classPhoto.setAlbumName(item.getAlbumnName());
                classPhoto.setImgUrl(item.getAlbumnCover());
                ClassPhotoDetailAct.launch(this, true, classPhoto, account.getUserId(), "", "");
                break;

            case REDIRECT_USER_SPACE:
                UserHomeAct.openUserHome(this, entity.getString("userCode"), 0, "");
                break;

            case REDIRECT_PHOTO_PREVIEW:
                ArrayList imageList = (ArrayList) entity.get("imageList");
                int index = entity.getIntValue("index");
                // Example: with 12 images, tapping the cell at index 8 opens the full album list,
                // while any other index, or index 8 with only 9 images, opens the photo viewer at
                // the tapped position.
                if (index == 8 && imageList.size() > 9) {
                    TrendsAlbumAct.openAlbum(this, imageList);
                } else {
                    SSTPhotoViewAct.start(this, item.getId(), PublishCategory.GROWING,
                            imageList, index, true, false);
                }
                break;

            case REDIRECT_HTML5:
                CommonAdWebViewAct.start(this, entity.getString("url"), entity.getString("title"));
                break;

            case REDIRECT_CLASS_ROOM:
                // The entity is not used here, and nothing opens when the post has no second-class
                // info.
                Classroom schoolLecture = item.getSecondClassInfo();
                if (schoolLecture != null) {
                    ClassroomDetailsAct.start(this, schoolLecture, 0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showTrendsDetail(TimeLineItem item) {
        // Reveals the scroll content hidden in initView, then binds header, likes and comments.
        // bindHeader must run before bindLikes, because bindHeader hides the like row and
        // bindLikes decides whether to show it again.
        mScrollView.setVisibility(View.VISIBLE);
        bindHeader(item);
        bindLikes(item);
        bindComments(item);
    }

    private void bindImages(final TimeLineItem item) {
        // Inflates the image layout into the stub on first use; bindHonor shares the same fields
        // and layout, so whichever runs first does the inflation.
        if (imageRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View inflate = viewStub.inflate();
            imageRoot = inflate.findViewById(R.id.ll_trends_image_root);
            multiImageView = (MultiImageView) inflate.findViewById(R.id.miv_trends_pic);
        }

        // When the post has images, all of them go to the multi-image view; a tap passes the whole
        // list and the tapped position to the photo-preview redirect.
        if (item.hasImages()) {
            final ArrayList imageList = item.getImageList();
            multiImageView.setList(imageList, imageList.size());

            imageRoot.setVisibility(View.VISIBLE);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    com.alibaba.fastjson.JSONObject entity = new com.alibaba.fastjson.JSONObject();
                    entity.put("imageList", imageList);
                    entity.put("index", position);
                    handleRedirect(entity, item, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                }
            });
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    private void bindVideo(TimeLineItem item) {
        // Inflated on first use only; later binds reuse the cached player and root views.
        if (videoRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
            View inflate = viewStub.inflate();
            videoRoot = inflate.findViewById(R.id.fl_trends_video_root);
            videoPlayer = (VideoPlayerAware) inflate.findViewById(R.id.videoplayer);
        }

        // Loads the cover into the player's thumbnail view and sets the player up with the video
        // URL; without a video the block is hidden.
        if (item.hasVideo()) {
            ImageLoader.load(mAppContext,
                    item.getVideoPic(),
                    videoPlayer.thumbImageView,
                    ImageGlideOptionsUtil.optImageBig2());
            videoRoot.setVisibility(View.VISIBLE);
            videoPlayer.setUp(
                    item.getVideoUrl(),
                    1, "");
        } else {
            videoRoot.setVisibility(View.GONE);
        }
    }

    private void bindAudio(final TimeLineItem item) {
        // The button and length label are cached so later binds, and the click listener below,
        // reuse the same views.
        if (audioRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
            View inflate = viewStub.inflate();
            audioRoot = inflate.findViewById(R.id.ll_trends_audio_root);
            audioButton = (ImageButton) inflate.findViewById(R.id.ib_trends_audio_src);
            audioLength = (TextView) inflate.findViewById(R.id.tv_trends_audio_length);
        }

        if (item.hasAudio()) {
            audioRoot.setVisibility(View.VISIBLE);
            audioLength.setText(item.getAudioLenStr());
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One button toggles playback: while playing it stops the player and the
                    // animation and restores the static icon; otherwise it swaps in the animated
                    // drawable, starts it and plays the sound URL.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        voiceAnimation.stop();
                        audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        audioButton.setImageResource(R.drawable.voice_from_icon_anim);
                        // The animation is read back from the button after setImageResource,
                        // because the frames run on the drawable instance the button now holds.
                        voiceAnimation = (AnimationDrawable) audioButton.getDrawable();
                        voiceAnimation.start();
                        audioPlayer.play(item.getSoundUrl());

                        // The state listener is set after play() is called; onComplete stops the
                        // animation and restores the static icon, and onPrepared does nothing.
                        audioPlayer.setOnPlayStateListener(new AudioPlayer.OnPlayStateListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                            }

                            @Override
                            public void onComplete() {
                                voiceAnimation.stop();
                                audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            audioRoot.setVisibility(View.GONE);
        }
    }

    private void bindSecondClass(final TimeLineItem item) {
        // Inflated on first use; the poster, title and description views are cached in fields for
        // later binds.
        if (secondClassRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
            View inflate = viewStub.inflate();
            secondClassRoot = inflate.findViewById(R.id.ll_trends_second_class_root);
            secondClassPoster = (ImageView)inflate.findViewById(R.id.iv_trends_second_class_poster);
            secondClassTitle = (TextView)inflate.findViewById(R.id.iv_trends_second_class_title);
            secondClassDesc = (TextView)inflate.findViewById(R.id.iv_trends_second_class_desc);
        }

        Classroom schoolLecture = item.getSecondClassInfo();
        // Without second-class info the block is hidden and no click listener is set.
        if (schoolLecture != null) {
            secondClassRoot.setVisibility(View.VISIBLE);

            ImageLoader.load(mAppContext,
                    schoolLecture.getImgUrl(),
                    secondClassPoster,
                    ImageGlideOptionsUtil.optImageSmall());
            // The theme name is used as the title when it is not empty; otherwise the classroom's
            // own title is shown.
            String title = StringUtils.isEmpty(schoolLecture.getZhuTiName()) ?
                    schoolLecture.getTitle() : schoolLecture.getZhuTiName();
            secondClassTitle.setText(title);
            secondClassDesc.setText(schoolLecture.getContext());

            // Tapping passes a null entity, because the REDIRECT_CLASS_ROOM case reads the
            // classroom from the post itself.
            secondClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRedirect(null, item, TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
                }
            });
        } else {
            secondClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindSyncClass(final TimeLineItem item) {
        if (syncClassRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
            View inflate = viewStub.inflate();
            syncClassRoot = inflate.findViewById(R.id.ll_trends_sync_class_root);
            syncClassPoster = (ImageView)inflate.findViewById(R.id.iv_trends_sync_class_poster);
            syncClassTitle = (TextView)inflate.findViewById(R.id.iv_trends_sync_class_title);
            syncClassDesc = (TextView)inflate.findViewById(R.id.iv_trends_sync_class_desc);
        }

        // Title and description come from the promoted classroom's description and showDesc.
        PromoteClassroom classroom = item.getSynClassroomInfo();
        if (classroom != null) {
            syncClassRoot.setVisibility(View.VISIBLE);

            ImageLoader.load(mAppContext,
                    classroom.getImageUrl(),
                    syncClassPoster,
                    ImageGlideOptionsUtil.optImageSmall());
            syncClassTitle.setText(classroom.getDescription());
            syncClassDesc.setText(classroom.getShowDesc());

            // Tapping passes REDIRECT_TRENDS_DETAIL to handleRedirect with a null entity.
            syncClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRedirect(null, item, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            });
        } else {
            syncClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindHonor(TimeLineItem item) {
        if (imageRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View inflate = viewStub.inflate();
            imageRoot = inflate.findViewById(R.id.ll_trends_image_root);
            multiImageView = (MultiImageView) inflate.findViewById(R.id.miv_trends_pic);
        }

        // Reuses the image layout of bindImages to show the honor's single image URL; no tap
        // listener is set here, unlike bindImages.
        PromoteHonor honor = item.getZouYHonorInfo();
        if (honor != null) {
            imageRoot.setVisibility(View.VISIBLE);

            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(honor.getImgUrl());
            multiImageView.setList(imageList, imageList.size());
            multiImageView.setVisibility(View.VISIBLE);
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    private void bindCourseware(TimeLineItem item) {
        if (coursewareRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
            View inflate = viewStub.inflate();
            coursewareRoot = inflate.findViewById(R.id.ll_trends_share_courseware_root);
            shareImage = (ColorFilterImageView) inflate.findViewById(R.id.iv_trends_share_pic);
            shareTitle = (TextView)inflate.findViewById(R.id.iv_trends_share_title);
            shareDesc = (TextView)inflate.findViewById(R.id.iv_trends_share_desc);
        }

        // The courseware description fills the title line and its size fills the second line; no
        // tap handling is attached.
        PromoteCourseware courseware = item.getSharingCourseWareInfo();
        if (courseware != null) {
            coursewareRoot.setVisibility(View.VISIBLE);

            ImageLoader.load(mAppContext,
                    courseware.getConvImgUrl(),
                    shareImage,
                    ImageGlideOptionsUtil.optImageSmall());
            shareTitle.setText(courseware.getDescription());
            shareDesc.setText(courseware.getSize());
        } else {
            coursewareRoot.setVisibility(View.GONE);
        }
    }

    private void setupCommentList(final TimeLineItem item) {
        // The adapter and its action listener are built only once, so every listener below keeps
        // the post captured on that first call, while later calls just notify the adapter.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mAppContext, ((TrendsDetailPresenter) getPresenter()).getCommentList());
            lvComment.setAdapter(commentAdapter);
            commentAdapter.setOnCommentActionListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClick(int position, Comment comment, CommentAdapter commentAdapter) {
                    if (!FastClickUtils.isFastClick()) {
                        // For userAccountType 1 the family user id is compared with the current
                        // user; tapping one's own comment opens nothing, and any other comment
                        // opens a reply dialog.
                        String userId = comment.getUserAccountType() == 1 ?
                                comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountCache.isCurrentUser(mAppContext, userId)) {
                            showCommentDialog(comment);
                        }
                    }
                }

                @Override
                public void onCommentLongClick(final int position, final Comment comment, final CommentAdapter commentAdapter) {
                    List<DialogItemInfo> menuItemList = new ArrayList<DialogItemInfo>();
                    menuItemList.add(new DialogItemInfo(R.color.common_color_333333,
                            getString(R.string.common_copy_text), 0, 0));
                    // The delete entry is offered only when the comment's userId belongs to the
                    // current user; copy is always offered.
                    if (AccountCache.isCurrentUser(mAppContext, comment.getUserId())) {
                        menuItemList.add(new DialogItemInfo(R.color.common_color_f46337,
                                getString(R.string.common_delete_text), 0, 0));
                    }

                    showActionDialog(menuItemList, item, comment, position);
                }

                @Override
                public void onUserClick(SpannableString return_nickName, String return_userId, String return_userType, int position, CommentAdapter commentAdapter) {
                    com.alibaba.fastjson.JSONObject entity = new com.alibaba.fastjson.JSONObject();
                    // Tapping a name inside a comment opens that user's home through the same
                    // user-space redirect as avatars.
                    entity.put("userCode", return_userId);
                    handleRedirect(entity, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            });
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void showActionDialog(
            List<DialogItemInfo> menuItemList,
            final TimeLineItem item,
            final Comment comment,
            final int position) {
        // The action is chosen by matching the tapped entry's text against the copy and delete
        // strings, so menu entries must carry exactly those strings.
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(menuItemList).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
            @Override
            public void onItemClick(int pos, Object o, BaseFragmentDialog baseFragmentDialog) {
                baseFragmentDialog.dismiss();

                // text stays null if the entry is not a DialogItemInfo, and then no action runs.
                String text = null;
                try {
                    text = ((DialogItemInfo) o).getText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (text != null) {
                    if (getString(R.string.common_copy_text).equals(text)) {
                        // Copy takes the comment's text when a comment was given, otherwise the
                        // post body.
                        String content = comment != null ? comment.getContext() : item.getContext();
                        AppUtil.copyText(mAppContext, content);
                    } else if (getString(R.string.common_delete_text).equals(text)) {
                        if (comment != null) {
                            try {
                                // The row is removed locally, and the count lowered and rebound,
                                // before the presenter's deleteComment call, which still runs if
                                // that local update throws.
                                commentAdapter.removeItem(position);
                                item.changeCommentCount(false);
                                bindComments(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((TrendsDetailPresenter) getPresenter()).deleteComment(position, comment);
                        }
                    }
                }
            }
        })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void showCommentDialog(final Comment comment) {
        // A null comment means a new comment; otherwise the dialog opens as a reply whose hint
        // names that comment's author.
        final boolean isReply = comment != null;
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        // Nothing is changed while the dialog is already showing, so an open dialog keeps its
        // earlier send target and hint.
        if (!commentDialog.isShowing()) {
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                @Override
                public void onClickSend(String contentText) {
                    ((TrendsDetailPresenter) getPresenter()).sendComment(comment, contentText);
                }
            });

            commentDialog.setTextHint(isReply ? getString(R.string.comment_box_hint_repy, comment.getTrueName())
                    : getString(R.string.comment_box_hint_comment));
            commentDialog.show();
        }
    }

    private boolean shouldShowFrom(TimeLineItem item) {
        int category = item.getCategory();
        // The from line is hidden for the PAPER, WRITE, DRAW, PHOTO and REWARD categories and
        // whenever getFrom is empty.
        return category != PublishCategory.PAPER.getValue()
                && category != PublishCategory.WRITE.getValue()
                && category != PublishCategory.DRAW.getValue()
                && category != PublishCategory.PHOTO.getValue()
                && category != PublishCategory.REWARD.getValue()
                && !StringUtils.isEmpty(item.getFrom());
    }

    private boolean isClassPhotoCategory(TimeLineItem item) {
        // Picks the from-line colour in bindHeader; the tap handler there repeats the same
        // category check inline.
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }
}
