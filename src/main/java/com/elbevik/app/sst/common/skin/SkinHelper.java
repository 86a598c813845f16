/*
 * Stores the chosen SkinType by its enum name in a private preferences file; getPreferences lets
 * callers add a change listener that reacts to KEY_SKIN_TYPE.
 */
package com.elbevik.app.sst.common.skin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 皮肤偏好：当前皮肤类型存在 curSkinTypeKey 下，界面注册监听，类型改变时重新换肤
 */
public class SkinHelper {

	public static final String KEY_SKIN_TYPE = "curSkinTypeKey";

	private static final String PREFS_NAME = "skin_prefs";

	private final SharedPreferences preferences;

	private SkinHelper(Context context) {
		// The application context keeps a helper from holding an Activity alive.
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SkinHelper from(Context context) {
		return new SkinHelper(context);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public SkinType getSkinType() {
		// A missing key, or a stored name that matches no constant, falls back to the default
		// skin.
		String name = preferences.getString(KEY_SKIN_TYPE, null);
		for (SkinType type : SkinType.values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return SkinType.SKIEN_TYPE_DEFAULT;
	}

	public void setSkinType(SkinType type) {
		preferences.edit().putString(KEY_SKIN_TYPE, type.name()).apply();
	}
}
