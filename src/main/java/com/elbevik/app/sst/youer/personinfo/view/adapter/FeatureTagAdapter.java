/*
 * Shows FeatureItem tags as TextViews from the tag_item layout, cycling through five stroke and
 * fill color pairs by position. Each tag gets a state drawable built from its pair, and its
 * selected state follows the item's checked flag.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import com.elbevik.app.library.support.util.FastClickUtils;

import com.elbevik.app.library.support.util.AppUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.widget.TextView;

import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

public class FeatureTagAdapter extends TagAdapter<FeatureItem> {

	/**
	 * Entry i here pairs with entry i of the fill array; both arrays must hold five entries to
	 * match the modulo in setText.
	 */
	int[] FEATURE_STROKE_COLOR = { R.color.feature_stroke_color_fea79b, R.color.feature_stroke_color_fcd719, R.color.feature_stroke_color_79d3fd, R.color.feature_stroke_color_76e9bd, R.color.feature_stroke_color_c7a9fd };
	int[] FEATURE_FILL_COLOR = { R.color.feature_fill_color_ffece9, R.color.feature_fill_color_fffbdb, R.color.feature_fill_color_e9f8ff, R.color.feature_fill_color_e9fff8, R.color.feature_fill_color_f1eaff };
	private Context context;
	/**
	 * 13dp converted to pixels once at construction and passed to every tag's drawable.
	 */
	private int px13;

	public FeatureTagAdapter(Context context) {
		super(context);
		this.context = context;
		this.px13 = AppUtils.dp2px(context, 13);
	}

	@Override
	public int getLayoutId() {
		return R.layout.tag_item;
	}

	@Override
	@TargetApi(16)
	public void setText(TextView view, int position, FeatureItem item) {
		// Example: positions 0 and 5 use pair 0, and position 7 uses pair 2.
		int i = position % 5;
		view.setTextColor(context.getResources().getColor(FEATURE_STROKE_COLOR[i]));
		view.setBackgroundDrawable(FastClickUtils.createStateDrawable(context, 2, px13, FEATURE_STROKE_COLOR[i], FEATURE_FILL_COLOR[i], FEATURE_STROKE_COLOR[i], R.color.white));
		view.setText(item.getName());
		// Set after the drawable so the state drawable reflects the item's checked flag.
		view.setSelected(item.isChecked());
	}
}
