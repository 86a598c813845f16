/*
 * Fills one grid cell per Employee with the name, avatar, a silence icon and an optional
 * half-transparent mask over the avatar. getContentView supplies the cell layout and onInitView
 * binds each position, using get for view lookups.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.AndroidSdkUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.Employee;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class GradeEmpListAdapter extends BaseAppAdapter<Employee> {

	/**
	 * setShowMask only stores the flag; cells change only after they are rebound.
	 */
	private boolean showMask;

	public GradeEmpListAdapter(Context mContext, List<Employee> dataList, boolean showMask) {
		super(mContext, dataList);
		this.showMask = showMask;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.grid_item_grade_emp;
	}

	@Override
	public void onInitView(View view, int position) {
		CircleImageView ivUserHead = get(view, R.id.iv_user_head);
		CircleImageView ivUserHeadMask = get(view, R.id.iv_user_head_mask);
		ImageView ivStateSilence = get(view, R.id.iv_user_silence);
		TextView tvUserName = get(view, R.id.tv_user_name);

		Employee employee = getItem(position);
		tvUserName.setText(employee.getTrueName());
		String avatar = employee.getAvatar();
		// The default head image options are chosen per user code.
		ImageLoader.getInstance().displayImage(avatar, ivUserHead,
				ImageOptionsUtil.optDefaultUserHead(employee.getUserCode()));

		// A growState of 1 shows the silence icon; any other value hides it.
		if(employee.getGrowState() == 1) {
			ivStateSilence.setVisibility(View.VISIBLE);
		} else {
			ivStateSilence.setVisibility(View.GONE);
		}

		// From Honeycomb on, the whole mask view is set to half opacity; before that, the
		// background drawable's alpha is set to 150 out of 255.
		if (AndroidSdkUtil.hasHoneycomb()) {
			ivUserHeadMask.setAlpha(0.5f);
		} else {
			ivUserHeadMask.getBackground().setAlpha(150);
		}
		ivUserHeadMask.setVisibility(showMask ? View.VISIBLE : View.GONE);
	}

	public void setShowMask(boolean showMask) {
		this.showMask = showMask;
	}

}
