/*
 * Re-applies a drawableTop/Bottom/Left/Right attribute after a skin change, or sets the text color
 * when the stored resource type is color, fetching the value from SkinManager by resource id.
 */
package cn.seldato.skin.manager.entity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 文字四周图片属性，对应drawable*
 * 
 *
 */
public class TextDrawableAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if ("color".equals(attrValueTypeName)) {
			int color = SkinManager.getInstance().getColor(this.attrValueRefId);
			if(view instanceof TextView) {
				TextView textView = (TextView)view;
				textView.setTextColor(color);
			}

		}
		if("drawable".equals(attrValueTypeName)) {
			// Only the slot matching attrName is filled and the other three stay null, and
			// setCompoundDrawablesWithIntrinsicBounds then sets those sides to null, so a view
			// with drawableLeft re-applied keeps only its left drawable.
			Drawable drawableTop = null;
			Drawable drawableBottom = null;
			Drawable drawableLeft = null;
			Drawable drawableRight = null;

			if (AttrFactory.DRAWABLE_TOP.equals(attrName)){
				drawableTop = SkinManager.getInstance().getDrawable(this.attrValueRefId);
			}

			if (AttrFactory.DRAWABLE_BOTTOM.equals(attrName)){
				drawableBottom = SkinManager.getInstance().getDrawable(this.attrValueRefId);
			}

			if (AttrFactory.DRAWABLE_LEFT.equals(attrName)){
				drawableLeft = SkinManager.getInstance().getDrawable(this.attrValueRefId);
			}
			if (AttrFactory.DRAWABLE_RIGHT.equals(attrName)){
				drawableRight = SkinManager.getInstance().getDrawable(this.attrValueRefId);
			}
			if(view instanceof TextView) {
				TextView textView = (TextView)view;
				textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
			}
		}
	}
}
