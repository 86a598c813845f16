package com.elbevik.app.sst.module.attendance.presenter;

import android.content.Context;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;

/**
 * The attendance query's ranges: option 0 picks people, option 1 a department (teachers' attendance)
 * or a class (pupils').
 */
public class AttendanceQueryPresenter implements MvpContract.PresenterLifecycle {

    private final ArrayList<String> typeOptions = new ArrayList<>();

    /**
     * @param type 1 teachers' attendance, 2 pupils'
     */
    public AttendanceQueryPresenter(AttendanceQueryContract.AttendanceQueryView view, Context context, int type) {
        typeOptions.add(context.getString(type == 1 ? R.string.attendance_teacher : R.string.attendance_student));
        typeOptions.add(context.getString(type == 1 ? R.string.attendance_depart : R.string.attendance_class));
    }

    public ArrayList<String> getTypeOptions() {
        return typeOptions;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
    }
}
