/*
 * Re-applies a src attribute after a skin change by fetching the drawable for the stored resource
 * id from SkinManager and setting it on an ImageView.
 */
package cn.seldato.skin.manager.entity;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 图片属性，对应src
 * 
 *
 */
public class SrcAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		// Any other view type, or a resource type other than drawable, leaves the view untouched.
		if(view instanceof ImageView && "drawable".equals(attrValueTypeName)) {
			Drawable bg = SkinManager.getInstance().getDrawable(this.attrValueRefId);
			Log.i("attr", "_________________________________________________________");
			ImageView imagView = (ImageView)view;
			imagView.setImageDrawable(bg);
			Log.i("attr", "apply as ImageView drawable");
		}


	}
}
