/*
 * Shows one classroom entry in full: author, date, image grid, HTML text, view, like and comment
 * counters, and a comment list whose data lives in ClassroomDetailPresenter. buildPresenter reads
 * the Classroom from the launching Intent and resolves the current account's role. initView binds
 * the comment adapter, renders the entry and starts an automatic refresh, whose results come back
 * through the view callbacks. Likes, comments and deletions update the local Classroom and views
 * first and then call the presenter. Every exit path returns the possibly changed Classroom to the
 * caller as "classroomDetail".
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomDetailContract;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomDetailPresenter;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassroomDetailsAct extends BaseAppMVPActivity implements
		OnRefreshListener,
		ClassroomDetailContract.ClassroomDetailView {

	/**
	 * Only a requestCode of 1 starts the screen for a result, and then with request code 18; any
	 * other value starts it without one. The entry travels as a Serializable extra under
	 * "classroom", the key buildPresenter reads back.
	 */
	public static void start(Activity activity, Classroom classroom,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, ClassroomDetailsAct.class);
		intent.putExtra("classroom", classroom);
		if (requestCode == 1) {
			activity.startActivityForResult(intent, 18);
		} else {
			activity.startActivity(intent);
		}
	}

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.iv_user_icon)
	CircleImageView userIcon;

	@BindView(R.id.tv_user_name)
	TextView userName;

	@BindView(R.id.tv_user_class)
	TextView userClass;

	@BindView(R.id.tv_date)
	TextView date;

	@BindView(R.id.tv_title)
	TextView title;

	@BindView(R.id.tv_image_hint)
	TextView imageHintText;

	@BindView(R.id.ll_trends_image_root)
	View lyImage;

	@BindView(R.id.miv_trends_pic)
	MultiImageView mivImage;

	@BindView(R.id.tv_thoughts_content)
	TextView thoughtsContent;

	@BindView(R.id.tv_view_count)
	TextView viewCount;

	@BindView(R.id.tv_price_count)
	TextView priceCount;

	@BindView(R.id.tv_comment_count)
	TextView commentCount;

	@BindView(R.id.ll_btn_praise)
	LinearLayout llLike;

	@BindView(R.id.iv_praise_icon)
	ThumbUpView praiseIcon;

	@BindView(R.id.tv_praise_text)
	TextView praiseText;

	@BindView(R.id.ll_comment)
	LinearLayout commentLayout;

	/** 评论列表 */
	@BindView(R.id.list_comment)
	CustomListView listView;

	@BindView(R.id.iv_action_arrow)
	ImageView ivArrow;
	@BindView(R.id.tv_delete)
	TextView deleteText;

	/**
	 * Shared by the comment menu and the classroom delete menu; each show replaces its items and
	 * its click listener.
	 */
	private ActionBottomDialog actionDialog;

	private CommentDialog commentDialog;

	private CommentAdapter commentAdapter;

	/**
	 * Reassigned from the presenter in every showDetails call; counts, like state, images and text
	 * are then changed on it directly and handed back by finishWithResult.
	 */
	private Classroom classroom;
	private boolean isTeacher; // 是否是老师
	private boolean isOwner; // 是否是发布者
	private Account currentUser;

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return buildPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_classroom_details;
	}

	/**
	 * The "classroom" extra must be present, because getUserId is called on it without a null
	 * check; isOwner later decides whether the delete button appears.
	 */
	public ClassroomDetailPresenter buildPresenter() {
		classroom = (Classroom) getIntent().getSerializableExtra(
				"classroom");
		isTeacher = AccountHelper.isTeacher(mAppContext);
		currentUser = AccountHelper.getAccount(mAppContext);
		isOwner = AccountHelper.isOwner(mAppContext,classroom.getUserId());
		return new ClassroomDetailPresenter(this, this, classroom, currentUser);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		
		headTitle.setText("详情");
		
		// The image grid is the screen width minus 20dp; for example, a 1080px screen at density 3
		// gives 1080 − 60 = 1020px.
		int width = AppUtils.getScreenWidth(ClassroomDetailsAct.this)
				- AppUtils.dp2px(this, 10 + 10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mivImage.setLayoutParams(layoutParams);

		// The adapter is bound to the presenter's comment list before the first render; the
		// automatic refresh then reaches onRefresh and presenter.refreshData.
		refreshCommentList();
		showDetails();

		CommonHelper.autoRefreshLayout(swipeToLoadLayout);
	}

	@Override
	protected void bindListeners() {
		ivArrow.setVisibility(View.GONE);
		thoughtsContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Copy is offered only for non-blank text; returning false otherwise lets the long
				// press fall through. The null comment makes the Copy action read thoughtsContent.
				boolean isConsume = false;
				if (!StringUtils
						.isEmpty(thoughtsContent.getText().toString().trim())) {
					isConsume = true;
					List<ActionItem> actions = new ArrayList<ActionItem>();
					actions.add(new ActionItem("复制"));
					showCommentActions(null, actions);
				}
				return isConsume;
			}
		});

		llLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler only drives the ThumbUpView; counts, label and the request are
				// handled in the onThumbUp listener below.
				if (FastClickUtils.isFastClick()) {
					return;
				}
				if (classroom.isLiked()) {
					praiseIcon.UnLike();
				} else {
					praiseIcon.Like();
				}
			}
		});

		praiseIcon.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
			@Override
			public void onThumbUp(boolean isLike) {
				// The isLike argument is ignored and the state is toggled from
				// classroom.isLiked(): a liked entry with 5 likes drops to 4 and sends praise(0),
				// an unliked one rises to 6 and sends praise(1). The local update happens before
				// the request.
				if (classroom != null) {
					boolean isLiked = classroom.isLiked();
					if (isLiked) {
						classroom.setGoodCount(classroom.getGoodCount() - 1);
						priceCount.setText(classroom.getGoodCount() + "");
						classroom.setIsZan(0);
						praiseText.setText(getString(R.string.praise_text_classroom));
						praiseText.setTextColor(getResources().getColor(R.color.common_color_666666));
					} else {
						classroom.setGoodCount(classroom.getGoodCount() + 1);
						priceCount.setText(classroom.getGoodCount() + "");
						classroom.setIsZan(1);
						praiseText.setText("已赞");
						praiseText.setTextColor(getResources().getColor(R.color.nav_action_color_xiaoxue));
					}
					((ClassroomDetailPresenter) getPresenter())
							.praise(isLiked ? 0 : 1);
				}
			}
		});

		swipeToLoadLayout.setOnRefreshListener(this);

	}

	@Override
	public void showDetails() {
		classroom = ((ClassroomDetailPresenter) getPresenter()).getClassroom();
		// An empty avatar is passed on as "" rather than null.
		String imgUrl = "";
		if (!StringUtils.isEmpty(classroom.getAvater())) {
			imgUrl = classroom.getAvater();
		}
		ImageLoader.getInstance().displayImage(imgUrl, userIcon,
				ImageOptionsUtil.optImageUserHead());

		title.setText(!StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getZhuTiName() : "");
		userName.setText(StringUtils.isEmpty(classroom.getTrueName()) ? ""
				: classroom.getTrueName());
		userClass
				.setText(StringUtils.isEmpty(
						classroom.getClassName()) ? ""
						: classroom.getClassName());
		// updateDate is parsed and reformatted as year, month and day.
		date.setText(DateUtils.format(DateUtils.parse(
						classroom.getUpdateDate()), "yyyy年MM月dd日"));

		showContent(classroom);
		viewCount.setText(classroom.getViewCount() + "");
		priceCount.setText(classroom.getGoodCount() + "");
		commentCount.setText(classroom.getCommentCount() + "");
		// The delete button is shown only to the publisher, and only while images or text remain
		// to delete.
		if(isOwner && (!StringUtils.isEmpty(classroom.getImgList()) || !StringUtils.isEmpty(classroom.getContext())) ){
			deleteText.setVisibility(View.VISIBLE);
		}else{
			deleteText.setVisibility(View.GONE);
		}
		// The icon, label text and label colour follow the liked flag: a highlight colour when
		// liked, grey otherwise.
		if (classroom.isLiked()) {
			praiseIcon.setLike();
			praiseText.setText("已赞");
			praiseText.setTextColor(getResources().getColor(R.color.nav_action_color_xiaoxue));
		} else {
			praiseIcon.setUnlike();
			praiseText.setText(getString(R.string.praise_text_classroom));
			praiseText.setTextColor(getResources().getColor(R.color.common_color_666666));
		}
	}

	private void showContent(Classroom classroom) {
		if (classroom.hasImages()) {
			// The click listener captures this list and opens the photo viewer at the tapped
			// position.
			final ArrayList<String> imageList = new ArrayList<String>();
			imageList.addAll(classroom.getImgList());
			mivImage.setList(imageList);
			imageHintText.setVisibility(View.GONE);
			lyImage.setVisibility(View.VISIBLE);
			
			mivImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                	SSTPhotoViewAct.start(ClassroomDetailsAct.this, "", null, imageList, position, true, false);	
                }
            });
		} else {
			// Without images, the grid is hidden and a grey 16sp hint takes its place.
			lyImage.setVisibility(View.GONE);
			imageHintText.setVisibility(View.VISIBLE);
			imageHintText.setText("还没有上传图片～");
			imageHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			imageHintText.setTextColor(getResources().getColor(
					R.color.common_color_999999));
		}

		// Content is stored as HTML and rendered through Html.fromHtml; empty content clears the
		// text and shows a hint.
		if (!StringUtils
				.isEmpty(classroom.getContext())) {
			thoughtsContent.setText(Html.fromHtml(classroom
					.getContext()));
		} else {
			thoughtsContent.setText("");
			thoughtsContent.setHint("还没有上传内容～");
		}
	}

	@Override
	public void onCommentDeleted() {
		// The count is clamped at zero, so 1 becomes 0 and hides the comment section, while 0
		// stays 0.
		classroom.setCommentCount(classroom.getCommentCount() > 0 ? classroom
				.getCommentCount() - 1 : 0);
		commentCount.setText(classroom.getCommentCount() + "");
		if (classroom.getCommentCount() == 0) {
			commentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDeleteSuccess() {
		// The images or text were already cleared on the model in showClassroomActions, so
		// re-rendering shows the hint in their place.
		showContent(classroom);
		showToast("删除成功",true);
	}

	@Override
	public void onCommentAdded(String commentId) {
		// This relies on the presenter having already appended the new comment as the last
		// element; that element receives the server id so it can later be deleted by id.
		classroom.setCommentCount(classroom.getCommentCount() + 1);
		commentCount.setText(classroom.getCommentCount() + "");
		commentLayout.setEnabled(true);
		((ClassroomDetailPresenter) getPresenter()).getComments()
				.get(((ClassroomDetailPresenter) getPresenter()).getComments().size() - 1)
				.setId(commentId);
	}

	@Override
	public void onCommentsChanged() {
		refreshCommentList();
		commentLayout.setVisibility(((ClassroomDetailPresenter) getPresenter()).getComments()
				.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshCommentList() {
		// The adapter is created once over the presenter's list; later calls only notify it, so
		// changes appear only when they are made to that same list.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(ClassroomDetailsAct.this,
					((ClassroomDetailPresenter) getPresenter()).getComments());
			listView.setAdapter(commentAdapter);
			commentAdapter.setCommentActionListener(commentListener);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void stopRefreshing() {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	@OnClick(R.id.ib_head_back)
	public void backOut(View view) {
		// The header back button and the system back key both end through finishWithResult.
		finishWithResult();
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	@OnClick(R.id.tv_delete)
	public void delClassroom(View view) {
		// Two choices: delete the images or delete the text.
		List<ActionItem> actions = new ArrayList<>();
		actions.add(new ActionItem(R.color.common_color_f46337,"删除图片"));
		actions.add(new ActionItem(R.color.common_color_f46337,"删除文字"));
		showClassroomActions(actions);
	}

	@OnClick(R.id.ll_btn_common)
	public void comment(View v) {
		// Repeated fast taps and a missing entry are ignored; a null comment means a top-level
		// comment rather than a reply.
		if (classroom == null || FastClickUtils.isFastClick()) {
			return;
		}
		showCommentDialog((Comment) null);
	}

	@Override
	public void onRefresh() {
		((ClassroomDetailPresenter) getPresenter()).refreshData();
	}

	/**
	 * Always reports RESULT_OK, even when nothing changed.
	 */
	private void finishWithResult() {
		Intent i = new Intent();
		i.putExtra("classroomDetail", classroom);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	/** 显示评论框 */
	private void showCommentDialog(final Comment comment) {
		// The dialog is reused, but the send listener is replaced on every show so it captures the
		// current reply target; the hint is the comment label, or the reply label followed by the
		// author's name.
		if (commentDialog == null) {
			commentDialog = new CommentDialog(ClassroomDetailsAct.this);
		}
		if (!commentDialog.isShowing()) {
			commentDialog
					.setOnClickSendListener(new CommentDialog.OnClickSendListener() {

						@Override
						public void onClickSend(String text) {
							((ClassroomDetailPresenter) getPresenter()).sendComment(comment,
									text);
						}
					});
			String replyToNickName = comment == null ? "评论" : "回复:"+comment.getTrueName();
			commentDialog.setTextHint(replyToNickName);
			commentDialog.show();
		}
	}

	CommentAdapter.CommentActionListener commentListener = new CommentAdapter.CommentActionListener() {

		@Override
		public void onCommentClick(int position, final Comment comment) {
			// Tapping one's own comment opens no reply box.
			if (FastClickUtils.isFastClick() || isCommentOwner(comment)) {
				return;
			}
			showCommentDialog(comment);
		}

		@Override
		public void onCommentLongClick(int position, final Comment comment) {
			// Deletion is allowed for teachers and for the comment's author; the flag is written
			// onto the comment before the menu is built from it.
			comment.setIsCanDetele((isTeacher || isCommentOwner(comment)) ? 1
					: 0);
			List<ActionItem> actions = new ArrayList<>();
			actions.add(new ActionItem(R.color.common_color_333333,"复制"));
			if (comment.isCanDelete()) {
				actions.add(new ActionItem(R.color.common_color_f46337,"删除"));
			}
			showCommentActions(comment, actions);
		}
	};

	/** 检查评论权限 */
	private boolean isCommentOwner(Comment comment) {
		// A leading "3" in the comment's user id is replaced with "4" before comparing: "3123"
		// becomes "4123", while "5123" is unchanged.
		String userId = comment.getUserId().replaceFirst("^3", "4");
		return currentUser.getUserId().equals(userId);
	}

	private void showCommentActions(final Comment comment,
			List<ActionItem> actions) {
		if (actionDialog == null) {
			actionDialog = new ActionBottomDialog(ClassroomDetailsAct.this);
		}
		// If the dialog is already open, this call only dismisses it and shows nothing new.
		if (actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else if (actions != null && actions.size() > 0) {
			actionDialog.setDataList(actions);
			actionDialog
					.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
						@Override
						public void onItemClick(int position, ActionItem action) {
							String text = action.text;
							// The comment is removed from the list and the view at once; a server
							// delete is sent only when the comment has an id, so a comment still
							// without one is removed only locally.
							if (text.equals("删除")) {
								((ClassroomDetailPresenter) getPresenter())
										.getComments().remove(comment);
								refreshCommentList();
								if (!StringUtils.isEmpty(comment.getId())) {
									HashMap<String, String> param = new HashMap<String, String>();
									param.put("id", comment.getId());
									param.put("targetId", "");
									((ClassroomDetailPresenter) getPresenter()).deleteComment("",
											param.get("id"), currentUser.getUserId());
								}
							} else if (text.equals("复制")) {
								// A null comment means the entry's own text is copied.
								String copyText = comment != null ? comment
										.getContext() : thoughtsContent
										.getText().toString().trim();
								AppUtil.copyText(appContext, copyText);
							}
						}
					});
			// No title or cancel button, and the dialog is centred.
			actionDialog.setShowTitle(false);
			actionDialog.setShowCancelBtn(false);
			actionDialog.show(false, Gravity.CENTER);
		}
	}
	
	private void showClassroomActions(List<ActionItem> actions) {
		if (actionDialog == null) {
			actionDialog = new ActionBottomDialog(ClassroomDetailsAct.this);
		}
		if (actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else if (actions != null && actions.size() > 0) {
			actionDialog.setDataList(actions);
			actionDialog
					.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
						@Override
						public void onItemClick(int position, ActionItem action) {
							String text = action.text;
							// Type "3" deletes the images and type "4" the text. The local model
							// is cleared before the request, and any other label sends an empty
							// map.
							HashMap<String, String> param = new HashMap<String, String>();
							if (text.equals("删除图片")) {
								param.put("type", "3");
								classroom.setImgList(null);
							} else if (text.equals("删除文字")) {
								param.put("type", "4");
								classroom.setContext("");
							}
							((ClassroomDetailPresenter) getPresenter()).deleteContent(param);
						}
					});
			actionDialog.setShowTitle(false);
			actionDialog.setShowCancelBtn(false);
			actionDialog.show(false, Gravity.CENTER);
		}
	}
}
