/*
 * Classroom API object that only hands the shared AppApiCenter to BaseAppApi and adds no requests
 * of its own.
 */
package com.elbevik.app.sst.module.classroom.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * <p/>
 * 课堂 接口 ClassroomApi
 */
public class ClassroomApi extends BaseAppApi {

    public ClassroomApi(AppApiCenter appApiCenter) {
        super(appApiCenter);
    }

}
