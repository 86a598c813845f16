/*
 * Binds a list of TimeLineItem records into RecyclerView rows built from one shared row layout,
 * whose ViewStub is filled with one of several sub-layouts picked by the item's type code when the
 * holder is created. bindData then fills the header, the type-specific section, the operation and
 * upload-state area, the likes and the comments, each in its own try block. User actions update
 * the item in place (like state, comment list, audit flag), rebind the affected section and report
 * to a PageActions listener with the row position and, where needed, a JSONObject of parameters.
 * One AudioPlayer is shared by all audio rows, and two menu dialogs are created lazily and reused
 * across rows.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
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
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are created through onCreateViewHolder, which delegates to createItemHolder, and filled
 * through convert, which forwards to bindData.
 */
public class TrendsAdapter2 extends BaseRecyclerAdapter<TimeLineItem, TrendsAdapter2.ViewHolder> {

  /**
   * Context for image loading, colors, clipboard and account checks; it is also cast to
   * FragmentActivity whenever a menu dialog is shown, so passing any other Activity makes those
   * menus throw ClassCastException.
   */
  private Activity activity;

  /**
   * Corner radius in pixels for the category tag background, converted once from 13dp in the
   * constructor.
   */
  private int cornerRadius;

  /**
   * Signed-in account whose user id and true name are copied into the local like and comment
   * records built by toggleLike and addComment.
   */
  private Account account;

  /**
   * Receives navigation and mutation requests; most calls check it for null, so without a listener
   * local edits such as likes and comments still change the item but nothing is reported.
   */
  private PageActions listener;

  private boolean enabled;

  /**
   * One player for every audio row: while it is playing, tapping any row's audio button stops
   * playback instead of starting that row's clip.
   */
  private AudioPlayer audioPlayer;

  /**
   * Frame animation of the audio button that last started playback, kept so a later stop tap or
   * the finish callback can halt it.
   */
  private AnimationDrawable voiceAnimation;

  /**
   * Lazily created in showItemMenu and reused for every copy, delete and resend menu.
   */
  private CommonFragmentDialog listDialog;

  /**
   * Shared by showOwnerMenu and showAuditMenu, so opening either while the other is showing only
   * dismisses the open one.
   */
  private CommonFragmentDialog menuDialog;

  /**
   * True on tablet devices; combined with isTeacherDaiFa it makes the header use the publish user
   * id instead of the item's user id for the avatar and for user-space navigation.
   */
  private boolean teacherMode;

  /**
   * The getView field initializers run after super(convertView) returns, so the base holder
   * already has its view when they look up the shared views. The type-specific fields stay null
   * until createItemHolder fills the group that matches the holder's viewType.
   */
  public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
    CircleImageView avatar = (CircleImageView) getView(R.id.iv_trends_usericon);
    TextView username = (TextView) getView(R.id.tv_trends_username);
    TextView createTime = (TextView) getView(R.id.tv_trends_createtime);
    TextView category = (TextView) getView(R.id.tv_trends_category);
    TextView comeFrom = (TextView) getView(R.id.tv_trends_comefrom);
    ImageView moreButton = (ImageView) getView(R.id.iv_trends_more);
    View operateRoot = getView(R.id.ll_trends_operate);

    TextView comeFromText = (TextView) getView(R.id.tv_trends_comefrom_txt);

    ImageView stateIcon = (ImageView) getView(R.id.iv_trends_state);
    ProgressBar stateProgress = (ProgressBar) getView(R.id.pb_trends_state);
    TextView stateText = (TextView) getView(R.id.tv_trends_state);

    TextView content = (TextView) getView(R.id.tv_trends_content);
    // 根据不同的类型加载不同的布局
    ViewStub differenceStub = (ViewStub) getView(R.id.viewstub_difference);
    /**
     * Set only for type 2 and type 7 holders, both of which inflate the image layout.
     */
    MultiImageView multiImage;
    VideoPlayerAware videoPlayer;
    ImageButton audioButton;
    TextView audioLength;
    ColorFilterImageView shareImage;
    ImageView secondClassPoster;
    TextView secondClassTitle, secondClassDesc;
    TextView shareTitle, shareDesc;
    /**
     * Only the root matching the holder's type is ever assigned; the bind methods toggle it
     * between VISIBLE and GONE depending on whether the item carries that content.
     */
    View imageRoot, videoRoot, audioRoot, shareRoot, secondClassRoot, syncClassRoot;
    ImageView syncClassPoster;
    TextView syncClassTitle, syncClassDesc;
    View commentRoot = getView(R.id.ll_coment_root);
    View likeRoot = getView(R.id.ll_like_root);

    FavortListView favortList = (FavortListView) getView(R.id.flv_trends_like);
    /**
     * Created here and attached to favortList once, then refilled on each bind by bindLikes.
     */
    LikeTextAdapter favortAdapter;

    TextView commentCount = (TextView) getView(R.id.tv_trends_comment);
    CustomListView commentList = (CustomListView) getView(R.id.lv_trends_comment);
    /**
     * Created here but attached to commentList only in bindComments, when the item has comments.
     */
    CommentAdapter commentAdapter;
    TextView moreComment = (TextView) getView(R.id.tv_trends_morecomment);

    TextView likeCount = (TextView) getView(R.id.tv_trends_like);
    ThumbUpView thumbUp = (ThumbUpView) getView(R.id.tp_trends_like);
    LinearLayout likeLayout = (LinearLayout) getView(R.id.ll_trends_like);
    /**
     * One input dialog per row, reused for every comment and reply sent from that row.
     */
    CommentDialog commentDialog;

    /**
     * Builds the per-row adapters and the comment dialog from the item view's context.
     */
    public ViewHolder(View convertView, int viewType) {
      super(convertView);
      favortAdapter = new LikeTextAdapter(convertView.getContext(), 0);
      commentAdapter = new CommentAdapter(convertView.getContext());

      favortList.setAdapter(favortAdapter);
      commentDialog = new CommentDialog(convertView.getContext());
    }
  }

  /**
   * The list is handed to the base class as dataList; the adapter reads items from it and mutates
   * them in place when likes, comments and audit state change.
   */
  public TrendsAdapter2(Activity activity, List<TimeLineItem> presenter, Account account) {
    super(presenter);
    this.activity = activity;
    this.account = account;
    this.teacherMode = AppConfig.isTabletDevice(activity);
    this.audioPlayer = new AudioPlayer();
    this.cornerRadius = AppUtils.dp2px(activity, 13f);
  }

  public void setListener(PageActions listener) {
    this.listener = listener;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The item's own type code doubles as the view type, so a holder is always reused for items of
   * the same type; for an empty list it returns 1, a type for which createItemHolder inflates no
   * sub-layout.
   */
  @Override
  public int getItemViewType(int position) {
    return dataList.size() > 0 ? dataList.get(position).getXiaoXueItemType() : 1;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected void convert(ViewHolder holder, TimeLineItem data) {
    bindData(holder, data);
  }

  /**
   * Returns the adapter's own ViewHolder typed as RecyclerView.ViewHolder.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createItemHolder(viewGroup, viewType);
  }

  /**
   * A ViewStub can be inflated only once, so each holder is fixed to the sub-layout of the
   * viewType it was created with for its whole life.
   */
  public ViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_xiaoxue_trends, viewGroup, false);
    ViewHolder vh = new ViewHolder(itemView, viewType);
    // Types 2 and 7 share the image layout because an honor row shows its single picture through
    // multiImage; any type without a case, such as 1, keeps the stub uninflated and shows only the
    // shared header, operations, likes and comments.
    switch (viewType) {
      case 2:
      case 7:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
        View imageStubView = vh.differenceStub.inflate();
        vh.imageRoot = imageStubView.findViewById(R.id.ll_trends_image_root);
        vh.multiImage = (MultiImageView) imageStubView.findViewById(R.id.miv_trends_pic);
        break;
      case 3:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
        View videoStubView = vh.differenceStub.inflate();
        vh.videoRoot = videoStubView.findViewById(R.id.fl_trends_video_root);
        vh.videoPlayer = (VideoPlayerAware) videoStubView.findViewById(R.id.videoplayer);
        break;
      case 4:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
        View audioStubView = vh.differenceStub.inflate();
        vh.audioRoot = audioStubView.findViewById(R.id.ll_trends_audio_root);
        vh.audioButton = (ImageButton) audioStubView.findViewById(R.id.ib_trends_audio_src);
        vh.audioLength = (TextView) audioStubView.findViewById(R.id.tv_trends_audio_length);
        break;
      case 6:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
        View secondClassStubView = vh.differenceStub.inflate();
        vh.secondClassRoot = secondClassStubView.findViewById(R.id.ll_trends_second_class_root);
        vh.secondClassPoster = (ImageView) secondClassStubView.findViewById(R.id.iv_trends_second_class_poster);
        vh.secondClassTitle = (TextView) secondClassStubView.findViewById(R.id.iv_trends_second_class_title);
        vh.secondClassDesc = (TextView) secondClassStubView.findViewById(R.id.iv_trends_second_class_desc);
        break;
      case 8:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
        View shareStubView = vh.differenceStub.inflate();
        vh.shareRoot = shareStubView.findViewById(R.id.ll_trends_share_courseware_root);
        vh.shareImage = (ColorFilterImageView) shareStubView.findViewById(R.id.iv_trends_share_pic);
        vh.shareTitle = (TextView) shareStubView.findViewById(R.id.iv_trends_share_title);
        vh.shareDesc = (TextView) shareStubView.findViewById(R.id.iv_trends_share_desc);
        break;
      case 9:
        vh.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
        View synClassStubView = vh.differenceStub.inflate();
        vh.syncClassRoot = synClassStubView.findViewById(R.id.ll_trends_sync_class_root);
        vh.syncClassPoster = (ImageView) synClassStubView.findViewById(R.id.iv_trends_sync_class_poster);
        vh.syncClassTitle = (TextView) synClassStubView.findViewById(R.id.iv_trends_sync_class_title);
        vh.syncClassDesc = (TextView) synClassStubView.findViewById(R.id.iv_trends_sync_class_desc);
        break;
    }
    return vh;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  protected void bindData(ViewHolder holder, TimeLineItem data) {
    // indexOf returns the first matching index, or -1 when data is not in dataList; that value is
    // captured by every click handler of the row and sent to the listener.
    final int position = dataList.indexOf(data);
    // 所有的，点赞，评论都需要知道Position，用于通知listener刷新对应的数据信息

    // 信息头部绑定很简单，不需要判断类型
    try {
      // Header failures are caught here so the rest of the row still binds.
      bindHeader(holder, data, position);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 不同类型的分别绑定
    try {
      // Dispatches on the same type code that chose the sub-layout in createItemHolder, so each
      // bind method only touches fields that were filled for this holder; types without a case
      // bind no sub-section.
      switch (data.getXiaoXueItemType()) {
        case 3:
          bindVideo(holder, data, position);
          break;
        case 2:
          bindImages(holder, data, position);
          break;
        case 4:
          bindAudio(holder, data, position);
          break;
        case 6:
          bindSecondClass(holder, data, position);
          break;
        case 9:
          bindSyncClass(holder, data, position);
          break;
        case 7:
          bindHonor(holder, data, position);
          break;
        case 8:
          bindCourseware(holder, data, position);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 统一的控制区绑定：
    try {
      // Operations, likes and comments each sit in a separate try so an exception in one, such as
      // a null value from the item, does not stop the later sections from binding.
      bindOperations(holder, data, position);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      bindLikes(holder, data, position);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      bindComments(holder, data, position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An honor item shows its image URL as a one-element list in multiImage; no click listener is
   * set here, so tapping the honor image does nothing from this adapter.
   */
  private void bindHonor(ViewHolder holder, TimeLineItem data, final int position) {
    // 荣誉比较特殊：用图片控件展示
    PromoteHonor honorItem = data.getZouYHonorInfo();
    if (honorItem != null) {
      holder.imageRoot.setVisibility(View.VISIBLE);
      ArrayList<String> urls = new ArrayList<>();
      urls.add(honorItem.getImgUrl());
      holder.multiImage.setList(urls, urls.size());
      holder.multiImage.setVisibility(View.VISIBLE);
    } else {
      holder.imageRoot.setVisibility(View.GONE);
    }
  }

  // 视频缩略图
  private void bindVideo(ViewHolder holder, TimeLineItem data, int position) {
    // When the item has a video the thumbnail is loaded into the player's thumbImageView and the
    // player is prepared with the video URL; otherwise the whole video block is hidden.
    if (data.hasVideo()) {
      ImageLoader.displayImage(activity, data.getVideoPic(), holder.videoPlayer.thumbImageView, GlideOptions.getBigOptions());
      holder.videoRoot.setVisibility(View.VISIBLE);
      holder.videoPlayer.setUp(data.getVideoUrl(), "", 1);
    } else {
      holder.videoRoot.setVisibility(View.GONE);
    }
  }

  // 成长动态图片
  private void bindImages(ViewHolder holder, TimeLineItem data, final int position) {
    // The image list and the row position are captured by the click listener, so a preview request
    // always carries the list as it was at bind time.
    if (data.hasImages()) {
      final ArrayList<String> imageList = data.getImageList();
      holder.multiImage.setList(imageList, imageList.size());
      holder.imageRoot.setVisibility(View.VISIBLE);
      holder.multiImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
          if (imageList.size() > 0 && imageList.get(0).startsWith("file://")) {
            return;
          }
          if (listener != null) {
            // The preview request carries the full image list plus the tapped index, for example
            // index 2 when the third picture is tapped.
            JSONObject params = new JSONObject();
            params.put("imageList", imageList);
            params.put("index", pos);
            listener.redirect(position, params, RedirectType.REDIRECT_PHOTO_PREVIEW);
          }
        }
      });
    } else {
      holder.imageRoot.setVisibility(View.GONE);
    }
  }

  // 音频动态
  private void bindAudio(final ViewHolder holder, final TimeLineItem data, final int position) {
    // Shows the clip length and wires the button to the shared player; the clip URL is read from
    // data only when the button is tapped.
    if (data.hasAudio()) {
      holder.audioRoot.setVisibility(View.VISIBLE);
      holder.audioLength.setText(data.getAudioLenStr());
      holder.audioButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // isPlaying reflects the shared player, not this row, so a tap here stops whatever clip
          // is playing and resets this row's icon.
          if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            voiceAnimation.stop();
            holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
          } else {
            holder.audioButton.setImageResource(R.drawable.voice_from_icon_anim);
            // The cast relies on voice_from_icon_anim being an animation-list drawable, which the
            // button reports after setImageResource.
            voiceAnimation = (AnimationDrawable) holder.audioButton.getDrawable();
            voiceAnimation.start();
            audioPlayer.playPath(data.getSoundUrl());
            // The playback listener is replaced on every start, so only the row that started the
            // latest clip gets its icon reset when playback finishes.
            audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
              @Override
              public void onProgress(MediaPlayer mediaPlayer) {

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

  // 第二课堂宣传
  private void bindSecondClass(ViewHolder holder, TimeLineItem data, final int position) {
    // Shows the classroom poster, title and description, and a tap on the block redirects with no
    // parameters.
    Classroom classroom = data.getSecondClassInfo();
    if (classroom != null) {
      holder.secondClassRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(activity, classroom.getImgUrl(), holder.secondClassPoster, GlideOptions.getBigCropOptions());
      // Prefers getZhuTiName and falls back to getTitle when it is empty; for example an empty
      // ZhuTiName with title "Art" shows "Art".
      String title = StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getTitle() : classroom.getZhuTiName();
      holder.secondClassTitle.setText(title);
      holder.secondClassDesc.setText(classroom.getContext());
      holder.secondClassRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.redirect(position, null, RedirectType.REDIRECT_CLASS_ROOM);
          }
        }
      });
    } else {
      holder.secondClassRoot.setVisibility(View.GONE);
    }
  }

  // 晒课宣传
  private void bindSyncClass(ViewHolder holder, TimeLineItem data, final int position) {
    // Shows the promoted classroom's image, description and display text; a tap opens the trends
    // detail page for this row.
    PromoteClassroom classroomProtion = data.getSynClassroomInfo();
    if (classroomProtion != null) {
      holder.syncClassRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(activity, classroomProtion.getImageUrl(), holder.syncClassPoster, GlideOptions.getBigCropOptions());
      holder.syncClassTitle.setText(classroomProtion.getDescription());
      holder.syncClassDesc.setText(classroomProtion.getShowDesc());
      holder.syncClassRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.redirect(position, null, RedirectType.REDIRECT_TRENDS_DETAIL);
          }
        }
      });
    } else {
      holder.syncClassRoot.setVisibility(View.GONE);
    }
  }

  // 分享课件展示
  private void bindCourseware(ViewHolder holder, TimeLineItem data, int position) {
    // Shows the courseware cover, its description as the title and its size as the second line; no
    // click handler is attached.
    PromoteCourseware promoteCourseware = data.getSharingCourseWareInfo();
    if (promoteCourseware != null) {
      holder.shareRoot.setVisibility(View.VISIBLE);
      ImageLoader.displayImage(activity, promoteCourseware.getConvImgUrl(), holder.shareImage, GlideOptions.getBigCropOptions());
      holder.shareTitle.setText(promoteCourseware.getDescription());
      holder.shareDesc.setText(promoteCourseware.getSize());
    } else {
      holder.shareRoot.setVisibility(View.GONE);
    }
  }

  // 头部绑定:
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void bindHeader(final ViewHolder holder, final TimeLineItem item, final int position) {
    // Chooses whose avatar options to use: the publisher's id only when the item is a DaiFa post
    // and the device is in teacher mode, otherwise the item's user id.
    String avatarUserId = (item.isTeacherDaiFa() && teacherMode) ? item.getPublishUserId() : item.getUserId();
    // 头像单独处理：
    ImageLoader.displayImage(activity, item.getAvatar(), holder.avatar, GlideOptions.getUserAvatarOptions(avatarUserId));
    holder.username.setText(item.getTruename());
    // A non-positive id means the user type has no badge; passing a null drawable then clears any
    // badge left over from the row's previous item.
    int userIdentityDrawableId = CommonHelper.getProfileIconBrief(item.getUserType());
    Drawable identityDrawable = null;
    if (userIdentityDrawableId > 0) {
      identityDrawable = ColorUtils.getDrawable(activity, userIdentityDrawableId);
    }
    holder.username.setCompoundDrawablesWithIntrinsicBounds(null, null, identityDrawable, null);

    // If formatRelativeTime throws, the raw send date string is shown unchanged.
    String createTime = item.getSendDate();
    try {
      createTime = CommonHelper.formatRelativeTime(createTime);
    } catch (Exception e) {
      e.printStackTrace();
    }
    holder.createTime.setText(createTime);
    // The category tag uses one color for both its text and its background shape, which has a
    // transparent fill and the precomputed corner radius; an empty category hides the tag.
    String category = item.getXiaoXueCategoryName();
    if (!StringUtils.isEmpty(category)) {
      holder.category.setText(category);
      holder.category.setVisibility(View.VISIBLE);
      int categoryBackgroundColor = CommonHelper.getCategoryStrokeColor(item.getCategory());
      holder.category.setTextColor(ColorUtils.getColor(activity, categoryBackgroundColor));
      GradientDrawable drawable = FastClickUtils.createShapeDrawable(activity,
          2, cornerRadius, categoryBackgroundColor, R.color.transparent);
      ColorUtils.setBackground(holder.category, drawable);
    } else {
      holder.category.setVisibility(View.GONE);
    }

    // Links inside the content text open through the listener as an HTML5 redirect with the
    // clicked URL and an empty title.
    EmojiTextHelper.setUrlText(holder.content, item.getContext(), new URLClickListener() {

      @Override
      public void onUrlClick(View view, String url) {
        if (listener != null) {
          JSONObject params = new JSONObject();
          params.put("title", "");
          params.put("url", url);
          listener.redirect(position, params, RedirectType.REDIRECT_HTML5);
        }
      }
    });
    holder.content.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
    // Long-pressing the content offers only the copy entry; the null comment argument makes the
    // copy action use the item's own text.
    holder.content.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        List<DialogItemInfo> dataList = new ArrayList<>();
        dataList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
        showItemMenu(holder, position, 0, item, null, dataList);
        return true;
      }
    });

    holder.avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          // The target user id is worked out again at click time with the same rule used for the
          // avatar.
          String userId = (teacherMode && item.isTeacherDaiFa()) ? item.getPublishUserId() : item.getUserId();
          JSONObject params = new JSONObject();
          params.put("userCode", userId);
          listener.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
        }
      }
    });
  }

  private void bindComments(final ViewHolder holder, final TimeLineItem item, final int position) {
    // 评论数量：
    holder.commentCount.setText("" + item.getObjectCount());
    holder.commentCount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The fast-click check drops repeated taps; a null replied comment makes the dialog add a
        // top-level comment.
        if (!FastClickUtils.isFastClick()) showCommentDialog(holder, position, holder.commentDialog, null, item);
      }
    });
    // 评论内容列表：
    if (item.hasComment()) {
      // The adapter is reattached and cleared before addAll, so the list shows exactly the item's
      // current comments and none from the row's previous item.
      holder.commentList.setAdapter(holder.commentAdapter);
      holder.commentAdapter.clear();
      holder.commentAdapter.addAll(item.getCommentList());
      holder.commentList.setVisibility(View.VISIBLE);
      // List-level click listeners are cleared because taps are handled through the adapter's
      // OnCommentActionListener instead.
      holder.commentList.setOnItemClickListener(null);
      holder.commentList.setOnItemLongClickListener(null);
      holder.commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {

        @Override
        public void onCommentClick(int commentPosition, Comment comment, CommentAdapter adapter) {
          // 此处用于处理评论的点击事件
          if (!FastClickUtils.isFastClick()) {
            // 若是家长评论，需要使用familyuserid
            String toUser = (comment.getUserAccountType() == 1) ? comment.getFamilyUserId() : comment.getUserId();
            // Tapping a comment written by the current user opens no reply dialog; for parent
            // accounts the check uses the family user id picked above.
            if (!AccountCache.isCurrentUser(activity, toUser)) {
              showCommentDialog(holder, position, holder.commentDialog, comment, item);
            }
          }
        }

        @Override
        public void onCommentLongClick(int commentPosition, Comment comment, CommentAdapter adapter) {
          List<DialogItemInfo> dataList = new ArrayList<>();
          dataList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
          // Delete is offered only when the comment's userId belongs to the current user; everyone
          // gets copy.
          if (AccountCache.isCurrentUser(activity, comment.getUserId())) {
            dataList.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
          }
          showItemMenu(holder, position, commentPosition, item, comment, dataList);
        }

        @Override
        public void onUserClick(SpannableString trueName, String userId, String fullName, int commentPosition, CommentAdapter adapter) {
          // Tapping a user name inside a comment opens that user's space with the given userId.
          if (listener != null) {
            JSONObject params = new JSONObject();
            params.put("userCode", userId);
            listener.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
          }
        }
      });
      holder.commentRoot.setVisibility(View.VISIBLE);
    } else {
      holder.commentRoot.setVisibility(View.GONE);
    }
    // The "more comments" link opens the detail page for this row and is shown only when
    // hasMoreThan(50) is true.
    holder.moreComment.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
    holder.moreComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 跳转到详情页面：
        if (listener != null) {
          listener.redirect(position, null, RedirectType.REDIRECT_TRENDS_DETAIL);
        }
      }
    });
  }

  private void bindLikes(final ViewHolder holder, final TimeLineItem item, final int position) {
    // Rebuilds the like count, the thumb state and the liker list from the item; toggleLike calls
    // it again after changing the item.
    final ArrayList<GrowPathLike> likes = item.getZanList();
    // Concatenated into a String for the same reason as the comment count: setText(int) would look
    // up a resource id.
    holder.likeCount.setText("" + item.getGoodCount());
    if (item.isLiked()) {
      holder.thumbUp.setLike();
    } else {
      holder.thumbUp.setUnlike();
    }
    // The layout tap only drives the ThumbUpView through Like or UnLike; the item itself is
    // changed in toggleLike, which runs from the view's onThumbUp callback.
    holder.likeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
          if (item.isLiked()) {
            holder.thumbUp.UnLike();
          } else {
            holder.thumbUp.Like();
          }
        }
      }
    });
    holder.thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
      @Override
      public void onThumbUp(boolean like) {
        toggleLike(holder, position, item);
      }
    });
    // 点赞控件：
    if (item.hasFavort()) {
      // The liker list is rendered together with the total like count, and each liker name opens
      // that user's space.
      holder.favortAdapter.setLikes(likes, item.getGoodCount());
      holder.favortAdapter.render();
      holder.favortList.setVisibility(View.VISIBLE);
      holder.favortAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(GrowPathLike like, int index) {
          if (listener != null) {
            JSONObject params = new JSONObject();
            params.put("userCode", like.getUserId());
            listener.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
          }
        }
      });
      holder.likeRoot.setVisibility(View.VISIBLE);
    } else {
      holder.likeRoot.setVisibility(View.GONE);
    }
  }

  /**
   * 动态操作区域绑定
   */
  private void bindOperations(final ViewHolder holder, final TimeLineItem item, final int position) {
    // 更多按钮及, 来源
    if (!StringUtils.isEmpty(item.getFrom())) {
      // When the item names a source, both the label and its caption are shown; class-photo items
      // get a different text color from other sources.
      holder.comeFrom.setVisibility(View.VISIBLE);
      holder.comeFromText.setVisibility(View.VISIBLE);
      holder.comeFrom.setText(item.getFrom());
      holder.comeFrom.setTextColor(ColorUtils.getColor(activity,
          isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
      holder.comeFrom.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // 查看班级相册：
          if (item.getCategory() == RecordType.CLASSPHOTO.getValue() && listener != null) {
            listener.redirect(position, null, RedirectType.REDIRECT_CLASS_PHOTO);
          }
        }
      });
    } else {
      // INVISIBLE rather than GONE keeps the space of the source views so the rest of the header
      // does not shift.
      holder.comeFrom.setVisibility(View.INVISIBLE);
      holder.comeFromText.setVisibility(View.INVISIBLE);
    }
    // The more button is shown only when canShowMenu finds at least one owner action.
    boolean canShowMenu = canShowMenu(item);
    holder.moreButton.setVisibility(canShowMenu ? View.VISIBLE : View.GONE);
    holder.moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
          showOwnerMenu(item, position, holder);
        }
      }
    });
    // 审批情况
    if (!item.isCanAudit()) {
      if (item.isUploaded()) {
        holder.operateRoot.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setVisibility(View.GONE);
        holder.stateProgress.setVisibility(View.GONE);
      } else {
        // 待上传
        if (item.getResendType() == 0) {
          if (!item.hasImages()) {
            holder.operateRoot.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.stateProgress.setVisibility(View.GONE);
            holder.stateIcon.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                List<DialogItemInfo> dataList = new ArrayList<>();
                dataList.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                showItemMenu(holder, position, 0, item, null, dataList);
              }
            });
          } else {
            holder.operateRoot.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            holder.stateProgress.setVisibility(View.VISIBLE);
          }
        } else {
          holder.operateRoot.setVisibility(View.GONE);
          holder.stateIcon.setVisibility(View.VISIBLE);
          holder.stateText.setVisibility(View.GONE);
          holder.stateProgress.setVisibility(View.GONE);
          holder.stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              List<DialogItemInfo> dataList = new ArrayList<>();
              dataList.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
              dataList.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
              showItemMenu(holder, position, 0, item, null, dataList);
            }
          });
        }
      }
    } else {
      // 申请待审核, 点击后需要弹窗：
      holder.operateRoot.setVisibility(View.GONE);
      holder.stateIcon.setVisibility(View.GONE);
      holder.stateText.setVisibility(View.VISIBLE);
      holder.stateProgress.setVisibility(View.GONE);
      // The pending text is the only entry point to the audit menu for this row.
      holder.stateText.setText("待审核");
      holder.stateText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showAuditMenu(item, position, holder);
        }
      });
    }
  }

  private boolean isClassPhoto(TimeLineItem item) {
    return item.getCategory() == RecordType.CLASSPHOTO.getValue();
  }

  /**
   * An item awaiting audit never gets the more button, even if it is deletable; otherwise any one
   * of delete, hide, collect, share or record is enough.
   */
  private boolean canShowMenu(TimeLineItem data) {
    return !data.isCanAudit() && (data.isCanDelete() || data.isCanHide() || data.isCanCollect() || data.isCanShare() || data.isCanRecord());
  }

  /**
   * Flips the like state locally and rebinds before telling the listener; it is synchronized on
   * the adapter so two toggles cannot interleave their list edits.
   */
  private synchronized void toggleLike(ViewHolder holder, int position, TimeLineItem item) {
    ArrayList<GrowPathLike> likes = item.getZanList();
    boolean like = item.isLiked();
    // Captured before the flip, so the listener's praise call receives the previous value, for
    // example 1 when the user is removing a like.
    int isLike = item.getIsZan();

    item.setIsZan(like ? 0 : 1);
    item.changeGoodCount(!like);
    if (like) {
      // Scans every liker and keeps the index of the last entry belonging to the current user;
      // with no match it stays -1 and nothing is removed.
      int removeIndex = -1;
      for (GrowPathLike itemLike : likes) {
        removeIndex = AccountCache.isCurrentUser(activity, itemLike.getUserId()) ? likes.indexOf(itemLike) : removeIndex;
      }
      if (removeIndex > -1) {
        likes.remove(removeIndex);
      }
    } else {
      GrowPathLike myLike = new GrowPathLike();
      myLike.setUserId(account.getUserId());
      myLike.setTrueName(account.getTrueName());
      // A new like is built from the signed-in account and placed at the front of the liker list.
      likes.add(0, myLike);
    }
    bindLikes(holder, item, position);
    if (listener != null) {
      listener.praise(position, isLike);
    }
  }

  /**
   * @param repliedOrParentComment 被沿着谁评论 （可能是回复或者是母评论，母评论也可能为空）
   */
  private void addComment(ViewHolder holder, Comment repliedOrParentComment,
                          String reply, int position, TimeLineItem item) {
    // Builds a local comment from the signed-in account, appends it to the item and rebinds the
    // comments before reporting to the listener.
    boolean replied = (repliedOrParentComment != null);
    Comment comment = new Comment();
    if (replied) {
      // Target id and name are set only for replies; a top-level comment leaves them unset.
      comment.setTargetUserId(repliedOrParentComment.getUserId());
      comment.setTargetUserName(repliedOrParentComment.getTrueName());
    }
    comment.setUserId(account.getUserId());
    comment.setTrueName(account.getTrueName());
    comment.setContext(reply);
    comment.setFamilyUserId(account.getFamilyStudentUserId());
    comment.setUserAccountType(account.getUserAccountType());
    // The local copy is marked deletable so it can be removed from the long-press menu before the
    // list is reloaded.
    comment.setIsCanDetele(1);
    item.getCommentList().add(comment);
    item.changeCommentCount(true);
    bindComments(holder, item, position);
    if (listener != null) {
      JSONObject params = new JSONObject();
      // The request names the item as target together with the author's ids and account type, the
      // text and the item's two category values.
      params.put("target", item.getId());
      params.put("userid", account.getUserId());
      params.put("studentUserId", account.getFamilyStudentUserId());
      // userAccountType=1 表示该账号是家长账号
      params.put("userAccountType", account.getUserAccountType());
      params.put("content", reply);
      if (replied) {
        params.put("targetUserAccountType", repliedOrParentComment.getUserAccountType());
        // For a parent-account target the family user id goes in targetuserid and the comment's
        // userId becomes targetStudentUserId; for any other account targetStudentUserId is an
        // empty string.
        if (repliedOrParentComment.getUserAccountType() == 1) {
          // userAccountType=1 表示该用户是家长账号
          params.put("targetuserid", repliedOrParentComment.getFamilyUserId());
          params.put("targetStudentUserId", repliedOrParentComment.getUserId());
        } else {
          params.put("targetuserid", repliedOrParentComment.getUserId());
          params.put("targetStudentUserId", "");
        }
      }
      params.put("category", item.getXVBaseCategory());
      params.put("growingCategory", item.getCategory());
      // The local comment is already shown when commentAdd is called.
      listener.commentAdd(position, 0, params);
    }
  }

  /**
   * 弹窗输入评论内容
   * @param position 在父列表中的position
   * @param commentDialog 评论输入框
   * @param repliedComment 为null表示评论，否则表示回复
   */
  private void showCommentDialog(final ViewHolder holder, final int position,
                                 CommentDialog commentDialog,
                                 final Comment repliedComment,
                                 final TimeLineItem item) {
    // If the row's dialog is already open the call does nothing; otherwise the send listener is
    // replaced so the text goes to the comment chosen by this call.
    boolean replied = (repliedComment != null);
    if (!commentDialog.isShowing()) {
      commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
        @Override
        public void onClickSend(String text) {
          addComment(holder, repliedComment, text, position, item);
        }
      });
      // The hint names the replied user, or shows the plain comment hint for a top-level comment.
      commentDialog.setTextHint(replied ? "回复 " + repliedComment.getTrueName() + "：" : "评论");
      commentDialog.show();
    }
  }

  /**
   * Acts as a toggle: if the shared list dialog is showing it is dismissed and no new menu opens.
   * A null or empty entry list shows nothing.
   */
  private void showItemMenu(final ViewHolder holder, final int position, final int commentPosition, final TimeLineItem item, final Comment comment, List<DialogItemInfo> dataList) {
    if (listDialog == null) {
      listDialog = CommonFragmentDialog.newInstance();
    }
    if (listDialog.isShowing()) {
      listDialog.dismiss();
    } else {
      if (dataList != null && dataList.size() > 0) {
        listDialog.setIsListHolder(true).setData(dataList)
            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
              @Override
              public void onItemClick(int pos, Object itemData, BaseFragmentDialog baseFragmentDialog) {
                // Entries are dispatched by their label text; if the cast fails the title stays
                // null and the dialog stays open.
                String title = null;
                try {
                  title = ((DialogItemInfo) itemData).getText();
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
                if (title != null) {
                  switch (title) {
                    // Resend switches the row to its progress state at once, then asks the
                    // listener to resend with empty parameters.
                    case "重发":
                      // 替换为load
                      holder.stateProgress.setVisibility(View.VISIBLE);
                      holder.stateIcon.setVisibility(View.GONE);
                      if (listener != null) {
                        JSONObject params = new JSONObject();
                        listener.redirect(position, params, RedirectType.REDIRECT_RESEND);
                      }
                      break;
                    case "复制":
                      // Copies the comment's text when the menu came from a comment, otherwise the
                      // item's content.
                      String content = (comment != null) ? comment.getContext() : item.getContext();
                      AppUtils.copyToClipboard(activity, content);
                      break;
                    case "删除":
                      // Deleting a comment removes it from the adapter and from the item's list in
                      // dataList, lowers the count and rebinds; any exception there is ignored and
                      // the listener call below still runs.
                      if (comment != null) {
                        try {
                          holder.commentAdapter.removeItem(commentPosition);
                          TrendsAdapter2.this.dataList.get(position).getCommentList().remove(commentPosition);
                          item.changeCommentCount(false);
                          bindComments(holder, item, position);
                        } catch (Exception e) {
                          // do nothing
                        }
                        if (listener != null) {
                          JSONObject params = new JSONObject();
                          params.put("targetId", item.getId());
                          params.put("id", comment.getId());
                          listener.commentDel(position, commentPosition, params);
                        }
                      } else {
                        // Without a comment the delete entry targets the whole item.
                        if (listener != null) {
                          listener.delete(position);
                        }
                      }
                      break;
                  }
                  // Dismissed for any readable label, including ones that match no case.
                  baseFragmentDialog.dismiss();
                }
              }
            }).setGravity(Gravity.CENTER).show(((FragmentActivity) activity).getSupportFragmentManager());
      }
    }
  }

  /**
   * Builds the owner menu from the item's permission flags in a fixed order; delete and hide never
   * appear together, and delete wins when both are allowed.
   */
  private void showOwnerMenu(final TimeLineItem item, final int position, final ViewHolder holder) {
    if (menuDialog == null) {
      menuDialog = CommonFragmentDialog.newInstance();
    }
    if (menuDialog.isShowing()) {
      menuDialog.dismiss();
    } else {
      List<DialogItemInfo> menuData = new ArrayList<>();
      if (item.isCanRecord()) {
        menuData.add(new DialogItemInfo(R.color.common_color_333333, "收录至优秀作品集", 0, 0));
      }
      if (item.isCanCollect()) {
        menuData.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
      }
      if (item.isCanShare()) {
        menuData.add(new DialogItemInfo(R.color.common_color_333333, "分享至校园空间", 0, 0));
      }
      if (item.isCanDelete()) {
        // 特殊颜色：删除动作：
        menuData.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
      } else if (item.isCanHide()) {
        menuData.add(new DialogItemInfo(R.color.common_color_f46337, "隐藏", 0, 0));
      }

      // When no flag allows an action, no dialog is shown.
      if (menuData.size() > 0) {
        menuDialog.setFooterView(R.layout.dialog_bottom_cancle)
            .setIsListHolder(true).setData(menuData)
            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
              @Override
              public void onItemClick(int pos, Object itemData, BaseFragmentDialog baseFragmentDialog) {
                String title = null;
                try {
                  title = ((DialogItemInfo) itemData).getText();
                } catch (Exception e) {
                  e.printStackTrace();
                }
                if (title != null) {
                  switch(title) {
                    case "收录至优秀作品集":
                      if (listener != null) {
                        listener.recommend(position);
                      }
                      break;
                    case "收藏":
                      if (listener != null) {
                        listener.collect(position);
                      }
                      break;
                    case "分享至校园空间":
                      if (listener != null) {
                        // Each entry forwards only the row position, apart from share, which also
                        // passes 1.
                        listener.share(position, 1);
                      }
                      break;
                    case "删除":
                      if (listener != null) {
                        listener.delete(position);
                      }
                      break;
                    case "隐藏":
                      if (listener != null) {
                        listener.hide(position);
                      }
                      break;
                  }
                  baseFragmentDialog.dismiss();
                }
              }
            })
            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
              @Override
              public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                if (view.getId() == R.id.btn_action_cancel) {
                  baseFragmentDialog.dismiss();
                }
              }
            })
            .show(((FragmentActivity) activity).getSupportFragmentManager());
      }
    }
  }

  /**
   * Offers the two audit choices only for an item that still awaits audit, reusing the same dialog
   * as the owner menu.
   */
  private void showAuditMenu(final TimeLineItem item, final int position, final ViewHolder holder) {
    if (menuDialog == null) {
      menuDialog = CommonFragmentDialog.newInstance();
    }
    if (menuDialog.isShowing()) {
      menuDialog.dismiss();
    } else {
      List<DialogItemInfo> menuData = new ArrayList<>();
      if (item.isCanAudit()) {
        menuData.add(new DialogItemInfo(R.color.common_color_f46337, "审核通过", 0, 0));
        menuData.add(new DialogItemInfo(R.color.common_color_f46337, "隐藏该信息", 0, 0));
      }
      // 这个框没其他要的，只有这两种
      if (menuData.size() > 0) {
        menuDialog.setFooterView(R.layout.dialog_bottom_cancle)
            .setIsListHolder(true).setData(menuData)
            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
              @Override
              public void onItemClick(int pos, Object itemData, BaseFragmentDialog baseFragmentDialog) {
                String title = null;
                try {
                  title = ((DialogItemInfo) itemData).getText();
                } catch (Exception e) {
                  e.printStackTrace();
                }
                if (title != null) {
                  switch(title) {
                    case "审核通过":
                      // Approval needs a listener: the audit flag is cleared and the operations
                      // area rebound, so the pending text is replaced at once, before the
                      // listener's audit call.
                      if (listener != null) {
                        item.setIsCanAudit(0);
                        bindOperations(holder, item, position);
                        listener.audit(position);
                      }
                      break;
                    case "隐藏该信息":
                      if (listener != null) {
                        listener.hide(position);
                      }
                      break;
                  }
                  baseFragmentDialog.dismiss();
                }
              }
            })
            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
              @Override
              public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                if (view.getId() == R.id.btn_action_cancel) {
                  baseFragmentDialog.dismiss();
                }
              }
            })
            .show(((FragmentActivity) activity).getSupportFragmentManager());
      }
    }
  }

}
