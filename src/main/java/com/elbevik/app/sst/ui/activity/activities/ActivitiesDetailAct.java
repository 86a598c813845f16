/*
 * Shows one activity record passed in the intent under "activity": its title, author, dates,
 * address, HTML body, cover image and praise count, plus a list of comments fetched from the
 * server. The views are bound in initView and wired in initEvent, and processLogic then fills them
 * from the intent, so initView must run before processLogic. Every server action goes through
 * syncDetail with an integer type (25 fetch comments, 32 post a comment, 34 praise, 36 delete),
 * which builds its parameters with createObject and then either hands the result to onLoadSuccess
 * or updates the views itself. Praise updates are written back into activityData, and the back
 * button returns that object to the caller.
 */
package com.elbevik.app.sst.ui.activity.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.ui.adapter.news.NewsCommentListAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

public class ActivitiesDetailAct extends BaseAppFragmentActivity {

	private TextView headTitle;
	private ImageButton headBack;
	private Button headRight;

	@ViewInject(R.id.layout_head)
	private View layoutHead;

	@ViewInject(R.id.sv_refresh)
	PullToRefreshScrollView svRefresh;

	private WebView wvContent;
	private LinearLayout layoutBottomOperate;
	private RelativeLayout layoutCover;
	private TextView tvComment, tvPraise;
	private TextView tvImageCount, tvTitle, tvName, tvPublishTime, tvAddress,
			tvActivityTime;
	TextView tvApprovalCount;
	ImageView ivCover, ivApprovalIcon;
	LinearLayout layoutApproval, layoutCount;
	private CustomListView lvComment;

	/**
	 * Read from AccountCache in processLogic; schoolCode and userName decide whether delete is
	 * shown, and all four are copied into request parameters by createObject.
	 */
	private String schoolCode, userCode, userName, trueName;
	/**
	 * Backing list given to commentAdapter in initView; onLoadSuccess appends fetched comments and
	 * inserts posted ones at index 0, each time followed by notifyDataSetChanged.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	private NewsCommentListAdapter commentAdapter;

	/**
	 * Record received from the intent; when it is null, processLogic only shows a toast, and
	 * createObject dereferences it for every request type.
	 */
	Activitis activityData;
	/**
	 * Cover image sources; setImageCover treats any entry not starting with "http" as a local file
	 * path.
	 */
	List<String> images = new ArrayList<String>();
	private int praiseCnt = 0;
	/**
	 * Set by the comment dialog just before syncDetail(32); createObject sends it and
	 * onLoadSuccess reuses it for the locally inserted comment, so it must hold the posted text
	 * until that request ends.
	 */
	String commentContent;

	/**
	 * Sent as "p" and "ps" when fetching comments; nothing in this class moves them off 1, and the
	 * fetch callback shows a no-more-comments toast instead of parsing when currentPage exceeds
	 * totalPage.
	 */
	int currentPage = 1, totalPage = 1;
	private int scrollRefresh = 0;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activities_detail_act);
	}

	@Override
	protected void initView() {
		super.initView();
		headTitle = (TextView) findViewById(R.id.tv_head_title);
		headBack = (ImageButton) findViewById(R.id.btn_back);
		headRight = (Button) findViewById(R.id.btn_right);
		headTitle.setText("活动详情");
		headRight.setText("删除");

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPublishTime = (TextView) findViewById(R.id.tv_time);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvActivityTime = (TextView) findViewById(R.id.tv_ac_time);
		tvApprovalCount = (TextView) findViewById(R.id.tv_approval_number);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		tvPraise = (TextView) findViewById(R.id.tv_praise);
		tvImageCount = (TextView) findViewById(R.id.tv_icount);
		wvContent = (WebView) findViewById(R.id.wv_content);
		ivCover = (ImageView) findViewById(R.id.iv_cover);
		ivApprovalIcon = (ImageView) findViewById(R.id.iv_approval_icon);
		layoutApproval = (LinearLayout) findViewById(R.id.layout_approval);
		layoutCount = (LinearLayout) findViewById(R.id.layout_icount);
		layoutBottomOperate = (LinearLayout) findViewById(R.id.layout_comment_praise);
		layoutCover = (RelativeLayout) findViewById(R.id.layout_cover);

		lvComment = (CustomListView) findViewById(R.id.lv_comment);

		// Pull is enabled from both ends; the comment-fetch success and error callbacks both call
		// onRefreshComplete to end the indicator.
		svRefresh.setMode(Mode.BOTH);
		commentAdapter = new NewsCommentListAdapter(this, comments);
		lvComment.setAdapter(commentAdapter);

	}

	@Override
	protected void initEvent() {
		// Returns RESULT_OK with activityData, so the caller receives any isZan and zanCount
		// changes made on this screen.
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("activity", activityData);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap for which isFastClick returns true is ignored, as in the other click
				// handlers.
				if (!FastClickUtils.isFastClick()) {
					if (hasNetwork()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesDetailAct.this);
						builder.setMessage("确认删除吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Deletion runs only after confirmation; on success
										// onLoadSuccess sets result code 36 and closes the screen.
										syncDetail(36);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						showToast(getString(R.string.toast_no_network));
					}
				}

			}
		});

		ivCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					Intent intent = new Intent(ActivitiesDetailAct.this,
							SSTPhotoViewAct.class);
					// The cast is needed because putExtra takes an ArrayList, and images is
					// created as one; the viewer opens on the first image in view mode.
					intent.putExtra("imgPaths", (ArrayList<String>) images);
					intent.putExtra("imageRootDir",
							"/tianyin/SST/medias/image/");
					intent.putExtra("isView", true);
					intent.putExtra("currentIndex", 0);
					startActivity(intent);
				}
			}
		});

		tvPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					if (hasNetwork()) {
						syncDetail(34);
					} else {
						showToast(getString(R.string.toast_no_network));
					}

				}

			}
		});

		tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					if (hasNetwork()) {
						AppUtil.showInputBoxDialog(
								new OnDialogListener() {
									@Override
									public void onSure(String content) {
										// Empty input shows a toast and sends nothing; the text is
										// stored before syncDetail so createObject(32) can read
										// it.
										if (StringUtils.isEmpty(content)) {
											showToast("请先输入内容");
										} else {
											commentContent = content;
											syncDetail(32);
										}
									}

									@Override
									public void onSure() {

									}

									@Override
									public void onCancel() {

									}
								}, ActivitiesDetailAct.this);
					} else {
						showToast(getString(R.string.toast_no_network));
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// These must be loaded before any syncDetail call, because createObject reads them.
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		userName = AccountCache.getLoginName(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		activityData = (Activitis) getIntent().getSerializableExtra("activity");
		if (activityData != null) {
			// The "yulan" extra selects preview mode: praise row, bottom bar and delete are
			// hidden, images come from the "FileUrl" string list instead of the record, and no
			// request is made.
			if (getIntent().getBooleanExtra("yulan", false)) {// 其他界面预览详情
				layoutApproval.setVisibility(View.GONE);
				layoutBottomOperate.setVisibility(View.GONE);
				headRight.setVisibility(View.GONE);
				List<String> list = getIntent().getStringArrayListExtra(
						"FileUrl");

				if (list != null && list.size() != 0) {
					images.addAll(list);
				}
				setImageCover();

			} else {

				// The delete button is shown to admins, or when both the school code and userName
				// match the record's school and username. Otherwise it keeps its layout default.
				if (AccountCache.isIdentityOne(mAppContext)
						|| (schoolCode.equals(activityData.getSchool()) && userName.equals(activityData.getUsername()))) {
					headRight.setVisibility(View.VISIBLE);
				}
				// The record's FileUrl string is split by parseStringArray and empty entries are
				// dropped; when the string is empty setImageCover is not called and the cover
				// keeps its layout default.
				String imgs = activityData.getFileUrl();
				if (!StringUtils.isEmpty(imgs)) {
					String[] imgStrs = StringUtils.parseStringArray(imgs);
					for (int i = 0; i < imgStrs.length; i++) {
						if (!StringUtils.isEmpty(imgStrs[i])) {
							images.add(imgStrs[i]);
						}
					}
					setImageCover();
				}
				if (hasNetwork()) {
					syncDetail(25);
				} else {
					showToast(getString(R.string.toast_no_network));
				}
			}

			tvTitle.setText(activityData.getTitle());
			tvName.setText(activityData.getTrueName());
			tvPublishTime.setText(activityData.getCreateDateString());
			tvAddress.setText(activityData.getAddress());
			// The praise section is touched only when zanCount is non-empty; toInt falls back to
			// 0, so "12" shows the row with 12 while "0" or an unparseable value hides it, though
			// the raw text is still written to the counter.
			if (!StringUtils.isEmpty(activityData.getZanCount())) {
				praiseCnt = StringUtils.toInt(activityData.getZanCount(), 0);
				tvApprovalCount.setText(activityData.getZanCount());
				// isZan equal to "1" marks that this user already praised, giving the selected
				// icon and the praised label.
				if (!StringUtils.isEmpty(activityData.getIsZan())
						&& activityData.getIsZan().equals("1")) {
					ivApprovalIcon
							.setBackgroundResource(R.drawable.comment_btn_good_sel);
					tvPraise.setText("已赞");
				} else {
					ivApprovalIcon
							.setBackgroundResource(R.drawable.comment_btn_good_nor);
					tvPraise.setText("赞一下");
				}
				if (praiseCnt > 0) {
					layoutApproval.setVisibility(View.VISIBLE);
				} else {
					layoutApproval.setVisibility(View.GONE);
				}
			}
			// Shows the first ten characters of the start date and of the end date, joined by
			// "至". A non-empty value shorter than ten characters makes substring throw
			// StringIndexOutOfBoundsException.
			tvActivityTime.setText(!StringUtils.isEmpty(activityData.getStartDate()) ? activityData
					.getStartDate().substring(0, 10) : "");
			tvActivityTime.append("至"
					+ (!StringUtils.isEmpty(activityData.getEndDate()) ? activityData
							.getEndDate().substring(0, 10) : ""));
			// The HTML body is rendered with a placeholder base URL and only when content is
			// non-empty.
			if (!StringUtils.isEmpty(activityData.getContent())) {
				wvContent.loadDataWithBaseURL("fake://not/needed",
						activityData.getContent(), "text/html", "utf-8", "");
			}

		} else {
			showToast("参数activity传入错误！");
		}
	}

	@Override
	protected void setRoleSkin(SkinType skienType, SkinResources skin) {
		// Only the child skin type restyles the header; any exception from it is printed and
		// otherwise ignored, and other types keep the current look.
		switch (skienType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(skienType, skin, headBack, layoutHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	private void setImageCover() {
		if (images.size() != 0) {
			layoutCover.setVisibility(View.VISIBLE);

			if (!images.get(0).startsWith("http")) {
				ImageLoader.getInstance().displayImage(
						"file://" + images.get(0),
						ivCover);
			} else {
				ImageLoader.getInstance().displayImage(
						images.get(0),
						ivCover);
			}
		}

		if (images.size() > 1) {
			layoutCount.setVisibility(View.VISIBLE);

			tvImageCount.setText(images.size() + "");
		}
		ivCover.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								layoutCount.getWidth(),
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						// The width given to the constructor is replaced here, so the count bar
						// spans the cover image's current width at the bottom centre.
						lp.width = ivCover.getWidth();
						layoutCount.setLayoutParams(lp);
						return true;
					}
				});
	}

	/**
	 * Maps a request type to its parameters; the delete type sends only the record id, and a type
	 * not listed yields an empty object.
	 */
	private JSONObject createObject(int type) {
		JSONObject params = new JSONObject();
		if (type == 36) {// 删除活动
			params.put("id", activityData.getId());
		} else if (type == 25) {// 获取评论列表
			params.put("target", activityData.getId());
			params.put("school", schoolCode);
			params.put("p", currentPage); // 第几页
			params.put("ps", totalPage);
		} else if (type == 32) {// 评论
			params.put("target", activityData.getId());
			params.put("school", schoolCode);
			params.put("username", userName);
			params.put("truename", trueName);
			params.put("wcontent", commentContent);
		} else if (type == 34) {// 点赞
			params.put("school", schoolCode);
			params.put("usercode", userCode);
			params.put("target", activityData.getId());
		}

		return params;
	}

	/**
	 * Each branch calls request with a service name, the parameters and a listener; types 36, 25
	 * and 32 show a loading indicator and hide it on success or error, type 34 shows none, and any
	 * other type builds parameters but sends nothing.
	 */
	final void syncDetail(int type) {
		JSONObject params = createObject(type);

		if (type == 36) {// 删除活动
			request("RemoveSchoolNewAdvisoty", params, new OnSyncListener() {
				@Override
				public void onSyncStart(int requestType) {
					showLoading(getString(R.string.cropper_operating));
				}

				@Override
				public void onSyncSuccess(int requestType, String jsonResult) {
					hideLoading();
					onLoadSuccess(36, jsonResult);
				}

				@Override
				public void onSyncError(int requestType) {
					hideLoading();
					showToast(getString(R.string.activities_delete_fial));
				}
			});
		} else if (type == 25) {// 获取评论列表
			request("GetSchoolNewAdvisoryCommentList", params, new OnSyncListener() {
				@Override
				public void onSyncStart(int requestType) {
					showLoading(getString(R.string.toast_get_comment));
				}

				@Override
				public void onSyncSuccess(int requestType, String jsonResult) {
					hideLoading();
					svRefresh.onRefreshComplete();
					// When the requested page is past the last known page, the response is not
					// parsed and only a toast is shown.
					if (currentPage > totalPage) {
						showToast(getString(R.string.toast_get_comment_no));
					} else {
						onLoadSuccess(25, jsonResult);
					}
				}

				@Override
				public void onSyncError(int requestType) {
					hideLoading();
					svRefresh.onRefreshComplete();
					showToast(getString(R.string.toast_get_comment_fial));
				}
			});
		} else if (type == 32) {// 评论
			request("AddNewAdvisoryComment", params, new OnSyncListener() {
				@Override
				public void onSyncStart(int requestType) {
					showLoading(getString(R.string.toast_synccommenting));
				}

				@Override
				public void onSyncSuccess(int requestType, String jsonResult) {
					hideLoading();
					onLoadSuccess(32, jsonResult);
				}

				@Override
				public void onSyncError(int requestType) {
					hideLoading();
					showToast(getString(R.string.toast_issue_fial));
				}
			});
		} else if (type == 34) {// 点赞
			request("AddNewAdvisoryZan", params, new OnSyncListener() {

				@Override
				public void onSyncStart(int requestType) {

				}

				// This overload receives the parsed result: code 1 counts the praise, -5 shows the
				// already-praised toast, and any other code does nothing visible.
				@Override
				public void onSyncSuccess(int requestType, com.elbevik.android.app.base.e.b result) {
					if (result.getResultCode() == 1) {
						// The count is read from activityData rather than praiseCnt, e.g. zanCount
						// "4" becomes 5 in both the record and the counter.
						int zanCount = StringUtils.toInt(activityData.getZanCount(), 0);
						// A hidden row means the count was zero, so it is shown with the selected
						// icon before the counter is set.
						if (!layoutApproval.isShown()) {
							layoutApproval.setVisibility(View.VISIBLE);
							ivApprovalIcon
									.setBackgroundResource(R.drawable.comment_btn_good_sel);
						}
						zanCount++;
						activityData.setIsZan("1");
						activityData.setZanCount(zanCount + "");
						tvApprovalCount.setText(zanCount + "");
						tvPraise.setText("已赞");
					} else if (result.getResultCode() == -5) {
						showToast(getString(R.string.toast_praised));
					}
				}

				@Override
				public void onSyncSuccess(int requestType, String jsonResult) {

				}

				@Override
				public void onSyncError(int requestType) {
					showToast(getString(R.string.toast_praise_fial));

				}
			});
		}
	}

	/**
	 * Applies a successful result by request type: 25 merges fetched comments, 32 inserts the
	 * posted one, 34 counts a praise and 36 closes the screen.
	 */
	final void onLoadSuccess(int requestType, String jsonResult) {
		if (requestType == 25) {// 获取评论列表
			if (jsonResult != null) {

				// The "List" field of the response is parsed by fastjson into Comment objects; a
				// null or empty result leaves the list and its visibility unchanged, while each
				// non-empty result is appended.
				JSONObject json = e
						.b(jsonResult);
				String listStr = json.getString("List");
				List<Comment> temp = com.alibaba.fastjson.JSON.parseArray(
						listStr, Comment.class);
				if (temp != null && temp.size() != 0) {
					lvComment.setVisibility(View.VISIBLE);
					comments.addAll(temp);
					commentAdapter.notifyDataSetChanged();
				}
			}

		} else if (requestType == 32) {// 评论
			showToast(getString(R.string.toast_issue_success), true);
			if (!lvComment.isShown()) {
				lvComment.setVisibility(View.VISIBLE);
			}
			// The posted comment is built locally from the account values and commentContent and
			// placed first, rather than refetching the list.
			Comment comment = new Comment();
			comment.setUserId(userCode);
			comment.setTrueName(trueName);
			comment.setContext(commentContent);
			comments.add(0, comment);
			commentAdapter.notifyDataSetChanged();
		} else if (requestType == 34) {// 点赞
			showToast(getString(R.string.toast_praise_success), true);
			layoutApproval.setVisibility(View.VISIBLE);
			// praiseCnt is advanced and mirrored into activityData so the record returned on back
			// matches the counter shown.
			praiseCnt++;
			tvApprovalCount.setText(String.valueOf(praiseCnt));
			tvPraise.setText("已赞");
			ivApprovalIcon
					.setBackgroundResource(R.drawable.comment_btn_good_sel);
			activityData.setIsZan("1");
			activityData.setZanCount(String.valueOf(praiseCnt));
		} else if (requestType == 36) {// 删除活动
			showToast(getString(R.string.activities_delete_success), true);
			// Result code 36 tells the caller the record was deleted; no intent data is attached.
			setResult(36);
			finish();
		}
	}
}
