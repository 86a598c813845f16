/*
 * Shows one news item passed in the launching intent under "journalism": its title, author, date,
 * cover image, HTML body, praise count and a paged comment list. processLogic reads the account
 * cache and the item, fills the views and asks for the first comment page, while initEvent wires
 * up delete, praise, comment, photo viewing and pull-to-refresh. Every network action goes through
 * syncDetail with an integer code, which builds its parameters with createObject and either
 * handles the reply inline or passes it to onLoadSuccess. Calls share the paging counters,
 * commentContent, praiseCnt and the comments list that backs the adapter.
 */
package com.elbevik.app.sst.ui.activity.news;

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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.e.SyncResult;
import com.elbevik.android.common.a.InputCallback;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.InputDialogHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.adapter.news.NewsCommentListAdapter;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

@ContentView(2130903092)
public class NewsDetailAct extends BaseAppFragmentActivity {
	private TextView headTitle;
	private ImageButton headBack;
	private Button headRight;
	private View layoutHead;
	
	private TextView tvTitle, tvName, tvTime, tvApprovalCount, tvImageNum, tvComment, tvPraise;
	private WebView webView;
	ImageView ivApprovalIcon, ivCover;
	LinearLayout layoutApproval;
	private LinearLayout layoutBottomOperate;
	LinearLayout layoutCount;
	private RelativeLayout layoutCover;
	private CustomListView lvComment;
	PullToRefreshScrollView svRefresh;
	
	/**
	 * Wraps the same comments list instance, so code that changes that list must call
	 * notifyDataSetChanged for the rows to update.
	 */
	private NewsCommentListAdapter commentAdapter;

	private List<Comment> comments = new ArrayList<Comment>();

	private String schoolCode, userCode;
	private String userName;
	private String trueName;
	Activitis journalism;
	/**
	 * Holds the item's image paths in order, taken from its fileUrl. The first entry is the cover,
	 * and the whole list goes to the photo viewer.
	 */
	List<String> images = new ArrayList<String>();
	/**
	 * Mirrors the praise count on screen, so a successful praise can add one to it without
	 * fetching the item again.
	 */
	private int praiseCnt = 0;
	/**
	 * Carries the text from the input dialog to createObject and then to onLoadSuccess, which
	 * builds the local comment row from it.
	 */
	private String commentContent;

	/**
	 * Sent as "p" and "ps" in comment list requests. Pull-down resets both to 1, and pull-up only
	 * raises currentPage.
	 */
	int currentPage = 1;
	int totalPage = 1;
	
	int scrollRefresh = 0;
	
	@Override
	protected void initView() {
		super.initView();
		headTitle = (TextView) findViewById(R.id.commonTvHeadTitle);
		headBack = (ImageButton) findViewById(R.id.commonIbReturn);
		headRight = (Button) findViewById(R.id.commonTitleRightButton);
		layoutHead = findViewById(R.id.commonHead);
		headTitle.setText("新闻详情");		
		headRight.setText("删除");
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvName = (TextView) findViewById(R.id.tvUserName);
		tvTime = (TextView) findViewById(R.id.tvCreateDate);
		tvApprovalCount = (TextView) findViewById(R.id.tvApprovalCount);
		tvImageNum = (TextView) findViewById(R.id.tvImageNum);
		tvComment = (TextView) findViewById(R.id.tvComment);
		tvPraise = (TextView) findViewById(R.id.tvApproval);
		webView = (WebView) findViewById(R.id.webView); 
		
		ivApprovalIcon = (ImageView) findViewById(R.id.ivApprovalIcon);
		ivCover = (ImageView) findViewById(R.id.ivCover);
		layoutApproval = (LinearLayout) findViewById(R.id.layoutApproval);
		layoutBottomOperate = (LinearLayout) findViewById(R.id.layoutBottomOperate);
		layoutCount = (LinearLayout) findViewById(R.id.layoutCount);
		layoutCover = (RelativeLayout) findViewById(R.id.layoutCover);
		
		lvComment = (CustomListView) findViewById(R.id.lvComment);
		svRefresh = (PullToRefreshScrollView) findViewById(R.id.svFlush);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		svRefresh.setMode(Mode.BOTH);
		commentAdapter = new NewsCommentListAdapter(this, comments);
		lvComment.setAdapter(commentAdapter);
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
		headRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailAct.this);
                builder.setMessage("确认删除吗？");  
                builder.setTitle("提示");  				
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {
                    	// Code 36 sends the delete request for this item's id.
                    	syncDetail(36);
                    } 
                }); 
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();  
                    }  
                }); 
                builder.create().show();
			}
		});
		
		ivCover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					Intent intentView = new Intent(NewsDetailAct.this, SSTPhotoViewAct.class);
					// The cast is needed because putExtra only accepts a concrete ArrayList for a
					// list extra. The viewer opens at index 0, the cover.
					intentView.putExtra("imgPaths",(ArrayList) images); // 选中的图片
					intentView.putExtra("imageRootDir", "/examplevendor/SST/medias/image/");
					intentView.putExtra("isView", true);
					intentView.putExtra("currentIndex", 0);
					startActivity(intentView);
				}
			}
		});
		
		svRefresh.setOnRefreshListener(new OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				totalPage = 1;
				scrollRefresh = 1;
				// The list is cleared and the adapter notified before the reload, so the old rows
				// disappear rather than having page 1 appended to them a second time.
				comments.clear();
				commentAdapter.notifyDataSetChanged();
				syncDetail(25);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// From the starting values, this makes currentPage 2 while totalPage stays 1. The
				// success handler then shows a toast instead of appending rows.
				currentPage++;
				scrollRefresh = 2;
				syncDetail(25);
			}
		});
		
		tvPraise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					if (hasNetwork()) {
						syncDetail(34);
					} else {
						showToast(getString(2131361799));
					}
				}
			}
		});
		
		tvComment.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (!FastClickUtils.isFastClick()) {
					if (hasNetwork()) {
						InputDialogHelper.showInputDialog(new InputCallback() {
							
							@Override
							public void onSure(String content) {
								// Only an exactly empty string is rejected, so input made of
								// spaces is still sent.
								if (content.equals("")) {
									showToast("请先输入内容");
								} else {
									// Stored in the field before the request because createObject
									// reads the text from there, not from a parameter.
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
						}, NewsDetailAct.this);
				} else {
					showToast(getString(2131361799));
				}
			}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Relies on initView having assigned headRight, tvTitle and the other views, since this
		// method writes to them.
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		userName = AccountCache.getLoginName(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		journalism = (Activitis) getIntent().getSerializableExtra("journalism");
		if (journalism != null) {
			// The delete button is shown only to admins, or when the school code matches and the
			// logged-in user name equals the item's username.
			if (AccountCache.isIdentityOne(mAppContext) || (schoolCode.equals(journalism.getSchool()) && userName.equals(journalism.getUsername()))) {
				headRight.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(journalism.getFileUrl())) {
				// "[|]" is a character class that matches a literal pipe. For example,
				// "a.jpg||b.jpg" splits into "a.jpg", "" and "b.jpg", and skipping the empty piece
				// leaves 2 images.
				String[] images = journalism.getFileUrl().split("[|]");
				for (String string : images) {
					if (!StringUtils.isEmpty(string)) {
						this.images.add(string);
					}
				}
				// Called only when fileUrl is non-empty. If every piece is empty, images stays
				// empty and the cover layout keeps its layout visibility.
				setImageCover();
			}
			// The item's own fields below are shown whether or not a network is present. Only the
			// comment fetch depends on it.
			if (hasNetwork()) {
				syncDetail(25);
			} else {
				showToast(getString(2131361799));
			}
			tvTitle.setText(journalism.getTitle());
			tvName.setText(journalism.getTrueName());
			tvTime.setText(journalism.getCreateDateString());
			// getZanCount must hold a decimal integer string, because parseInt throws
			// NumberFormatException on anything else, including null.
			praiseCnt = Integer.parseInt(journalism.getZanCount());
			// With a count of 0 the isZan branch is skipped, so the praise button keeps its layout
			// text and the count row is hidden.
			if (praiseCnt != 0) {
				tvApprovalCount.setText(praiseCnt + "");
				if (!StringUtils.isEmpty(journalism.getIsZan())) {
					if (journalism.getIsZan().equals("1")) {
						ivApprovalIcon.setBackgroundResource(2130837598);
						tvPraise.setText("已赞");
					} else {
						ivApprovalIcon.setBackgroundResource(2130837596);
						tvPraise.setText("赞一下");
					}
				} else {
					ivApprovalIcon.setBackgroundResource(2130837596);
					tvPraise.setText("赞一下");
				}
				if (praiseCnt > 0) { // 显示赞图标
					layoutApproval.setVisibility(View.VISIBLE);
				} else { //隐藏赞图标
					layoutApproval.setVisibility(View.GONE);
				}
			} else {
				layoutApproval.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(journalism.getContent())) {
				// Loading with a base URL, rather than with loadData, lets the HTML be passed as
				// is with an explicit utf-8 encoding. The empty last argument is the history URL.
				webView.loadDataWithBaseURL("fake://not/needed",journalism.getContent(), "text/html", "utf-8", "");
			}
			
		}
	}

	@Override
	protected void setRoleSkin(SkinType type, SkinResources config) {
		// Only the SKIEN_TYPE_CHILD type changes the head's look here. Any other type leaves the
		// head as it is.
		switch (type) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(type, config, headBack, layoutHead);
			} catch (Exception e) {
				// The exception is printed and swallowed, so a skin failure does not stop the
				// screen from opening.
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
			if (!images.get(0).startsWith("http://") && !images.get(0).startsWith("https://")) {
				ImageLoader.getInstance().displayImage("file://" + images.get(0), ivCover);
			} else {
				ImageLoader.getInstance().displayImage(images.get(0), ivCover);
			}
		}
		// With exactly one image no count badge is shown. With 3 images the badge reads "3".
		if (images.size() > 1) {
			layoutCount.setVisibility(View.VISIBLE);
			tvImageNum.setText(images.size() + "");
		}

		ViewTreeObserver observer = ivCover.getViewTreeObserver();
		// This listener runs before every draw of ivCover and is never removed. Each time, it
		// stretches layoutCount to the cover's current width and pins it to the bottom center.
		// Returning true lets the draw go ahead.
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutCount.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.width = ivCover.getWidth();
				layoutCount.setLayoutParams(params);
				return true;
			}
		});
	
	}
	
	// Request codes: 36 delete news, 25 comment list, 32 add comment, 34 praise
	private JSONObject createObject(int msg) {
		// For a code other than the four handled ones, an empty object is returned.
		JSONObject params = new JSONObject();
		if (msg == 36) {
			params.put("id", journalism.getId());
		}  else if (msg == 25) {
			params.put("target", journalism.getId());
			params.put("school", schoolCode);			
			// Values are read at call time, so the pull handlers must update currentPage before
			// calling syncDetail.
			params.put("p", currentPage);
			params.put("ps", totalPage);
		} else if (msg == 32) {
			params.put("target", journalism.getId());
			params.put("school", schoolCode);
			params.put("username", userName);
			params.put("truename", trueName);
			params.put("wcontent", commentContent);
		} else if (msg == 34) {
			params.put("school", schoolCode);
			params.put("usercode", userCode);
			params.put("target", journalism.getId());
		}
		return params;
	}
	
	/**
	 * Dispatches on the same codes as createObject. Any other code sends nothing. Loading dialogs
	 * are shown for delete, comment list and comment add, but not for praise.
	 */
	final void syncDetail(final int msg) {
		JSONObject encryptObject = null;
		if (msg == 36) {
			encryptObject = createObject(msg);
			request("RemoveSchoolNewAdvisoty", encryptObject, new OnSyncListener() {
				@Override
				public void onSyncSuccess(int requestCode, String value) {
					hideLoading();
					showToast(getString(2131361900), true);
				}

				@Override
				public void onSyncStart(int requestCode) {
					showLoading(getString(2131361901));
				}

				@Override
				public void onSyncError(int requestCode) {
					hideLoading();
					showToast(getString(2131361899));
				}
			});	
		} else if (msg == 25) {
			encryptObject = createObject(msg);
			request("GetSchoolNewAdvisoryCommentList", encryptObject, new OnSyncListener() {
				
				@Override
				public void onSyncSuccess(int requestCode, String value) {
					hideLoading();
					// The pull-to-refresh spinner is stopped on both success and error, so the
					// scroll view is never left in its refreshing state.
					svRefresh.onRefreshComplete();
					// A page past totalPage is not parsed at all. The reply is dropped and a toast
					// is shown.
					if (currentPage > totalPage) {
						showToast(getString(2131361928));
					} else {
						onLoadSuccess(25, value);
					}
				}
				
				@Override
				public void onSyncStart(int requestCode) {
					showLoading(getString(2131361890));
				}
				
				@Override
				public void onSyncError(int requestCode) {
					hideLoading();
					svRefresh.onRefreshComplete();
					showToast(getString(2131361891));
				}
			});
		} else if (msg == 32) {
			encryptObject = createObject(msg);
			request("AddNewAdvisoryComment", encryptObject, new OnSyncListener() {
				@Override
				public void onSyncSuccess(int requestCode, String value) {
					hideLoading();
					// The new comment is added locally by onLoadSuccess rather than by fetching
					// the list again.
					onLoadSuccess(32, value);
				}

				@Override
				public void onSyncStart(int requestCode) {
					showLoading(getString(2131361925));
				}

				@Override
				public void onSyncError(int requestCode) {
					hideLoading();
					showToast(getString(2131361927));
				}
			});
		} else if (msg == 34) {
			encryptObject = createObject(msg);
			request("AddNewAdvisoryZan", encryptObject, new OnSyncListener() {
				
				@Override
				public void onSyncSuccess(int requestCode, String value) {
					
				}
				
				@Override
				public void onSyncSuccess(int requestCode, SyncResult result) {
					// Result code 1 counts as a successful praise and -5 shows its own message.
					// Any other code changes nothing on screen.
					if (result.getResultCode() == 1) {
						// The new count is derived from the current praise count, so "3"
						// displays as 4.
						int praiseCount = praiseCnt;
						if (layoutApproval.isShown()) {
							
						} else {
							// The row must be shown here because a count of 0 hid it in
							// processLogic.
							layoutApproval.setVisibility(View.VISIBLE);
						}
						ivApprovalIcon.setBackgroundResource(2130837598);
						praiseCount += 1;
						praiseCnt = praiseCount;
						tvPraise.setText("已赞");
						// Updates the item object in memory too, so it stays in line with the
						// button text.
						journalism.setIsZan("1");
						tvApprovalCount.setText(praiseCount + "");
					} else if (result.getResultCode() == -5) {
						showToast(getString(2131361923));
					}
				}
				
				@Override
				public void onSyncStart(int requestCode) {
				}
				
				@Override
				public void onSyncError(int requestCode) {
					showToast(getString(2131361922));
				}
			});
		}
	}
	
	final void onLoadSuccess(int msg, String value) {
		if (msg == 25) {
			if (value != null) {
				// The reply must be a JSON object whose "List" key holds an array of comments. A
				// missing key or an empty array leaves the list and its visibility unchanged.
				JSONObject resultObject = JSONObject.parseObject(value);
				List<Comment> rsp = JSON.parseArray(resultObject.getString("List"), Comment.class);
				if (rsp != null && rsp.size() != 0) {
					lvComment.setVisibility(View.VISIBLE);
					// Rows are appended, so each pulled-up page follows the rows already shown. A
					// pull-down has already cleared the list before page 1 arrives.
					comments.addAll(rsp);
					commentAdapter.notifyDataSetChanged();
				} 
			} 
		} else if (msg == 32) {
			if (!lvComment.isShown()) {
				lvComment.setVisibility(View.VISIBLE);
			}
			// Only the user id, true name and text are set on the local row. Other fields stay at
			// the defaults of the Comment constructor.
			Comment comment = new Comment();
			comment.setUserId(userCode);
			comment.setTrueName(trueName);
			comment.setContext(commentContent);
			// Inserting at index 0 puts the user's new comment at the top of the list.
			comments.add(0, comment);
			commentAdapter.notifyDataSetChanged();
		}
	}
	

}
