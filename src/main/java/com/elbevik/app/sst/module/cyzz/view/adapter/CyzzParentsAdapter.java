/*
 * Fills each grid cell with an item's honour image, loaded through Universal Image Loader with the
 * CYZZ options, plus a state icon. Binding failures are swallowed, so a cell shows whatever was
 * set before the failing step.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CyzzParentsAdapter extends BaseAppAdapter<CyzzParents> {

	/**
	 * Builds the adapter without a list of items.
	 */
	public CyzzParentsAdapter(Context context) {
		super(context);

	}
	public CyzzParentsAdapter(Context context, List<CyzzParents> beans) {
		super(context, beans);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.grid_item_cyzz_parents;
	}

	@Override
	public void onInitView(View convertView, int position) {
		// A failed view lookup, a null item or a loader error lands in the empty catch below. The
		// steps after the failure are skipped, so a recycled cell can keep the previous state
		// icon.
		try {

			ImageView ivIcon = get(convertView, R.id.iv_icon);
			ImageView ivState = get(convertView, R.id.iv_state);

			CyzzParents cyzzParents = getItem(position);

			// displayImage starts the load asynchronously. The state visibility below is set
			// without waiting for the image.
			ImageLoader.getInstance().displayImage(cyzzParents.getHonorImg(),
					ivIcon, ImageOptionsUtil.optImageCYZZ());

			// The state icon shows only when the state is exactly "1". A null state hides the
			// icon.
			if ("1".equals(cyzzParents.getHonorUserState())) {
				ivState.setVisibility(View.VISIBLE);
			} else {
				// GONE is set explicitly so a recycled cell does not keep a visible state icon.
				ivState.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

}
