/*
 * Replaces the selector of any AbsListView, such as a ListView or GridView, with a skinned color
 * or drawable; other views are left alone.
 */
package cn.seldato.skin.manager.entity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 列表选中项属性，对应listSelector
 */
public class ListSelectorAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if (!(view instanceof AbsListView)) {
			return;
		}
		AbsListView listView = (AbsListView) view;
		if ("color".equals(attrValueTypeName)) {
			// A color is wrapped in a ColorDrawable because setSelector takes a drawable.
			listView.setSelector(new ColorDrawable(SkinManager.getInstance().getColor(attrValueRefId)));
		} else if ("drawable".equals(attrValueTypeName)) {
			listView.setSelector(SkinManager.getInstance().getDrawable(attrValueRefId));
		}
	}
}
