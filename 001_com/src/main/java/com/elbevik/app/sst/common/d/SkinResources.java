package com.elbevik.app.sst.common.d;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 皮肤资源：按应用资源名取皮肤包里同名的颜色、图片和颜色列表
 */
public class SkinResources {

	private final SkinManager skinManager;

	public SkinResources(SkinManager skinManager) {
		this.skinManager = skinManager;
	}

	/**
	 * @return 皮肤包是否已加载
	 */
	public boolean isLoaded() {
		return skinManager.isExternalSkin();
	}

	public int getColor(String name) {
		return skinManager.getColor(skinManager.appResId(name, "color"));
	}

	public Drawable getDrawable(String name) {
		return skinManager.getDrawable(skinManager.appResId(name, "drawable"));
	}

	public ColorStateList getColorStateList(String name) {
		return skinManager.getColorStateList(skinManager.appResId(name, "color"));
	}
}
