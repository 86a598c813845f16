/*
 * Only the child skin yields a SkinResources, new on each call around the shared SkinManager, so
 * callers must null-check the result.
 */
package com.elbevik.app.sst.common.skin;

import cn.seldato.skin.manager.loader.SkinManager;

/**
 * 皮肤类型：默认皮肤用应用自己的资源，儿童皮肤从加载的皮肤包按资源名取
 */
public enum SkinType {

	SKIEN_TYPE_DEFAULT, SKIEN_TYPE_CHILD;

	/**
	 * @return 儿童皮肤的资源；默认皮肤没有，为 null
	 */
	public SkinResources getSkinResources() {
		return this == SKIEN_TYPE_CHILD ? new SkinResources(SkinManager.getInstance()) : null;
	}
}
