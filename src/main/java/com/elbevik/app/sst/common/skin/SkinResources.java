/*
 * Every getter first resolves a name and type to an app resource id through resId, then hands that
 * id to the SkinManager; colors and color lists both use type "color".
 */
package com.elbevik.app.sst.common.skin;

import android.content.pm.PackageManager;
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

	public int getColor(String name) throws PackageManager.NameNotFoundException {
		return skinManager.getColor(resId(name, "color"));
	}

	public Drawable getDrawable(String name) throws PackageManager.NameNotFoundException {
		return skinManager.getDrawable(resId(name, "drawable"));
	}

	public ColorStateList getColorStateList(String name) throws PackageManager.NameNotFoundException {
		return skinManager.getColorStateList(resId(name, "color"));
	}

	/**
	 * @throws PackageManager.NameNotFoundException 应用里没有这个名字和类型的资源
	 */
	private int resId(String name, String typeName) throws PackageManager.NameNotFoundException {
		int resId = skinManager.appResId(name, typeName);
		// An id of 0 means no match, and throwing keeps a 0 id from reaching the SkinManager.
		// Example: getColor("title_bg") with no such color throws with the message
		// "color/title_bg".
		if (resId == 0) {
			throw new PackageManager.NameNotFoundException(typeName + "/" + name);
		}
		return resId;
	}
}
