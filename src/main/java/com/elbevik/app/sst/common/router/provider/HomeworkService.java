package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.sst.common.base.CommonBaseFragment;

/**
 * Router-Provider类 作业服务接口
 */
public interface HomeworkService extends IProvider {

    /**
     * Returns the homework page as a CommonBaseFragment. A host screen can then embed homework
     * while depending only on this interface, not on the homework module's classes. A null return
     * leaves the host nothing to show.
     */
    CommonBaseFragment getHomeworkFragment();

    /**
    * 打开作业列表
    * 
    * @param context Activity
    */
    void openHomework(Activity context);

    /**
     * 打开不同类型的作业界面
     *
     * @param context Activity
     * @param type 作业类型
     */
    void openHomeworkByType(Activity context, int type);

    /**
     * 打开作业详情
     *
     * @param context Activity
     * @param gid String
     */
    void openHomeworkDetail(Activity context, String gid);

    /**
     * 打开作业提交
     *
     * @param context Activity
     * @param gid String
     * @param teacherId String
     */
    void openHomeworkSubmit(Activity context, String gid, String teacherId);

    /**
     * 打开作业布置
     * @param context 当前Activity
     * @param homeworkSId 作业SId
     * @param homeworkLId 作业LId
     * @param checkSaved  是否检测暂存
     * @param imgRorate
     * @param openRecord
     */
    void openHomeworkPublish(Activity context, String homeworkSId, String homeworkLId, boolean checkSaved, int imgRorate, boolean openRecord);

    /**
     * 打开作业内容查看页面
     * @param context 当前Activity
     * @param thirdSubject
     * @param isUserTaskAll
     */
    void openHomeworkReview(Activity context, String thirdSubject, boolean isUserTaskAll);

    /**
     * 打开作业管理页面
     * @param context
     */
    void openHomeworkList(Activity context);

    /**
     * 打开作业统计界面
     * @param context
     * @param gid
     * @param isDetail
     */
    void openHomeworkStatistics(Activity context, String gid, boolean isDetail);

    /**
     * 打开历史作业页面
     * @param context
     */
    void openHomeworkHistory(Activity context);

    /**
     * 作业批改
     * @param context
     * @param gid
     * @param state
     */
    void openHomeworkCorrection(Activity context, String gid, boolean state);
}
