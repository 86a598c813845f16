package com.elbevik.app.sst.module.childclassroom.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.module.childclassroom.model.Course;

import java.util.List;

/**
 * The child-task publish screen: the default class and month's course, the upload of its pictures
 * or video, and the send.
 */
public interface ChildTaskContract {

    interface ChildTaskView extends MvpContract.MvpView {

        boolean validateInput();

        void onSendSuccess();

        void onCoursesLoaded(List<Course> courses, String pendingText);

        void onClassesLoaded(List<GrowPathSelectClass> classList);

        void onImagesUploaded(List<String> list);

        void submitTask();
    }
}
