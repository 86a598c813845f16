/*
 * Plan module API object that only passes its api center to BaseAppApi and adds no requests of its
 * own.
 */
package com.elbevik.app.sst.module.plan.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class PlanApi extends BaseAppApi {

    public PlanApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

}
