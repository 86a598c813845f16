/*
 * Shows one recipe whose fields arrive as intent extras, and lets a permitted user delete it.
 * initView fills the views, decides whether the delete button shows, and loads only the first
 * picture. initEvent wires the back, picture and delete buttons to views that initView assigns, so
 * it must run after initView. A confirmed delete sends a "RemoveFood" request. On success it
 * removes the local cached row and sets the RECIPE_DEL preference to "1" before finishing, so
 * RecipeHomeAct can drop the same row when it resumes.
 */
package com.elbevik.app.sst.ui.activity.recipe;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.a.DialogCallback;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.DialogUtils;
import com.elbevik.app.sst.common.e.ImageOptions;
import com.elbevik.app.sst.manager.dao.RecipeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class RecipeDetailAct extends BaseAppFragmentActivity {

	private ImageButton ibHeadBack;

	private Button btnHeadRight;

	private TextView tvTitle, tvHeadTitle, tvDate, tvNum, tvContent;

	/**
	 * id is sent in the delete request and used for the local delete; trueName and school decide
	 * whether the delete button is shown.
	 */
	private String id, trueName, school;

	private RecipeDao recipeDao;

	private ImageView ivPics;

	/**
	 * Holds the non-empty segments of the FileUrl extra; the whole list goes to the photo viewer,
	 * while only entry 0 is shown here.
	 */
	ArrayList<String> picsUrl = new ArrayList<String>();

	/**
	 * Set to false only when FileUrl is missing or empty, which stops the picture click from
	 * opening the viewer.
	 */
	boolean isImageShow = true;

	private AppContext appContext;

	@ViewInject(R.id.layout_head)
	private View headView;

	private RelativeLayout picsRelativeLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.recipe_detail);
	}

	@Override
	protected void initView() {
		super.initView();

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("食谱");

		ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
		btnHeadRight = (Button) findViewById(R.id.btn_head_right);

		btnHeadRight.setText("删除");

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivPics = (ImageView) findViewById(R.id.iv_pics);
		tvNum = (TextView) findViewById(R.id.tv_num);
		picsRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pic);
		tvContent = (TextView) findViewById(R.id.tv_content);

		Intent intent = getIntent();

		id = intent.getStringExtra("Id");
		trueName = intent.getStringExtra("TrueName");
		school = intent.getStringExtra("School");

		tvTitle.setText(intent.getStringExtra("Title"));

		// Visitors never get the delete button. A logged-in user of type 1 always gets it; any
		// other type gets it only when both extras match the stored account.SchoolCode and
		// account.TrueName. If either extra is null, or the user is neither a visitor nor logged
		// in, the button keeps its layout visibility.
		if (AppUtils.isVisitor(this)) {
			btnHeadRight.setVisibility(View.GONE);
		} else if (AppUtils.isLoggedIn(this)) {
			if (school != null && trueName != null) {
				switch (AccountCache.getUserType(mAppContext)) {
				case 1:
					btnHeadRight.setVisibility(View.VISIBLE);
					break;
				default:
					if (school.equals(getSharedPreferences().getString(
							"account.SchoolCode", ""))
							&& trueName.equals(getSharedPreferences()
									.getString("account.TrueName", ""))) {
						btnHeadRight.setVisibility(View.VISIBLE);
					} else {
						btnHeadRight.setVisibility(View.GONE);
					}
					break;
				}
			}
		}

		// With trueName "T" and date "D" the line reads "T  D", two spaces apart; with no name
		// only the date shows.
		if (StringUtils.isEmpty(trueName)) {
			tvDate.setText(intent.getStringExtra("UpdateDate"));
		} else {
			tvDate.setText(trueName + "  "
					+ intent.getStringExtra("UpdateDate"));
		}
		tvContent.setText(intent.getStringExtra("WContext").trim());
		// FileUrl is a pipe-separated list. The pipe is escaped because split takes a regex, where
		// a bare pipe means alternation. "a.jpg|b.jpg" gives two entries and tvNum shows "2"; a
		// single URL leaves tvNum hidden.
		if (getIntent().getStringExtra("FileUrl") != null
				&& !getIntent().getStringExtra("FileUrl").equals("")) {
			picsRelativeLayout.setVisibility(View.VISIBLE);
			tvNum.setVisibility(View.GONE);

			String[] picsUrlStringArray = getIntent().getStringExtra("FileUrl")
					.split("\\|");
			if (picsUrlStringArray.length > 1) {
				tvNum.setText(picsUrlStringArray.length + "");
				tvNum.setVisibility(View.VISIBLE);
			}

			// Empty segments such as the middle one in "a||b" are not added to picsUrl.
			for (int i = 0; i < picsUrlStringArray.length; i++) {
				if (picsUrlStringArray[i] != null
						&& !picsUrlStringArray[i].equals("")) {
					picsUrl.add(picsUrlStringArray[i]);
				}
			}

			// 只展示第一张图
			if (!picsUrl.isEmpty() && !picsUrl.get(0).equals("")) {
				// If picsUrl ends up empty, ivPics keeps its layout visibility and no image is
				// requested.
				ivPics.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(picsUrl.get(0), ivPics,
						ImageOptions.defaultOptions());
			}
		} else {
			picsRelativeLayout.setVisibility(View.GONE);
			isImageShow = false;
		}

		// The DAO is only needed after a successful delete, in onLoadSuccess.
		appContext = (AppContext) mAppContext;
		recipeDao = new RecipeDao(appContext.dbHelper);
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
				// The viewer receives every URL and opens at the first one, matching the image
				// shown here.
				if (isImageShow) {
					Intent intent = new Intent(RecipeDetailAct.this,
							SSTPhotoViewAct.class);
					intent.putExtra("imageRootDir",
							"/tianyin/SST/medias/image/");
					intent.putExtra("isView", true);
					intent.putExtra("imgPaths", picsUrl);
					intent.putExtra("currentIndex", 0);
					startActivity(intent);
				}
			}
		});

		btnHeadRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only from onSure; cancelling leaves everything unchanged.
				DialogUtils.showConfirm(RecipeDetailAct.this, "提示", "是否确定删除",
						new DialogCallback() {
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
	 * 删除
	 */
	final void syncContacts() {
		// The request carries only the recipe id. The start callback shows a loading dialog, and
		// both the success and error callbacks hide it again.
		JSONObject object = new JSONObject();
		object.put("id", id);
		request("RemoveFood", object, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int totalSize, String responseInfo) {
				hideLoading();
				onLoadSuccess(responseInfo);
			}

			@Override
			public void onSyncStart(int totalSize) {
				showLoading(getString(R.string.submit_ing));
			}

			@Override
			public void onSyncError(int errorNo) {
				hideLoading();
				showToast(getString(R.string.delete_failure));

			}
		});
	}

	/**
	 * The response text is not inspected, so any success callback counts as a completed delete.
	 */
	final void onLoadSuccess(String responseInfo) {
			showToast(getString(R.string.delete_success), true);
			recipeDao.deleteRecipeById(id);
			// commit writes synchronously, so the flag is stored before finish returns control to
			// the list screen, whose onResume reads it.
			getSharedPreferences().edit()
					.putString(SharedPrefKey.RECIPE_DEL, "1").commit();
			finish();
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinStyle) {
		// Only the child skin restyles the header here; every other skin type leaves it unchanged.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(skinType, skinStyle, ibHeadBack, headView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		// Applies the default header look to the back button and header after the base class
		// resets its own views.
		setDefaultHeadSkin(ibHeadBack, headView);
	}

}
