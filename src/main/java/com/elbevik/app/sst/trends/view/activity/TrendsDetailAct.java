/*
 * Shows one timeline post in full, loaded through a CommentInteractor presenter, and routes taps
 * on it to other screens. initView starts a refresh, and onRefresh resets the presenter to page 1
 * and calls loadTimeLine. The presenter answers with showTimeLine, which binds the header and
 * content, then the likes, then the comments, and onLoadComplete ends the refresh and shows the
 * content. Load-more only fetches further comments. A single ViewStub is inflated lazily into the
 * media layout that matches the post type, and its child views are cached in fields.
 * createPresenter fills growId, currentAccount and isTeacherView, which later bindings and
 * redirects read.
 */
package com.elbevik.app.sst.trends.view.activity;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.R2;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.presenter.CommentContract;
import com.elbevik.app.sst.trends.presenter.CommentInteractor;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.view.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the comment contract and listens to its own refresh layout for
 * pull-to-refresh and load-more.
 */
public class TrendsDetailAct extends BaseAppMVPActivity<CommentInteractor>
    implements CommentContract.CommentView2, OnRefreshListener, OnLoadMoreListener {

  /**
   * The extra key "growId" must match the key createPresenter reads back with getStringExtra, or
   * the presenter receives a null id.
   */
  public static void start(Activity activity, String growId) {
    Intent intent = new Intent(activity, TrendsDetailAct.class);
    intent.putExtra("growId", growId);
    activity.startActivity(intent);
  }

  /**
   * Views below are bound by ButterKnife's BindView through the R2 ids of this module.
   */
  @BindView(R2.id.ll_head_back)
  ImageButton headBack;
  @BindView(R2.id.head_title)
  TextView title;
  @BindView(R2.id.iv_operation)
  ImageView ivMore;
  /**
   * The one placeholder that every bind* media method inflates into its own layout; a ViewStub can
   * be inflated only once, so each method checks its cached root before inflating.
   */
  @BindView(R2.id.view_stub)
  ViewStub viewStub;
  /**
   * Switched to an error state with a retry button when refreshing offline, and back to content by
   * onLoadComplete.
   */
  @BindView(R2.id.pl_root)
  ProgressLinearLayout mProgressLayout;
  @BindView(R2.id.sl_comment)
  ScrollView mScrollView;
  @BindView(R2.id.rl_srl_refresh)
  SmartRefreshLayout mRefreshLayout;
  //标题栏
  @BindView(R2.id.iv_avatar)
  CircleImageView civUserHead;
  @BindView(R2.id.tv_user_name)
  TextView tvUserName;
  @BindView(R2.id.tv_date)
  TextView tvCreateTime;
  @BindView(R2.id.iv_vip)
  ImageView ivState;
  @BindView(R2.id.tv_category)
  TextView tvCategory;
  //内容
  @BindView(R2.id.tv_content)
  TextView tvContent;
  @BindView(R2.id.ll_operate)
  View lyOperate;

  //从哪里来
  @BindView(R2.id.tv_artifex_source)
  TextView tvComeFrom;
  @BindView(R2.id.tv_artifex_word)
  TextView tvComeFromText;
  //功能操作
  @BindView(R2.id.tv_to_be_confirmed)
  TextView tvState;
  @BindView(R2.id.tp_thumb_up)
  ThumbUpView tpLike;
  @BindView(R2.id.tv_like_text)
  TextView tvLikeNum;
  @BindView(R2.id.tv_text)
  TextView tvCommentNum;
  @BindView(R2.id.ll_like)
  LinearLayout llLike;
  @BindView(R2.id.pb_screen)
  ProgressBar pbState;

  //点赞
  @BindView(R2.id.right_view)
  View lyLike;
  @BindView(R2.id.flv_like)
  FavortListView flvLike;
  /**
   * Created on the first post that has likes, then reused; later calls only push new data into it.
   */
  LikeTextAdapter favortAdapter;

  //评论
  @BindView(R2.id.list_comment)
  CustomListView lvComment;
  /**
   * Created once in bindCommentList over the presenter's own comment list, so later rebinding only
   * needs notifyDataSetChanged.
   */
  CommentAdapter commentAdapter;
  /**
   * Built on first use in showCommentDialog and reused for every later comment or reply.
   */
  private CommentDialog commentDialog;

  //显示图片的
  View imageRoot;
  MultiImageView multiImageView;

  //显示音频的
  View audioRoot;
  ImageButton audioButton;
  TextView audioLength;
  /**
   * Taken from audioButton's drawable when playback starts; stopped when the user stops playback
   * or the player reports it finished.
   */
  private AnimationDrawable voiceAnimation;
  /**
   * Created in initView and released in onDestroy.
   */
  private AudioPlayer audioPlayer;

  //显示视频的
  View videoRoot;
  VideoPlayerAware videoPlayer;

  //显示共享课的
  View coursewareRoot;
  ColorFilterImageView coursewarePic;
  TextView coursewareTitle;
  TextView coursewareDesc;

  //显示课堂的
  View secondClassRoot;
  ImageView secondClassPoster;
  TextView secondClassTitle;
  TextView secondClassDesc;

  //显示同步课堂
  View syncClassRoot;
  ImageView syncClassPoster;
  TextView syncClassTitle;
  TextView syncClassDesc;

  /**
   * 13dp converted to pixels in initView; used as the corner radius of the category badge.
   */
  private int cornerRadius;

  private Account currentAccount;
  /**
   * True when AppConfig reports a tablet device; for posts where isTeacherDaiFa is true it makes
   * the avatar and its click use the publish user id instead of the post's user id.
   */
  private boolean isTeacherView;
  private String growId;

  /**
   * Filled by RouterInjector.inject at the start of initView; either may stay null, so
   * handleRedirect checks each before calling it.
   */
  @Autowired
  ClassalbumService classalbumService;
  @Autowired
  MainService mainService;

  @Override protected int getLayoutResId() {
    return R.layout.act_xiaoxue_trends_detail;
  }

  /**
   * Delegates to createPresenter, which also sets currentAccount, growId and isTeacherView as a
   * side effect before returning the presenter.
   */
  @Override public CommentInteractor injectDependencies() {
    return createPresenter();
  }

  @Override protected void initView(Bundle savedInstanceState) {
    // Injection runs before super.initView so the routed services are in place before any
    // base-class setup.
    RouterInjector.inject(this);
    super.initView(savedInstanceState);
    title.setText(getString(R.string.trends_detail_title));
    // The empty view is added to the list's parent so it is part of the layout; setEmptyView then
    // lets the list show it whenever the adapter has no rows.
    View emptyView = LayoutInflater.from(mAppContext).inflate(R.layout.view_empty, null);
    TextView tips = (TextView) emptyView.findViewById(R.id.text_title);
    tips.setText(getString(R.string.comment_empty_tip));
    ((ViewGroup) (lvComment.getParent())).addView(emptyView);
    lvComment.setEmptyView(emptyView);

    audioPlayer = new AudioPlayer();
    cornerRadius = AppUtils.dp2px(mAppContext, 13.0F);

    civUserHead.requestFocus();
    civUserHead.setFocusableInTouchMode(true);
    // Hidden until showTimeLine makes it visible, so no half-filled detail shows during the first
    // load.
    mScrollView.setVisibility(View.GONE);
    tvComeFromText.setVisibility(View.INVISIBLE);

    // Load-more stays off until bindDetail receives a non-null post.
    mRefreshLayout.setEnableLoadMore(false);
    // Starts the first load; the offline retry button in onRefresh calls the same helper to try
    // again.
    CommonHelper.autoRefreshLayout(mRefreshLayout);
  }

  @Override protected void initEvent() {
    super.initEvent();
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadMoreListener(this);
  }

  @Override protected void onPause() {
    super.onPause();
    // Releases every video player when the activity leaves the foreground.
    VideoPlayerAware.releaseAll();
  }

  @Override protected void onDestroy() {
    // The player is released before super.onDestroy so audio playback does not outlive the
    // activity.
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // When the video player reports that it handled the back press, the activity stays open.
    if (!VideoPlayerAware.isBackPress()) {
      super.onBackPressed();
    }
  }

  /**
   * Offline, it ends the spinner and shows a no-network error whose retry button starts the
   * refresh again. Online, it resets paging to page 1 and reloads the post, which in turn leads to
   * showTimeLine.
   */
  @Override public void onRefresh(final RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
          getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override public void onClick(View v) {
              CommonHelper.autoRefreshLayout(refreshLayout);
            }
          });
    } else {
      getPresenter().setCurrentPage(1);
      getPresenter().loadTimeLine();
    }
  }

  /**
   * Only comments are fetched here; the post itself is reloaded only by onRefresh. Offline it just
   * ends the load animation.
   */
  @Override public void onLoadMore(RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(refreshLayout);
    } else {
      getPresenter().loadComments();
    }
  }

  /**
   * Reads the cached account, the growId extra and the tablet flag before building the presenter,
   * so these fields are set once, when the presenter is created.
   */
  public CommentInteractor createPresenter() {
    currentAccount = AccountCache.loadAccount(mAppContext);
    growId = getIntent().getStringExtra("growId");
    isTeacherView = AppConfig.isTabletDevice(mAppContext);
    return new CommentInteractor(this, mAppContext, growId, currentAccount);
  }

  /**
   * Called by the presenter when a load ends; it swaps the progress layout to content and stops
   * both refresh and load-more animations.
   */
  @Override public void onLoadComplete() {
    mProgressLayout.showContent();
    CommonHelper.finishRefreshLoad(mRefreshLayout);
  }

  @OnClick(R2.id.ll_head_back)
  public void goBack(View view) {
    finish();
  }

  /**
   * Fills the header, text, media block and source line from the post. A null post only disables
   * load-more and leaves every view as it was.
   */
  @Override public void bindDetail(final TimeLineItem item) {
    mRefreshLayout.setEnableLoadMore(item != null);
    if (item != null) {
      //标题栏
      String userId =
          item.isTeacherDaiFa() && isTeacherView ? item.getPublishUserId() : item.getUserId();
      ImageLoader.displayImage(mAppContext, item.getAvatar(), civUserHead,
          GlideOptions.getUserAvatarOptions(userId));
      tvUserName.setText(item.getTruename());

      // A positive value is treated as a drawable resource; zero or less clears the trailing icon
      // next to the name.
      int profileIcon = CommonHelper.getProfileIconBrief(item.getUserType());
      Drawable drawable = profileIcon > 0 ? ColorUtils.getDrawable(this, profileIcon) : null;
      tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

      String dateStr = item.getSendDate();
      // The send date is re-formatted into a localized pattern; if parsing fails the exception is
      // logged and the raw date string is shown unchanged.
      try {
        dateStr = DateUtils.format(DateUtils.parse(dateStr), "yyyy\u5e74MM\u6708dd\u65e5");
      } catch (Exception e) {
        e.printStackTrace();
      }
      tvCreateTime.setText(dateStr);

      String categoryName = item.getXiaoXueCategoryName();
      // The badge is shown only with a category name: stroke width 2, corner radius cornerRadius,
      // stroke in the category color, transparent fill, and text in the same color.
      if (!StringUtils.isEmpty(categoryName)) {
        tvCategory.setText(categoryName);
        tvCategory.setVisibility(View.VISIBLE);
        int color = CommonHelper.getCategoryStrokeColor(item.getCategory());
        tvCategory.setTextColor(ColorUtils.getColor(this, color));
        GradientDrawable drawable1 = FastClickUtils.createShapeDrawable(mAppContext, 2, cornerRadius,
            color, R.color.transparent);
        ColorUtils.setBackground(tvCategory, drawable1);
      } else {
        tvCategory.setVisibility(View.GONE);
      }
      //内容
      EmojiTextHelper.setUrlText(tvContent, item.getContext(), new URLClickListener() {
        @Override public void onUrlClick(View textView, String url) {
          JSONObject params = new JSONObject();
          params.put("title", "");
          params.put("url", url);
          handleRedirect(params, item, RedirectType.REDIRECT_HTML5);
        }
      });
      tvContent.setVisibility(
          StringUtils.isEmpty(item.getContext().toString()) ? View.GONE : View.VISIBLE);
      // Long-pressing the post text offers only the copy item; the comment is null, so
      // showCommentMenu copies the post text.
      tvContent.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          List<DialogItemInfo> itemInfos = new ArrayList<>();
          itemInfos.add(new DialogItemInfo(R.color.common_color_333333,
              getString(R.string.common_copy_text), 0, 0));
          showCommentMenu(itemInfos, item, null, 0);
          return true;
        }
      });
      civUserHead.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          String userId =
              isTeacherView && item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();
          JSONObject params = new JSONObject();
          params.put("userCode", userId);
          handleRedirect(params, item, RedirectType.REDIRECT_USER_SPACE);
        }
      });

      //显示内容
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

      //功能操作
      if (hasSourceFrom(item)) {
        tvComeFromText.setVisibility(View.VISIBLE);
        tvComeFrom.setVisibility(View.VISIBLE);
        tvComeFrom.setText(item.getFrom());
        tvComeFrom.setTextColor(ColorUtils.getColor(this,
            isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
        tvComeFrom.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Only class photo posts react to a tap on the source; for other categories the click
            // does nothing.
            if (item.getCategory() == RecordType.CLASSPHOTO.getValue()) {
              handleRedirect(null, item, RedirectType.REDIRECT_CLASS_PHOTO);
            }
          }
        });
      } else {
        tvComeFromText.setVisibility(View.INVISIBLE);
        tvComeFrom.setVisibility(View.INVISIBLE);
      }

      // The operate bar is shown and the state, progress and more views hidden; the like block
      // starts hidden and bindLikes shows it again when the post has likes.
      lyOperate.setVisibility(View.VISIBLE);
      tvState.setVisibility(View.GONE);
      pbState.setVisibility(View.GONE);
      ivMore.setVisibility(View.GONE);
      lyLike.setVisibility(View.GONE);
    }
  }

  /**
   * Updates the comment count and its tap handler, and rebinds the list only while the presenter
   * holds at least one comment.
   */
  @Override public void bindComments(TimeLineItem item) {
    if (item != null) {
      if (tvCommentNum != null) {
        // Tapping the count opens the dialog for a new top-level comment, guarded against rapid
        // repeat taps.
        tvCommentNum.setText(item.getObjectCount() + "");
        tvCommentNum.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (!FastClickUtils.isFastClick()) {
              showCommentDialog(null);
            }
          }
        });
      }

      // With no comments the list is left alone and the empty view set up in initView covers that
      // case.
      boolean commentized = getPresenter().getComments().size() > 0;
      if (commentized) {
        lvComment.setVisibility(View.VISIBLE);
        lvComment.setOnItemClickListener(null);
        lvComment.setOnItemLongClickListener(null);
        bindCommentList(item);
      }
    }
  }

  /**
   * Shows the like count and thumb state, wires the like toggle, and renders the names of likers
   * when the post has any.
   */
  @Override public void bindLikes(final TimeLineItem item) {
    if (item != null) {
      final ArrayList<GrowPathLike> likes = item.getZanList();
      tvLikeNum.setText(item.getGoodCount() + "");
      if (item.isLiked()) {
        tpLike.setLike();
      } else {
        tpLike.setUnlike();
      }
      // A tap only plays the thumb animation in the matching direction; the presenter call happens
      // in the onThumbUp callback below, which toggles the like whatever value it receives.
      llLike.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!FastClickUtils.isFastClick()) {
            if (item.isLiked()) {
              tpLike.UnLike();
            } else {
              tpLike.Like();
            }
          }
        }
      });

      tpLike.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
        @Override public void onThumbUp(boolean like) {
          getPresenter().toggleLike();
        }
      });

      // favortAdapter is created and attached once; later calls reuse it and only replace its data
      // and listener.
      if (item.hasFavort()) {
        if (favortAdapter == null) {
          favortAdapter = new LikeTextAdapter(mAppContext, 0);
          flvLike.setAdapter(favortAdapter);
        }
        // The full like count is passed with the list, so the adapter can render the total even
        // when the list holds fewer names.
        favortAdapter.setLikes(likes, item.getGoodCount());
        favortAdapter.render();
        flvLike.setVisibility(View.VISIBLE);
        favortAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {
          @Override public void onLikeClick(GrowPathLike like, int likeCnt) {
            JSONObject params = new JSONObject();
            params.put("userCode", like.getUserId());
            handleRedirect(params, item, RedirectType.REDIRECT_USER_SPACE);
          }
        });
        lyLike.setVisibility(View.VISIBLE);
      } else {
        lyLike.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Routes every navigation on this screen. params may be null only for the class photo and
   * classroom cases, which never read it; the HTML5, user space and photo preview cases read
   * params, and each of their callers here supplies it.
   */
  @Override public void handleRedirect(JSONObject params, TimeLineItem item,
      RedirectType type) {
    switch (type) {
      case REDIRECT_HTML5: {
        String url = params.getString("url");
        String title = params.getString("title");
        if (mainService != null) {
          mainService.openMainPage(this, url, title);
        }
        break;
      }
      case REDIRECT_CLASS_PHOTO:
        if (classalbumService != null) {
          // Uses currentAccount, which createPresenter sets before any redirect can happen.
          classalbumService.openAlbumPublish(this, true, item.getTargetId(), item.getAlbumnName(),
              item.getAlbumnCover(), 0, currentAccount.getUserId(), "", "");
        }
        break;
      case REDIRECT_CLASS_ROOM: {
        Classroom classRoom = item.getSecondClassInfo();
        if (classRoom != null && mainService != null) {
          mainService.openClassroom(this, "", classRoom, 0);
        }
        break;
      }
      case REDIRECT_USER_SPACE: {
        String userCode = params.getString("userCode");
        UserHomeAct.start(this, userCode, 0, "");
        break;
      }
      case REDIRECT_PHOTO_PREVIEW: {
        ArrayList<String> images = (ArrayList) params.get("imageList");
        int index = params.getIntValue("index");
        // Only a tap on index 8 of a list longer than 9 opens the album screen. For example, with
        // 12 images, tapping index 8 opens the album and tapping index 3 opens the photo viewer at
        // 3; with exactly 9 images, index 8 also opens the photo viewer.
        if (index == 8 && images.size() > 9) {
          TrendsAlbumAct.start(this, images);
        } else {
          SSTPhotoViewAct.start(this, item.getId(), RecordType.GROWING, images, index, true, false);
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * The presenter's entry point: it reveals the scroll view and then binds detail, likes and
   * comments, in that order, from the same item.
   */
  @Override public void showTimeLine(TimeLineItem item) {
    mScrollView.setVisibility(View.VISIBLE);
    bindDetail(item);
    bindLikes(item);
    bindComments(item);
  }

  //显示照片
  private void bindImages(final TimeLineItem item) {
    if (imageRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
      View inflated = viewStub.inflate();
      imageRoot = inflated.findViewById(R.id.ll_trends_image_root);
      multiImageView = (MultiImageView) inflated.findViewById(R.id.miv_trends_pic);
    }

    if (item.hasImages()) {
      final ArrayList<String> images = item.getImageList();
      // The image list is passed together with its size; each tap packs the same list and the
      // tapped index into params for REDIRECT_PHOTO_PREVIEW.
      multiImageView.setList(images, images.size());
      imageRoot.setVisibility(View.VISIBLE);
      multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
        @Override public void onItemClick(View view, int position) {
          JSONObject params = new JSONObject();
          params.put("imageList", images);
          params.put("index", position);
          handleRedirect(params, item, RedirectType.REDIRECT_PHOTO_PREVIEW);
        }
      });
    } else {
      imageRoot.setVisibility(View.GONE);
    }
  }

  //显示视频
  private void bindVideo(final TimeLineItem item) {
    if (videoRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
      View inflated = viewStub.inflate();
      videoRoot = inflated.findViewById(R.id.fl_trends_video_root);
      videoPlayer = (VideoPlayerAware) inflated.findViewById(R.id.videoplayer);
    }
    if (item.hasVideo()) {
      ImageLoader.displayImage(mAppContext, item.getVideoPic(), videoPlayer.thumbImageView,
          GlideOptions.getBigOptions());
      videoRoot.setVisibility(View.VISIBLE);
      videoPlayer.setUp(item.getVideoUrl(), "", 1);
    } else {
      videoRoot.setVisibility(View.GONE);
    }
  }

  //显示音频
  private void bindAudio(final TimeLineItem item) {
    if (audioRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
      View inflated = viewStub.inflate();
      audioRoot = inflated.findViewById(R.id.ll_trends_audio_root);
      audioButton = (ImageButton) inflated.findViewById(R.id.ib_trends_audio_src);
      audioLength = (TextView) inflated.findViewById(R.id.tv_trends_audio_length);
    }
    if (item.hasAudio()) {
      audioRoot.setVisibility(View.VISIBLE);
      audioLength.setText(item.getAudioLenStr());
      audioButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Stopping restores the static icon, so the next tap starts playback from the else
          // branch again.
          if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            voiceAnimation.stop();
            audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
          } else {
            // The animated resource is set first so that getDrawable returns the AnimationDrawable
            // that is cast and started.
            audioButton.setImageResource(R.drawable.voice_from_icon_anim);
            voiceAnimation = (AnimationDrawable) audioButton.getDrawable();
            voiceAnimation.start();
            audioPlayer.playPath(item.getSoundUrl());
            // A new listener is attached on every start; when playback finishes it stops the
            // animation and restores the static icon.
            audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
              @Override public void onProgress(MediaPlayer mp) {
              }

              @Override public void onFinished() {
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

  //第二课堂
  private void bindSecondClass(final TimeLineItem item) {
    if (secondClassRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
      View inflated = viewStub.inflate();
      secondClassRoot = inflated.findViewById(R.id.ll_trends_second_class_root);
      secondClassPoster = (ImageView) inflated.findViewById(R.id.iv_trends_second_class_poster);
      secondClassTitle = (TextView) inflated.findViewById(R.id.iv_trends_second_class_title);
      secondClassDesc = (TextView) inflated.findViewById(R.id.iv_trends_second_class_desc);
    }
    final Classroom classRoom = item.getSecondClassInfo();
    if (classRoom != null) {
      secondClassRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(mAppContext, classRoom.getImgUrl(), secondClassPoster,
          GlideOptions.getSmallCropOptions());
      // The theme name is preferred, and the classroom title is used only when the theme name is
      // empty.
      String title = StringUtils.isEmpty(classRoom.getZhuTiName())
          ? classRoom.getTitle()
          : classRoom.getZhuTiName();
      secondClassTitle.setText(title);
      secondClassDesc.setText(classRoom.getContext());
      secondClassRoot.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          handleRedirect(null, item, RedirectType.REDIRECT_CLASS_ROOM);
        }
      });
    } else {
      secondClassRoot.setVisibility(View.GONE);
    }
  }

  //同步课堂
  private void bindSyncClass(final TimeLineItem item) {
    if (syncClassRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
      View inflated = viewStub.inflate();
      syncClassRoot = inflated.findViewById(R.id.ll_trends_sync_class_root);
      syncClassPoster = (ImageView) inflated.findViewById(R.id.iv_trends_sync_class_poster);
      syncClassTitle = (TextView) inflated.findViewById(R.id.iv_trends_sync_class_title);
      syncClassDesc = (TextView) inflated.findViewById(R.id.iv_trends_sync_class_desc);
    }
    final PromoteClassroom classRoom = item.getSynClassroomInfo();
    if (classRoom != null) {
      syncClassRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(mAppContext, classRoom.getImageUrl(), syncClassPoster,
          GlideOptions.getSmallCropOptions());
      syncClassTitle.setText(classRoom.getDescription());
      syncClassDesc.setText(classRoom.getShowDesc());
      syncClassRoot.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          handleRedirect(null, item, RedirectType.REDIRECT_TRENDS_DETAIL);
        }
      });
    } else {
      syncClassRoot.setVisibility(View.GONE);
    }
  }

  /**
   * Reuses the image layout and fields of bindImages and shows the honor's single image as a
   * one-item list; no click listener is attached, so tapping the image does nothing.
   */
  private void bindHonor(TimeLineItem item) {
    if (imageRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
      View inflated = viewStub.inflate();
      imageRoot = inflated.findViewById(R.id.ll_trends_image_root);
      multiImageView = (MultiImageView) inflated.findViewById(R.id.miv_trends_pic);
    }
    PromoteHonor promoteHonor = item.getZouYHonorInfo();
    if (promoteHonor != null) {
      imageRoot.setVisibility(View.VISIBLE);
      ArrayList<String> images = new ArrayList<>();
      images.add(promoteHonor.getImgUrl());
      multiImageView.setList(images, images.size());
      multiImageView.setVisibility(View.VISIBLE);
    } else {
      imageRoot.setVisibility(View.GONE);
    }
  }

  //共享课件
  private void bindCourseware(TimeLineItem item) {
    if (coursewareRoot == null) {
      viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
      View inflated = viewStub.inflate();
      coursewareRoot = inflated.findViewById(R.id.ll_trends_share_courseware_root);
      coursewarePic = (ColorFilterImageView) inflated.findViewById(R.id.iv_trends_share_pic);
      coursewareTitle = (TextView) inflated.findViewById(R.id.iv_trends_share_title);
      coursewareDesc = (TextView) inflated.findViewById(R.id.iv_trends_share_desc);
    }
    PromoteCourseware courseware = item.getSharingCourseWareInfo();
    if (courseware != null) {
      coursewareRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(mAppContext, courseware.getConvImgUrl(), coursewarePic,
          GlideOptions.getSmallCropOptions());
      coursewareTitle.setText(courseware.getDescription());
      coursewareDesc.setText(courseware.getSize());
    } else {
      coursewareRoot.setVisibility(View.GONE);
    }
  }

  //显示评论列表
  private void bindCommentList(final TimeLineItem item) {
    if (commentAdapter == null) {
      commentAdapter = new CommentAdapter(mAppContext,
          getPresenter().getComments());
      lvComment.setAdapter(commentAdapter);
      commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
        @Override public void onCommentClick(int position, Comment comment, CommentAdapter adapter) {
          if (!FastClickUtils.isFastClick()) {
            // For account type 1 the family user id identifies the author. Tapping your own or
            // your family's comment does nothing; any other comment opens a reply dialog addressed
            // to it.
            String userId = (comment.getUserAccountType() == 1) ? comment.getFamilyUserId()
                : comment.getUserId();
            if (!AccountCache.isSameUserOrFamily(mAppContext, userId)) {
              showCommentDialog(comment);
            }
          }
        }

        @Override public void onCommentLongClick(int position, Comment comment,
            CommentAdapter adapter) {
          List<DialogItemInfo> itemInfos = new ArrayList<>();
          itemInfos.add(new DialogItemInfo(R.color.common_color_333333,
              getString(R.string.common_copy_text), 0, 0));
          // Copy is always offered, and delete only when the comment's user id belongs to the
          // current user or their family.
          if (AccountCache.isSameUserOrFamily(mAppContext, comment.getUserId())) {
            itemInfos.add(new DialogItemInfo(R.color.common_color_f46337,
                getString(R.string.common_delete_text), 0, 0));
          }

          showCommentMenu(itemInfos, item, comment, position);
        }

        @Override
        public void onUserClick(SpannableString spanableInfo, String userId, String name,
            int position, CommentAdapter adapter) {
          JSONObject params = new JSONObject();
          params.put("userCode", userId);
          handleRedirect(params, item, RedirectType.REDIRECT_USER_SPACE);
        }
      });
    } else {
      commentAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shows a centered list dialog with margin 15; the chosen item is matched by its display text
   * against the copy and delete strings. A null comment means the post text is the target.
   */
  private void showCommentMenu(List<DialogItemInfo> itemInfos, final TimeLineItem item,
      final Comment comment, final int position) {
    CommonFragmentDialog.newInstance()
        .setIsListHolder(true)
        .setData(itemInfos)
        .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
          @Override
          public void onItemClick(int index, Object itemData, BaseFragmentDialog dialog) {
            dialog.dismiss();
            String posText = null;
            try {
              posText = ((DialogItemInfo) itemData).getText();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (posText != null) {
              if (getString(R.string.common_copy_text).equals(posText)) {
                String copyText = null;
                if (comment != null) {
                  copyText = comment.getContext();
                } else {
                  copyText = item.getContext();
                }
                AppUtils.copyToClipboard(mAppContext, copyText);
              } else if (getString(R.string.common_delete_text).equals(posText)) {
                // Delete only applies to a comment. The row is removed locally and the count
                // lowered before rebinding; removeComment is still sent to the presenter even if
                // the local update throws.
                if (comment != null) {
                  try {
                    commentAdapter.removeItem(position);
                    item.changeCommentCount(false);
                    bindComments(item);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  //调用删除接口
                  getPresenter().removeComment(position, comment);
                }
              }
            }
          }
        })
        .setMargin(15)
        .setGravity(Gravity.CENTER)
        .show(getSupportFragmentManager());
  }

  /**
   * A null comment starts a new comment on the post, and a non-null one starts a reply with that
   * author's name in the hint. The send listener is replaced each time the dialog opens, so it
   * always sends the comment passed here.
   */
  private void showCommentDialog(final Comment comment) {
    final boolean isRetry = (comment != null);
    if (commentDialog == null) {
      commentDialog = new CommentDialog(TrendsDetailAct.this);
    }
    // While the dialog is already showing, further calls are ignored and keep the earlier target.
    if (!commentDialog.isShowing()) {
      commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
        @Override public void onClickSend(String text) {
          getPresenter().addComment(comment, text);
        }
      });
      commentDialog.setTextHint(
          isRetry ? getString(R.string.comment_box_hint_repy, comment.getTrueName())
              : getString(R.string.comment_box_hint_comment));
      commentDialog.show();
    }
  }

  /**
   * Returns false for the paper, write, draw, photo and reward categories, or when the post has no
   * source text. For example, a class photo post with a source name returns true.
   */
  private boolean hasSourceFrom(TimeLineItem item) {
    int category = item.getCategory();
    if (category == RecordType.PAPER.getValue()
        || category == RecordType.WRITE.getValue()
        || category == RecordType.DRAW.getValue()
        || category == RecordType.PHOTO.getValue()
        || category == RecordType.REWARD.getValue()
        || StringUtils.isEmpty(item.getFrom())) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * True only for the class photo category; bindDetail uses it to pick the source text color.
   */
  private boolean isClassPhoto(TimeLineItem item) {
    int category = item.getCategory();
    if (category == RecordType.CLASSPHOTO.getValue()) {
      return true;
    }
    return false;
  }
}
