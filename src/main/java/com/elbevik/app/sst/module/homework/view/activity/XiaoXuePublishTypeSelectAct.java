/*
 * Lets the user pick a kind of homework to publish, sends them to XiaoXueSelClassAct to choose
 * classes or members, and on return routes them to the next screen for that kind. Each choice
 * starts class selection with its own type value and request code; onActivityResult reads the
 * chosen grade, classes and members from the result and uses the request code to decide where to
 * go. Two of the three choices are shown only when AccountCache reports language work as enabled.
 * The screen finishes itself after each hand-off, so it does not stay on the back stack.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.MissionSubject;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;

import java.util.List;

import q.rorbin.badgeview.Badge;

public class XiaoXuePublishTypeSelectAct extends
		BaseAppActivity {

	/**
	 * Request codes travel through class selection and come back in onActivityResult to pick the
	 * follow-up screen, so each value must stay distinct.
	 */
	public static final int REQUEST_CHINESE_WORK = 2;
	public static final int REQUEST_ENGLISH_WORK = 3;

	private static final int REQUEST_DIGITAL_WORK = 1;

	@BindView(R.id.ib_head_back)
	ImageButton headLeft;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.layout_dianzi_work)
	View layoutDianZiWork;
	@BindView(R.id.layout_kouyu_work)
	View layoutKouYuWork;
	@BindView(R.id.layout_langdu_work)
	View layoutLangDuWork;
	@BindView(R.id.tv_langdu_title)
	TextView tvLangDu;
	@BindView(R.id.tv_kouyu_title)
	TextView tvKouYu;

	private Badge langduBadge;
	private Badge kouyuBadge;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_publish_type_select;
	}

	public static void start(Activity activity) {

		Intent intent = new Intent(activity, XiaoXuePublishTypeSelectAct.class);
		activity.startActivity(intent);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		headTitle.setText(getString(R.string.homework_work_publish));

		// Badge anchored at the end of the title text, vertically centred, and given the text
		// "new" right after creation.
		langduBadge = AppUtil.createRedBadge(mAppContext, tvLangDu,
				Gravity.END | Gravity.CENTER_VERTICAL, 0, 5, 5, R.color.badge_red_bg,
				R.color.white, 12, false, false, false, null);
		langduBadge.setBadgeText("new");

		kouyuBadge = AppUtil.createRedBadge(mAppContext, tvKouYu,
				Gravity.END | Gravity.CENTER_VERTICAL, 0, 5, 5, R.color.badge_red_bg,
				R.color.white, 12, false, false, false, null);
		kouyuBadge.setBadgeText("new");

		// When disabled, both layouts are GONE, so their click handlers can't be reached and only
		// the first choice remains.
		if (AccountCache.isLanguageWorkEnabled(mAppContext)) {
			layoutLangDuWork.setVisibility(View.VISIBLE);
			layoutKouYuWork.setVisibility(View.VISIBLE);
		} else {
			layoutLangDuWork.setVisibility(View.GONE);
			layoutKouYuWork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		headLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutDianZiWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// 电子作业
					XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this,
							0, REQUEST_DIGITAL_WORK);
				}
			}
		});

		layoutLangDuWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Class selection gets a different type value per choice (0, 7 or 8), each paired
				// with its own request code.
				XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this,
						7, REQUEST_CHINESE_WORK);
			}
		});

		layoutKouYuWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XiaoXueSelClassAct.start(XiaoXuePublishTypeSelectAct.this,
						8, REQUEST_ENGLISH_WORK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled returns or a missing data Intent are ignored and the screen stays open.
		if (resultCode == RESULT_OK && data != null) {

			WinChooseGrade grade = (WinChooseGrade) data.getSerializableExtra("extra.winchoose_grade");
			String classCodes = data.getStringExtra("extra.class_codes");
			String classNames = data.getStringExtra("extra.class_names");
			String classMemberNames = data.getStringExtra("extra.class_membernames");
			String memberClassName = data.getStringExtra("extra.member_class_names");
			List classMemberInfos = (List) data.getSerializableExtra("extra.class_member_infos");
			// classMemberNum defaults to 0 when the extra is absent.
			int classMemberNum = data.getIntExtra("extra.class_member_num", 0);

			// The selection counts as empty only when codes, names and member names are all null
			// or empty and the member-info list is null or has no items; memberClassName and
			// classMemberNum are not checked. For example, null codes, names and member names with
			// a list of size 0 show the failure toast and keep this screen open.
			if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames)
                    && TextUtils.isEmpty(classMemberNames)
                    && (classMemberInfos == null || classMemberInfos.size() <= 0)) {
				showToast(R.drawable.bg_prompt_tip,
						getString(R.string.homework_sel_class_fail));
			} else {
				// Request codes other than the three handled here do nothing.
				switch (requestCode) {
				case REQUEST_DIGITAL_WORK:

					// This choice skips textbook lookup and goes straight to
					// XiaoXueMissionPublishAct with the selection.
					XiaoXueMissionPublishAct.start(this, classCodes, classNames,
							classMemberNames, memberClassName, classMemberInfos, false);
					finish();
					break;

				case REQUEST_CHINESE_WORK:

					// Looks up a stored textbook resource keyed by the account's region code, the
					// chosen grade's GBK code and the subject; grade comes from the result extras.
					TextbookResourceInfo cResource = AppSpUtil.getBookResource(
							mAppContext,
							AccountCache.getRegionCode(mAppContext),
							grade.getCodeGBK(), MissionSubject.CHINESE);
					// With no stored resource the user picks a book resource first; otherwise
					// chapter selection starts directly with the stored one.
					if (cResource == null) {
						XiaoXueSelBookResourceAct.startActivity(this, classCodes,
								classNames, classMemberNames, memberClassName,
								classMemberInfos, classMemberNum, MissionSubject.CHINESE);
					} else {
						XiaoXueSelChapterAct.start(this, cResource, classCodes,
								classNames, classMemberNames, memberClassName,
								classMemberInfos, classMemberNum, MissionSubject.CHINESE);
					}
					// Finishing after the hand-off means back from the next screen does not return
					// here.
					finish();
					break;

				case REQUEST_ENGLISH_WORK:

					// Same lookup and branch as the Chinese case, but with MissionSubject.ENGLISH.
					TextbookResourceInfo eResource = AppSpUtil.getBookResource(
							mAppContext,
							AccountCache.getRegionCode(mAppContext),
							grade.getCodeGBK(), MissionSubject.ENGLISH);
					if (eResource == null) {
						XiaoXueSelBookResourceAct.startActivity(this, classCodes,
								classNames, classMemberNames, memberClassName,
								classMemberInfos, classMemberNum, MissionSubject.ENGLISH);
					} else {
						XiaoXueSelChapterAct.start(this, eResource, classCodes,
								classNames, classMemberNames, memberClassName,
								classMemberInfos, classMemberNum, MissionSubject.ENGLISH);
					}
					finish();
					break;
				}
			}
		}
	}
}
