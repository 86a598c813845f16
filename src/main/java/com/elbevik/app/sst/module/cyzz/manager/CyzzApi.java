package com.elbevik.app.sst.module.cyzz.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * Adds nothing to BaseAppApi beyond passing the AppApiCenter through.
 */
public class CyzzApi extends BaseAppApi {
	public CyzzApi(AppApiCenter appApiCenter) {
		super(appApiCenter);
	}
}
