/*
 * Shows one notice: its sender, date, text, first image with an image count, and a viewed or
 * signed tally. processLogic reads the intent extras and decides whether the notice is new: it is
 * new when groupId is non-empty, and otherwise a serialized Notice extra is required. fillData
 * renders whatever is in the shared notice field. For new notices, ctrlShowView also shows the
 * comment and visitor areas, turns on pull refresh and requests the server detail, whose success
 * replaces notice and runs fillData again. syncNoticeView records a view or a signature on the
 * server and then updates the counts and the sign label in place.
 */
package com.elbevik.app.sst.ui.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.aq;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.ui.activity.common.CommentView;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(R.layout.act_notice_detail)
public class NoticeDetailAct extends BaseAppFragmentActivity implements OnRefreshListener2 {

	@ViewInject(R.id.layoutRoot)
	private View mRootView;
	@ViewInject(R.id.layoutHead)
	private View layoutHead;
	@ViewInject(R.id.headBack)
	private ImageButton headBack;
	@ViewInject(R.id.headTitle)
	private TextView headTitle;
	@ViewInject(R.id.layoutInputBox)
	private View layoutInputBox;
	@ViewInject(R.id.layoutComment)
	private View layoutComment;
	@ViewInject(R.id.layoutVisitor)
	private View layoutVisitor;
	@ViewInject(R.id.refreshScrollView)
	private PullToRefreshScrollView mRefreshScrollView;

	@ViewInject(R.id.tvSenderName)
	private TextView tvSenderName;
	@ViewInject(R.id.tvSendTime)
	private TextView tvSendTime;
	@ViewInject(R.id.tvNoticeContent)
	private TextView tvNoticeContent;
	@ViewInject(R.id.ivNoticeImage)
	private ImageView ivNoticeImage;
	@ViewInject(R.id.tvImageNum)
	private TextView tvImageNum;
	@ViewInject(R.id.tvNoticeViewedNum)
	private TextView tvNoticeViewedNum;
	@ViewInject(R.id.tvNoticeViewDetail)
	private TextView tvNoticeViewDetail;

	/**
	 * Image addresses handed to the photo viewer; fillData replaces the list whenever the notice
	 * has a non-empty file url, and otherwise leaves the previous contents.
	 */
	private ArrayList<String> imageURLs = new ArrayList<String>();

	/**
	 * userCode, schoolCode and mailNum are read from the account cache only after the extras pass
	 * the check in processLogic. They are used as request parameters, and mailNum also decides who
	 * counts as the sender.
	 */
	private String userCode;
	private String schoolCode;
	private String mailNum;
	private String groupId;
	String noticeId;
	// 是否为非老通知
	private boolean isNewNotice;

	private CommentView mCommentView;
	/**
	 * Set true only after a detail response parses into a Notice; until then a successful view
	 * request does not add to the local viewed count.
	 */
	boolean isBefore = false;

	/**
	 * Starts as the intent's Notice, which may be null for new notices, and is replaced by each
	 * parsed detail response.
	 */
	Notice notice = null;

	@Override
	protected void processLogic() {
		headTitle.setText("通知详情");
		groupId = getIntent().getStringExtra("groupId");
		noticeId = getIntent().getStringExtra("noticeId");
		notice = (Notice) getIntent().getSerializableExtra("notice");
		// For example, groupId "g1" with no notice extra still counts as new; fillData then only
		// hides the image until the detail arrives.
		isNewNotice = !StringUtils.isEmpty(groupId);

		// Either a groupId or a Notice extra is enough; with neither the screen closes without
		// fetching anything.
		if (isNewNotice || notice != null) { // 是老通知才需要接收参数
			userCode = AccountCache.getUserId(mAppContext);
			schoolCode = AccountCache.getSchoolCode(mAppContext);
			mailNum = AccountCache.getMailNum(mAppContext);
		} else {
			showToast("参数[notice]错误");
			finish();
			return;
		}

		// fillData runs first so a passed-in notice shows at once, before ctrlShowView starts the
		// detail request that calls fillData again.
		fillData();
		ctrlShowView();
	}

	/**
	 * 控制新老通知显示视图的不同
	 */
	private void ctrlShowView() {
		if (isNewNotice) {
			layoutInputBox.setVisibility(View.VISIBLE);
			layoutComment.setVisibility(View.VISIBLE);
			layoutVisitor.setVisibility(View.VISIBLE);
			mRefreshScrollView.setMode(Mode.BOTH); // 新通知【需要】上下拉刷新
			mRefreshScrollView.setOnRefreshListener(this);
			mCommentView = new CommentView(this, mRootView, mPreferences,
					mRefreshScrollView, CategoryEnum.NOTICE, noticeId);
			syncNoticeDetail();
		} else {
			layoutInputBox.setVisibility(View.GONE);
			layoutComment.setVisibility(View.GONE);
			layoutVisitor.setVisibility(View.GONE);
			mRefreshScrollView.setMode(Mode.DISABLED); // 老通知【无须】上下拉刷新
		}
	}

	/**
	 * 角色皮肤设置（可由子类继承重写）
	 */
	@Override
	protected void setRoleSkin(SkinType role, SkinResources skin) {
		try {
			// Only the child role restyles the header; any exception while applying the skin is
			// printed and ignored.
			switch (role) {
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(role, skin, headBack, layoutHead);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 默认皮肤设置（可由子类继承重写）
	 */
	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	/**
	 * 下拉更新（刷新）
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The refresh indicator is completed here because no request is sent that could complete
		// it.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.apps_network_error));
			mRefreshScrollView.onRefreshComplete();
			return;
		}
		if (isNewNotice) {
			// 下拉刷新 新通知 详情
			syncNoticeDetail();
			if (mCommentView != null) {
				// Pull-down passes 1 and resets the comment page to 1, so the comment list reloads
				// from the first page alongside the detail.
				mCommentView.setScrollRefresh(1);
				mCommentView.setCurrentPage(1);
				mCommentView.syncCommentList(CategoryEnum.NOTICE, noticeId);
			}
		}
	}

	/**
	 * 上拉更新（刷新）
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.apps_network_error));
			mRefreshScrollView.onRefreshComplete();
			return;
		}
		if (isNewNotice) {
			// 上拉刷新 新通知 评论列表
			if (mCommentView != null) {
				// Pull-up passes 2 and keeps the current page, unlike pull-down; old notices never
				// get here because refresh is disabled for them.
				mCommentView.setScrollRefresh(2);
				mCommentView.syncCommentList(CategoryEnum.NOTICE, noticeId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The comment view is released before the activity's own teardown.
		if (mCommentView != null) {
			mCommentView.reclyeView();
		}
		super.onDestroy();
	}

	// ------------------------------部分按钮点击操作（查看图片、收见、返回）---------------------------------

	/**
	 * 页面返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.headBack)
	public void goBack(View view) {
		finish();
	}

	/**
	 * 查看通知图片
	 * 
	 * @param view
	 */
	@OnClick(R.id.ivNoticeImage)
	public void viewPhoto(View view) {
		// Fast repeated taps are ignored so only one viewer opens.
		if (!FastClickUtils.isFastClick()) {
			k.a(this, findViewById(R.id.layoutPopOverlay));

			Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
			// The viewer receives every image address and starts at index 0, the same image shown
			// in ivNoticeImage.
			intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
			intent.putExtra("isView", true);
			intent.putExtra("imgPaths", imageURLs);
			intent.putExtra("currentIndex", 0);
			startActivity(intent);
		}
	}

	/**
	 * 查看已收时间人数详情，点击“详情”、或者查看详情文本、“签收”文本
	 * 
	 * @param view
	 */
	@OnClick(R.id.layoutVisitor)
	public void viewVistor(View view) {
		if (!FastClickUtils.isFastClick() && notice != null) {
			// The sender opens the viewer list; for anyone else only a sign value of 1 sends a
			// signing request, while 0 and 2 do nothing.
			if (isNoticeSender()) {
				Intent intent = new Intent(mAppContext, NoticeViewerFragmentAct.class);
				intent.putExtra("notice", notice);
				startActivity(intent);
			} else {
				if (notice.getUserMustSign() == 1) { // 没签收
					syncNoticeView(true);// 执行签收，并更新人数与状态
				} else if (notice.getUserMustSign() == 0) { // 可已阅
				} else if (notice.getUserMustSign() == 2) { // 已签收
					// 不可签收
				}
			}
		}
	}

	// -------------------------------数据、视图处理------------------------------------

	/**
	 * 填充数据（发件人、时间/ 已阅人数、是否需要签收/ 文本内容/ 图片、图片个数）
	 */
	final void fillData() {
		if (notice != null) {
			// A view is recorded automatically only for a new notice that needs no signing, that
			// was not sent by this user and that is not flagged read. The check repeats on every
			// fillData call, including the one after the detail arrives.
			if (notice.getUserMustSign() == 0 && isNewNotice && !isNoticeSender()
					&& notice.getIsViewNote() != aq.READ.a()) {
				syncNoticeView(false);// 如果为不需要签收通知，增加已阅UI人数
			}

			String name = notice.getSendTrueName();
			// An empty sender name falls back to the notice title.
			name = StringUtils.isEmpty(name) ? notice.getTitle() : name;
			tvSenderName.setText(name);
			tvSendTime.setText(notice.getSendDateStr("yyyy-MM-dd"));
			initViewedNum(notice.getUserMustSign());

			tvNoticeContent.setText(notice.getContext());

			// 处理图片
			String fileurl = notice.getFileUrl();
			if (!StringUtils.isEmpty(fileurl)) {
				imageURLs.clear();
				// The list returned here replaces imageURLs, so the earlier clear acts on the old
				// list only.
				imageURLs = StringUtils.isEmpty(fileurl, "\\|");
				ivNoticeImage.setVisibility(View.VISIBLE);
				// The count is the list size; three addresses show "3".
				tvImageNum.setText(imageURLs.size() + "");
				tvImageNum.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageURLs.get(0), ivNoticeImage, ImageOptionsUtil.optImageBig());

			} else {
				ivNoticeImage.setVisibility(View.GONE);
				tvImageNum.setVisibility(View.GONE);
			}
			// updateViewUI reads notice for non-senders, so it is called only in this non-null
			// branch and after a successful signing.
			updateViewUI();

		} else {
			ivNoticeImage.setVisibility(View.GONE);
			tvImageNum.setVisibility(View.GONE);
		}
	}

	final void updateViewUI() {
		// The sender's label stays clickable whatever the sign state, since it leads to the viewer
		// list.
		if (isNoticeSender()) { // 发通知的人 只要 点击才 页面（无须变化）
			layoutVisitor.setClickable(true);
			tvNoticeViewDetail.setText("查看详情");
			tvNoticeViewDetail.setTextColor(com.elbevik.android.common.c.h.a(mAppContext,
					R.color.lblue_777777));
			tvNoticeViewDetail.setVisibility(View.VISIBLE);
		} else {
			// Sign value 1 shows a clickable "签收", 2 shows a non-clickable "已签收" in the
			// transparent colour, and any other value hides the label.
			if (notice.getUserMustSign() == 1) { // 需要并且未签收
				layoutVisitor.setClickable(true);
				tvNoticeViewDetail.setText("签收");
				tvNoticeViewDetail.setVisibility(View.VISIBLE);
			} else if (notice.getUserMustSign() == 2) { // 需要并且已签收
				layoutVisitor.setClickable(false);
				tvNoticeViewDetail.setText("已签收");
				tvNoticeViewDetail.setTextColor(com.elbevik.android.common.c.h.a(mAppContext,
						R.color.bg_color_transparent));
				tvNoticeViewDetail.setVisibility(View.VISIBLE);
			} else { // 不需要签收
				tvNoticeViewDetail.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 填充收见人数、签收人数、查看收见详情数
	 * 
	 * @param viewedType
	 */
	final void initViewedNum(int viewedType) {
		// For example, 12 viewed out of 30 gives "12/30". Values 1 and 2 produce the signed
		// wording and anything else the browsed wording.
		String viewedNum = notice.getTotalViewUserCount() + "/"
				+ notice.getTotalUserCount();
		if (viewedType == 1 || viewedType == 2) { // 需要签收的通知
			tvNoticeViewedNum.setText("已有" + viewedNum + "人签收");
		} else { // 不需要签收的通知（也有已阅数）
			tvNoticeViewedNum.setText("已有" + viewedNum + "人浏览");
		}
	}

	// ------------------------------网络数据（详情、签收）操作 ------------------------------------

	/**
	 * 同步通知详情
	 */
	private void syncNoticeDetail() {
		OnSyncListener callback = new OnSyncListener() {

			@Override
			public void onSyncStart(int httpRequestID) {
			}

			@Override
			public void onSyncSuccess(int httpRequestID, String json) {
				// Any exception while parsing or rendering is swallowed. The broadcast with
				// noticeId is still sent when the parse yields null, but not after an exception.
				try {
					Notice detail = e.a(json, Notice.class);
					if (detail != null) {
						notice = detail;
						isBefore = true;
						fillData();
					}
					Bundle bundle = new Bundle();
					bundle.putString("noticeId", noticeId);
					AppUtil.sendBroadcast(mAppContext, ReceiverActionEnum.ACTION_NOTIFY,
							ReceiverModuleEnum.RECV_MUDULE_NOTICE_DETAIL, bundle);
				} catch (Exception e) {

				}

			}

			@Override
			public void onSyncError(int httpRequestID) {
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

		};

		JSONObject params = new JSONObject();
		params.put("noteid", noticeId);
		params.put("school", schoolCode);
		params.put("user", userCode);
		params.put("mailnum", mailNum);
		// The detail request is sent with resetcount set to "yes"; errors are neither shown nor
		// handled.
		params.put("resetcount", "yes");
		request("GetNoteInfo", params, callback);
	}

	/**
	 * 执行签收
	 */
	protected void syncNoticeView(final boolean signable) {
		OnSyncListener callback = new OnSyncListener() {

			@Override
			public void onSyncStart(int httpRequestID) {
			}

			@Override
			public void onSyncSuccess(int httpRequestID, String json) {
				// signable is true only when the request comes from tapping the visitor area.
				// Success sets the sign value to 2, which makes the label non-clickable.
				if (signable) {
					// 需要签收 增加已阅 设置已收
					showToast("签收成功", true);
					notice.setUserMustSign(2);
					updateViewUI();
				}
				// 增加已阅人数，已阅通知，页签不需要变化
				if (isBefore)
					notice.setTotalViewUserCount(notice.getTotalViewUserCount() + 1);
				// The tally text is rebuilt after every success; a count of 12 becomes 13 only
				// when isBefore is true.
				initViewedNum(notice.getUserMustSign());
			}

			@Override
			public void onSyncError(int httpRequestID) {
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

		};

		JSONObject params = new JSONObject();
		params.put("noteid", noticeId);
		params.put("vuser", userCode);
		request("AddUserNoteView", params, callback);
	}

	/**
	 * 通知是否由当前用户发出
	 * 
	 * @return
	 */
	private boolean isNoticeSender() {
		// Compares the notice's sender mail with the cached mailNum; with no notice nobody is the
		// sender.
		return notice != null ? notice.getSenderUserMail().equals(mailNum)
				: false;
	}

}
