/*
 * Passes the shared API center up to BaseAppApi and adds no requests of its own.
 */
package com.elbevik.app.sst.module.vacate.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class VacateApi extends BaseAppApi {

	public VacateApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

}
