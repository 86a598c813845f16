/*
 * Runs a screen that shows either five category tabs in a pager or one embedded content fragment,
 * depending on the "comeFrom" extra read in processLogic. The header button starts a publish. In
 * tab mode a pop-up list picks a category, which opens GrowPathRecordSchoolAct directly (request
 * 51) or the image selector first (request 4); in "fruitful" mode the button goes straight to the
 * selector. onActivityResult passes a request-4 image result on to GrowPathRecordSchoolAct as
 * request 51, and a successful 51 refreshes the matching fragment. bottomCategory holds the chosen
 * category between the click and these results.
 */
package com.elbevik.app.sst.ui.activity.honor;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.e;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.h;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.j;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.model.honor.TypeMenu;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathRecordSchoolAct;
import com.elbevik.app.sst.ui.adapter.honor.IndicatorAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创天地
 * 
 */
@ContentView(R.layout.app_act_originality)
public class OriginalityAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;
	@ViewInject(R.id.head_right)
	private Button headRight;
	@ViewInject(R.id.head_title)
	private TextView headTitle;
	@ViewInject(R.id.layout_head)
	private View layoutHead;
	@ViewInject(R.id.layout_originality)
	private View layoutOriginality;
	/**
	 * Kept in step with vpFragments by two listeners in initEvent, so selecting a tab moves the
	 * pager and paging moves the tabs.
	 */
	@ViewInject(R.id.fiv_index)
	e fivIndex;
	@ViewInject(R.id.vp_fragments)
	ViewPager vpFragments;

	private IndicatorAdapter indicatorAdapter;
	private j indicatorViewPager;

	private AppContext context;
	/**
	 * ORIGINALWORLD comes first, and onActivityResult treats it as matching a publish of any
	 * category.
	 */
	public static PublishCategory[] publishType = { PublishCategory.ORIGINALWORLD, PublishCategory.PAPER, PublishCategory.WRITE,
			PublishCategory.DRAW, PublishCategory.PHOTO };
	/**
	 * createMenus picks this array or kindergartenTitles by isChild and reads indexes 0 to 4, so
	 * each array needs at least five entries.
	 */
	public static String[] primaryTitles = { "全部", "作文", "书法", "绘画", "摄影" }; // 原创标题
	public static String[] kindergartenTitles = { "全部", "童言", "手工", "绘画", "摄影" }; // 原创标题
	/**
	 * Used by both title sets; icon i goes with title i.
	 */
	public static int[] icons = { R.drawable.qbyc, R.drawable.yczw,
			R.drawable.ychf, R.drawable.ychh, R.drawable.ycsy };

	private PersonalInfo personalInfo;
	private List<TypeMenu> menus = new ArrayList<TypeMenu>();
	/**
	 * Sent as the "default_list" extra on every selector launch, and replaced in full only when
	 * the selector returns a non-empty list.
	 */
	ArrayList<String> selectImages = new ArrayList<String>();
	/**
	 * Set in processLogic; chooses the tab titles, the pop-up items and the publish screen title.
	 */
	boolean isChild = false;
	/**
	 * Category of the pending publish, set by the pop-up handler or to REWARD in "fruitful" mode,
	 * and read when results come back.
	 */
	PublishCategory bottomCategory;
	String comeFrom; // 判断是否是原创天地还是硕果累累
	/**
	 * Created only in the "fruitful" branch of processLogic; the non-"originally" path of request
	 * 51 refreshes it.
	 */
	private ContentFragment fruitfulFragment;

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
				// Clicks do nothing while FastClickUtils.isFastClick() returns true.
				if (!FastClickUtils.isFastClick()) {
					if (AppUtils.isNetworkConnected(mAppContext)) {
						// comeFrom is read at click time, so this sees the value set in
						// processLogic.
						if ("originally".equals(comeFrom)) {
							// Final because the callback looks items up by position: two
							// age-specific items, then painting and photography, giving positions
							// 0 to 3.
							final List<SendPopItem> bottomList = new ArrayList<SendPopItem>();
							if (isChild) { // 幼儿园
								bottomList.add(SendPopItem.CHILDWORD);
								bottomList.add(SendPopItem.HANDWORK);
							} else {
								bottomList.add(SendPopItem.COMPOSITION);
								bottomList.add(SendPopItem.CALLIGRAPHY); // 小学
							}
							bottomList.add(SendPopItem.PAINTING);
							bottomList.add(SendPopItem.PHOTOGRAPHY);
							// 点击发布按钮
							aa.a(OriginalityAct.this, bottomList, new p() {

								@Override
								public void onClick(int arg2) {
									// arg2 is the clicked position in bottomList.
									SendPopItem choiceType = bottomList
											.get(arg2);
									// Composition or child word publishes text without images: it
									// skips the selector and opens the publish screen with
									// sendType 4 and request 51.
									if (SendPopItem.COMPOSITION.getName()
											.equals(choiceType.b())
											|| SendPopItem.CHILDWORD.getName().equals(
													choiceType.b())) {
										bottomCategory = PublishCategory.PAPER;
										Intent intent = new Intent(
												OriginalityAct.this,
												GrowPathRecordSchoolAct.class);
										intent.putExtra("title",
												isChild ? "发布作品" : "发布原创");
										intent.putExtra("isPersonal", true);
										intent.putExtra("category",
												bottomCategory.a());
										intent.putExtra("sendType", 4);
										intent.putExtra("from", "originally");
										startActivityForResult(intent, 51);
									} else if (SendPopItem.HANDWORK
											.b().equals(
													choiceType.b())
											|| SendPopItem.CALLIGRAPHY.getName().equals(
													choiceType.b())) { // 手工
										// Handwork and calligraphy both map to WRITE; the selector
										// allows up to 9 images, and its result comes back as
										// request 4.
										bottomCategory = PublishCategory.WRITE;
										Intent intent = new Intent(
												mAppContext,
												SSTImageSelectorAct.class);
										intent.putExtra(
												"show_camera",
												true);
										intent.putExtra(
												"max_select_count",
												9);

										intent.putExtra(
												"select_count_mode",
												1);
										intent.putExtra(
												"edit_image",
												true);
										intent.putExtra(
												"imageRootDir",
												"/sampleco/SST/medias/image/");
										intent.putStringArrayListExtra(
												"default_list",
												selectImages);
										startActivityForResult(intent, 4);
									} else if (SendPopItem.PAINTING.getName().equals(
											choiceType.b())) {
										// Same selector launch as above, differing only in the
										// category stored.
										bottomCategory = PublishCategory.DRAW;
										Intent intent = new Intent(
												mAppContext,
												SSTImageSelectorAct.class);
										intent.putExtra(
												"show_camera",
												true);
										intent.putExtra(
												"max_select_count",
												9);

										intent.putExtra(
												"select_count_mode",
												1);
										intent.putExtra(
												"edit_image",
												true);
										intent.putExtra(
												"imageRootDir",
												"/sampleco/SST/medias/image/");
										intent.putStringArrayListExtra(
												"default_list",
												selectImages);
										startActivityForResult(intent, 4);
									} else {
										// Reached for any item the earlier checks miss, which here
										// is only photography.
										bottomCategory = PublishCategory.PHOTO;
										Intent intent = new Intent(
												mAppContext,
												SSTImageSelectorAct.class);
										intent.putExtra(
												"show_camera",
												true);
										intent.putExtra(
												"max_select_count",
												9);

										intent.putExtra(
												"select_count_mode",
												1);
										intent.putExtra(
												"edit_image",
												true);
										intent.putExtra(
												"imageRootDir",
												"/sampleco/SST/medias/image/");
										intent.putStringArrayListExtra(
												"default_list",
												selectImages);
										startActivityForResult(intent, 4);
									}
								}
							});
						} else if ("fruitful".equals(comeFrom)) {
							// No pop-up in this mode; bottomCategory keeps the REWARD set in
							// processLogic.
							Intent intent = new Intent(mAppContext,
									SSTImageSelectorAct.class);
							intent.putExtra(
									"show_camera", true);
							intent.putExtra(
									"max_select_count", 9);
							intent.putExtra(
									"select_count_mode",
									1);
							intent.putExtra(
									"edit_image", true);
							intent.putExtra(
									"imageRootDir",
									"/sampleco/SST/medias/image/");
							intent.putStringArrayListExtra(
									"default_list",
									selectImages);
							startActivityForResult(intent, 4);
						}
					} else {
						// Shown when AppUtils.isNetworkConnected returns false.
						showToast("网络连接失败，请检查网络设置", false);
					}
				}
			}
		});

		vpFragments.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Paging forwards to the tab control; the listener below sends tab taps back to
				// the pager, both animated.
				fivIndex.setCurrentItem(position, true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		fivIndex.setOnItemSelectListener(new h() {

			@Override
			public void onItemSelected(View itemView, int itemPosition,
					int prePosition) {
				vpFragments.setCurrentItem(itemPosition, true);
			}
		});
	}

	@Override
	protected void processLogic() {
		// Also passed to the adapter and to the scroll-bar constructors in the skin methods.
		context = (AppContext) mAppContext;

		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);

		headRight.setText("发布");
		// The publish button shows only when AccountCache says the cached profile's user code is
		// the same user or family.
		headRight
				.setVisibility(AccountCache.isSameUserOrFamily(mAppContext,
						personalInfo.getUserCode()) ? View.VISIBLE : View.GONE);

		// Must be set before createMenus, which chooses titles from it.
		isChild = AccountCache.isKindergarten(mAppContext);
		createMenus();
		comeFrom = getIntent().getStringExtra("comeFrom");
		if ("originally".equals(comeFrom)) {
			indicatorAdapter = new IndicatorAdapter(context,
					getSupportFragmentManager(), menus);
			// Ties the tab control to the pager and fills both from the five menus.
			indicatorViewPager = new j(fivIndex, vpFragments);
			indicatorViewPager.a(indicatorAdapter);
			// A limit of 5 with five pages keeps every tab page alive, so the current fragment
			// keeps its state for refreshes.
			vpFragments.setOffscreenPageLimit(5);
			headTitle.setText(isChild ? "棒棒的我" : "原创天地");
		} else if ("fruitful".equals(comeFrom)) {
			headTitle.setText("硕果累累");
			// Set here because this mode has no category pop-up to set it.
			bottomCategory = PublishCategory.REWARD;
			// Hides the tab area; the single fragment goes into fl_fragments.
			layoutOriginality.setVisibility(View.GONE);
			fruitfulFragment = new ContentFragment();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.fl_fragments, fruitfulFragment);
			ft.show(fruitfulFragment).commit();
		} else {
			// Any other comeFrom only sets a title, and the publish button's click then does
			// nothing.
			headTitle.setText("原创天地");
		}
	}

	/**
	 * Appends five TypeMenu entries without clearing menus, so a second call would leave ten.
	 */
	private void createMenus() {
		for (int i = 0; i != 5; i++) {
			TypeMenu menu = new TypeMenu();
			if (!isChild) {
				menu.setTitle(primaryTitles[i]);
			} else {
				menu.setTitle(kindergartenTitles[i]);
			}
			menu.setIcon(icons[i]);
			menus.add(menu);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class gets the result first, before the request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_OK && data != null) {
				// The network is checked again because the next step opens the publish screen.
				if (!n.a(mAppContext)) {
					showToast(getString(R.string.net_state_off), false);
				} else {
					ArrayList<String> resultList = data
							.getStringArrayListExtra("select_result");
					// A null or empty selection keeps the old selectImages and launches nothing.
					if (!StringUtils.isEmpty(resultList)) {
						selectImages.clear();
						selectImages.addAll(resultList);
						Intent intent = new Intent(this,
								GrowPathRecordSchoolAct.class);
						// Only "originally" passes a category; "fruitful" sends title and source
						// only.
						if ("originally".equals(comeFrom)) {
							intent.putExtra("title", isChild ? "发布作品" : "发布原创");
							intent.putExtra("category", bottomCategory.a());
							intent.putExtra("from", "originally");
						} else if ("fruitful".equals(comeFrom)) {
							intent.putExtra("title", "发布硕果累累");
							intent.putExtra("from", "fruitful");
						}
						intent.putExtra("isAppClientTeacher",
								a_2.b(this));
						intent.putExtra("isPersonal", true);
						// sendType 1 marks an image publish, against 4 for the text path in the
						// pop-up handler.
						intent.putExtra("sendType", 1);
						intent.putExtra("selectedPath", selectImages);
						// Its result returns as case 51, which refreshes the list.
						startActivityForResult(intent, 51);
					}
				}
			} else {
				// Shown when the selector result is not OK or comes back with no data.
				showToast(getString(R.string.select_no_image), false);
			}
			break;

		case 51:
			if (resultCode == RESULT_OK) {
				if ("originally".equals(comeFrom)) {
					// Only the visible tab's fragment is considered for a refresh.
					ContentFragment fragment = (ContentFragment) indicatorAdapter
							.getCurrentFragment();
					PublishCategory category = fragment.publishCategory;
					// Example: after publishing DRAW, a visible DRAW tab or the ORIGINALWORLD tab
					// refreshes, but a visible PHOTO tab does not.
					if (bottomCategory.a() == category.a()
							|| category.a() == PublishCategory.ORIGINALWORLD.getValue()) {
						fragment.refreshData();
					}
				} else {
					// Covers "fruitful" mode, the only other mode that launches request 51.
					fruitfulFragment.refreshData();
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin changes anything; other skin types leave the current look.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(skinType, skin, headBack, layoutHead);
				// skin.getColor returns a Drawable here, used to draw the tab scroll bar.
				Drawable indexDrawable = skin.getColor("common_head_bg");
				fivIndex.setScrollBar(new com.elbevik.android.common.widget.viewpagerindicator.indicator.slidebar.a_2(context, indexDrawable, 6));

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
		// The default scroll bar uses the orange color resource, parsed from its string form.
		int color = Color.parseColor(getString(R.color.app_sst_orange));
		fivIndex.setScrollBar(new com.elbevik.android.common.widget.viewpagerindicator.indicator.slidebar.a_2(context, color, 6));
	}
}
