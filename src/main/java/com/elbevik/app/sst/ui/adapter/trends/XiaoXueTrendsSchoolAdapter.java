/*
 * Renders a mixed feed of school growth-path posts in a list, picking a row layout from each
 * item's type and then filling in the author and title text, any media (pictures, video, audio),
 * classroom or promotion blocks, and a shared footer of praises and comments. Row actions (delete,
 * audit, hide, recommend, praise, comment) first change the in-memory post, refresh the list, and
 * then pass an operation code with a parameter map to the sync listener the caller supplied. Login
 * identity values are read from SharedPreferences once, in the constructor, and the permission
 * checks reuse them. One audio player is shared by every video and audio row, and commentAdapter
 * holds the comment adapter of the row most recently bound through initPraiseAndComment.
 */
package com.elbevik.app.sst.ui.adapter.trends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.b.a_2;
import com.elbevik.app.sst.common.c.k;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.e.m;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.e.v;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.trends.ClassroomHonorUser;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.ui.activity.classroom.ClassroomDetailsAct;
import com.elbevik.app.sst.ui.activity.common.GrowPathDetailsAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

public class XiaoXueTrendsSchoolAdapter extends BaseAdapter {

	/**
	 * The state button's click handler sets changeHint and changeType just before it opens the
	 * confirmation dialog, and onSure reads changeType back. All rows share these two fields, so
	 * they always hold the values of the last button tapped.
	 */
	String changeHint = "";
	int changeType = 0;

	Activity mActivity;
	private a_2 onAdapterSyncListener;
	SharedPreferences sharedPreferences;
	/**
	 * Starts as the caller's Comment, but each addComment call replaces it with a new one, and
	 * that new Comment is handed to the sync listener.
	 */
	private Comment comment;

	/**
	 * Defaults to false until setIsSchool is called. While it is false, users with identity 5 also
	 * get the Recommend entry in the row menu.
	 */
	boolean isSchool;
	private List<GrowPathSchoolItem> growPathSchoolItemList;
	// 管理员身份
	private boolean isAdmin;
	// 获取用户ID
	private String loginUserCode;
	// 获取班级号
	private String loginClassCode;
	// 获取老班级号
	private String loginOldClassCode;
	/**
	 * Created once per adapter and passed to every initVideo and initMusic call, so all rows share
	 * one playback state.
	 */
	private com.elbevik.android.common.media.a_2 audioPlayer;
	/**
	 * Replaced on every row bind. addComment notifies whichever instance was assigned last.
	 */
	private CommentAdapter commentAdapter;

	public XiaoXueTrendsSchoolAdapter(Activity activity,
			List<GrowPathSchoolItem> list, Comment comment,
			a_2 onAdapterSyncListener,
			SharedPreferences sharedPreferences) {
		// The list is kept by reference, so removals made in changeGrowing also change the
		// caller's list. Because the identity values below are read only once, later changes to
		// the preferences are not seen by isAdmin, loginUserCode or the class codes.
		this.mActivity = activity;
		this.comment = comment;
		this.sharedPreferences = sharedPreferences;
		this.onAdapterSyncListener = onAdapterSyncListener;
		this.growPathSchoolItemList = list;
		audioPlayer = new com.elbevik.android.common.media.a_2();
		isAdmin = AccountLogic.isAdmin(sharedPreferences);
		loginUserCode = AccountLogic.getUserCode(sharedPreferences);
		loginClassCode = AccountLogic.getClassCode(sharedPreferences);
		loginOldClassCode = AccountLogic.getOldClassCode(sharedPreferences);
	}

	public void setIsSchool(boolean isSchool) {
		this.isSchool = isSchool;
	}

	@Override
	public int getCount() {
		return growPathSchoolItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Dispatches on the item's type. For example, type 2 gets the video layout plus text,
		// video and footer, while type 99 fills pictures, audio and video into one combined
		// layout. For any type not listed, the incoming convertView is returned unchanged.
		GrowPathSchoolItem item = growPathSchoolItemList.get(position);
		SpaceGrowPath growPath = item.getGrowPathSchool();
		switch (item.getType()) {
		case 0:
		case 1:
		case 3:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_trends_item);
			initText(convertView, growPath);
			initPicture(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;
		case 2:
		case 4:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_trends_item_video);
			initText(convertView, growPath);
			initVideo(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;
		case 5:
		case 6:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_trends_item_audio);
			initText(convertView, growPath);
			initMusic(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;
		case 20:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_class_item);
			initText(convertView, growPath);
			initClassroomModel(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;

		case 40:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_promote);
			initPromoteModel(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;
		case 99:
			convertView = getViewMayCache(convertView,
					R.layout.include_xiaoxue_trends_item_all);
			initText(convertView, growPath);
			initPicture(convertView, growPath);
			initMusic(convertView, growPath);
			initVideo(convertView, growPath);
			initPraiseAndComment(convertView, growPath, item, position);
			break;
		default:
			break;
		}
		return convertView;
	}

	private View getViewMayCache(View view, int layoutId) {
		// A recycled view is reused as is and a new one is inflated only when none is given. This
		// works because ListView hands back only views with the same getItemViewType value, so a
		// reused view already has the matching layout.
		View returnView = view;
		if (view == null) {
			returnView = LayoutInflater.from(mActivity).inflate(layoutId, null);
		}
		return returnView;
	}

	private void initText(View view, final SpaceGrowPath growPath) {
		TextView authorView = (TextView) view.findViewById(R.id.tv_growPath_author);
		TextView schareView = (TextView) view.findViewById(R.id.tv_growPath_schare);
		final ExpandableTextView tvDes = (ExpandableTextView) view.findViewById(R.id.etv_growPath_des);
		final TextView shareContent = (TextView) view.findViewById(R.id.tv_share_content);
		final ImageButton moreButton = (ImageButton) view.findViewById(R.id.ibtn_more_item);

		// The author line is hidden when the name is empty. User types 6, 5 and 2 get the edit
		// icon to the right of the name, type 1 gets the teacher icon, and any other type has its
		// drawables cleared so a recycled row does not keep an earlier icon.
		if (StringUtils.isEmpty(growPath.getTruename())) {
			authorView.setVisibility(View.GONE);
		} else {
			authorView.setVisibility(View.VISIBLE);
			authorView.setText(growPath.getTruename());
			if (growPath.getUserType() == 6 || growPath.getUserType() == 5
					|| growPath.getUserType() == 2) {
				authorView.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.ico_edit), null);
			} else if (growPath.getUserType() == 1) {
				authorView.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.ico_teacher), null);
			} else {
				authorView.setCompoundDrawables(null, null, null, null);
			}
		}

		// A category label wins over the post title. For example, a CYZZ post shows "来自雏鹰争章" even
		// when it has a title. The view is hidden only when both the label and the title are
		// empty.
		String schare = schareTitle(growPath.getCategory());
		if (!(StringUtils.isEmpty(growPath.getTitle()) && StringUtils.isEmpty(schare))) {
			schareView.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(schare)) {
				schareView.setText(schare);
			} else {
				schareView.setText(growPath.getTitle());
			}
		} else {
			schareView.setVisibility(View.GONE);
		}


		// Classroom posts never show the description. Other posts show it only if their content is
		// not blank after trimming, which means getContext() must be non-null here. The more
		// button ends up hidden in every branch.
		if (growPath.getCategory() == PublishCategory.CLASSROOM.getValue()) {
			tvDes.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		} else if (StringUtils.isEmpty(growPath.getContext().trim())) {
			tvDes.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			tvDes.setVisibility(View.VISIBLE);
			tvDes.setText(com.elbevik.app.sst.common.e.a.a_2.a(mActivity, growPath.getContext(), false));
		}

		// A long press on the share area opens the copy popup for the post's raw content text.
		shareContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDialogPressed(view, tvDes, growPath.getContext());
				return false;
			}
		});
	}

	private void initPicture(View view, SpaceGrowPath growPath) {
		// Picture rendering is delegated entirely to m.a.
		m.a(view, mActivity, growPath);
	}

	private void initVideo(View view, SpaceGrowPath growPath) {
		// The shared audioPlayer is passed along so video playback goes through the adapter-wide
		// player.
		m.a(view, mActivity, growPath, audioPlayer);
	}

	private void initMusic(View view, SpaceGrowPath growPath) {
		// Audio goes through the same shared player as video.
		m.b(view, mActivity, growPath, audioPlayer);
	}

	private void initClassroomModel(View view, final SpaceGrowPath growPath) {
		LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_classroom);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_classroom_pic);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_classroom_tittle);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_classroom_content);

		// Only the first URL of the comma-separated image list is shown. For example,
		// "a.jpg,b.jpg" loads a.jpg. With no images the default classroom background is used.
		// getSecondClassInfo() must be non-null for every classroom post.
		if (!StringUtils.isEmpty(growPath.getSecondClassInfo().getImgList())) {
			String[] imgUrls = growPath.getSecondClassInfo().getImgList().split(",");
			ImageLoader.getInstance().displayImage(imgUrls[0], ivIcon, u_2.n());
		} else {
			ivIcon.setBackgroundResource(R.drawable.classroom_pic_default);
		}

		tvTitle.setText(growPath.getSecondClassInfo().getTitle());
		tvContent.setText(StringUtils.isEmpty(growPath.getSecondClassInfo().getContext()) ? "" : growPath.getSecondClassInfo().getContext());
		// Tapping the classroom card opens ClassroomDetailsAct with the classroom's id under
		// "classroomId".
		llRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ClassroomDetailsAct.class);
				intent.putExtra("classroomId", growPath.getSecondClassInfo().getId());
				mActivity.startActivity(intent);
			}
		});
	}

	private void initPromoteModel(View view, final SpaceGrowPath growPath) {
		TextView authorView = (TextView) view.findViewById(R.id.tv_growPath_author);
		TextView schareView = (TextView) view.findViewById(R.id.tv_growPath_schare);
		final ExpandableTextView desView = (ExpandableTextView) view.findViewById(R.id.etv_growPath_des);
		final TextView shareContent = (TextView) view.findViewById(R.id.tv_share_content);
		final ImageButton moreButton = (ImageButton) view.findViewById(R.id.ibtn_more_item);
		LinearLayout llCourseware = (LinearLayout) view.findViewById(R.id.ll_courseware);
		ImageView ivCourseware = (ImageView) view.findViewById(R.id.iv_dummy_content);
		TextView tvCoursewaretittle = (TextView) view.findViewById(R.id.tv_dummy_content_tittle);
		LinearLayout llAward = (LinearLayout) view.findViewById(R.id.ll_award);
		TextView tvAward = (TextView) view.findViewById(R.id.tv_award);
		View driver = view.findViewById(R.id.view_driver);

		if (StringUtils.isEmpty(growPath.getTruename())) {
			authorView.setVisibility(View.GONE);
		} else {
			authorView.setVisibility(View.VISIBLE);
			authorView.setText(growPath.getTruename());
		}

		// Sync-classroom posts show an honor block instead of courseware. The cover comes from the
		// sync classroom info, and the award text lists the honored users.
		if (growPath.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue()) {
			tvAward.setVisibility(View.VISIBLE);
			driver.setVisibility(View.VISIBLE);
			schareView.setVisibility(View.GONE);
			desView.setVisibility(View.GONE);
			if (growPath.getSynClassroomInfo() != null) {
				ImageLoader.getInstance().displayImage(growPath.getSynClassroomInfo()
						.getImageUrl(), ivCourseware, ImageOptionsUtil.optImageUserHead());
			}
			tvCoursewaretittle.setText(growPath.getSynClassroomInfo().getDescription());
			// Names are joined with a trailing comma that is cut off afterwards. For example,
			// users A and B give "A,B" and the count text begins with 2. An empty user list leaves
			// the name string empty.
			StringBuffer buffer = new StringBuffer();
			for (ClassroomHonorUser classroomHonorUser : growPath.getSynClassroomInfo().getUserInfoList()) {
				buffer.append(classroomHonorUser.getTruname() + ",");
			}
			String userName = "";
			if (!StringUtils.isEmpty(buffer.toString())) {
				userName = buffer.toString().substring(0, buffer.toString().length() - 1);
			}
			String honorContent = "" + growPath.getSynClassroomInfo().getUserInfoList().size() + "位同学获得了此荣誉";
			AppUtil.setTextByHtml(mActivity, tvAward, userName, honorContent);
			// Returning here leaves the courseware section below untouched for sync-classroom
			// posts.
			return;
		} else {
			driver.setVisibility(View.GONE);
			llAward.setVisibility(View.GONE);
		}
		// The title line shows the shared courseware name and is hidden when there is no
		// courseware info or no name.
		if (growPath.getSharingCourseWareInfo() == null || StringUtils.isEmpty(growPath.getSharingCourseWareInfo().getName())) {
			schareView.setVisibility(View.GONE);
		} else {
			schareView.setVisibility(View.VISIBLE);
			schareView.setText(growPath.getSharingCourseWareInfo().getName());//分享课件名称
		}

		// Courseware tagged 1 is shown as a card with its cover and name in place of the
		// description. Tapping the card opens GrowPathDetailsAct for this post's id.
		if (growPath.getSharingCourseWareInfo() != null && growPath.getSharingCourseWareInfo().getTag() == 1) {
			desView.setVisibility(View.GONE);
			llCourseware.setVisibility(View.VISIBLE);
			if (growPath.getSharingCourseWareInfo() != null) {
				ImageLoader.getInstance().displayImage(growPath.getSharingCourseWareInfo()
						.getConvImgUrl(), ivCourseware, ImageOptionsUtil.optImageUserHead());//课件封面地址
			}
			tvCoursewaretittle.setText(growPath.getSharingCourseWareInfo().getName());
			llCourseware.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, GrowPathDetailsAct.class);
					intent.putExtra("growId", growPath.getId());
					mActivity.startActivity(intent);
				}
			});
		} else {
			llCourseware.setVisibility(View.GONE);
			// Otherwise the courseware description is shown when present. Its long-press copy
			// action copies the post's content text, not the description.
			if (growPath.getSharingCourseWareInfo() == null || StringUtils.isEmpty(growPath.getSharingCourseWareInfo().getDescription())) {
				desView.setVisibility(View.GONE);
				moreButton.setVisibility(View.GONE);
			} else {
				moreButton.setVisibility(View.GONE);
				desView.setVisibility(View.VISIBLE);
				desView.setText(com.elbevik.app.sst.common.e.a.a_2.a(mActivity, growPath.getSharingCourseWareInfo().getDescription(), false));
				shareContent.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						showDialogPressed(view, desView, growPath.getContext());
						return false;
					}
				});
			}
		}
	}

	private void initPraiseAndComment(View view, final SpaceGrowPath growPath,
									  final GrowPathSchoolItem item, final int position) {
		CircleImageView ivAvatar = (CircleImageView) view.findViewById(R.id.civ_growPath_avatar);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_growPath_time);
		final TextView tvState = (TextView) view.findViewById(R.id.tv_state);
		ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);

		ImageView iVTop = (ImageView) view.findViewById(R.id.iv_top);
		LinearLayout llFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
		final TextView praiseText = (TextView) view.findViewById(R.id.tv_praise_text);
		View divider = view.findViewById(R.id.view_divider);
		final CustomListView commentListView = (CustomListView) view.findViewById(R.id.lv_comment);
		final View moreCommentDriver = view.findViewById(R.id.view_driver_2);
		LinearLayout llMoreComments = (LinearLayout) view.findViewById(R.id.ll_more_comments);

		// The footer also carries the avatar and the creation time, formatted as "yyyy-MM-dd
		// HH:mm".
		ImageLoader.getInstance().displayImage(growPath.getAvatar(), ivAvatar, ImageOptionsUtil.optImageUserHead());
		tvTime.setText(r.a(r.d(growPath.getCreateDate()), "yyyy-MM-dd HH:mm"));

		// The footer and the top marker iVTop show when either the like list or the comment list
		// is non-empty. The divider between them shows only when both are non-empty.
		if (StringUtils.isEmpty(growPath.getZanList()) && StringUtils.isEmpty(growPath.getCommentList())) {
			llFooter.setVisibility(View.GONE);
		} else {
			llFooter.setVisibility(View.VISIBLE);
		}
		// The praise line is shown only when there is at least one like, and updatePraiseText
		// renders it.
		if (!StringUtils.isEmpty(growPath.getZanList()) && growPath.getZanList().size() > 0) {
			praiseText.setVisibility(View.VISIBLE);
			updatePraiseText(growPath.getZanList(), praiseText);
		} else {
			praiseText.setVisibility(View.GONE);
		}

		//评论
		commentAdapter = new CommentAdapter(mActivity, growPath.getCommentList(),
				growPath.getId(), growPath.getCategory(), true, position, sharedPreferences, onAdapterSyncListener);
		// A fresh CommentAdapter is built on every bind over this post's comment list, with the
		// post id, category, row position and sync listener. addComment later notifies it through
		// the field.
		commentListView.setAdapter(commentAdapter);
		if (!StringUtils.isEmpty(growPath.getCommentList()) && growPath.getCommentList().size() > 0) {
			commentListView.setVisibility(View.VISIBLE);
			commentAdapter.notifyDataSetChanged();
			// Ten or more comments reveal a "more comments" entry that opens GrowPathDetailsAct.
			// For example, 9 comments keep it hidden and 10 show it.
			if (growPath.getCommentList().size() >= 10) {
				moreCommentDriver.setVisibility(View.VISIBLE);
				llMoreComments.setVisibility(View.VISIBLE);
				llMoreComments.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, GrowPathDetailsAct.class);
						intent.putExtra("growId", growPath.getId());
						mActivity.startActivity(intent);
					}
				});
			} else {
				moreCommentDriver.setVisibility(View.GONE);
				llMoreComments.setVisibility(View.GONE);
			}
		} else {
			commentListView.setVisibility(View.GONE);
			moreCommentDriver.setVisibility(View.GONE);
			llMoreComments.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(growPath.getZanList()) && !StringUtils.isEmpty(growPath.getCommentList())) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}

		if (StringUtils.isEmpty(growPath.getZanList()) && StringUtils.isEmpty(growPath.getCommentList())) {
			iVTop.setVisibility(View.GONE);
		} else {
			iVTop.setVisibility(View.VISIBLE);
		}

		// Tapping the avatar opens the author's home page, passing the avatar, user code and true
		// name.
		ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, UserHomeAct.class);
				intent.putExtra("avatar", growPath.getAvatar());
				intent.putExtra("userCode", growPath.getUserId());
				intent.putExtra("trueName", growPath.getTruename());
				mActivity.startActivity(intent);
			}
		});

		// The state button is shown if any of the delete, audit or hide checks passes, tested in
		// that order. When none passes it is made INVISIBLE rather than GONE, so it keeps its
		// space in the row.
		if (showDeleteBtn(growPath)) {
			tvState.setText("");
			tvState.setVisibility(View.VISIBLE);
		} else if (showAuditBtn(growPath)) {
			tvState.setText("");
			tvState.setVisibility(View.VISIBLE);
		} else if (showHiddeBtn(growPath)) {
			tvState.setText("");
			tvState.setVisibility(View.VISIBLE);
		} else {
			tvState.setVisibility(View.INVISIBLE);
		}

		// The handler picks changeType and the confirmation message from the button's current text
		// and stores both in the shared fields. Confirming then passes changeType to
		// changeGrowing.
		tvState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tvState.getText().equals("")) {
					changeType = 1;
					changeHint = "是否删除该日志？";
				} else if (tvState.getText().equals("")) {
					changeType = 2;
					changeHint = "是否审核该日志？";
				} else {
					changeType = 3;
					changeHint = "是否隐藏该日志？";
				}
				DialogUtil.doubleButtonDialog(mActivity, "", changeHint, new OnDialogListener() {
					@Override
					public void onSure() {
						changeGrowing(growPath, item, changeType);
					}

					@Override
					public void onCancel() {

					}
				});
			}
		});

		// The menu is built in a fixed order: Recommend (only outside the school feed and only for
		// identity 5), then Praised or Unpraise depending on whether isZan is "1", then Comment.
		// The index the popup returns is looked up in this same list, so in the school feed index
		// 0 is the praise entry and index 1 is Comment.
		ivMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The praise state is captured when the menu opens, and the praise branch below
				// uses that captured value.
				final String praiseOrNot = growPath.getIsZan();
				final List<OperatePopItem> list = new ArrayList<OperatePopItem>();
				if (!isSchool) {
					if (AccountLogic.getIdentity(sharedPreferences) == 5) {
						list.add(OperatePopItem.RECOMMEND);
					}
				}
				list.add("1".equals(praiseOrNot) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
				list.add(OperatePopItem.COMMENT);
				aa.a(mActivity, v, list, new p() {
					@Override
					public void onClick(int index) {
						OperatePopItem popItem = list.get(index);
						// With no network connection, a message is shown and no action is taken,
						// whichever entry was picked.
						if (!com.elbevik.android.common.c.k.g(mActivity)) {
							com.elbevik.android.common.widget.m.b(mActivity, mActivity.getString(R.string.message_network_not_connected), false);
						} else if (popItem.b().equals(OperatePopItem.RECOMMEND.getName())) {
							shareGrowing(growPath);
						} else if (popItem.b().equals(OperatePopItem.COMMENT.getName())) {
							// 评论对话框
							AppUtil.showInputBoxDialog(new OnDialogListener() {
								@Override
								public void onSure(String content) {
									addComment(growPath, content, position, commentListView);
								}

								@Override
								public void onSure() {
								}

								@Override
								public void onCancel() {
								}
							}, mActivity);
						} else {
							// Any menu entry that is neither Recommend nor Comment is treated as
							// praise. A post that is already praised only gets a notice.
							if ("1".equals(praiseOrNot)) {
								com.elbevik.android.common.widget.m.b(mActivity, "你已经赞过了", false);
							} else {
								try {
									addPraise(growPath, praiseText);
								} catch (Exception e) {
								}
							}
						}
					}
				});
			}
		});
	}

	private boolean showDeleteBtn(SpaceGrowPath growPath) {
		// Delete applies to posts written by the logged-in user.
		return AccountLogic.isMine(sharedPreferences, growPath.getUserId());
	}

	/**
	 * Audit requires a class leader, a post in state "0", and a post class matching the current or
	 * the previous class code. getState() must be non-null.
	 */
	private boolean showAuditBtn(SpaceGrowPath growPath) {
		// 班长，状态为0，且属于当前班级或原班级
		return AccountLogic.isClassLeader(sharedPreferences)
				&& growPath.getState().equals("0")
				&& (loginClassCode.equals(growPath.getClassCode()) || loginOldClassCode.equals(growPath.getClassCode()));
	}

	private boolean showHiddeBtn(SpaceGrowPath growPath) {
		// Admins may hide posts by other users. Non-admin class leaders may hide posts of their
		// current class, which is read fresh from the preferences here instead of from
		// loginClassCode.
		boolean hidden = false;
		// 管理员：非本人发布的动态可隐藏
		if (isAdmin) {
			if (!growPath.getUserId().equals(loginUserCode)) {
				hidden = true;
			}
		} else {
			// 班长：本班的动态可隐藏
			if (AccountLogic.isClassLeader(sharedPreferences)
					&& AccountLogic.getClassCode(sharedPreferences).equals(
					growPath.getClassCode())) {
				hidden = true;
			}
		}
		return hidden;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to be between 0 and this count minus one,
		// so each item's cache type must fit the personal item's count.
		return GrowPathPersonalItem.getCacheTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return growPathSchoolItemList.get(position).getCacheType();
	}

	private String schareTitle(int type) {
		// Categories are mapped to "来自…" source labels. For WRITE and PAPER, the result also
		// depends on whether the account is a child account.
		return type == PublishCategory.CYZZ.getValue() ? "来自雏鹰争章" : type == PublishCategory.CLASSPHOTO.getValue() ? "来自班级相册" : type == PublishCategory.ORIGINALWORLD.getValue() ? "来自作文书法绘画摄影" : type == PublishCategory.REWARD.getValue() ? "来自硕果累累" : type == PublishCategory.PHOTO.getValue() ? "" : type == PublishCategory.DRAW.getValue() ? "" : type == PublishCategory.WRITE.getValue() ? AccountLogic.isChildAccount(sharedPreferences) ? "" : "" : type == PublishCategory.PAPER.getValue() ? AccountLogic.isChildAccount(sharedPreferences) ? "" : "" : type == PublishCategory.CLASSROOM.getValue() ? "来自第二课堂" : "";
	}

	final void shareGrowing(SpaceGrowPath growPath) {
		// Recommend sends operation 8 with the post id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", growPath.getId());
		onAdapterSyncListener.onSyncOptions(8, params, null);
	}

	final void changeGrowing(SpaceGrowPath growPath, GrowPathSchoolItem item, int type) {
		// The local list changes before the request is sent, so the UI updates without waiting.
		// Type 1 removes the row and sends 36, type 2 marks the post state "1" and sends 9, and
		// any other type removes the row and sends 10.
		switch (type) {
		case 1:
			growPathSchoolItemList.remove(item);
			notifyDataSetChanged();
			HashMap<String, String> deleteGrowing = new HashMap<String, String>();
			deleteGrowing.put("", growPath.getId());
			onAdapterSyncListener.onSyncOptions(36,
					deleteGrowing, null);
			break;
		case 2:
			growPath.setState("1");
			notifyDataSetChanged();
			HashMap<String, String> auditGrowing = new HashMap<String, String>();
			auditGrowing.put("", growPath.getId());
			onAdapterSyncListener.onSyncOptions(9,
					auditGrowing, null);
			break;
		default:
			growPathSchoolItemList.remove(item);
			notifyDataSetChanged();
			HashMap<String, String> changeGrowing = new HashMap<String, String>();
			changeGrowing.put("", growPath.getId());
			onAdapterSyncListener.onSyncOptions(10,
					changeGrowing, null);
			break;
		}
	}

	final void addPraise(SpaceGrowPath growPath, TextView textView) {
		// 更新成已赞
		growPath.setIsZan("1");
		List<GrowPathLike> listLike = growPath.getZanList();
		GrowPathLike growPathLike = new GrowPathLike();
		growPathLike.setTrueName(AccountLogic
				.getTrueName(sharedPreferences));
		listLike.add(0, growPathLike);
		growPath.setZanList(listLike);
		if (listLike.size() == 1) {
			notifyDataSetChanged();
		} else {
			updatePraiseText(listLike, textView);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", growPath.getId());
		params.put("category", com.elbevik.app.sst.common.e.a_2
				.c(growPath.getCategory()) + "");
		onAdapterSyncListener.onSyncOptions(34,
				params, null);
	}

	/** 增加一条评论 **/
	final void addComment(SpaceGrowPath growPath,
						  String commentContext, int position, ListView lvComment) {
		// The new comment is stored with trimmed text, while the request carries the text as
		// typed. The first comment triggers a full refresh so the footer and comment list appear.
		// Later comments only notify commentAdapter and call v.a on the list view. Operation 32
		// sends the target id, content, category and the Comment object.
		List<Comment> listComment = growPath.getCommentList();

		comment = new Comment();
		comment.setUserId(AccountLogic.getUserCode(sharedPreferences));
		comment.setTrueName(AccountLogic.getTrueName(sharedPreferences));
		comment.setContext(commentContext.trim());
		listComment.add(0, comment);
		growPath.setCommentList(listComment);
		if (listComment.size() == 1) {
			notifyDataSetChanged();
		} else {
			commentAdapter.notifyDataSetChanged();
			v.a(lvComment);
		}
		growPath.setRefresh(false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target", growPath.getId());
		params.put("content", commentContext);
		params.put("replyUserId", "");
		params.put("category", com.elbevik.app.sst.common.e.a_2
				.c(growPath.getCategory()) + "");
		onAdapterSyncListener.onSyncOptions(32,
				params, comment);
	}

	/** 点赞 **/
	private void updatePraiseText(List<GrowPathLike> listLike,
								  TextView textView) {
		// Rendering of the like names into the text view is delegated to a_2.a.
		com.elbevik.app.sst.common.e.a_2.a(mActivity, textView, listLike);
	}

	final void showDialogPressed(final View targetView, final View shareContent, final String context) {
		// Opens a popup with a single Copy entry, anchored on targetView and sized from 70 by 36
		// through k.a. Tapping the entry dismisses the popup and copies the given text to the
		// clipboard.
		List<OperatePopItem> list = new ArrayList<OperatePopItem>();
		list.add(OperatePopItem.COPY);
		final k popwindow = new k(mActivity,
				com.elbevik.android.common.c.k.a(mActivity, 70.0F),
				com.elbevik.android.common.c.k.a(mActivity, 36.0F), list);
		popwindow.a(targetView, new com.elbevik.app.sst.common.c.m() {
			@Override
			public void onClick(int position) {
				popwindow.dismiss();
				AppUtil.copyText(mActivity, context);
			}
		});
		popwindow.update();
	}

}
