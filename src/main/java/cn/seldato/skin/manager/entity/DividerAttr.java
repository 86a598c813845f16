/*
 * Replaces a ListView's divider with a skinned color or drawable, keeping the divider height it
 * had before.
 */
package cn.seldato.skin.manager.entity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 列表分隔线属性，对应divider；换图会清掉分隔线高度，故保留原高度
 */
public class DividerAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if (!(view instanceof ListView)) {
			return;
		}
		ListView listView = (ListView) view;
		// The height is read first because setting a new divider resets it, and it is restored
		// afterwards in every case.
		int height = listView.getDividerHeight();
		if ("color".equals(attrValueTypeName)) {
			listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(attrValueRefId)));
		} else if ("drawable".equals(attrValueTypeName)) {
			listView.setDivider(SkinManager.getInstance().getDrawable(attrValueRefId));
		}
		listView.setDividerHeight(height);
	}
}
