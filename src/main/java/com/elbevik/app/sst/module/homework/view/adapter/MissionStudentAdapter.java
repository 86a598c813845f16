/*
 * Lists students as rows with a round avatar and a name. A student with no avatar URL gets the
 * fixed student drawable. Otherwise the URL is loaded with default-head options built from the
 * current user's code, which is read from the preferences passed in. An empty name shows a fixed
 * placeholder text.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MissionStudentAdapter extends BaseAppAdapter<StudentInfo> {

	/**
	 * Used only to look up the current user's code for the avatar options.
	 */
	private SharedPreferences mPreferences;

	public MissionStudentAdapter(Context context,
			SharedPreferences mPreferences, List<StudentInfo> studentInforms) {
		super(context, studentInforms);
		this.mPreferences = mPreferences;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_personal_myteacher;
	}

	@Override
	public void onInitView(View view, final int position) {
		CircleImageView ivHeadImage = get(view, R.id.iv_head);
		TextView tvStudentName = get(view, R.id.tv_name);

		StudentInfo eachStudent = dataList.get(position);

		// getAvater is called twice, so the check and the load both see whatever it returns at
		// each call.
		if (!StringUtils.isEmpty(eachStudent.getAvater())) {
			ImageLoader.getInstance().displayImage(eachStudent.getAvater(),
					ivHeadImage, ImageOptionsUtil.optDefaultUserHead(AccountLogic.getUserCode(mPreferences)));
		} else {
			ivHeadImage.setImageResource(R.drawable.circle_head_student);
		}

		tvStudentName.setText(!StringUtils.isEmpty(eachStudent.getTrueName()) ? eachStudent
				.getTrueName() : "未知姓名");
	}

}
