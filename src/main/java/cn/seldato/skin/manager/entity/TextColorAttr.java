/*
 * Sets a TextView's text color from the skin; a drawable value or a view that is not a TextView
 * changes nothing.
 */
package cn.seldato.skin.manager.entity;

import android.view.View;
import android.widget.TextView;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 文字颜色属性，对应textColor
 */
public class TextColorAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if (view instanceof TextView && "color".equals(attrValueTypeName)) {
			((TextView) view).setTextColor(SkinManager.getInstance().getColor(attrValueRefId));
		}
	}
}
