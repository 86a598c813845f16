/*
 * Builds a bottom-anchored share sheet with two horizontal icon rows: taps in the top row send the
 * content in the UmShareBean to a social platform through a ShareAction, and taps in the bottom
 * row post a recommendation to the app's API or copy the share URL. The constructor picks a single
 * media object from the bean, inflates the layout and then calls show() itself, so creating the
 * dialog displays it. show() attaches adapters and click listeners before opening the window, and
 * then widens it to the screen.
 */
package com.elbevik.app.sst.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.model.ShareItemBean;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ShareBottomSelDialog extends Dialog {
	private Activity mActivity;
	private View content;
	private Button cancelBtn;
	private CustomGridView gridView;
	private CustomGridView gridView1;
	/**
	 * Replaced by the caller's list in the constructor, so the empty initial list is never used
	 * once construction finishes.
	 */
	private List<ShareItemBean> bottonList = new ArrayList<ShareItemBean>();
	private List<ShareItemBean> bottonList1 = new ArrayList<ShareItemBean>();
	private ShareBottomDialogAapter mAapter;
	private ShareBottomDialogAapter mAapter1;
	private UmShareBean mUmShareBean;

	private UMImage image;
	private UMusic music;
	private UMVideo video;

	@SuppressLint("InflateParams")
	public ShareBottomSelDialog(Activity context, List<ShareItemBean> bottonMap,
			List<ShareItemBean> bottonMap1,UmShareBean mUmShareBean) {
		super(context, R.style.Bottom_Dialog_Style);
		mActivity = context;
		this.mUmShareBean = mUmShareBean;
		bottonList = bottonMap;
		bottonList1 = bottonMap1;
		music = null;
		video = null;
		image = null;

		// Only one media field is set, in priority image, then music, then video, so getMedia
		// later attaches at most one object.
		if (!StringUtils.isEmpty(mUmShareBean.getImage())) {
			image = new UMImage(mActivity, mUmShareBean.getImage().trim());
		} else if (!StringUtils.isEmpty(mUmShareBean.getMusic())) {
			music = new UMusic(mUmShareBean.getMusic().trim());
		} else if (!StringUtils.isEmpty(mUmShareBean.getVideo())) {
			video = new UMVideo(mUmShareBean.getVideo().trim());
		}

		getWindow().setGravity(Gravity.BOTTOM);
		this.setCanceledOnTouchOutside(true);
		// Inflated with a null parent and kept until onCreate, which runs on the first
		// super.show() and installs this view as the content.
		content = LayoutInflater.from(context).inflate(R.layout.layout_dialog_share_sel,
				null);
		gridView = (CustomGridView) content.findViewById(R.id.gridView);
		gridView1 = (CustomGridView) content.findViewById(R.id.gridView1);
		cancelBtn = (Button) content.findViewById(R.id.btn_cancel);
		setGridView(bottonMap, gridView);
		setGridView(bottonMap1, gridView1);
		// Called before the cancel listener is attached; the button can only be tapped after this
		// constructor returns, so the listener is in place by then.
		show();
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareBottomSelDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(content);

		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void show() {
		// The two adapters differ only in their boolean flag: false for the platform row, true for
		// the action row.
		mAapter = new ShareBottomDialogAapter(mActivity, bottonList, false);
		gridView.setAdapter(mAapter);
		mAapter1 = new ShareBottomDialogAapter(mActivity, bottonList1, true);
		gridView1.setAdapter(mAapter1);

		// One listener is shared by every platform branch below, so each result is reported by a
		// toast.
		final UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete,
						"分享成功");
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip,
						"分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				CommonToast
						.showToast(mActivity, R.drawable.bg_prompt_tip, "分享取消");
			}
		};

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				try {
					// The item's display name selects the SHARE_MEDIA platform. Any exception
					// while building or sending is caught below and shown as a failure toast, and
					// in that case the dialog stays open.
					ShareAction mShareAction = new ShareAction(mActivity);
					if(bottonList.get(index).getName().equals("新浪微博")){
						mShareAction.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener);
						// Example: a URL of " abc " becomes " abc", so the text "Hi" is sent as
						// "Hi abc".
						String sinaUrl = StringUtils.isEmpty(mUmShareBean.getUrl()) ? "" : " "+mUmShareBean.getUrl().trim();
						if(!StringUtils.isEmpty(mUmShareBean.getText())){
							// SINA gets no target URL, so the link, when present, is appended to the text.
							mShareAction.withText(mUmShareBean.getText()+sinaUrl);
						}else{
							mShareAction.withText("师生通"+sinaUrl);
						}
						getMedia(mShareAction);
					}
					if (bottonList.get(index).getName().equals("微信好友")) {
						mShareAction.setPlatform(SHARE_MEDIA.WEIXIN)
								.setCallback(umShareListener)
								.withTitle(mUmShareBean.getTitle());
						setTextAndUrl(mShareAction);
						getMedia(mShareAction);
					}
					if (bottonList.get(index).getName().equals("微信朋友圈")) {
						mShareAction
								.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
								.setCallback(umShareListener)
								.withTitle(mUmShareBean.getTitle());
						setTextAndUrl(mShareAction);
						getMedia(mShareAction);
					}
					if (bottonList.get(index).getName().equals("QQ好友")) {
						mShareAction.setPlatform(SHARE_MEDIA.QQ)
								.setCallback(umShareListener)
								.withTitle(mUmShareBean.getTitle());
						setTextAndUrl(mShareAction);
						getMedia(mShareAction);
					}
					if (bottonList.get(index).getName().equals("QQ空间")) {
						mShareAction.setPlatform(SHARE_MEDIA.QZONE)
								.setCallback(umShareListener)
								.withTitle(mUmShareBean.getTitle());
						setTextAndUrl(mShareAction);
						getMedia(mShareAction);
					}
					mShareAction.share();
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip,
							"分享失败");
				}
			}
		});

		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// Every item except the two special names posts UpdateGrowing with cmdcode "1".
				// For category 20 the request also carries the tapped item's classcode.
				if(!bottonList1.get(index).getName().equals("园所空间")&&!bottonList1.get(index).getName().equals("复制链接")){
					JSONObject jsonParam = new JSONObject();
					jsonParam.put("userid", mUmShareBean.getUserid());
					jsonParam.put("target", mUmShareBean.getTarget());
					jsonParam.put("cmd", "recommend");
					jsonParam.put("cmdcode", "1");
					if(mUmShareBean.getCategory() == 20){
						jsonParam.put("category", mUmShareBean.getCategory());
						jsonParam.put("classcode", bottonList1.get(index).getClasscode());
					}
					
					request("UpdateGrowing", jsonParam, new RequestCallBack(51));
				}
				
				
				// This item posts the same request with cmdcode "2" and never sends a classcode.
				if (bottonList1.get(index).getName().equals("园所空间")) {
					JSONObject jsonParam = new JSONObject();
					jsonParam.put("userid", mUmShareBean.getUserid());
					jsonParam.put("target", mUmShareBean.getTarget());
					jsonParam.put("cmd", "recommend");
					jsonParam.put("cmdcode", "2");
					if(mUmShareBean.getCategory() == 20){
						jsonParam.put("category", mUmShareBean.getCategory());
					}
					request("UpdateGrowing", jsonParam, new RequestCallBack(51));
				}
				
				// Copying is skipped when the URL is empty, and then no toast appears either. The
				// dialog is dismissed after any tap in this row.
				if (bottonList1.get(index).getName().equals("复制链接")&&!StringUtils.isEmpty(mUmShareBean.getUrl())) {
					ClipboardManager cmb = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(mUmShareBean.getUrl());
					CommonToast.showToast(mActivity,
							R.drawable.bg_prompt_complete, "复制成功");
				}
				
				dismiss();
			}
		});
		super.show();
		// Runs after super.show(), once the window has been created and onCreate has set the
		// content.
		makeDialogFillWidth();
	}

	private void request(String apiMethod, JSONObject jsonParam,
			RequestCallBack mListener) {
		// A new AppApiCenter is built for each request, using the application context rather than
		// the activity.
		AppApiCenter mApiCenter = new AppApiCenter(mActivity
				.getApplication());
		mApiCenter.request(apiMethod, jsonParam, mListener);
	}

	/**
	 * Turns the outcome of an API call into a toast. Any error shows the failure toast, but only
	 * request code 51, the only code passed in show(), shows the success toast.
	 */
	private class RequestCallBack extends OnSyncListener {

		private int requestCode;

		public RequestCallBack(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onSyncStart(int arg0) {

		}

		@Override
		public void onSyncError(int arg0) {
			CommonToast
					.showToast(mActivity, R.drawable.bg_prompt_tip, "分享失败");
		}

		@Override
		public void onSyncSuccess(int arg0, String arg1) {
			switch (requestCode) {
			case 51:
				CommonToast.showToast(mActivity,
						R.drawable.bg_prompt_complete, "分享成功");
				break;
			}
		}

	}

	/**
	 * The checks run music first, but because the constructor sets at most one field, the order
	 * only matters when all three were set by other code.
	 */
	private void getMedia(ShareAction mShareAction) {
		if (music != null) {
			mShareAction.withMedia(music);
		} else if (image != null&&mUmShareBean.getImage().startsWith("http")) {
			mShareAction.withMedia(image);
		} else if (video != null) {
			mShareAction.withMedia(video);
		}
	}

	/**
	 * When the bean has no text, a fixed default text is used. The target URL is set, trimmed,
	 * only when the bean has one.
	 */
	private void setTextAndUrl(ShareAction mShareAction) {
		if (!StringUtils.isEmpty(mUmShareBean.getText())) {
			mShareAction.withText(mUmShareBean.getText());
		} else {
			mShareAction.withText("师生通");
		}
		if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
			mShareAction.withTargetUrl(mUmShareBean.getUrl().trim());
		}

	}

	/**
	 * Sizes the grid as a single row with one column per item. Example: 5 items at density 2.0
	 * give a width of 5 × 84 × 2 = 840 px and columns 160 px wide. An empty list gives zero width
	 * and zero columns.
	 */
	private void setGridView(List<ShareItemBean> bottonList, CustomGridView gridView) {
		int size = bottonList.size();
		int length = 80;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		// This spacing is in raw pixels and is not scaled by density, unlike the width and the
		// columns.
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
	}

	private void makeDialogFillWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Uses the display's full pixel width, so the bottom sheet spans the screen whatever width
		// the dialog style sets.
		lp.width = metric.widthPixels;
		getWindow().setAttributes(lp);
	}

}
