/*
 * Sets a view's background from the skin, as a color or a drawable looked up through SkinManager.
 */
package cn.seldato.skin.manager.entity;

import android.view.View;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 背景属性，对应background
 */
public class BackgroundAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		// Any other type name, or null, leaves the background unchanged.
		if ("color".equals(attrValueTypeName)) {
			view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueRefId));
		} else if ("drawable".equals(attrValueTypeName)) {
			view.setBackgroundDrawable(SkinManager.getInstance().getDrawable(attrValueRefId));
		}
	}
}
