/*
 * Shows one week plan passed in through Intent extras and lets permitted users delete it. initView
 * reads the extras into fields, decides whether the delete button shows, and fills the text views.
 * It also splits the FileUrl extra into photoUrl and loads the first entry into the thumbnail.
 * Confirming the delete dialog calls syncContacts, which sends a RemovePlan request; on success
 * onLoadSuccess removes the local row through WeekPlanDao, sets the WEEK_PLAN_DEL preference flag
 * and closes the screen. initView must run before initEvent and the request callbacks, since they
 * use the views, id and weekPlanDao it sets.
 */
package com.elbevik.app.sst.ui.activity.plan;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.manager.dao.WeekPlanDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class WeekPlanDetailAct extends BaseAppFragmentActivity {
	@ViewInject(R.id.v_headView)
	private View headView;
	private TextView tvHeadTitle;
	private TextView tvTitle;
	private TextView tvDate;
	private TextView tvNum;
	private TextView tvContent;
	private ImageView ivPics;
	private ImageButton ibHeadBack;
	private Button btnHeadRight;
	/**
	 * Non-empty pieces of the FileUrl extra, in their original order; the whole list is handed to
	 * the photo viewer.
	 */
	ArrayList<String> photoUrl = new ArrayList<String>();
	private AppContext appContext;
	private WeekPlanDao weekPlanDao;
	/**
	 * Stays true unless the FileUrl extra is null or empty; when false, taps on the thumbnail open
	 * nothing.
	 */
	boolean isImageShow = true;

	private RelativeLayout picsRelativeLayout;
	private String trueName;
	private String school;
	private String id;
	private String title;
	private String updateDate;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setContentView() {
		setContentView(2130903137);
	}

	@Override
	protected void initView() {
		super.initView();
		tvHeadTitle = (TextView) findViewById(R.id.tv_headTitle);
		tvHeadTitle.setText("周计划");
		ibHeadBack = (ImageButton) findViewById(R.id.ib_headBack);
		btnHeadRight = (Button) findViewById(R.id.btn_headRight);
		btnHeadRight.setText("删除");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivPics = (ImageView) findViewById(R.id.iv_pics);
		tvNum = (TextView) findViewById(R.id.tv_num);
		picsRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pics_num);
		tvContent = (TextView) findViewById(R.id.tv_content);
		Intent intent = getIntent();
		id = intent.getStringExtra("Id");
		school = intent.getStringExtra("School");
		trueName = intent.getStringExtra("TrueName");
		title = intent.getStringExtra("Title");
		updateDate = intent.getStringExtra("UpdateDate");

		// When a_2.c(this) is true the delete button is hidden. When a_2.c is false and a_2.b is
		// false, or School or TrueName is missing, neither branch runs and the button keeps
		// whatever visibility the layout gives it.
		if (a_2.c(this)) {
			btnHeadRight.setVisibility(View.GONE);
		} else if (a_2.b(this) && school != null
				&& trueName != null) {
			// User type 1 may delete any plan; other users see the button only when the plan's
			// School and TrueName both equal the stored account.SchoolCode and account.TrueName.
			if (AccountCache.getUserType(mAppContext) == 1) {
				btnHeadRight.setVisibility(View.VISIBLE);
			} else {
				if (school.equals(getSharedPreferences().getString(
						"account.SchoolCode", ""))
						&& trueName.equals(getSharedPreferences().getString(
								"account.TrueName", ""))) {
					btnHeadRight.setVisibility(View.VISIBLE);
				} else {
					btnHeadRight.setVisibility(View.GONE);
				}
			}
		}

		tvTitle.setText(title);
		// Gives "name  date" with two spaces between, or just the date when TrueName is null or
		// empty.
		if (StringUtils.isEmpty(trueName)) {
			tvDate.setText(updateDate);
		} else {
			tvDate.setText(trueName + "  " + updateDate);
		}
		tvContent.setText(intent.getStringExtra("WContext").trim());
		if (getIntent().getStringExtra("FileUrl") != null
				&& !getIntent().getStringExtra("FileUrl").equals("")) {
			picsRelativeLayout.setVisibility(View.VISIBLE);
			// The count label starts hidden and shows only for more than one piece: "a.jpg|b.jpg"
			// splits into two, so tvNum reads "2", while a single URL leaves it hidden.
			tvNum.setVisibility(View.GONE);
			// The pipe is escaped because String.split takes a regular expression, in which a bare
			// pipe means alternation.
			String[] fileUrl = getIntent().getStringExtra("FileUrl")
					.split("\\|");
			if (fileUrl.length > 1) {
				tvNum.setText(new StringBuilder(String.valueOf(fileUrl.length))
						.toString());
				tvNum.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < fileUrl.length; i++) {
				// Empty pieces, such as the middle one in "a.jpg||b.jpg", are skipped here,
				// although the count shown above still includes them.
				if (fileUrl[i] != null && !fileUrl[i].equals("")) {
					photoUrl.add(fileUrl[i]);
				}
			}
			if (!photoUrl.isEmpty()) {
				ivPics.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photoUrl.get(0),
						ivPics, ImageOptionsUtil.optImageBig());
			}
		} else {
			picsRelativeLayout.setVisibility(View.GONE);
			isImageShow = false;
		}
		// The DAO is built from the application's dbHelper; onLoadSuccess relies on it being set
		// here.
		appContext = (AppContext) mAppContext;
		weekPlanDao = new WeekPlanDao(appContext.dbHelper);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivPics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the viewer in view-only mode at the first photo, passing the full URL list
				// and a fixed image root directory.
				if (isImageShow) {
					Intent intent = new Intent(WeekPlanDetailAct.this,
							SSTPhotoViewAct.class);
					intent.putExtra("imageRootDir",
							"/tianyin/SST/medias/image/");
					intent.putExtra("isView", true);
					intent.putExtra("imgPaths", photoUrl);
					intent.putExtra("currentIndex", 0);
					startActivity(intent);
				}
			}
		});

		btnHeadRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only after the user confirms; cancelling does nothing.
				DialogUtil.doubleButtonDialog(WeekPlanDetailAct.this, "提示", "是否确定删除",
						new OnDialogListener() {

							@Override
							public void onSure() {
								syncContacts();
							}

							@Override
							public void onCancel() {
							}
						});
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * The RemovePlan request body carries only the plan id taken from the Id extra.
	 */
	private JSONObject createJSONObject() {
		JSONObject object = new JSONObject();
		object.put("id", id);
		return object;
	}

	/**
	 * 请求删除当前周计划
	 * 
	 */
	final void syncContacts() {
		// Shows a loading message when the request starts. On error it hides the message and shows
		// a toast, leaving the plan and the screen as they are; on success it hands off to
		// onLoadSuccess.
		request("RemovePlan", createJSONObject(),
				new OnSyncListener() {

					@Override
					public void onSyncSuccess(int method, String json) {
						hideLoading();
						onLoadSuccess(json);
					}

					@Override
					public void onSyncStart(int method) {
						showLoading(getString(2131361901));

					}

					@Override
					public void onSyncError(int method) {
						hideLoading();
						showToast(getString(2131361899));

					}
				});

	}

	/**
	 * 删除成功后清除本地缓存并通知列表刷新
	 * 
	 * @param json
	 */
	final void onLoadSuccess(String json) {
		// The reply body is not read; any successful response is treated as a completed deletion.
		showToast(getString(2131361900), true);
		weekPlanDao.deleteWeekPlanById(id);
		// The flag is written before finish so the list screen can drop the row it opened when it
		// resumes; commit writes synchronously.
		getSharedPreferences().edit().putString(SharedPrefKey.WEEK_PLAN_DEL, "1").commit();
		finish();
	}

	@Override
	protected void setRoleSkin(SkinType currentSkinType,
			SkinResources currentSkinBean) {
		// Only the child skin type restyles the header here; other skin types leave it unchanged.
		switch (currentSkinType) {
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(currentSkinType, currentSkinBean, ibHeadBack,
						headView);
				break;
		}

	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(ibHeadBack, headView);
	}

}
