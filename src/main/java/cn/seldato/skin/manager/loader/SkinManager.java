/*
 * Singleton that loads a resource-only skin package and resolves colors, drawables and color state
 * lists from it by the app resource's entry name. It falls back to the app's own resources when no
 * skin is loaded or the skin lacks a same-named resource of that type. init must run before load
 * or any getter, since they dereference the context. load keeps a separate Resources over the
 * package plus its package name, and skinId uses both on each lookup.
 */
package cn.seldato.skin.manager.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 皮肤管理：加载皮肤包（只含资源的 apk），按资源名从皮肤包取颜色和图片，皮肤包里没有的取应用自己的
 */
public class SkinManager {

	private static final SkinManager INSTANCE = new SkinManager();

	private Context context;
	private Resources skinResources;
	private String skinPackageName;

	public static SkinManager getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * 加载皮肤包
	 * @param skinPackagePath 皮肤包文件路径
	 * @return 是否加载成功；失败时仍用原来的皮肤
	 */
	public boolean load(String skinPackagePath) {
		if (context == null || skinPackagePath == null || !new File(skinPackagePath).exists()) {
			return false;
		}
		try {
			android.content.pm.PackageInfo info = context.getPackageManager()
					.getPackageArchiveInfo(skinPackagePath, 0);
			// AssetManager's constructor and addAssetPath are not public, so both are reached by
			// reflection. A cookie of 0 means the path was not added.
			AssetManager assets = AssetManager.class.newInstance();
			int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class)
					.invoke(assets, skinPackagePath);
			// The fields are set only after this check, so a failed load keeps the previous skin.
			if (info == null || cookie == 0) {
				return false;
			}
			Resources appResources = context.getResources();
			skinResources = new Resources(assets, appResources.getDisplayMetrics(),
					appResources.getConfiguration());
			skinPackageName = info.packageName;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isExternalSkin() {
		return skinResources != null;
	}

	public int getColor(int resId) {
		Resources appResources = context.getResources();
		int skinId = skinId(resId, "color");
		return skinId == 0 ? appResources.getColor(resId) : skinResources.getColor(skinId);
	}

	public Drawable getDrawable(int resId) {
		Resources appResources = context.getResources();
		int skinId = skinId(resId, "drawable");
		return skinId == 0 ? appResources.getDrawable(resId) : skinResources.getDrawable(skinId);
	}

	public ColorStateList getColorStateList(int resId) {
		Resources appResources = context.getResources();
		int skinId = skinId(resId, "color");
		return skinId == 0 ? appResources.getColorStateList(resId) : skinResources.getColorStateList(skinId);
	}

	/**
	 * 应用里这个名字和类型的资源 id，没有时为 0
	 */
	public int appResId(String resName, String typeName) {
		return context.getResources().getIdentifier(resName, typeName, context.getPackageName());
	}

	/**
	 * 皮肤包里与应用资源同名同类型的资源 id，没有时为 0
	 */
	private int skinId(int resId, String typeName) {
		if (skinResources == null) {
			return 0;
		}
		// For example, the app id of a color named title gives "title", which is then looked up as
		// a color in the skin package; 0 means no match.
		String resName = context.getResources().getResourceEntryName(resId);
		return skinResources.getIdentifier(resName, typeName, skinPackageName);
	}
}
