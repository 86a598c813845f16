/*
 * Binds a feed of TimeLineItem records into RecyclerView rows. Each row has a shared frame
 * (header, footer, likes, comments) plus an optional body, picked by the item's view type.
 * onCreateViewHolder inflates that body once per holder. convert then runs the header, body,
 * footer, likes and comments binders in that order, and every listener keeps the row's data-list
 * index captured at bind time. Like, comment and audit actions first change the item in place and
 * re-run the matching binder, then report to the PageActions presenter, which may be null until
 * setPresenter is called.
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
import android.support.v4.content.ContextCompat;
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
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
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
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.actions.PageActions;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class TrendsAdapter extends BaseRecyclerAdapter<TimeLineItem, TrendsAdapter.TrendsViewHolder> {
	/**
	 * Serves as the context for image loading, colors and the clipboard. It is also cast to
	 * FragmentActivity whenever a menu dialog is shown, so it must be one or those menus throw
	 * ClassCastException.
	 */
	private Activity activity;
	/**
	 * Identity used to build the local like and comment entries that appear before the presenter
	 * confirms them.
	 */
	private Account currentAccount;
	/**
	 * Every callback checks this for null, so before setPresenter runs, taps only change local
	 * state or do nothing.
	 */
	private PageActions presenter;
	/**
	 * Set from AppConfig.isTabletDevice at construction. Together with isTeacherDaiFa it picks
	 * which user id the header shows and opens.
	 */
	private boolean isTeacher;
	/**
	 * One player shared by all audio rows, so starting or stopping from any row acts on the same
	 * playback.
	 */
	private AudioPlayer audioPlayer;
	/**
	 * Holds the animation most recently started by an audio button; it is stopped on the next tap
	 * or when playback finishes.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * Built lazily and reused for the copy, delete and resend menus opened from content, comments
	 * and the upload state icon.
	 */
	private CommonFragmentDialog optionsDialog;
	/**
	 * Shared by showMoreMenu and showAuditMenu, so only one of those menus can be open at a time.
	 */
	private CommonFragmentDialog moreDialog;
	/**
	 * Corner radius for the category badge, converted from 13dp to pixels once so each bind reuses
	 * it.
	 */
	private int cornerRadiusPx;

	public TrendsAdapter(Activity activity, List<TimeLineItem> data, Account currentAccount) {
		super(data);
		this.activity = activity;
		this.currentAccount = currentAccount;
		this.isTeacher = AppConfig.isTabletDevice(activity);
		this.audioPlayer = new AudioPlayer();
		this.cornerRadiusPx = AppUtils.dp2px(activity, 13f);
	}

	/**
	 * Must be called before user actions can reach the server. Until then every redirect and sync
	 * call is skipped.
	 */
	public void setPresenter(PageActions presenter) {
		this.presenter = presenter;
	}

	@Override
	public int getItemViewType(int position) {
		// With an empty list the type falls back to 1, which matches no stub in
		// onCreateViewHolder. That row gets only the shared frame.
		return dataList.size() > 0 ? dataList.get(position).getXiaoXueItemType() : 1;
	}

	@Override
	public TrendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// All types share one outer layout. Only the ViewStub body below differs, so a recycled
		// holder is reused only for the same view type.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_xiaoxue_trends, parent, false);
		// The variant fields of the holder stay null unless a case below inflates the stub. Each
		// bind method therefore relies on convert calling it only for the matching type.
		TrendsViewHolder holder = new TrendsViewHolder(view, viewType);
		// 根据不同类型设置差异化布局
		switch (viewType) {
		case 2: // 图片
		case 7: // 荣誉
			// Honor rows reuse the image layout; bindHonor fills the same imageRoot and imagesView
			// with a single picture.
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
			View imageView = holder.differenceStub.inflate();
			holder.imageRoot = imageView.findViewById(R.id.ll_trends_image_root);
			holder.imagesView = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
			break;
		case 4: // 音频
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
			View audioView = holder.differenceStub.inflate();
			holder.audioRoot = audioView.findViewById(R.id.ll_trends_audio_root);
			holder.audioButton = (ImageButton) audioView.findViewById(R.id.ib_trends_audio_src);
			holder.audioLength = (TextView) audioView.findViewById(R.id.tv_trends_audio_length);
			break;
		case 3: // 视频
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
			View videoView = holder.differenceStub.inflate();
			holder.videoRoot = videoView.findViewById(R.id.fl_trends_video_root);
			holder.videoPlayer = (VideoPlayerAware) videoView.findViewById(R.id.videoplayer);
			break;
		case 9: // 同步课堂
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
			View syncClassView = holder.differenceStub.inflate();
			holder.syncClassRoot = syncClassView.findViewById(R.id.ll_trends_sync_class_root);
			holder.syncClassPoster = (ImageView) syncClassView.findViewById(R.id.iv_trends_sync_class_poster);
			holder.syncClassTitle = (TextView) syncClassView.findViewById(R.id.iv_trends_sync_class_title);
			holder.syncClassDesc = (TextView) syncClassView.findViewById(R.id.iv_trends_sync_class_desc);
			break;
		case 6: // 第二课堂
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
			View secondClassView = holder.differenceStub.inflate();
			holder.secondClassRoot = secondClassView.findViewById(R.id.ll_trends_second_class_root);
			holder.secondClassPoster = (ImageView) secondClassView.findViewById(R.id.iv_trends_second_class_poster);
			holder.secondClassTitle = (TextView) secondClassView.findViewById(R.id.iv_trends_second_class_title);
			holder.secondClassDesc = (TextView) secondClassView.findViewById(R.id.iv_trends_second_class_desc);
			break;
		case 8: // 分享课件
			holder.differenceStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
			View shareView = holder.differenceStub.inflate();
			holder.shareRoot = shareView.findViewById(R.id.ll_trends_share_courseware_root);
			holder.shareImage = (ColorFilterImageView) shareView.findViewById(R.id.iv_trends_share_pic);
			holder.shareTitle = (TextView) shareView.findViewById(R.id.iv_trends_share_title);
			holder.shareDesc = (TextView) shareView.findViewById(R.id.iv_trends_share_desc);
			break;
		// Types without a case, such as 1, keep the stub uninflated and show no body.
		default:
			break;
		}
		return holder;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void convert(TrendsViewHolder holder, TimeLineItem item) {
		// indexOf returns the first element equal to the item, so two equal items would share the
		// first index. An item not in the list gets -1, and that index is what every listener
		// below passes to the presenter.
		final int position = this.dataList.indexOf(item);
		bindHeader(holder, item, position);
		// The same type numbers as onCreateViewHolder are used here, so each body binder touches
		// only fields its stub inflated. Unknown types bind no body.
		switch (item.getXiaoXueItemType()) {
		case 4:
			bindAudio(holder, item, position);
			break;
		case 2:
			bindImages(holder, item, position);
			break;
		case 8:
			bindCourseware(holder, item, position);
			break;
		case 9:
			bindSyncClass(holder, item, position);
			break;
		case 3:
			bindVideo(holder, item, position);
			break;
		case 7:
			bindHonor(holder, item, position);
			break;
		case 6:
			bindSecondClass(holder, item, position);
			break;
		}
		// The footer runs before likes and comments and resets the state views; see bindFooter for
		// how audit and upload flags combine.
		bindFooter(holder, item, position);
		bindLikes(holder, item, position);
		bindComments(holder, item, position);
	}

	private void bindImages(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		if (item.hasImages()) {
			final ArrayList<String> imageList = item.getImageList();
			// The listener is replaced on every bind, so taps always use the image list and
			// position of the item currently shown.
			holder.imagesView.setList(imageList, imageList.size());
			holder.imageRoot.setVisibility(View.VISIBLE);
			holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int index) {
					if (presenter != null) {
						JSONObject params = new JSONObject();
						// The preview receives the whole list plus the tapped index. For example,
						// tapping the third of four images sends index 2 with all four URLs.
						params.put("imageList", imageList);
						params.put("index", index);
						presenter.redirect(position, params, RedirectType.REDIRECT_PHOTO_PREVIEW);
					}
				}
			});
		} else {
			// Hiding is needed because a recycled holder may still show a previous item's
			// pictures.
			holder.imageRoot.setVisibility(View.GONE);
		}
	}

	private void bindVideo(final TrendsViewHolder holder, TimeLineItem item, int position) {
		if (item.hasVideo()) {
			ImageLoader.displayImage(activity, item.getVideoPic(), holder.videoPlayer.thumbImageView, GlideOptions.getBigOptions());
			holder.videoRoot.setVisibility(View.VISIBLE);
			// The thumbnail is loaded before setUp, so the poster shows until the video starts.
			holder.videoPlayer.setUp(item.getVideoUrl(), "", 1);
		} else {
			holder.videoRoot.setVisibility(View.GONE);
		}
	}

	private void bindAudio(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		if (item.hasAudio()) {
			holder.audioRoot.setVisibility(View.VISIBLE);
			holder.audioLength.setText(item.getAudioLenStr());
			holder.audioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check reads the shared player, so a tap on any audio row while another
					// row plays stops that playback instead of starting this one.
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop();
						voiceAnimation.stop();
						// Only this row's icon is reset; the animation stopped is whichever one
						// voiceAnimation last held.
						holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
					} else {
						// Setting the animated drawable first lets getDrawable return it as an
						// AnimationDrawable for the cast below.
						holder.audioButton.setImageResource(R.drawable.voice_from_icon_anim);
						voiceAnimation = (AnimationDrawable) holder.audioButton.getDrawable();
						voiceAnimation.start();
						audioPlayer.playPath(item.getSoundUrl());
						// The listener is set after playPath and replaced on every start, so only
						// the latest row is told when playback finishes.
						audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
							@Override
							public void onProgress(MediaPlayer mp) {
							}

							@Override
							public void onFinished() {
								// On finish the static icon is restored so the row no longer looks
								// like it is playing.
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

	private void bindSecondClass(final TrendsViewHolder holder, TimeLineItem item, final int position) {
		Classroom classroomInfo = item.getSecondClassInfo();
		// A missing classroom hides the whole card, and the click listener is not replaced in that
		// case.
		if (classroomInfo != null) {
			holder.secondClassRoot.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(activity, classroomInfo.getImgUrl(), holder.secondClassPoster, GlideOptions.getBigCropOptions());
			holder.secondClassTitle.setText(classroomInfo.getTitle());
			holder.secondClassDesc.setText(classroomInfo.getContext());
			holder.secondClassRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (presenter != null) {
						// No params are sent; the presenter finds the classroom from the row
						// position alone.
						presenter.redirect(position, null, RedirectType.REDIRECT_CLASS_ROOM);
					}
				}
			});
		} else {
			holder.secondClassRoot.setVisibility(View.GONE);
		}
	}

	private void bindSyncClass(final TrendsViewHolder holder, TimeLineItem item, final int position) {
		PromoteClassroom classroomInfo = item.getSynClassroomInfo();
		if (classroomInfo != null) {
			holder.syncClassRoot.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(activity, classroomInfo.getImageUrl(), holder.syncClassPoster, GlideOptions.getBigCropOptions());
			// The title shows the classroom description and the second line its display text.
			holder.syncClassTitle.setText(classroomInfo.getDescription());
			holder.syncClassDesc.setText(classroomInfo.getShowDesc());
			holder.syncClassRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (presenter != null) {
						// Tapping a sync-class card opens the trends detail page for this row, not
						// a classroom page.
						presenter.redirect(position, null, RedirectType.REDIRECT_TRENDS_DETAIL);
					}
				}
			});
		} else {
			holder.syncClassRoot.setVisibility(View.GONE);
		}
	}

	private void bindHonor(final TrendsViewHolder holder, TimeLineItem item, final int position) {
		PromoteHonor honorInfo = item.getZouYHonorInfo();
		if (honorInfo != null) {
			holder.imageRoot.setVisibility(View.VISIBLE);
			// The honor has one picture, so a one-element list is passed with count 1, laying out
			// a single image in the grid.
			ArrayList<String> lsit = new ArrayList<String>();
			lsit.add(honorInfo.getImgUrl());
			holder.imagesView.setList(lsit, lsit.size());
			holder.imagesView.setVisibility(View.VISIBLE);
		} else {
			holder.imageRoot.setVisibility(View.GONE);
		}
	}

	private void bindCourseware(final TrendsViewHolder holder, TimeLineItem item, int position) {
		PromoteCourseware courseware = item.getSharingCourseWareInfo();
		if (courseware != null) {
			holder.shareRoot.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(activity, courseware.getConvImgUrl(), holder.shareImage, GlideOptions.getBigCropOptions());
			holder.shareTitle.setText(courseware.getDescription());
			// The description line shows the courseware size as returned by getSize.
			holder.shareDesc.setText(courseware.getSize());
		} else {
			holder.shareRoot.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void bindHeader(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// When isTeacher is set and the item is a proxy post, the publisher's id is used instead
		// of the author's. The avatar click below makes the same choice, so the avatar shown and
		// the space opened match.
		String userCode = item.isTeacherDaiFa() && isTeacher ? item.getPublishUserId() : item.getUserId();
		ImageLoader.displayImage(activity, item.getAvatar(), holder.avatar, GlideOptions.getUserAvatarOptions(userCode));
		holder.userName.setText(item.getTruename());
		int profileResId = CommonHelper.getProfileIconBrief(item.getUserType());
		Drawable drawable = null;
		// A non-positive id means no badge for this user type. The null drawable then clears any
		// badge left by a recycled row.
		if (profileResId > 0) {
			drawable = ColorUtils.getDrawable(activity, profileResId);
		}
		holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		String timeStr = item.getSendDate();
		// If formatting throws, the raw send date stays in timeStr and is shown unchanged.
		try {
			timeStr = CommonHelper.formatRelativeTime(timeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.createTime.setText(timeStr);
		String category = item.getXiaoXueCategoryName();
		if (!StringUtils.isEmpty(category)) {
			holder.category.setText(category);
			holder.category.setVisibility(View.VISIBLE);
			// 设置类别样式
			int colorId = CommonHelper.getCategoryStrokeColor(item.getCategory());
			// The text color and the outlined badge background use the same category color id, so
			// the badge border matches its text.
			holder.category.setTextColor(ContextCompat.getColor(activity, colorId));
			GradientDrawable gd = FastClickUtils.createShapeDrawable(activity, 2, cornerRadiusPx, colorId, R.color.transparent);
			ColorUtils.setBackground(holder.category, gd);
		} else {
			holder.category.setVisibility(View.GONE);
		}
		// Links inside the post open through the presenter as an HTML5 page with an empty title.
		EmojiTextHelper.setUrlText(holder.content, item.getContext(), new URLClickListener() {
			@Override
			public void onUrlClick(View v, String url) {
				if (presenter != null) {
					JSONObject params = new JSONObject();
					params.put("title", "");
					params.put("url", url);
					presenter.redirect(position, params, RedirectType.REDIRECT_HTML5);
				}
			}
		});
		// Visibility is set after the text, so an empty post hides the content view entirely.
		holder.content.setVisibility(StringUtils.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				List<DialogItemInfo> infos = new ArrayList<DialogItemInfo>();
				infos.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
				// Only a copy item is offered and the comment is null, so the menu copies the post
				// text; the comment index 0 is unused here.
				showCommentMenu(holder, position, 0, item, null, infos);
				return true;
			}
		});
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null) {
					String userCode = isTeacher && item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();
					JSONObject params = new JSONObject();
					params.put("userCode", userCode);
					presenter.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
				}
			}
		});
	}

	private void bindComments(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// The count is turned into text by concatenation so setText gets a String, not a resource
		// id.
		holder.commentCount.setText(item.getObjectCount() + "");
		holder.commentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// A null target opens the dialog for a top-level comment rather than a reply.
					showCommentDialog(holder, position, holder.commentDialog, null, item);
				}
			}
		});
		if (item.hasComment()) {
			// The adapter is reattached and refilled from the item's list on each bind, so rows
			// recycled from other items never show stale comments.
			holder.commentList.setAdapter(holder.commentAdapter);
			holder.commentAdapter.clear();
			holder.commentAdapter.addAll(item.getCommentList());
			holder.commentList.setVisibility(View.VISIBLE);
			// The ListView's own item listeners are cleared so taps are handled only through the
			// adapter's OnCommentActionListener below.
			holder.commentList.setOnItemClickListener(null);
			holder.commentList.setOnItemLongClickListener(null);
			holder.commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
				@Override
				public void onCommentClick(int itemPosition, Comment comment, CommentAdapter commentAdapter) {
					if (!FastClickUtils.isFastClick()) {
						// For account type 1 the family user id identifies the author; otherwise
						// the comment's user id does. If that resolves to the current user or
						// family, tapping does nothing, so people cannot reply to themselves.
						String userCode = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
						if (!AccountCache.isSameUserOrFamily(activity, userCode)) {
							showCommentDialog(holder, position, holder.commentDialog, comment, item);
						}
					}
				}

				@Override
				public void onCommentLongClick(int itemPosition, Comment comment, CommentAdapter commentAdapter) {
					List<DialogItemInfo> infos = new ArrayList<DialogItemInfo>();
					infos.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
					// Delete is offered only when the comment's user id matches the current user
					// or family. This test uses getUserId directly, unlike the reply check above.
					if (AccountCache.isSameUserOrFamily(activity, comment.getUserId())) {
						infos.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
					}
					// itemPosition from the comment adapter becomes the comment index that the
					// delete branch removes.
					showCommentMenu(holder, position, itemPosition, item, comment, infos);
				}

				@Override
				public void onUserClick(SpannableString name, String userId, String userName, int itemPosition, CommentAdapter commentAdapter) {
					if (presenter != null) {
						JSONObject params = new JSONObject();
						params.put("userCode", userId);
						presenter.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
					}
				}
			});
			holder.commentRoot.setVisibility(View.VISIBLE);
		} else {
			holder.commentRoot.setVisibility(View.GONE);
		}

		// The link to all comments appears only when hasMoreThan(50) is true, and it leads to the
		// detail page.
		holder.moreCommentText.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
		holder.moreCommentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null) {
					presenter.redirect(position, null, RedirectType.REDIRECT_TRENDS_DETAIL);
				}
			}
		});
	}

	private void bindLikes(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// 初始化点赞提示View
		final ArrayList<GrowPathLike> likes = item.getZanList();
		// The count text and the thumb state both come from the item, so after toggleLike changes
		// it a rebind shows the new values.
		holder.likeCountText.setText(item.getGoodCount() + "");
		if (item.isLiked()) {
			// setLike and setUnlike only set the start state. Like and UnLike in the click handler
			// are what lead to onThumbUp.
			holder.thumbUp.setLike();
		} else {
			holder.thumbUp.setUnlike();
		}
		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// The click does not touch the item itself. It asks the thumb view to flip,
					// and the item changes only when the onThumbUp callback calls toggleLike.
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
			public void onThumbUp(boolean thumbUp) {
				// The thumbUp flag is ignored; toggleLike flips based on item.isLiked(), so item
				// state stays the single source of truth.
				toggleLike(holder, position, item);
			}
		});

		if (item.hasFavort()) {
			// The adapter gets both the visible likes and the total count, which can be larger
			// than the list.
			holder.likeAdapter.setLikes(likes, item.getGoodCount());
			holder.likeAdapter.render();
			holder.likeList.setVisibility(View.VISIBLE);
			holder.likeAdapter.setOnLikeClickListener(new LikeTextAdapter.LikeClickListener() {
				@Override
				public void onLikeClick(GrowPathLike like, int likeIndex) {
					if (presenter != null) {
						JSONObject params = new JSONObject();
						params.put("userCode", like.getUserId());
						presenter.redirect(position, params, RedirectType.REDIRECT_USER_SPACE);
					}
				}
			});
			holder.likeRoot.setVisibility(View.VISIBLE);
		} else {
			// With no likes the whole like section is hidden, leaving nothing from a recycled row.
			holder.likeRoot.setVisibility(View.GONE);
		}
	}

	private void bindFooter(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
		if (!StringUtils.isEmpty(item.getFrom())) {
			holder.fromText.setVisibility(View.VISIBLE);
			holder.fromLabel.setVisibility(View.VISIBLE);
			holder.fromText.setText(item.getFrom());
			// Class-photo items get the ffa200 color; all others use the normal tab color.
			holder.fromText.setTextColor(ContextCompat.getColor(activity, isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
			holder.fromText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The source link is tappable for every item but redirects only for
					// class-photo items.
					if (item.getCategory() == RecordType.CLASSPHOTO.getValue()) {
						if (presenter != null) {
							presenter.redirect(position, null, RedirectType.REDIRECT_CLASS_PHOTO);
						}
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the space, so footer layout stays aligned when
			// there is no source.
			holder.fromText.setVisibility(View.INVISIBLE);
			holder.fromLabel.setVisibility(View.INVISIBLE);
		}

		// An item waiting for audit swaps the action bar for a status label that opens the audit
		// menu.
		if (item.isCanAudit()) {
			holder.operateLayout.setVisibility(View.GONE);
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setText("待审核");
			holder.stateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAuditMenu(item, position, holder);
				}
			});
		} else {
			holder.operateLayout.setVisibility(View.VISIBLE);
			holder.stateText.setVisibility(View.GONE);
		}

		// Visibility follows shouldShowMore, which lists the same flags that fill showMoreMenu, so
		// a visible button always opens a non-empty menu.
		holder.moreButton.setVisibility(shouldShowMore(item) ? View.VISIBLE : View.GONE);
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					showMoreMenu(item, position, holder);
				}
			}
		});

		// The progress spinner may have been left visible by a resend tap on a recycled row, so
		// every bind starts with it hidden.
		holder.stateProgress.setVisibility(View.GONE);
		// This check runs after the audit branch and sets operateLayout again, so for an uploaded
		// item the action bar stays hidden while audit is pending.
		if (!item.isUploaded()) {
			// An item not yet uploaded shows a status icon in place of the action bar, and the
			// icon offers resend or delete.
			holder.operateLayout.setVisibility(View.INVISIBLE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.stateIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<DialogItemInfo> infos = new ArrayList<DialogItemInfo>();
					infos.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
					infos.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
					// A null comment makes delete remove the whole item, and resend goes through
					// the presenter.
					showCommentMenu(holder, position, 0, item, null, infos);
				}
			});
		} else {
			// The result matches the audit branch above: GONE while an audit is pending, otherwise
			// VISIBLE.
			holder.operateLayout.setVisibility(item.isCanAudit() ? View.GONE : View.VISIBLE);
			holder.stateIcon.setVisibility(View.GONE);
		}
	}

	private boolean isClassPhoto(TimeLineItem item) {
		return item.getCategory() == RecordType.CLASSPHOTO.getValue();
	}

	private boolean shouldShowMore(TimeLineItem item) {
		// Audit-pending items never get the more button, whatever their other permissions.
		// Otherwise any one of the five flags is enough.
		return !item.isCanAudit() //
				&& (item.isCanDelete() //
						|| item.isCanHide() //
						|| item.isCanCollect() //
						|| item.isCanShare() //
				|| item.isCanRecord());
	}

	/**
	 * Synchronized on the adapter so two toggles cannot interleave while changing the same item's
	 * like list.
	 */
	private synchronized void toggleLike(TrendsViewHolder holder, int position, TimeLineItem item) {
		final ArrayList<GrowPathLike> likes = item.getZanList();
		boolean liked = item.isLiked();
		// The previous like value is saved before flipping so the presenter can report or roll
		// back against what the server last knew.
		int origin = item.getIsZan();
		item.setIsZan(liked ? 0 : 1);
		item.changeGoodCount(liked ? false : true);
		if (liked) {
			int removeIndex = -1;
			for (GrowPathLike like : likes) {
				// The loop scans every like and keeps the index of the last one belonging to the
				// current user or family. For likes [A, me, B] removeIndex ends at 1, and -1 means
				// no own like was found.
				removeIndex = AccountCache.isSameUserOrFamily(activity, like.getUserId()) ? likes.indexOf(like) : removeIndex;
			}
			if (removeIndex > -1) {
				likes.remove(removeIndex);
			}
		} else {
			GrowPathLike like = new GrowPathLike();
			like.setUserId(currentAccount.getUserId());
			like.setTrueName(currentAccount.getTrueName());
			// A new like goes to the front so the current user's name shows first in the like
			// text.
			likes.add(0, like);
		}
		// The like section is rebound right away so the count, thumb and names change before the
		// server replies.
		bindLikes(holder, item, position);
		if (presenter != null) {
			presenter.praise(position, origin);
		}
	}

	private void addComment(TrendsViewHolder holder, Comment targetComment, String content, int position, TimeLineItem timeLine) {
		// A non-null target makes this a reply; it records the target's id and name on the local
		// comment.
		boolean reply = targetComment != null;
		Comment comment = new Comment();
		String trueName = currentAccount.getTrueName();
		if (reply) {
			comment.setTargetUserId(targetComment.getUserId());
			comment.setTargetUserName(targetComment.getTrueName());
		}
		comment.setUserId(currentAccount.getUserId());
		comment.setTrueName(trueName);
		comment.setContext(content);
		comment.setFamilyUserId(currentAccount.getFamilyStudentUserId());
		comment.setUserAccountType(currentAccount.getUserAccountType());
		// The local comment is marked deletable, so its author can remove it from the long-press
		// menu at once.
		comment.setIsCanDetele(1);
		// The comment is added to the end of the list and the count raised before the server call.
		// The row shows it right away even if no presenter is set.
		timeLine.getCommentList().add(comment);
		timeLine.changeCommentCount(true);
		bindComments(holder, timeLine, position);
		if (presenter != null) {
			JSONObject params = new JSONObject();
			params.put("target", timeLine.getId());
			params.put("userid", currentAccount.getUserId());
			params.put("studentUserId", currentAccount.getFamilyStudentUserId());
			params.put("userAccountType", currentAccount.getUserAccountType());
			params.put("content", content);
			if (reply) {
				params.put("targetUserAccountType", targetComment.getUserAccountType());
				// For a type 1 target, the family id is sent as targetuserid and the comment's
				// user id as targetStudentUserId. Other targets send their user id and an empty
				// student id.
				if (targetComment.getUserAccountType() == 1) {
					params.put("targetuserid", targetComment.getFamilyUserId());
					params.put("targetStudentUserId", targetComment.getUserId());
				} else {
					params.put("targetuserid", targetComment.getUserId());
					params.put("targetStudentUserId", "");
				}
			}
			params.put("category", timeLine.getXVBaseCategory());
			params.put("growingCategory", timeLine.getCategory());
			// The second argument 0 is passed as is; the row position and params carry the rest.
			presenter.commentAdd(position, 0, params);
		}
	}

	private void showCommentDialog(final TrendsViewHolder holder, final int position, final CommentDialog dialog, final Comment targetComment, final TimeLineItem item) {
		boolean reply = targetComment != null;
		// A dialog already on screen is left alone, so a double trigger cannot replace its
		// listener or hint while the user is typing.
		if (!dialog.isShowing()) {
			// The listener is set again on each opening so the send goes to the target and row
			// chosen this time, not an earlier one.
			dialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
				@Override
				public void onClickSend(String text) {
					addComment(holder, targetComment, text, position, item);
				}
			});
			String hint = "评论";
			if (reply) {
				// A reply hint names the target, for example "回复 Li：", and an empty target means
				// the plain comment hint.
				hint = "回复 " + targetComment.getTrueName() + "：";
			}
			dialog.setTextHint(hint);
			dialog.show();
		}
	}

	private void showCommentMenu(final TrendsViewHolder holder, final int itemPosition, final int commentPosition, final TimeLineItem item, final Comment comment, List<DialogItemInfo> infos) {
		// The menu is built on first use and then reused. A tap while it is showing only closes
		// it.
		if (optionsDialog == null) {
			optionsDialog = CommonFragmentDialog.newInstance();
		}
		if (optionsDialog.isShowing()) {
			optionsDialog.dismiss();
		} else {
			// An empty or null list shows nothing.
			if (infos != null && infos.size() > 0) {
				optionsDialog //
						.setIsListHolder(true) //
						.setData(infos) //
						.setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
							@Override
							public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
								String text = null;
								try {
									text = ((DialogItemInfo) data).getText();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (text != null) {
									// Actions are matched by label text, so a new item must use
									// exactly the same string here as where it is added.
									switch (text) {
									case "复制":
										// With no comment, copy takes the post text. This covers
										// the content long-press menu.
										String text2 = comment != null ? comment.getContext() : item.getContext();
										AppUtils.copyToClipboard(activity, text2);
										break;
									case "删除":
										if (comment != null) {
											// 删除对应评论
											try {
												// The row is removed from both the adapter and the
												// item's list at the same index before the count is
												// lowered. Any exception is ignored, and the server
												// delete below is still sent.
												holder.commentAdapter.removeItem(commentPosition);
												dataList.get(itemPosition).getCommentList().remove(commentPosition);
												item.changeCommentCount(false);
												bindComments(holder, item, itemPosition);
											} catch (Exception e) {
											}
											// 删除服务器评论
											if (presenter != null) {
												JSONObject params = new JSONObject();
												params.put("targetId", item.getId());
												params.put("id", comment.getId());
												presenter.commentDel(itemPosition, commentPosition, params);
											}
										} else {
											// 删除动态本身
											if (presenter != null) {
												// A null comment means the menu came from the
												// content or the state icon, so delete removes the
												// whole item.
												presenter.delete(itemPosition);
											}
										}
										break;
									case "重发":
										// 处理界面切换
										holder.stateProgress.setVisibility(View.VISIBLE);
										holder.stateIcon.setVisibility(View.GONE);
										// 重发
										if (presenter != null) {
											JSONObject params = new JSONObject();
											presenter.redirect(itemPosition, params, RedirectType.REDIRECT_RESEND);
										}
										break;
									}
									// The dialog closes only when a label was read; a failed cast
									// leaves it open.
									dialog.dismiss();
								}
							}
						}) //
						.setGravity(Gravity.CENTER) //
						.show(((FragmentActivity) activity).getSupportFragmentManager());
			}
		}
	}

	private void showMoreMenu(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
		if (moreDialog == null) {
			moreDialog = CommonFragmentDialog.newInstance();
		}
		if (moreDialog.isShowing()) {
			moreDialog.dismiss();
		} else {
			final List<DialogItemInfo> infos = new ArrayList<DialogItemInfo>();
			if (item.isCanRecord()) {
				infos.add(new DialogItemInfo(R.color.common_color_333333, "收录至优秀作品集", 0, 0));
			}
			if (item.isCanCollect()) {
				infos.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
			}
			if (item.isCanShare()) {
				infos.add(new DialogItemInfo(R.color.common_color_333333, "分享至校园空间", 0, 0));
			}
			// Delete and hide are exclusive, and delete wins when both are allowed.
			if (item.isCanDelete()) {
				infos.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
			} else if (item.isCanHide()) {
				infos.add(new DialogItemInfo(R.color.common_color_f46337, "隐藏", 0, 0));
			}
			if (infos.size() > 0) {
				moreDialog //
						.setFooterView(R.layout.dialog_bottom_cancle) //
						.setIsListHolder(true) //
						.setData(infos) //
						.setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
							@Override
							public void onItemClick(int index, Object data, BaseFragmentDialog dialog) {
								String text = null;
								try {
									text = ((DialogItemInfo) data).getText();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (text != null) {
									switch (text) {
									case "隐藏":
										if (presenter != null) {
											presenter.hide(position);
										}
										break;
									case "收藏":
										if (presenter != null) {
											presenter.collect(position);
										}
										break;
									case "收录至优秀作品集":
										if (presenter != null) {
											presenter.recommend(position);
										}
										break;
									case "分享至校园空间":
										if (presenter != null) {
											// The value 1 is passed to share as is.
											presenter.share(position, 1);
										}
										break;
									case "删除":
										if (presenter != null) {
											presenter.delete(position);
										}
										break;
									}
									dialog.dismiss();
								}
							}
						}) //
						.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
							@Override
							public void onClick(BaseFragmentDialog dialog, View view) {
								// The footer cancel button is the only footer view handled; it
								// just closes the menu.
								if (view.getId() == R.id.btn_action_cancel) {
									dialog.dismiss();
								}
							}
						}) //
						.show(((FragmentActivity) activity).getSupportFragmentManager());
			}
		}
	}

	private void showAuditMenu(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
		if (moreDialog == null) {
			moreDialog = CommonFragmentDialog.newInstance();
		}
		if (moreDialog.isShowing()) {
			moreDialog.dismiss();
		} else {
			final List<DialogItemInfo> infos = new ArrayList<DialogItemInfo>();
			// Both audit actions are added together only when the item still needs an audit,
			// otherwise the menu does not open.
			if (item.isCanAudit()) {
				infos.add(new DialogItemInfo(R.color.common_color_f46337, "审核通过", 0, 0));
				infos.add(new DialogItemInfo(R.color.common_color_f46337, "隐藏该信息", 0, 0));
			}
			if (infos.size() > 0) {
				moreDialog //
						.setFooterView(R.layout.dialog_bottom_cancle) //
						.setIsListHolder(true) //
						.setData(infos) //
						.setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
							@Override
							public void onItemClick(int index, Object data, BaseFragmentDialog dialog) {
								String text = null;
								try {
									text = ((DialogItemInfo) data).getText();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (text != null) {
									switch (text) {
									case "隐藏该信息":
										if (presenter != null) {
											presenter.hide(position);
										}
										break;
									case "审核通过":
										if (presenter != null) {
											// The audit flag is cleared and the footer rebound
											// before presenter.audit, so the action bar comes back
											// at once. This happens only when a presenter is set.
											item.setIsCanAudit(0);
											bindFooter(holder, item, position);
											presenter.audit(position);
										}
										break;
									}
									dialog.dismiss();
								}
							}
						}) //
						.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
							@Override
							public void onClick(BaseFragmentDialog dialog, View view) {
								if (view.getId() == R.id.btn_action_cancel) {
									dialog.dismiss();
								}
							}
						}) //
						.show(((FragmentActivity) activity).getSupportFragmentManager());
			}
		}
	}

	/**
	 * Holds both the common row views and the body views. The body fields are filled by
	 * onCreateViewHolder only for the type's stub and stay null otherwise.
	 */
	public static class TrendsViewHolder extends BaseRecyclerAdapter.ViewHolder {
		// 公共部分
		CircleImageView avatar;
		TextView userName;
		TextView content;
		TextView createTime;
		TextView category;
		TextView commentCount;
		TextView fromLabel;
		TextView fromText;
		TextView stateText;
		TextView moreCommentText;
		/**
		 * Replaced by the inflated body in onCreateViewHolder; a ViewStub can be inflated only
		 * once, which is why this happens once per holder.
		 */
		ViewStub differenceStub;
		// 差异化View
		View imageRoot;// 图片
		MultiImageView imagesView;
		View videoRoot;// 视频
		VideoPlayerAware videoPlayer;
		View audioRoot;// 音频
		ImageButton audioButton;
		TextView audioLength;
		View secondClassRoot;
		ImageView secondClassPoster;
		TextView secondClassTitle;
		TextView secondClassDesc;
		View syncClassRoot;// 同步课堂
		ImageView syncClassPoster;
		TextView syncClassTitle;
		TextView syncClassDesc;
		View shareRoot;// 分享课件
		ColorFilterImageView shareImage;
		TextView shareTitle;
		TextView shareDesc;
		// 状态、点赞和评论
		ImageView stateIcon;
		ImageView moreButton;
		ProgressBar stateProgress;
		FavortListView likeList;
		CustomListView commentList;
		// 点赞列表/评论列表相关控件
		LikeTextAdapter likeAdapter;
		CommentAdapter commentAdapter;
		CommentDialog commentDialog;
		// 操作栏及点赞相关控件
		View operateLayout;
		View commentRoot;
		View likeRoot;
		TextView likeCountText;
		LinearLayout likeLayout;
		ThumbUpView thumbUp;

		public TrendsViewHolder(View itemView, int viewType) {
			super(itemView);
			avatar = (CircleImageView) getView(R.id.iv_trends_usericon);
			userName = (TextView) getView(R.id.tv_trends_username);
			content = (TextView) getView(R.id.tv_trends_content);
			createTime = (TextView) getView(R.id.tv_trends_createtime);
			category = (TextView) getView(R.id.tv_trends_category);
			fromLabel = (TextView) getView(R.id.tv_trends_comefrom_txt);
			stateText = (TextView) getView(R.id.tv_trends_state);
			fromText = (TextView) getView(R.id.tv_trends_comefrom);
			commentCount = (TextView) getView(R.id.tv_trends_comment);
			moreButton = (ImageView) getView(R.id.iv_trends_more);
			stateIcon = (ImageView) getView(R.id.iv_trends_state);
			differenceStub = (ViewStub) getView(R.id.viewstub_difference);
			stateProgress = (ProgressBar) getView(R.id.pb_trends_state);
			likeList = (FavortListView) getView(R.id.flv_trends_like);
			commentList = (CustomListView) getView(R.id.lv_trends_comment);
			// The like adapter is attached to likeList once here, while the comment adapter is
			// attached again on each bind.
			likeAdapter = new LikeTextAdapter(itemView.getContext(), 0);
			commentAdapter = new CommentAdapter(itemView.getContext());
			operateLayout = getView(R.id.ll_trends_operate);
			commentRoot = getView(R.id.ll_coment_root);
			likeRoot = getView(R.id.ll_like_root);
			likeCountText = (TextView) getView(R.id.tv_trends_like);
			likeLayout = (LinearLayout) getView(R.id.ll_trends_like);
			moreCommentText = (TextView) getView(R.id.tv_trends_morecomment);
			thumbUp = (ThumbUpView) getView(R.id.tp_trends_like);
			likeList.setAdapter(likeAdapter);
			// Created with the item view's context, one dialog per holder, and reused for every
			// comment and reply on that row.
			commentDialog = new CommentDialog(itemView.getContext());
		}
	}
}
