/*
 * Attendance API type that only hands its AppApiCenter to BaseAppApi and declares no calls of its
 * own.
 */
package com.elbevik.app.sst.module.attendance.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class AttendanceApi extends BaseAppApi {

    public AttendanceApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }
}
