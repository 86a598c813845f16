/*
 * Passes the shared AppApiCenter up to BaseAppApi and adds nothing else for the class album
 * module.
 */
package com.elbevik.app.sst.module.classalbum.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * 班级学生相册
 */
public class ClassalbumApi extends BaseAppApi {

	public ClassalbumApi(AppApiCenter appApiCenter) {
		super(appApiCenter);
	}

}
